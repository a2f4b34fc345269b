/*
 * Loads a list of shops from a remote server and shows it in a two-column grid. onCreate sets up
 * the RecyclerView and the list, then starts tokosyncTask. Its doInBackground builds an id token
 * from the umum session values, reads the HTTPS reply into Hasiltoko and returns a status code.
 * Its onPostExecute, which runs on the UI thread, splits Hasiltoko into warung rows and installs a
 * Customwarung adapter. Hasiltoko and personUtilsList are the state shared between the background
 * and UI halves of the task.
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

public class dashboard extends AppCompatActivity {

    ProgressDialog pDialog;
    ArrayList<String> names;
    public static int notificationCountCart = 0;
    RecyclerView rckategori;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter adapters;
    RecyclerView recyclerView;
    List<warung> personUtilsList;
    private String HasilRpt=null;
    private String Hasiltoko=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout3_home);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        Fresco.initialize(this);

        // The task's onPostExecute runs on the UI thread only after onCreate returns, so
        // personUtilsList, assigned below, is already set when rows are added to it.
        new tokosyncTask().execute();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        personUtilsList = new ArrayList<warung>();



    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }



    private class tokosyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... param1) {
            // "16" is the status returned when the request fails or the reply is empty; only "00"
            // makes onPostExecute build the list.
            String hasil="16";
            String ch ="abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randPrefix=param.rands(ch,5);
            param.TglNow();

            // These pipe-joined session values are Base64-encoded, using the platform default
            // charset, and placed between the two random 5-character pieces of the token.
            String prm= umum.KdBank+"|"+umum.KdMbis+"|"+umum.KdMain+"|"+umum.USER+"|"+umum.OTP;

            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // random prefix + base64 parameters + random suffix + MD5 of user and date
            String st = randPrefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result="";

            String urlString="https://pay.shop.example:4433/warung/reftoko.php?id="+st;

            BufferedReader rd = null;
            try {
                URL url1 = new URL(urlString);
                URLConnection urlConnection = url1.openConnection();
                rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;

                // readLine strips line terminators, so a multi-line reply is joined into one
                // string with no separators.
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                // Hasiltoko is written only when something was read, so a "00" status always comes
                // with a non-empty reply.
                if (!result.equals("")) {
                    Hasiltoko = result;
                    hasil="00";
                }

                return hasil;

            } catch (IOException e1) {
                // An IOException leaves hasil at "16", which is returned after the finally block
                // closes the reader.
                e1.printStackTrace();
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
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
                // Replies starting with "err" are passed over, so the grid stays empty.
                if (!Hasiltoko.substring(0, 3).equals("err")) {
                    String atas = Hasiltoko.trim(); // menghapus spasi di awal dan akhir
                    String[] Inner = null;

                    // Each '|' separates one record; splitting a record on '~' with limit -1 keeps
                    // trailing empty fields, so "a~b~~~~~~~~" still counts as ten fields.
                    String[] outer = atas.split("\\|");
                    for (int k = 0; k < outer.length; k++) {
                        Inner = outer[k].split("\\~", -1);
                        // Records with fewer than ten fields are skipped, and field 3 is never
                        // passed on, so "a~b~c~d~e~f~g~h~i~j" becomes warung(a, b, c, e, f, g, h,
                        // i, j).
                        if (Inner.length < 10) continue;
                        personUtilsList.add(new warung(Inner[0], Inner[1], Inner[2], Inner[4], Inner[5], Inner[6], Inner[7], Inner[8], Inner[9]));
                        String[] InnerDt = outer[k].split("\\|");

                    }

                    mAdapter = new Customwarung(dashboard.this, personUtilsList);

                    recyclerView.setAdapter(mAdapter);
                }

            }
        }
    }




}
