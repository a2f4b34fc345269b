/*
 * Fills an adapter view with one TV prepaid row per HashMap, showing denomination and price read
 * with newtagtvprabayar keys. The buy button checks umum.Customerid when tapped. A non-empty id is
 * sent unchanged as the customer number to metodepembyarar, together with a denomination code, the
 * price and the row's own product code, and then the host activity finishes. An empty id shows a
 * warning dialog instead. resultp is shared by all rows and rewritten by each getView call and
 * each click.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class adaptertv extends BaseAdapter {
    Context context;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    ArrayList<HashMap<String, String>> data;
    /**
     * Current row, overwritten by getView and by both click handlers; the buy click re-reads it
     * from data before use.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    LayoutInflater inflater;

    public adaptertv(Context context,
                     ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        this.data = arraylist;

    }

    @Override
    public int getCount() {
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
        myClipboard = (ClipboardManager) context.getSystemService(String.valueOf(context));
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the same row layout as the voucher list. No logo is set here, so imageView15 keeps
        // whatever the layout gives it.
        View itemView = inflater.inflate(R.layout.layout_isivoucher, parent, false);
        // Get the position
        resultp = data.get(position);
        // Locate the views in the item layout
        Button btn = (Button) itemView.findViewById(R.id.btnbeli);
        TextView txtdenom = (TextView) itemView.findViewById(R.id.txtdenom);
        TextView txtharga = (TextView) itemView.findViewById(R.id.txtharga);
        ImageView imgprovider=(ImageView)itemView.findViewById(R.id.imageView15);
        final TextView txt34=(TextView)itemView.findViewById(R.id.textView34);
        final TextView txt5=(TextView)itemView.findViewById(R.id.textView5);
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
        txtharga.setTypeface(type);
        txtharga.setTextSize(13);
        txt34.setTypeface(type);
        txt34.setTextSize(13);
        txt5.setTypeface(type);
        txt5.setTextSize(13);
        Typeface types = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf");
        txtdenom.setTypeface(types);
        txtdenom.setTextSize(15);

        txtdenom.setText(resultp.get(newtagtvprabayar.TXTDENOM));
        txtharga.setText(resultp.get(newtagtvprabayar.TXTHARGA));
        final String s=resultp.get(newtagtvprabayar.TXTNOHP);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String ID = umum.Customerid;
                if (!ID.toString().equals("")) {
                    // Re-reads this position's row, because resultp may by now hold a row drawn
                    // later.
                    resultp = data.get(position);
                    String kddenom=resultp.get(newtagtvprabayar.TXTKDDENOM);
                    String kdnominal = "y";
                    // The id is neither parsed nor prefixed here: Customerid "08123" with
                    // TXTKDDENOM "T50" gives BIT60 "08123~T50", and IDPEL is sent as "08123".
                    String B60 = ID + "~" + kddenom;
                    // BIT4 is the price with dots removed and outer spaces trimmed, e.g. "25.000"
                    // to "25000", then passed to param.nolkiri with 12.
                    String B4;
                    if (kdnominal.equals("n")) {
                        B4 = param.nolkiri(resultp.get(newtagtvprabayar.TXTHARGA).replace(".","").trim(), 12);
                    } else {
                        B4 = param.nolkiri(resultp.get(newtagtvprabayar.TXTHARGA).replace(".","").trim(), 12);
                    }
                    Intent tkdaf = new Intent(context, metodepembyarar.class);
                    tkdaf.putExtra("BIT4", B4);
                    tkdaf.putExtra("BIT60", B60);
                    tkdaf.putExtra("NMPRODUK", "TV PRABAYAR");
                    tkdaf.putExtra("IDPEL", ID);
                    tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
                    // BPROD is the row's TXTKDPRODUK value rather than a fixed code, and NMPRODUK
                    // is the fixed label "TV PRABAYAR".
                    tkdaf.putExtra("BPROD", resultp.get(newtagtvprabayar.TXTKDPRODUK));
                    tkdaf.putExtra("IDKODE", "PLS");
                    // Finishing casts context to Activity, so an adapter built with any other
                    // Context throws ClassCastException on a purchase.
                    context.startActivity(tkdaf);
                    ((Activity)context).finish();
                } else{
                    // For an empty id, only a warning dialog appears; its OK callback is empty and
                    // no screen is started.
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
        });
        // A row tap outside the button only moves resultp to this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Get the position
                resultp = data.get(position);
            }
        });

        return itemView;
    }
    private void getAssets() {
    }
    private void getActivity() {
    }
}
