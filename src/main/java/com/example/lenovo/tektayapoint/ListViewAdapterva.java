/*
 * Lists banks with the same row layout as ListViewAdapterisisaldo_atm but reads other keys: the
 * logo from newmetodetransfersaldo.data3 and the name from data2. Tapping the confirm image first
 * passes the bank name to umum.nmbannk. It then starts saldo_vacheckout with the code, name and
 * logo from data1 to data3, plus the amounts B4, BTOTAL, Totag and BTotbayar, and finishes the
 * host screen.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterva extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	HashMap<String, String> resultp = new HashMap<String, String>();

	ArrayList<HashMap<String, String>> data;
	private ImageLoader imageLoader;

	private ClipboardManager myClipboard;
	private ClipData myClip;
	public ListViewAdapterva(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates layout_banksaldo anew on each call; the logo is loaded through the adapter's single
	 * ImageLoader.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView namabank;
		ImageView imgbank, imgok;
		myClipboard = (ClipboardManager)context.getSystemService(String.valueOf(context));

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.layout_banksaldo, parent, false);

		resultp = data.get(position);

		namabank = (TextView) itemView.findViewById(R.id.txtnmbank);
		imgbank = (ImageView) itemView.findViewById(R.id.imgbank);
		imgok = (ImageView) itemView.findViewById(R.id.imgmandiri);

		imageLoader.DisplayImage(resultp.get(newmetodetransfersaldo.data3), imgbank);
		namabank.setText(resultp.get(newmetodetransfersaldo.data2));

		imgok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Refetched by position because resultp is shared and may hold a later row's
				// record.
				resultp = data.get(position);
				// umum.nmbannk is called before checkout starts, so the name it receives is this
				// row's bank.
				umum.nmbannk(resultp.get(newmetodetransfersaldo.data2));
				Intent intent = new Intent(context, saldo_vacheckout.class);
				intent.putExtra("KODEBANK", (resultp.get(newmetodetransfersaldo.data1)));
				intent.putExtra("NAMABANK", (resultp.get(newmetodetransfersaldo.data2)));
				intent.putExtra("LOGOBANK", (resultp.get(newmetodetransfersaldo.data3)));
				intent.putExtra("BIT4", (resultp.get(newmetodetransfersaldo.B4)));
				intent.putExtra("BTOTAL", (resultp.get(newmetodetransfersaldo.BTOTAL)));
				intent.putExtra("BTOTAG", (resultp.get(newmetodetransfersaldo.Totag)));
				intent.putExtra("TOTAL", (resultp.get(newmetodetransfersaldo.BTotbayar)));
				// The context is cast to Activity so it can be finished after checkout starts, so
				// the adapter must be built with an Activity.
				context.startActivity(intent);
				((Activity)context).finish();
			}
		});

		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resultp = data.get(position);
			}
		});

		return itemView;
	}

	private void getActivity() {
	}

	private void getAssets() {
	}
}
