/*
 * Binds data-package rows (denomination, price and description) from a list of string maps to
 * layout_isipaketdata views styled with bundled fonts, each with a buy button. Buy opens a Yes/No
 * confirmation. On Ya, the customer number held in umum.Customerid is checked first. If it is not
 * empty, it is prefixed with 62 and joined with the row's denomination code into BIT60, and the
 * price is formatted into BIT4; metodepembyarar is then started with these and fixed product
 * labels, and the current activity finishes. An empty number shows a warning dialog instead, and
 * nothing is started.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class adapterpaketdata extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Map of the last bound or clicked row; every bind and every click overwrites it, so handlers
	 * must re-read it by position.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	LayoutInflater inflater;
	private ClipboardManager myClipboard;
	private ClipData myClip;	
	
	public adapterpaketdata(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		// Row count is the list size; the list must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither an item object nor a stable id is provided; rows are reached only through the
		// data list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		myClipboard = (ClipboardManager) context.getSystemService(String.valueOf(context));
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on each call and convertView is ignored, so fonts and listeners
		// are set up again for every bind.
		View itemView = inflater.inflate(R.layout.layout_isipaketdata, parent, false);

		// Get the position
		resultp = data.get(position);

		Button btn =  (Button) itemView.findViewById(R.id.btnbeli);
		
		
		TextView txtdenom = (TextView) itemView.findViewById(R.id.txtdenom);
		TextView txtharga = (TextView) itemView.findViewById(R.id.txtharga);
		TextView txtket  =  (TextView) itemView.findViewById(R.id.txtket);
		
	        // Fonts are loaded from assets on each bind: the bold face for price, button and
	        // denomination, the regular face for the description.
	        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/tcash_bold.ttf");
	        txtharga.setTypeface(typeface);
	        txtharga.setTextSize(13);
	        
	        btn.setTypeface(typeface);
	        btn.setTextSize(13);
	       
	        
	        
	        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "fonts/tcash_bold.ttf");
	        txtdenom.setTypeface(typeface2);
	        txtdenom.setTextSize(14);
	        
	        Typeface typewew = Typeface.createFromAsset(context.getAssets(), "fonts/tcash_regular.ttf");
	        txtket.setTypeface(typewew);
	        txtket.setTextSize(12);
	        
	        
			
			// A key missing from the row map gives null, which TextView shows as empty text.
			txtdenom.setText(resultp.get(newtagaketdata.TXTDENOM));
			
			txtharga.setText(resultp.get(newtagaketdata.TXTHARGA));
			
			txtket.setText(resultp.get(newtagaketdata.TXTKET));
			
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The dialog cannot be dismissed by back or an outside tap; only Ya or Tidak
					// close it.
					builder.setMessage("Akan melakukan pembelian ?")
					       .setCancelable(false)
					       .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {

					        	   // The customer number comes from the static umum.Customerid,
					        	   // not from the row; an empty string takes the warning branch
					        	   // below.
					        	   String ID = umum.Customerid;
					        	   String kdprd = "";
										if(!ID.equals("")){
												// Re-read the row by the captured position, since
												// resultp may hold a different row's map after later
												// binds.
												resultp = data.get(position);
												
												kdprd = umum.prodak;
												// Parsing to long drops leading zeros before 62 is
												// prefixed, e.g. "08123" becomes 8123 and then
												// "628123"; input that is not digits throws
												// NumberFormatException.
												ID = "62"+String.valueOf(Long.parseLong(ID));
												
												String kddenom = resultp.get(newtagaketdata.TXTKDDENOM);
												String kdnominal = "y";
												
												// BIT60 joins the prefixed number and the row's
												// denomination code with a tilde, e.g. "628123~"
												// followed by the code.
												String bit60 = ID+"~"+kddenom ;
												
												String bit4 = "";
												// kdnominal is fixed to "y", so the else branch
												// runs. Both branches remove the dots from the
												// price, trim it and pass it to param.nolkiri with
												// width 12, e.g. "25.000" becomes "25000" before
												// that call.
												if(kdnominal.equals("n")){
													bit4 = param.nolkiri(resultp.get(newtagaketdata.TXTHARGA).replace(".", "").trim(), 12);
												}else{
													bit4 = param.nolkiri(resultp.get(newtagaketdata.TXTHARGA).replace(".", "").trim(), 12);
												}
												
												
												Intent tkdaf = new Intent(context,
														metodepembyarar.class);
												
												tkdaf.putExtra("BIT4", bit4);
												tkdaf.putExtra("BIT60",bit60);
												tkdaf.putExtra("IDPEL",ID);
												tkdaf.putExtra("BPROD",kdprd);
												tkdaf.putExtra("NMPRODUK","PAKET DATA");
												tkdaf.putExtra("IDKODE", "PLS");
												tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
												
												// The later finish casts context to Activity, so
												// this adapter needs an Activity context.
												context.startActivity(tkdaf);
												
												
												((Activity) context).finish();	
												
										}else{
											 // Shown when the customer number is empty; its OK
											 // callback does nothing, so the user stays on the
											 // list.
											 new MaterialStyledDialog.Builder(context)
										        .setIcon(R.drawable.warn)
										        .withDialogAnimation(true)
										        .setHeaderColor(R.color.bl)
										        .setTitle("warn :")
										        .setDescription("NOHP TIDAK BOLEH KSOONG")
										        .setPositiveText("OK")
										        .onPositive(new MaterialDialog.SingleButtonCallback() {
										            @Override
										            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										            
										            }
										        })
										        .show();
										}
					           }
					       })
					       .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       }).show();
				}
			});

		// A tap on the row only reselects resultp.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);
			}
		});
		return itemView;
	}

	private void getAssets() {}

	private void getActivity() {}
}
