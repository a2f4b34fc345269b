/*
 * Binds prepaid token rows from a list of string maps to layout_isipln views, each showing
 * denomination and total in Lato fonts with a buy button. Buy has no confirmation step. It
 * re-reads the row by position, formats its total into BIT4 and copies the BIT11, BIT60, BIT62,
 * BIT63, BIT46, BIT61 and IDPEL fields into extras. It then adds fixed NMPRODUK, IDPAY, BPROD and
 * IDKODE values, starts metodepembyarar and finishes the current activity. The shared resultp
 * field is replaced on each bind and click.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

public class adapterpln extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Last bound or clicked row's map, overwritten by getView and by each click handler.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	LayoutInflater inflater;
	private ClipboardManager myClipboard;
	private ClipData myClip;	
	
	public adapterpln(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		// Row count is the list size, so the list must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or stable id is exposed; callers must use the data list.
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

		// Each call inflates a new row and ignores convertView, so all setup below repeats on
		// every bind.
		View itemView = inflater.inflate(R.layout.layout_isipln, parent, false);

		// Get the position
		resultp = data.get(position);

		Button btn =  (Button) itemView.findViewById(R.id.btnbeli);
		
		
		TextView txtdenom = (TextView) itemView.findViewById(R.id.txtdenom);
		TextView txtharga = (TextView) itemView.findViewById(R.id.txtharga);
		ImageView img  =  (ImageView) itemView.findViewById(R.id.imageView15);
		TextView textView34  =  (TextView) itemView.findViewById(R.id.textView34);
		TextView textView5  =  (TextView) itemView.findViewById(R.id.textView5);
		
	        // The regular face is loaded per bind for the price and the two label views; the bold
	        // face below goes to the denomination.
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
			
			// Display text comes from the newtagprepaid keys; a missing key yields null, which
			// TextView shows as empty.
			txtdenom.setText(resultp.get(newtagprepaid.TXTDENOM));
			
			txtharga.setText(resultp.get(newtagprepaid.TXTTOTAL));
			
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					        	   
										// Fetch the row by the captured position, because resultp
										// may now hold whichever row was bound last.
										resultp = data.get(position);
										
										Intent tkdaf = new Intent(context,
												metodepembyarar.class);
										
										String bit4 = resultp.get(newtagprepaid.TXTTOTAL).toString();
										// Example: a total of "50.000" becomes "50000" after the
										// dots are removed and it is trimmed, then goes to
										// param.nolkiri with width 12; a missing total throws on
										// toString.
										bit4 = param.nolkiri(bit4.replace(".", "").trim(), 12);
										
										tkdaf.putExtra("BIT4", bit4);
										tkdaf.putExtra("BIT11",resultp.get(newtagprepaid.TXTBIT11));
										tkdaf.putExtra("BIT60",resultp.get(newtagprepaid.TXTBIT60));
										tkdaf.putExtra("BIT62",resultp.get(newtagprepaid.TXTBIT62));
										tkdaf.putExtra("BIT63",resultp.get(newtagprepaid.TXTBIT63));
										tkdaf.putExtra("BIT46",resultp.get(newtagprepaid.TXTBIT46));
										tkdaf.putExtra("IDPEL",resultp.get(newtagprepaid.TXTIDPEL));
										// This flow also forwards the row's BIT61 value.
										tkdaf.putExtra("BIT61",resultp.get(newtagprepaid.TXTBIT61));
										
										
										tkdaf.putExtra("NMPRODUK","PLN TOKEN/PREPAID");
										tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
										tkdaf.putExtra("BPROD", "601");
										tkdaf.putExtra("IDKODE", "PRD");

										// finish casts context to Activity, so the adapter must be
										// created with an Activity context or this throws after
										// the payment screen has started.
										context.startActivity(tkdaf);
										((Activity) context).finish();
				}
			});

		// A tap on the row only reselects resultp and triggers no purchase.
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
