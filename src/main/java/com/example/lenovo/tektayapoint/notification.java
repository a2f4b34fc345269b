/*
 * Loads the user's notifications once, when the screen opens, and lists them. A background task
 * sends session identity fields through paramater.reqU. A non-empty reply is kept in Hasil and
 * signalled as 00. onPostExecute splits that reply into rows keyed by the three static names and
 * gives them to ListViewAdapternotif. A reply beginning with err leaves the list empty, and no
 * reply shows an error dialog.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Notification list (bell menu and new announcement on Main2Activity). Rows come from
 * notifikasi.php through paramater.reqU: records "|", fields "~" = date~time~text; "err..." = none.
 */
public class notification extends AppCompatActivity {
    /**
     * Keys for each row map handed to ListViewAdapternotif, holding date, time and text
     * respectively.
     */
    public static String tglnot = "tglnot";
    public static String jamnot = "jamnot";
    public static String kontennot = "kontennot";
    private ProgressDialog pDialog;
    private ListView listnotif;
    /**
     * Raw reply written on the worker thread. It is read only when the result is non-null, and
     * that happens only after it has been set.
     */
    private String Hasil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notifikasi);
        listnotif = (ListView) findViewById(R.id.listnotif);
        new NotifAsyncTask().execute();
    }

    private class NotifAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(notification.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // Six session values joined with "|" in this fixed order.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            String responses = "";
            try {
                // If hashing or encoding fails, responses stays "", which the check below treats
                // as no reply.
                responses = paramater.reqU(prm, "notifikasi");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!responses.equals("")) {
                Hasil = responses;
                hasil = "00";
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (!Hasil.substring(0, 3).equals("err")) {
                    ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
                    // Trimmed first, so whitespace around the reply cannot reach the first or last
                    // field. Example: "A~B~C|D~E~F" becomes two rows.
                    String[] rec = Hasil.trim().split("\\|");
                    for (int i = 0; i < rec.length; i++) {
                        // Each record needs at least three ~ fields; anything after the third is
                        // ignored.
                        String[] isi = rec[i].split("\\~");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(tglnot, isi[0]);
                        map.put(jamnot, isi[1]);
                        map.put(kontennot, isi[2]);
                        arraylist.add(map);
                    }
                    listnotif.setAdapter(new ListViewAdapternotif(notification.this, arraylist));
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(notification.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
