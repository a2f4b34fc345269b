/*
 * Shows notifications in a list, one row per map, putting the time, date and text stored under the
 * notification keys jamnot, tglnot and kontennot into layout_notification.
 */
package com.example.lenovo.tektayapoint;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapternotif extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	HashMap<String, String> resultp = new HashMap<String, String>();

	/**
	 * The caller's list, used by reference; getCount is its size, and getView indexes into it by
	 * position.
	 */
	ArrayList<HashMap<String, String>> data;

	private ClipboardManager myClipboard;
	private ClipData myClip;
	public ListViewAdapternotif(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Neither an item nor a distinct id is offered: getItem is always null and getItemId always 0.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a fresh row on every call without reusing convertView; the row has no action beyond
	 * the click that sets resultp to this record.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tglnot, jamnot, kontennot;
		myClipboard = (ClipboardManager)context.getSystemService(String.valueOf(context));

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.layout_notification, parent, false);

		resultp = data.get(position);

		tglnot = (TextView) itemView.findViewById(R.id.tglnot);
		jamnot = (TextView) itemView.findViewById(R.id.jamnot);
		kontennot = (TextView) itemView.findViewById(R.id.txtkontennot);

		jamnot.setText(resultp.get(notification.jamnot));
		tglnot.setText(resultp.get(notification.tglnot));
		kontennot.setText(resultp.get(notification.kontennot));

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
