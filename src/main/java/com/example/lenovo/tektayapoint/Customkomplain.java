/*
 * Lists complaint entries as cards and, when a card is tapped, opens a bottom sheet that fetches
 * and shows that complaint's status history. onBindViewHolder fills each card from a
 * konten_komplain item. The tap handler stores the tapped item's ticket in notiket and starts
 * HistoryAsyncTask, which sends the account values plus that ticket through paramater.reqU on a
 * background thread. The reply is parsed into detailstatuskomplain rows and shown through
 * Customdetailstatus_komplan. The task reaches the click handler's data only through fields
 * (notiket, nv, persondetailstatus, pDialog), so those must be set before execute is called.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class Customkomplain extends RecyclerView.Adapter<Customkomplain.ViewHolder>
{
    /**
     * Raw reply of the history request; set in doInBackground only when the reply is non-empty,
     * and read in onPostExecute.
     */
    private String HasilRpt = null;
    ProgressDialog pDialog;
    String notiket;
    List<detailstatuskomplain> persondetailstatus;
    RecyclerView.Adapter mAdapter;
    /**
     * Raw reply of statusAsyncTask, kept the same way as HasilRpt.
     */
    private String HasilRpt1 = null;
    private  List<konten_komplain> personstatus;
    List<statusdetail> personstatus1;
    RecyclerView.Adapter mAdapter1;
    private Context context;
    protected Cursor cursor;
    DataHelper dbHelper;
    private TextView tgl, isikonten,ds;
    private RecyclerView nv,nv1;
    private ImageView imgkomplen;
    /**
     * The raw List is kept by reference, and onBindViewHolder assigns its elements to
     * konten_komplain, so anything else in it fails with a ClassCastException at bind time.
     */
    public Customkomplain(Context context, List personstatus){
        this.context=context;
        this.personstatus=personstatus;

    }
    @Override
    public  Customkomplain.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout17_isikomplain,parent,false);
        Customkomplain.ViewHolder viewHolder = new Customkomplain.ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final Customkomplain.ViewHolder holder,final int position) {
        // The whole item goes in the tag so it can be read back from the card view with getTag.
        holder.itemView.setTag(personstatus.get(position));
        ImageView imageView = holder.imgkomplen;
        konten_komplain pu = personstatus.get(position);
        holder.tanggal.setText(pu.getTgl());
        holder.isikonten.setText("Pesan : "+pu.getKet());
        holder.isistatus.setText("Status : "+pu.getStatus());
        holder.isikategori.setText("Subject : "+pu.getKategori());
        Glide.with(context).load(pu.getUrl())
                .placeholder(R.drawable.shop)
                .into(imageView);
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used, so notiket is the ticket of whatever
                // item sits at that index when the tap happens.
                notiket = personstatus.get(position).getNotiket();
                Dialog dialog = new BottomSheetDialog(context);
                dialog.setContentView(R.layout.layout17_detailkomplain);
                nv = (RecyclerView) dialog.findViewById(R.id.rc);
                ds = (TextView) dialog.findViewById(R.id.ds);
                // A span count of 1, vertical, gives a single-column list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1, GridLayoutManager.VERTICAL, false);
                nv.setLayoutManager(gridLayoutManager);
                // A fresh list on each tap keeps rows from an earlier sheet out of this one; the
                // task appends into this field.
                persondetailstatus = new ArrayList<detailstatuskomplain>();
                // Order matters: nv, its layout manager and persondetailstatus must be assigned
                // first, because onPostExecute reads them from the fields.
                new HistoryAsyncTask().execute();
                Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
                ds.setTypeface(type);
                ds.setTextSize(16);
                dialog.setCancelable(true);
                dialog.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return personstatus.size();
    }



    /**
     * Loads the status history for notiket and fills nv, which belongs to the most recently opened
     * sheet.
     */
    private class HistoryAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The progress dialog goes into the shared pDialog field so onPostExecute can dismiss
            // it.
            pDialog = ProgressDialog.show(context, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            // hasil stays null unless a non-empty reply arrives; an exception from reqU leaves
            // result as "" and so also yields null.
            String hasil = null;
            String result = "",prm=null;
            // Four account values from umum and the ticket, joined with "|" in that order.
            prm = umum.KdBank + "|" + umum.KdMbis + "|" + umum.KdMain+ "|" +umum.USER + "|" +notiket;
            try {
                result = paramater.reqU(prm,umum.kp_dt);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if (!result.equals("")) {
                HasilRpt = result;
                hasil = "00";
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            // The null check and reset stop a second dismiss when both task types clear the same
            // pDialog field.
            if(pDialog!=null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // result is null when the server sent nothing
            if ("00".equals(result)) {
                // A reply beginning with "err" leaves the sheet's list without an adapter and
                // shows no alert.
                if(!HasilRpt.startsWith("err")) {
                    String[] rec1, rec2, rec3;
                    // Records are split on "|" and fields on "~". A record with fewer than five
                    // fields is skipped. For example, "a~b~c~d~e|f~g~h~i~j" gives two rows.
                    rec1 = HasilRpt.trim().split("\\|");
                    for (String msg_list : rec1) {
                        // The -1 limit keeps trailing empty fields, so "a~b~c~d~" still yields
                        // five fields with the last one empty; fields after the fifth are ignored.
                        rec2 = msg_list.split("\\~", -1);
                        if (rec2.length < 5) continue;
                        rec3 = msg_list.split("\\|");
                        persondetailstatus.add(new detailstatuskomplain(rec2[0],rec2[1],rec2[2], rec2[3],rec2[4]));
                    }
                    // A new adapter is built over the filled list and set on nv.
                    mAdapter = new Customdetailstatus_komplan(context,persondetailstatus);
                    nv.setAdapter(mAdapter);
                }
            }
            else{
                // Reached for a null result, that is, an empty reply or a failed request.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Requests a status list for notiket over HTTP and fills nv1 with statusdetail rows through
     * Customdetailstatus; it opens no progress dialog of its own but still dismisses pDialog if
     * one is set.
     */
    private class statusAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            // Defaults to "16", which onPostExecute treats like any code other than "00" and
            // answers with the alert.
            String hasil; hasil = "16";
               String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                String a = param.rands(ch, 5);
                param.TglNow();
                String prm = umum.KdBank + "|" + umum.KdMbis + "|" + umum.KdMain + "|" + umum.USER + "|" + notiket;
                byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
                String pmes = null;
                try {
                    pmes = param.MD5(umum.USER + param.TglNow());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The id is a 5-character random prefix drawn from ch, then the Base64 of the
                // pipe-joined fields, another 5 random characters, and the MD5 of the user name
                // joined with param.TglNow(); if hashing throws, pmes stays null and is appended
                // as the text "null".
                String st = a + new String(encodedBytes) + param.rands(ch, 5) + pmes;
                String result = "";
                String url = "https://pay.merchant.example:4433/warung/refstatus_barang.php?id=" + st;
                try {
                    URL oracle = new URL(url);
                    URLConnection yc = oracle.openConnection();
                    BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
                    try {
                        String inputLine;
                        // Lines are joined with no separator, since readLine strips line
                        // terminators.
                        while ((inputLine = in.readLine()) != null)
                            result = result + inputLine;
                    } finally {
                        // The reader is closed even when reading fails; the IOException is then
                        // caught below and hasil stays "16".
                        in.close();
                    }
                    if (!result.equals("")) {
                        HasilRpt1 = result;
                        hasil = "00";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return hasil;
            }
        @Override
        protected void onPostExecute(String result) {
            if(pDialog!=null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                if(!HasilRpt1.startsWith("err")) {
                    String[] rec1, rec2, rec3;
                    // The layout manager and list are created here on the main thread after the
                    // reply is known; nv1 must already reference a RecyclerView.
                    GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context,1, GridLayoutManager.VERTICAL, false);
                    nv1.setLayoutManager(gridLayoutManager1);
                    personstatus1 = new ArrayList<statusdetail>();
                    rec1 = HasilRpt1.trim().split("\\|");
                    for (String msg_list : rec1) {
                        rec2 = msg_list.split("\\~", -1);
                        if (rec2.length < 5) continue;
                        rec3 = msg_list.split("\\|");
                        personstatus1.add(new statusdetail(rec2[0],rec2[1],rec2[2], rec2[3],rec2[4]));
                    }
                    mAdapter1 = new Customdetailstatus(context,personstatus1);
                    nv1.setAdapter(mAdapter1);
                }
            }
            else{
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Holds one card's views; the typeface is loaded from assets once per holder when it is
     * created, not on each bind, using the outer adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView isikategori, isikonten,isistatus,tanggal;
        public ImageView purl,imgkomplen;
        public LinearLayout send;
        public ViewHolder(View itemView) {
            super(itemView);
            isikategori = (TextView) itemView.findViewById(R.id.isikategori);
            isikonten=(TextView)itemView.findViewById(R.id.isikonten);
            isistatus=(TextView)itemView.findViewById(R.id.isistatus);
            tanggal=(TextView) itemView.findViewById(R.id.isitgl);
            imgkomplen=(ImageView) itemView.findViewById(R.id.imgkomplain);
            send = (LinearLayout)itemView.findViewById(R.id.ll);
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
            isikonten.setTypeface(type);
            isikonten.setTextSize(14);
            tanggal.setTypeface(type);
            tanggal.setTextSize(12);
            isikategori.setTypeface(type);
            isikategori.setTextSize(12);
            isistatus.setTypeface(type);
            isistatus.setTextSize(12);
        }
    }
}
