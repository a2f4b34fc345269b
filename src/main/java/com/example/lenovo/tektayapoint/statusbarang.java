/*
 * Shows a list of transaction statuses fetched from a server. onCreate sets a one-column vertical
 * grid layout on the RecyclerView and starts HistoryAsyncTask. The task shows a progress dialog,
 * builds a request id from the stored codes and the user, reads the whole HTTP response on a
 * background thread, and keeps it in HasilRpt. Back on the main thread, the response is split into
 * records and fields, turned into konten_status items in personstatus, and bound through a
 * Customstatus adapter; if nothing came back, an alert is shown instead.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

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

public class statusbarang extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    List<konten_status> personstatus;
    ProgressDialog pDialog;
    private String HasilRpt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout14);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The task is started before personstatus is created below, but onPostExecute runs on the
        // main thread only after onCreate returns, so the list exists by the time items are added.
        new HistoryAsyncTask().execute();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this, // Context
                1, // Span Count
                GridLayoutManager.VERTICAL, // Orientation
                false); // Reverse Layout

        recyclerView.setLayoutManager(gridLayoutManager);
        personstatus = new ArrayList<>();

    }

    private class HistoryAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(statusbarang.this, "", "Request to server ...",
                    true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any value other than "00" makes onPostExecute show the no-response alert; it becomes
            // "00" only when a non-empty body was read.
            String hasil = "16";
            String getchar = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(getchar, 5);
            String tgl = param.TglNow();
            String prm = umum.KdBank + "|" + umum.KdMbis + "|" + umum.KdMain + "|" + umum.USER;
            byte[] encodedBytes = org.apache.commons.codec.binary.Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String suffix = param.rands(getchar, 5);
            // The id is five random characters, then the Base64 of bank, business, main code and
            // user joined by "|", then five more random characters, then the value param.MD5 gives
            // for the user plus the current date. If that call throws, pmes stays null and
            // concatenation appends the text null.
            String st = prefix + new String(encodedBytes) + suffix + pmes;

            String result = "", line;
            final String urlString =   "https://api.service.example:8989/warung_prod/refstatus_trx.php?id="+st;

            try {
                URL url1 = new URL(urlString);
                URLConnection conn = url1.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    while ((line = rd.readLine()) != null) {
                        // Lines are joined without separators, so any line breaks in the body are
                        // dropped before parsing.
                        result += line;
                    }
                } finally {
                    rd.close();
                }

                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil = "00";
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                if (!HasilRpt.substring(0, 3).equals("err")) {
                        String[] bs;
                        // Records are split on "|" and fields on "~", and only the first three
                        // fields are used, so "a~b~c|d~e~f" yields two items. A reply starting
                        // with "err" leaves the list empty and shows no message.
                        bs = HasilRpt.trim().split("\\|");
                        for (String rec : bs) {
                            String[] rec1 = rec.split("\\~");
                            personstatus.add(new konten_status(rec1[0],rec1[1],rec1[2]));
                        }

                    mAdapter = new Customstatus(statusbarang.this,personstatus);
                    recyclerView.setAdapter(mAdapter);
                }
            }
            else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        statusbarang.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }

    }
}
