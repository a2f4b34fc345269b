/*
 * Fills a list with one row per order record, each record being a map of strings read through the
 * keys in bstatus. getView inflates a new row for each call, sets Lato fonts at size 11 and copies
 * the record's values into the text views. It also wires three click handlers: one copies the
 * total to the clipboard, one opens detailtransaksi with the record's detail value, and one only
 * reselects the record. The field resultp holds the record of whichever row was last built or
 * clicked, so handlers reread data by position instead of relying on it.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.fragments.bstatus;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	/**
	 * Reassigned by every getView call and every click, so its value depends on which row the list
	 * drew or the user touched last.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	/**
	 * The caller's list is kept by reference, so getCount and each getView see later changes to
	 * it; positions index straight into it.
	 */
	ArrayList<HashMap<String, String>> data;

	private ClipboardManager myClipboard;
	private ClipData myClip;
	public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * No row object is exposed, so callers must read data themselves, and every id is 0.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is never reused, so each call inflates layout_menustatus anew and loads both
	 * font files from assets; position must be below getCount for data.get to succeed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView Noorder, Total, Tgl, Status, Jam, Norek, Nama, Nm, Copy, batas;
		myClipboard = (ClipboardManager)context.getSystemService(String.valueOf(context));

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.layout_menustatus, parent, false);

		resultp = data.get(position);

		Button btn = (Button) itemView.findViewById(R.id.btndetail);
		Noorder = (TextView) itemView.findViewById(R.id.txtorder);
		Total = (TextView) itemView.findViewById(R.id.txttotag);
		Tgl = (TextView) itemView.findViewById(R.id.txttgl);
		Status = (TextView) itemView.findViewById(R.id.txtstatus);
		Jam = (TextView) itemView.findViewById(R.id.txtjam);
		Nm = (TextView) itemView.findViewById(R.id.txtbank);
		Nama = (TextView) itemView.findViewById(R.id.txtnama);
		Norek = (TextView) itemView.findViewById(R.id.txtnorek);
		batas = (TextView) itemView.findViewById(R.id.txtbatas);
		Copy  = (TextView) itemView.findViewById(R.id.txtcopy);
		final TextView textView64 = (TextView) itemView.findViewById(R.id.textView64);
		final TextView textView162  = (TextView) itemView.findViewById(R.id.textView162);
		final TextView textView8  = (TextView) itemView.findViewById(R.id.textView8);
		final TextView textView165 = (TextView) itemView.findViewById(R.id.textView165);
		final TextView textView130 = (TextView) itemView.findViewById(R.id.textView130);

		final TextView textView166 = (TextView) itemView.findViewById(R.id.textView166);
		final TextView textView159= (TextView) itemView.findViewById(R.id.textView159);
		final TextView textView120 = (TextView) itemView.findViewById(R.id.textView120);
		final TextView textView157 = (TextView) itemView.findViewById(R.id.textView157);

		Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
		textView64.setTypeface(type);textView64.setTextSize(11);
		textView165.setTypeface(type);textView165.setTextSize(11);
		textView130.setTypeface(type);textView130.setTextSize(11);

		textView166.setTypeface(type);textView166.setTextSize(11);
		textView159.setTypeface(type);textView159.setTextSize(11);
		textView157.setTypeface(type);textView157.setTextSize(11);

		Tgl.setTypeface(type);Tgl.setTextSize(11);
		Status.setTypeface(type);Status.setTextSize(11);
		Jam.setTypeface(type);Jam.setTextSize(11);

		batas.setTypeface(type);batas.setTextSize(11);

		Noorder.setTypeface(type);Noorder.setTextSize(11);

		Typeface types = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf");

		Nm.setTypeface(types);Nm.setTextSize(11);
		Nama.setTypeface(types);Nama.setTextSize(11);
		Norek.setTypeface(types);Norek.setTextSize(11);


		textView162.setTypeface(types); textView162.setTextSize(11);
		textView120.setTypeface(types); textView120.setTextSize(11);
		textView8.setTypeface(types); textView8.setTextSize(11);

		Total.setTypeface(types);Total.setTextSize(11);

		// Each text comes from the record by a bstatus key; a key absent from the record gives
		// null.
		Noorder.setText(resultp.get(bstatus.No));
		Total.setText(resultp.get(bstatus.Total));
		Tgl.setText(resultp.get(bstatus.Tgl));
		Status.setText(resultp.get(bstatus.Status));
		Jam.setText(resultp.get(bstatus.Jam));
		Nm.setText(resultp.get(bstatus.Nm));
		Norek.setText(resultp.get(bstatus.Norek));
		Nama.setText(resultp.get(bstatus.An));
		batas.setText(resultp.get(bstatus.Batas));

		//ketika tombol copy di tekan
		Copy.setOnClickListener(new View.OnClickListener(){
			// The clipboard is looked up when the button is pressed, and the copied text is what
			// this row's own Total view shows at that moment.
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				//inisialisasi service Clipboard
				ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				//buat data baru a.k.a new data
				ClipData clip = ClipData.newPlainText("Copy", Total.getText());
				//kirim clip data ke clipboard
				cm.setPrimaryClip(clip);
				Toast.makeText(context, "Copied Nominal to clipboard", Toast.LENGTH_SHORT).show();
			}
		});

		// The detail button opens detailtransaksi with the record's DETAIL value under the extra
		// name BIT.
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Rereading by position is needed because resultp may by now hold the record of a
				// row drawn later; without it, the extra could come from another row.
				resultp = data.get(position);
				Intent intent = new Intent(context, detailtransaksi.class);
				intent.putExtra("BIT", (resultp.get(bstatus.DETAIL)));
				context.startActivity(intent);
			}
		});

		// Tapping the row itself only points resultp at this record and starts nothing.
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
