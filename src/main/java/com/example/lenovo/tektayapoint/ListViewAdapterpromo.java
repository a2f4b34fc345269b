/*
 * Shows promotions in a list, one row per map. The image named by the program.imgpromo value is
 * handed to ImageLoader for the row's ImageView, and six texts come from the keys isi1 to isi6
 * into the views of the same names. The adapter keeps the caller's list, reads it by position and
 * rebuilds rows on every getView call.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterpromo extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;

	HashMap<String, String> resultp = new HashMap<String, String>();

	private Activity activity;
	/**
	 * One loader created with the adapter serves every row's image.
	 */
	private ImageLoader imageLoader;

	public ListViewAdapterpromo(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * getItem returns null, and getItemId returns 0, for every position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The record at position must exist; a position at or beyond data.size() makes get throw
	 * IndexOutOfBoundsException.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.layout_promo, parent, false);
		resultp = data.get(position);
		ImageView gambarpromo;
		TextView judulpromo, promo, status,periode, waktu, keterangan;

		gambarpromo = (ImageView) itemView.findViewById(R.id.imgpromo);
		judulpromo = (TextView) itemView.findViewById(R.id.isi1);
		promo = (TextView) itemView.findViewById(R.id.isi2);
		status = (TextView) itemView.findViewById(R.id.isi3);
		periode = (TextView) itemView.findViewById(R.id.isi4);
		waktu = (TextView) itemView.findViewById(R.id.isi5);
		keterangan = (TextView) itemView.findViewById(R.id.isi6);

		imageLoader.DisplayImage(resultp.get(program.imgpromo), gambarpromo);
		judulpromo.setText(resultp.get(program.isi1));
		promo.setText(resultp.get(program.isi2));
		status.setText(resultp.get(program.isi3));
		periode.setText(resultp.get(program.isi4));
		waktu.setText(resultp.get(program.isi5));
		keterangan.setText(resultp.get(program.isi6));

		// A row click only stores the record in resultp; nothing is opened.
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
