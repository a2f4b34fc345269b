/*
 * Binds a list of string maps, one per product row, to rows inflated from layout_isidana, each
 * showing the denomination and total in Lato fonts with a buy button. Tapping buy opens a Yes/No
 * confirmation. On Ya, the row's map is fetched again by position and its total is reformatted
 * into the BIT4 extra. Its other fields are copied into the BIT11, BIT60, BIT62, BIT63, BIT46 and
 * IDPEL extras, with fixed BPROD and IDKODE values; paymentkunci is then started and the hosting
 * activity finishes. The shared resultp field is overwritten on every bind and every click, so
 * each handler re-reads the row by position before using it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class adapterdana extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Holds the map of whichever row was bound or clicked last; getView and every click handler
	 * replace it, so its contents depend on the order in which rows were rendered.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	LayoutInflater inflater;
	private ClipboardManager myClipboard;
	private ClipData myClip;	
	
	public adapterdana(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		// The row count is the list size, so the list passed to the constructor must not be null
		// when the adapter is attached.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; anything needing a row's data must index the data list
		// itself.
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

		// A fresh row view is inflated on every call and convertView is not reused, so each bind
		// repeats the whole setup below, font loading included.
		View itemView = inflater.inflate(R.layout.layout_isidana, parent, false);

		// Get the position
		resultp = data.get(position);

		Button btn =  (Button) itemView.findViewById(R.id.btnbeli);
		
		
		TextView txtdenom = (TextView) itemView.findViewById(R.id.txtdenom);
		TextView txtharga = (TextView) itemView.findViewById(R.id.txtharga);
		ImageView img  =  (ImageView) itemView.findViewById(R.id.imageView15);
		TextView textView34  =  (TextView) itemView.findViewById(R.id.textView34);
		TextView textView5  =  (TextView) itemView.findViewById(R.id.textView5);
		
	        // The font is loaded from assets on every bind; the regular face goes to the price and
	        // the two label views, the bold face below to the denomination.
	        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
	        txtharga.setTypeface(typeface);
	        txtharga.setTextSize(13);
	        
	        textView34.setTypeface(typeface);
	        textView34.setTextSize(13);

	        
	        
	        textView5.setTypeface(typeface);
	        textView5.setTextSize(13);
	       
	        
	        
	        
	        Typeface typeface2 = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
	        txtdenom.setTypeface(typeface2);
	        txtdenom.setTextSize(15);
	        
	        
	        String kode = resultp.get(newtagpusa.TXTKDAREA);
			
			txtdenom.setText(resultp.get(newtagprepaid.TXTDENOM));
			
			txtharga.setText(resultp.get(newtagprepaid.TXTTOTAL));
			
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// With setCancelable(false), the dialog closes only through Ya or Tidak, not
					// through back or an outside tap.
					builder.setMessage("Akan melakukan pembelian ?")
					       .setCancelable(false)
					       .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
										// The row is fetched again because resultp may by now hold
										// another row's map from later binds; position is the
										// value captured for this button.
										resultp = data.get(position);
										
										Intent tkdaf = new Intent(context,
												paymentkunci.class);
										
										String bit4 = resultp.get(newtagprepaid.TXTTOTAL).toString();
										// Example: a total of "20.000" becomes "20000" after the
										// dots are removed and it is trimmed, then goes to
										// param.nolkiri with width 12. A missing total throws on
										// toString.
										bit4 = param.nolkiri(bit4.replace(".", "").trim(), 12);
										
										tkdaf.putExtra("BIT4", bit4);
										tkdaf.putExtra("BIT11",resultp.get(newtagprepaid.TXTBIT11));
										tkdaf.putExtra("BIT60",resultp.get(newtagprepaid.TXTBIT60));
										tkdaf.putExtra("BIT62",resultp.get(newtagprepaid.TXTBIT62));
										tkdaf.putExtra("BIT63",resultp.get(newtagprepaid.TXTBIT63));
										tkdaf.putExtra("BIT46",resultp.get(newtagprepaid.TXTBIT46));
										tkdaf.putExtra("IDPEL",resultp.get(newtagprepaid.TXTIDPEL));
										
										tkdaf.putExtra("BPROD", "601");
										tkdaf.putExtra("IDKODE", "PRD");

										// finish casts context to Activity, so the adapter must be
										// built with an Activity context, or this throws
										// ClassCastException after the next screen has already
										// been started.
										context.startActivity(tkdaf);
										((Activity) context).finish();
					           }
					       })
					       .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       }).show();
				}
			});

		// A tap on the row itself only reselects resultp and starts nothing.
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
