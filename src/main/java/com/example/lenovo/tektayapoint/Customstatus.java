/*
 * Shows one row per konten_status with its date, order number and formatted total, and on tap
 * opens a bottom sheet that loads that order's details from the server in two chained background
 * requests. The tap stores the row's order number in trxoder and points the itemList, detailList
 * and text fields at the new sheet's views. HistoryAsyncTask then shows a progress dialog, reads
 * trxoder, and fills itemList from the refstatus_detail response. Only when that response is
 * non-empty and does not start with err does it start StatusAsyncTask, which queries
 * refstatus_barang and fills detailList. Both tasks share pDialog, trxoder and the view fields
 * with the adapter, so they must run after onClick has set them.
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

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class Customstatus extends RecyclerView.Adapter<Customstatus.ViewHolder>{
    private Context context;
    /**
     * Backing rows. The constructor keeps the caller's list reference, so later changes to that
     * list appear only after a RecyclerView notify call on this adapter.
     */
    private List<konten_status> personstatus;
    /**
     * These point to the views of the most recently opened bottom sheet: onClick reassigns them,
     * and both tasks write into whatever they point to when they finish.
     */
    private TextView statusText, dpText,dsText;
    /**
     * itemList receives HistoryAsyncTask's rows, and detailList receives StatusAsyncTask's rows.
     */
    private RecyclerView itemList,detailList;
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter mAdapter1;
    DataHelper dbHelper;
    protected Cursor cursor;
    /**
     * Rows parsed from the first response. The list is recreated empty on each tap, so a new sheet
     * does not show the previous order's items.
     */
    List<detailstatusbarang> persondetailstatus;
    /**
     * Rows parsed from the second response. The list is recreated in onClick and again in
     * StatusAsyncTask.onPostExecute before it is filled.
     */
    List<statusdetail> personstatus1;
    /**
     * Shown by HistoryAsyncTask.onPreExecute. Whichever onPostExecute runs first dismisses it and
     * sets it to null, so the later null check skips a second dismiss.
     */
    ProgressDialog pDialog;
    /**
     * Raw response bodies of the two requests. They are set in doInBackground only when the body
     * is non-empty, which is what lets onPostExecute read them after a 00 result.
     */
    private String HasilRpt = null;
    private String HasilRpt1 = null;
    /**
     * Order number of the tapped row, read by both background tasks to build their request.
     */
    String trxoder;

    @Override
    public int getItemCount() {
        return personstatus.size();
    }

    /**
     * Raw List parameter: its items must be konten_status, or onBindViewHolder fails with a
     * ClassCastException.
     */
    public Customstatus(Context context, List personstatus) {
        this.context = context;
        this.personstatus = personstatus;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public  TextView tanggal;
        public  TextView noorder,total,tot,status;
        public  TextView jam, jm, tgl, no;
        public ImageView purl;
        public LinearLayout send;

        public ViewHolder(View itemView) {
            super(itemView);
            noorder = (TextView) itemView.
                    findViewById(R.id.rr);
            tanggal = (TextView) itemView.
                    findViewById(R.id.tgl);
            tot = (TextView) itemView.
                    findViewById(R.id.tt);
            total = (TextView) itemView.
                    findViewById(R.id.textView306);
            send=(LinearLayout)itemView.findViewById(R.id.swp);
            // The font is loaded from assets for every ViewHolder created. It needs the adapter's
            // context, which is why the holder is an inner class.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf");
            noorder.setTypeface(type);
            noorder.setTextSize(14);
            tanggal.setTypeface(type);
            tanggal.setTextSize(14);
            total.setTypeface(type);
            total.setTextSize(12);
            tot.setTypeface(type);
            tot.setTextSize(10);
            purl=(ImageView)itemView.findViewById(R.id.imageView26);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout15_status, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(personstatus.get(position));
        konten_status pu = personstatus.get(position);

        holder.tanggal.setText(pu.getTanggal());
        holder.noorder.setText(pu.getNoorder());
        // The total goes through param.rupiah for display only; the item keeps its raw value.
        holder.total.setText(param.rupiah(pu.getTotal()));
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time, so the order number comes from the
                // row as it was last bound.
                trxoder =personstatus.get(position).getNoorder();

                final Dialog bottomSheetDialog1 =new BottomSheetDialog(context);
                bottomSheetDialog1.setContentView(R.layout.layout15);
                itemList= bottomSheetDialog1.findViewById(R.id.rc);
                detailList=bottomSheetDialog1.findViewById(R.id.nv1);
                statusText=bottomSheetDialog1.findViewById(R.id.sts);
                dpText=bottomSheetDialog1.findViewById(R.id.dp);
                dsText=bottomSheetDialog1.findViewById(R.id.ds);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                itemList.setLayoutManager(gridLayoutManager);
                // A fresh list on each tap, because HistoryAsyncTask appends to this field.
                persondetailstatus = new ArrayList();
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                detailList.setLayoutManager(gridLayoutManager1);
                personstatus1= new ArrayList();

                // doInBackground reads trxoder, which is why it is assigned above before
                // execute(). The results arrive later on the main thread, through the view fields
                // set above.
                HistoryAsyncTask mt = new HistoryAsyncTask();
                mt.execute();

                Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/NeoSansPro_Medium.ttf");
                statusText.setTypeface(type);
                statusText.setTextSize(14);
                dpText.setTypeface(type);
                dpText.setTextSize(14);
                dsText.setTypeface(type);
                dsText.setTextSize(16);

                bottomSheetDialog1.setCancelable(true);
                bottomSheetDialog1.show();
            }
        });
    }

    private class HistoryAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            // An indeterminate progress dialog that stays up until an onPostExecute dismisses it.
            pDialog = ProgressDialog.show(context, "", "Request to server ...",true);
        }

        protected String doInBackground(Void... unsued) {
            // Result code: it stays 16 on an empty body or an IOException, and becomes 00 only
            // after a non-empty body is read. onPostExecute branches on it.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch,5);

            param.TglNow();
            // The request payload is five pipe-joined values ending with the tapped order number,
            // which is then Base64-encoded.
            String prm = umum.KdBank +"|"+ umum.KdMbis+"|"+ umum.KdMain+"|"+umum.USER+"|"+trxoder;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String l1 = null;
            // If param.MD5 throws either checked exception, l1 stays null and the concatenation
            // below appends the text null.
            try {
                l1 = param.MD5(umum.USER +param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The id value is a random part from param.rands, then the Base64 payload, then
            // another random part, then l1, joined with no separator.
            String o = a + new String(encodedBytes) + param.rands(ch,5)  + l1;
            String result = "";
            String urlString = "https://api.warung.example:8989/warung_prod/refstatus_detail.php?id=" + o;
            try {
                //Connect
                java.net.URLConnection urlConnection = new URL(urlString).openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                try {
                    String inputLine;
                    // readLine strips line breaks, so a multi-line body is joined into one string.
                    // For example, lines a~b and ~c~d become a~b~c~d.
                    while ((inputLine = in.readLine()) != null) { //start reading the response sent by the server
                        result += inputLine;
                    }
                } finally {
                    // finally closes the reader even if reading throws; the IOException is still
                    // caught by the outer catch.
                    in.close();
                }
                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing first takes the spinner away on every outcome, including the alert path.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Only a 00 result reaches this branch, and in that case HasilRpt is non-null. Any
            // other code shows the alert.
            if (result.equals("00")) {
                // A body starting with "err" shows neither rows nor an alert.
                if (!HasilRpt.startsWith("err")) {
                    // Records are split on '|' and fields on '~'. A record with fewer than four
                    // fields is skipped. For example, "a~b~c~d|e~f~g~h" gives two items.
                    String[] bs = HasilRpt.trim().split("\\|");
                    for (String rec2:bs) {
                        // Limit -1 keeps trailing empty fields, so a~b~c~ still has four fields
                        // and is kept, with an empty last field.
                        String[] recx = rec2.split("\\~", -1);
                        if (recx.length < 4) continue;
                        rec2.split("\\|");
                        // Fields beyond recx[3] are ignored.
                        persondetailstatus.add(new detailstatusbarang(recx[0], recx[1], recx[2],
                                recx[3]));
                    }
                    // A new adapter is built for each response instead of updating an existing
                    // one.
                    mAdapter = new Customdetailstatusbarang(context,persondetailstatus);
                    itemList.setAdapter(mAdapter);

                    // The second request starts only here, so detailList stays empty when the
                    // first response fails, is empty or starts with err.
                    StatusAsyncTask bds = new StatusAsyncTask();
                    bds.execute();
                }
            }else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    private class StatusAsyncTask extends AsyncTask<Void, Integer, String> {
        /**
         * There is no progress dialog here; the one HistoryAsyncTask showed is already dismissed
         * before this task starts.
         */
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... unsued) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch,5);

            param.TglNow();
            // Same payload and id layout as HistoryAsyncTask; only the endpoint below differs.
            String prm = umum.KdBank +"|"+ umum.KdMbis+"|"+ umum.KdMain+"|"+umum.USER+"|"+trxoder;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String l1 = null;
            try {
                l1 = param.MD5(umum.USER +param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String o = a + new String(encodedBytes) + param.rands(ch,5)  + l1;
            String result = "";
            String urlString = "https://api.warung.example:8989/warung_prod/refstatus_barang.php?id=" + o;
            try {
                //Connect
                java.net.URLConnection urlConnection = new URL(urlString).openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                try {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) { //start reading the response sent by the server
                        result += inputLine;
                    }
                } finally {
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
            // When started from HistoryAsyncTask, pDialog is already null here, so this block
            // normally does nothing.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                // As in HistoryAsyncTask, an "err" body is dropped silently.
                if (!HasilRpt1.startsWith("err")) {
                    // Replaces the layout manager that onClick set on detailList with an
                    // equivalent one-column vertical grid.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
                    detailList.setLayoutManager(gridLayoutManager);
                    // Reset again, so a second run of this task does not append to earlier rows.
                    personstatus1 = new ArrayList();
                    String[] bs = HasilRpt1.trim().split("\\|");
                    for (String rec2:bs) {
                        String[] recx = rec2.split("\\~", -1);
                        // A record with fewer than five '~'-separated fields is skipped.
                        if (recx.length < 5) continue;
                        rec2.split("\\|");
                        // The five fields map in order to the statusdetail constructor; fields
                        // beyond recx[4] are ignored.
                        personstatus1.add(new statusdetail(recx[0], recx[1], recx[2],
                                recx[3],recx[4]));
                    }
                    mAdapter1 = new Customdetailstatus(context,personstatus1);
                    detailList.setAdapter(mAdapter1);
                }

            }else {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

}
