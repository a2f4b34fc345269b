/*
 * Feeds an adapter view with one pulse-purchase row per HashMap in the list, filling denomination
 * and price from newtagpusa keys. getView also matches the row's TXTKDAREA prefix against fixed
 * four-digit strings to pick an operator logo and set the nmproduk field. The buy button reads
 * umum.Customerid when tapped. If the id is non-empty, it packs phone number, denomination code
 * and price into extras, starts metodepembyarar and finishes the host activity; if empty, it shows
 * a warning dialog. The fields resultp and nmproduk are shared by every row and rewritten by each
 * getView call.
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

public class adapterpulsa extends BaseAdapter {
    Context context;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    /**
     * Operator name set by the prefix chain in getView and read by every buy click for the
     * NMPRODUK extra. It is one field for the whole adapter, so it holds whatever the most recent
     * getView call left in it.
     */
    private String nmproduk;
    String datas;
    /**
     * Rows to show, kept as the caller's own list rather than a copy; getCount returns its size
     * and every position indexes straight into it.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Row being handled right now. getView, the buy click and the row tap each overwrite it with
     * data.get(position), so its contents depend on which of them ran last.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    LayoutInflater inflater;

    public adapterpulsa(Context context,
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
        // Inflates a fresh row with attachToRoot false, so the returned view is not yet inside
        // parent and the adapter view adds it itself.
        View itemView = inflater.inflate(R.layout.layout_isipulsa, parent, false);
        // Get the position
        resultp = data.get(position);
        // Locate the views in the item layout
        Button btn = (Button) itemView.findViewById(R.id.btnbeli);
        TextView txtdenom = (TextView) itemView.findViewById(R.id.txtdenom);
        TextView txtharga = (TextView) itemView.findViewById(R.id.txtharga);
        ImageView imgprovider=(ImageView)itemView.findViewById(R.id.imageView15);
        final TextView txt34=(TextView)itemView.findViewById(R.id.textView34);
        final TextView txt5=(TextView)itemView.findViewById(R.id.textView5);
        // Loads the regular and bold faces from assets/fonts on each getView call. The regular
        // face at 13sp goes to the price and the two label views, and the bold face at 15sp goes
        // to the denomination.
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
        // Pick the operator name and logo from the number prefix
        String kdarea=resultp.get(newtagpusa.TXTKDAREA);
        if (kdarea.equals("0895")){
            imgprovider.setImageResource(R.drawable.thre);
            nmproduk="Tri";
        }else if (kdarea.equals("0896")){
            nmproduk="Tri";
            imgprovider.setImageResource(R.drawable.thre);
        }else if (kdarea.equals("0897")){
            nmproduk="Tri";
            imgprovider.setImageResource(R.drawable.thre);
        }else if (kdarea.equals("0898")){
            nmproduk="Tri";
            imgprovider.setImageResource(R.drawable.thre);
        }else if (kdarea.equals("0899")){
            nmproduk="Tri";
            imgprovider.setImageResource(R.drawable.thre);
        }
        else if (kdarea.equals("0811")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }else if (kdarea.equals("0812")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
            nmproduk="Telkomsel";
        }else if (kdarea.equals("0813")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }
        else if (kdarea.equals("0821")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }else if (kdarea.equals("0822")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }else if (kdarea.equals("0823")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }else if (kdarea.equals("0852")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }else if (kdarea.equals("0853")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }
        else if (kdarea.equals("0851")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.assetts);
        }

        else if (kdarea.equals("0814")){
            nmproduk="Telkomsel";
            imgprovider.setImageResource(R.drawable.indosat);
            nmproduk="Indosat";
        }else if (kdarea.equals("0815")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }else if (kdarea.equals("0816")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }else if (kdarea.equals("0855")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }else if (kdarea.equals("0856")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }else if (kdarea.equals("0857")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }else if (kdarea.equals("0858")){
            nmproduk="Indosat";
            imgprovider.setImageResource(R.drawable.indosat);
        }

        else if (kdarea.equals("0817")){
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }else if (kdarea.equals("0818")){
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }else if (kdarea.equals("0819")){
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }else if (kdarea.equals("0859")){
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }else if (kdarea.equals("0877")){
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }else if (kdarea.equals("0878")) {
            nmproduk="XL";
            imgprovider.setImageResource(R.drawable.three);
        }
        else if (kdarea.equals("0881")){
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }else if (kdarea.equals("0882")){
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }else if (kdarea.equals("0883")){
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }else if (kdarea.equals("0859")){
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }else if (kdarea.equals("0877")){
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }else if (kdarea.equals("0878")) {
            nmproduk="Smartfreen";
            imgprovider.setImageResource(R.drawable.smart);
        }
        else if (kdarea.equals("0838")){
            nmproduk="Axis";
            imgprovider.setImageResource(R.drawable.axis);
        }else if (kdarea.equals("0831")){
            nmproduk="Axis";
            imgprovider.setImageResource(R.drawable.axis);
        }else if (kdarea.equals("0832")){
            nmproduk="Axis";
            imgprovider.setImageResource(R.drawable.axis);
        }else if (kdarea.equals("0833")){
            nmproduk="Axis";
            imgprovider.setImageResource(R.drawable.axis);
        }



        else {
            // Any prefix not listed, such as "0800", gets the generic photo image and leaves
            // nmproduk with whatever value an earlier row set.
            imgprovider.setImageResource(R.drawable.photo);
        }
        txtdenom.setText(resultp.get(newtagpusa.TXTDENOM));
        txtharga.setText(resultp.get(newtagpusa.TXTHARGA));
        final String s=resultp.get(newtagpusa.TXTNOHP);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The customer id is read from the static umum.Customerid at tap time, so a value
                // set after the list was drawn still counts; a null value throws
                // NullPointerException at the equals call.
                String ID = umum.Customerid;
                if (!ID.equals("")) {
                    // Re-reads the row for this click's own position, because later getView calls
                    // for other rows may have overwritten resultp.
                    resultp = data.get(position);
                    String kdprd="002";
                    // parseLong drops leading zeros before the country code is added:
                    // "08123456789" becomes 8123456789 and then idpel "628123456789". An id with
                    // non-digits throws NumberFormatException, and no payment screen starts.
                    String idpel=  "62" + String.valueOf(Long.parseLong(ID));
                    String kddenom=resultp.get(newtagpusa.TXTKDDENOM);
                    String kdnominal = "y";
                    // BIT60 joins phone number and denomination code with a tilde, e.g. idpel
                    // "628123456789" and TXTKDDENOM "S10" give "628123456789~S10".
                    String B60 = idpel + "~" + kddenom;
                    // BIT4 comes from the price text with every dot removed and outer spaces
                    // trimmed, e.g. "10.000 " becomes "10000", which is then passed to
                    // param.nolkiri with 12.
                    String B4;
                    if (kdnominal.equals("n")) {
                        B4 = param.nolkiri(resultp.get(newtagpusa.TXTHARGA).replace(".","").trim(), 12);
                    } else {
                        B4 = param.nolkiri(resultp.get(newtagpusa.TXTHARGA).replace(".","").trim(), 12);
                    }
                    // Hands the built values to metodepembyarar as string extras. IDKODE "PLS",
                    // IDPAY "PAYMENTPURCHASE" and BPROD "002" are fixed, and NMPRODUK carries the
                    // shared nmproduk field.
                    Intent tkdaf = new Intent(context, metodepembyarar.class);
                    tkdaf.putExtra("BIT61",datas);
                    tkdaf.putExtra("BIT4", B4);
                    tkdaf.putExtra("BIT60", B60);
                    tkdaf.putExtra("IDPEL", idpel);
                    tkdaf.putExtra("BPROD", kdprd);
                    tkdaf.putExtra("NMPRODUK", nmproduk);
                    tkdaf.putExtra("IDKODE", "PLS");
                    tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
                    // Starts the payment screen and then finishes the host by casting context to
                    // Activity. With any other kind of Context, the click throws
                    // ClassCastException after the new screen has been requested.
                    context.startActivity(tkdaf);
                    ((Activity)context).finish();
                } else{
                    // Runs when Customerid is empty: a styled warning dialog appears whose OK
                    // callback has an empty body, and no screen is started.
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
        // Tapping the row outside the button only points resultp at this row; it starts nothing.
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
