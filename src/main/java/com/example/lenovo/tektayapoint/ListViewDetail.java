/*
 * Turns a list of string maps into rows for a ListView. Each getView call inflates a new row from
 * layout_menustatusdetail and fills three text fields from the map at that position, using the key
 * constants on detailtransaksi. It then gives those values and seven label views the Lato Bold
 * face at size 11. The list passed in is kept by reference, so getCount always follows its current
 * size, while getItem and getItemId return fixed values.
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

public class ListViewDetail extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    /**
     * Row source, one map per row, keyed by the detailtransaksi constants. The constructor stores
     * the caller's list itself, so later changes to it appear once the adapter is refreshed.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Map of the row most recently bound or clicked. Every getView call and every click overwrites
     * it, so it does not hold a lasting selection.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    /******************
     *
     *
     * Constructor
     *
     *
     **********************/
    public ListViewDetail(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;

    }

    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so an empty list shows no rows.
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

        // A new row is inflated on every call and convertView is not used. Passing false for
        // attach lets the ListView add the row itself while the parent's layout params still
        // apply.
        View itemView = inflater.inflate(R.layout.layout_menustatusdetail, parent, false);

        // A position outside the list throws IndexOutOfBoundsException. A key missing from the map
        // gives null, which setText shows as empty text.
        resultp = data.get(position);

        TextView idpel = (TextView) itemView.findViewById(R.id.txtidpel);

        TextView kdprod = (TextView) itemView.findViewById(R.id.txtkodeprod);

        TextView totaldetail = (TextView) itemView.findViewById(R.id.txttotal);
        TextView label138=(TextView)itemView.findViewById(R.id.textView138);
        TextView label132=(TextView)itemView.findViewById(R.id.textView132);
        TextView label136=(TextView)itemView.findViewById(R.id.textView136);
        TextView label147=(TextView)itemView.findViewById(R.id.textView147);
        TextView label154=(TextView)itemView.findViewById(R.id.textView154);
        TextView label161=(TextView)itemView.findViewById(R.id.textView161);
        TextView label185=(TextView)itemView.findViewById(R.id.textView185);

        idpel.setText(resultp.get(detailtransaksi.iddet));
        kdprod.setText(resultp.get(detailtransaksi.kdprod));
        totaldetail.setText(resultp.get(detailtransaksi.totdet));


        // The font is loaded from assets each time a row is bound. The data fields and the fixed
        // labels all get the same face and size 11.
        Typeface types = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        idpel.setTypeface(types);
        idpel.setTextSize(11);
        kdprod.setTypeface(types);
        kdprod.setTextSize(11);
        totaldetail.setTypeface(types);
        totaldetail.setTextSize(11);
        label138.setTypeface(types);
        label138.setTextSize(11);
        label132.setTypeface(types);
        label132.setTextSize(11);
        label136.setTypeface(types);
        label136.setTextSize(11);
        label147.setTypeface(types);
        label147.setTextSize(11);
        label154.setTypeface(types);
        label154.setTextSize(11);
        label161.setTypeface(types);
        label161.setTextSize(11);
        label185.setTypeface(types);
        label185.setTextSize(11);


        // A click only reassigns resultp to this row's map, and nothing else reacts to it.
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
