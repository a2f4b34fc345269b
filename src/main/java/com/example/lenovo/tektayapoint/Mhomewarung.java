/*
 * Mhomewarung shows a two-column grid of warung records fetched from a remote endpoint. onCreate
 * sets up the RecyclerView and starts tokosyncTask. The task's doInBackground builds an id string
 * from umum's static session values and sends it as a GET query; a non-empty reply body is stored
 * in the Hasiltoko field with the status "00". onPostExecute then runs on the main thread, splits
 * that body into records and fields, fills personUtilsList and attaches a Customwarung adapter.
 * Hasiltoko is the state the two task phases share, and the returned status decides whether
 * parsing runs at all.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.facebook.drawee.backends.pipeline.Fresco;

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

public class Mhomewarung extends AppCompatActivity  {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapters;
    ProgressDialog pDialog;
    private String HasilRpt=null,Hasiltoko=null;
    RecyclerView.Adapter mAdapter;

    ArrayList<String> names;

    List<warung> personUtilsList;
    RecyclerView rckategori;
    /**
     * Static, so the value is shared by every instance of this activity rather than held per
     * screen.
     */
    static public int notificationCountCart = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homewarung);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Fresco is initialized here, before any adapter exists; the adapter is only attached
        // later in onPostExecute.
        Fresco.initialize(this);

        // Starting the task before personUtilsList is created below still works: onPostExecute is
        // posted to the main thread and cannot run until onCreate has returned.
        new tokosyncTask().execute();
        // Two columns per row, vertical scrolling, not reversed; this grid is the layout manager
        // the RecyclerView actually uses.
        GridLayoutManager layoutManager1= new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager1);
        personUtilsList = new ArrayList<warung>();

    }
    //Set options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }
    private class tokosyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... params) {
            // hasil is the status passed to onPostExecute: it stays "16" unless a non-empty body
            // is read, when it becomes "00".
            String st, result = "", hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String urlString = null;

            String a1 = param.rands(ch, 5);
            param.TglNow();


            // Five session values from umum are joined with '|' and Base64-encoded by
            // commons-codec on the next lines; getBytes uses the platform default charset.
            String prm = umum.KdBank + "|" + (umum.KdMbis) + "|" + umum.KdMain+"|"+ umum.USER + "|" + (umum.OTP);
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String id = new String(encodedBytes);

            String a11 = param.rands(ch, 5);
            String pmes = null;

            // If hashing throws, the exception is only printed and pmes stays null, so the
            // concatenation below appends the text "null".
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Request id: random prefix + Base64 parameters + random filler + MD5 of user and date
            st = a1 + id + a11 + pmes;

            urlString = "https://api.shop.example:8989/warung_prod/reftoko.php?id=";
            urlString=urlString + st;

            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;

                // readLine strips line breaks, so a multi-line body is joined into one string with
                // no separators between lines.
                while ((line = rd.readLine()) != null) {
                    result = result+line;
                }
                rd.close();

                if (!result.equals("")) {
                    Hasiltoko = result;
                    hasil = "00";
                }

                return hasil;

            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                // A body beginning with "err" is treated as an error reply, and the list stays
                // empty.
                if (!Hasiltoko.substring(0, 3).equals("err")) {
                    // Records are separated by '|' and fields within a record by '~'; the -1 limit
                    // keeps trailing empty fields so positions don't shift.
                    String [] Hasiltoko1 = Hasiltoko.trim().split("\\|");

                    for (String rec1 : Hasiltoko1) {
                        String[] f = rec1.split("\\~", -1);
                        // Records with fewer than ten fields are skipped. For example,
                        // "a~b~c~d~e~f~g~h~i~j" yields warung(a, b, c, e, f, g, h, i, j), because
                        // index 3 is never passed.
                        if (f.length < 10) continue;
                        personUtilsList.add(new warung(f[0], f[1], f[2], f[4], f[5], f[6], f[7], f[8], f[9]));
                    }

                    // The adapter is built only after every record has been added, so the grid is
                    // drawn once with the full list.
                    mAdapter = new Customwarung(Mhomewarung.this, personUtilsList);
                    recyclerView.setAdapter(mAdapter);
                }
            }
        }
    }
}
