/*
 * Fills an adapter view with one voucher row per HashMap, showing denomination and price read with
 * newtagvoucher keys. Tapping the buy button first opens a confirmation AlertDialog. Only its
 * positive button reads umum.Customerid. If the id is non-empty, it builds the payment extras,
 * starts metodepembyarar and finishes the host activity; an empty id leads to a warning dialog.
 * The negative button just cancels. resultp is shared by every row and rewritten by getView and by
 * each click.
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

public class adaptervoucher extends BaseAdapter {
    Context context;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    /**
     * The caller's list, kept by reference; getCount returns its size.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Current row. getView, the confirm handler and the row tap each overwrite it, so the confirm
     * handler re-reads it for its own position.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    LayoutInflater inflater;

    public adaptervoucher(Context context,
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
        // Inflates a fresh row with attachToRoot false, so the adapter view adds the returned view
        // itself.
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
        // The regular face at 13sp goes to the price and labels and the bold face at 15sp to the
        // denomination; both are loaded from assets on every getView call.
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

        // The price is shown with its dots, which are only removed when B4 is built after
        // confirming.
        txtdenom.setText(resultp.get(newtagvoucher.TXTDENOM));
        txtharga.setText(resultp.get(newtagvoucher.TXTHARGA));
        final String s=resultp.get(newtagvoucher.TXTNOHP);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Ask for confirmation before buying
                new AlertDialog.Builder(context)
                        .setMessage("Akan melakukan pembelian ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya",
                                new DialogInterface.OnClickListener() {
                                    // Runs only after the user picks "Ya". The dialog is not
                                    // cancelable, so back or an outside tap cannot close it
                                    // without a choice.
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // The customer id is read at confirm time, not when the
                                        // row was drawn; a null value throws NullPointerException
                                        // at equals.
                                        String ID = umum.Customerid;
                                        if (!ID.equals("")) {
                                            // Re-reads this position's row, since later getView
                                            // calls may have moved resultp to another row.
                                            resultp = data.get(position);

                                            String kddenom=resultp.get(newtagvoucher.TXTKDDENOM);
                                            String kdnominal = "y";
                                            // BIT60 is the raw id, a tilde and the denomination
                                            // code, e.g. "08123" and "V5" give "08123~V5".
                                            String B60 = ID + "~" + kddenom;
                                            // BIT4 strips every dot from the price and trims it,
                                            // e.g. "5.000" becomes "5000", which is then passed to
                                            // param.nolkiri with 12.
                                            String B4;
                                            if (kdnominal.equals("n")) {
                                                B4 = param.nolkiri(resultp.get(newtagvoucher.TXTHARGA).toString().replace(".","").trim(), 12);
                                            } else {
                                                B4 = param.nolkiri(resultp.get(newtagvoucher.TXTHARGA).toString().replace(".","").trim(), 12);
                                            }
                                            Intent tkdaf = new Intent(context, metodepembyarar.class);
                                            tkdaf.putExtra("BIT4", B4);
                                            tkdaf.putExtra("BIT60", B60);
                                            tkdaf.putExtra("IDPEL", ID);
                                            tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
                                            tkdaf.putExtra("BPROD", resultp.get(newtagvoucher.TXTKDPRODUK));
                                            // IDKODE is "VC" here and BPROD comes from the row's
                                            // TXTKDPRODUK; no NMPRODUK extra is set.
                                            tkdaf.putExtra("IDKODE", "VC");
                                            // Starts payment and then finishes the host through an
                                            // Activity cast, which throws ClassCastException for a
                                            // non-Activity context.
                                            context.startActivity(tkdaf);
                                            ((Activity)context).finish();
                                        } else{
                                            // An empty id after confirming shows a warning dialog
                                            // with an empty OK callback, and no payment screen
                                            // starts.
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
                                })
                        .setNegativeButton("Tidak",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // "Tidak" cancels the confirmation dialog, and nothing is
                                        // bought.
                                        dialog.cancel();
                                    }
                                }).show();

            }
        });
        // A row tap outside the button only points resultp at this row.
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
