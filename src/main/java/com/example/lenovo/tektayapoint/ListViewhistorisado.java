/*
 * Turns each string map in the supplied list into a new row from layout_historideposit for a
 * ListView. Six value fields are filled from keys defined on topupsaldo. Two faces are applied,
 * both at size 12: Lato Regular to the time, the status and eight label views, and Lato Bold to
 * the four remaining data fields. The adapter reads the caller's list directly, so getCount
 * follows its size, while getItem and getItemId return constants.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewhistorisado extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The caller's list, stored without copying. Each map is one row keyed by the topupsaldo
     * constants.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Holds the map of the last row bound or clicked, and is replaced on every getView and every
     * click.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    /******************
     * Constructor
     ***********************/
    public ListViewhistorisado(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        // Row count tracks the shared list, so an empty list gives an empty view.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated fresh each time and convertView is left unused. Passing false for
        // attach keeps the parent's layout params without adding the row twice.
        View itemView = inflater.inflate(R.layout.layout_historideposit, parent, false);

        // A position past the end of the list throws IndexOutOfBoundsException.
        resultp = data.get(position);

        TextView jam = (TextView) itemView.findViewById(R.id.txtjam);
        TextView nominal = (TextView) itemView.findViewById(R.id.txtnominal);
        TextView status = (TextView) itemView.findViewById(R.id.txtstatus);
        // The view with id txtbank shows the value stored under Nmh.
        TextView nama = (TextView) itemView.findViewById(R.id.txtbank);
        TextView norek = (TextView) itemView.findViewById(R.id.txtnorek);
        TextView an = (TextView) itemView.findViewById(R.id.txtan);

        TextView label168 = (TextView) itemView.findViewById(R.id.textView168);
        TextView label172 = (TextView) itemView.findViewById(R.id.textView172);
        TextView label169 = (TextView) itemView.findViewById(R.id.textView169);
        TextView label173 = (TextView) itemView.findViewById(R.id.textView173);
        TextView label177 = (TextView) itemView.findViewById(R.id.textView177);
        TextView label171 = (TextView) itemView.findViewById(R.id.textView171);
        TextView label174 = (TextView) itemView.findViewById(R.id.textView174);
        TextView label170 = (TextView) itemView.findViewById(R.id.textView170);

        // Each field reads the row map under its matching topupsaldo key. An absent key yields
        // null, which the TextView displays as empty.
        jam.setText(resultp.get(topupsaldo.Tglh));
        nominal.setText(resultp.get(topupsaldo.nominalh));
        nama.setText(resultp.get(topupsaldo.Nmh));
        norek.setText(resultp.get(topupsaldo.Norekh));
        an.setText(resultp.get(topupsaldo.Anh));
        status.setText(resultp.get(topupsaldo.Statush));

        // The Regular face goes to jam, status and all eight labels. Both faces are created from
        // assets again for every bound row.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        jam.setTypeface(type);
        jam.setTextSize(12);
        status.setTypeface(type);
        status.setTextSize(12);
        label168.setTypeface(type);
        label168.setTextSize(12);
        label172.setTypeface(type);
        label172.setTextSize(12);
        label169.setTypeface(type);
        label169.setTextSize(12);
        label173.setTypeface(type);
        label173.setTextSize(12);
        label177.setTypeface(type);
        label177.setTextSize(12);
        label171.setTypeface(type);
        label171.setTextSize(12);
        label174.setTypeface(type);
        label174.setTextSize(12);
        label170.setTypeface(type);
        label170.setTextSize(12);

        // The Bold face sets the four fields bound to nominalh, Nmh, Norekh and Anh apart from the
        // rest, at the same size 12.
        Typeface types = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        nominal.setTypeface(types);
        nominal.setTextSize(12);
        nama.setTypeface(types);
        nama.setTextSize(12);
        norek.setTypeface(types);
        norek.setTextSize(12);
        an.setTypeface(types);
        an.setTextSize(12);

        // A click only points resultp at this position's map.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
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
