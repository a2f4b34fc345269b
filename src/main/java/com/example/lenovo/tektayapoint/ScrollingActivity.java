/*
 * ScrollingActivity shows one shop's header and a three-column grid of its kategori entries.
 * onCreate reads the shop code, name, address, opening and closing times, and banner URL from the
 * launching Intent. It copies them into static fields of umum, fills the header views and starts
 * kategorisyncTask. The task's background phase sends the shop code together with umum's session
 * values as an encoded id and keeps a non-empty reply in Hasilkategori. onPostExecute then runs on
 * the main thread, parses that reply into kategori objects and attaches a Customkategoriwarung
 * adapter.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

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

public class ScrollingActivity extends AppCompatActivity {
    private Toolbar toolbar;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapters;
    ProgressDialog pDialog;
    private String Hasilkategori = null;
    RecyclerView.Adapter mAdapter;
    ArrayList<String> names;
    RecyclerView rckategori;
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    static public int notificationCountCart = 0;
    List<kategori> personKategori;
    ImageView imgslider;
    TextView bnmtoko, balamat, bjambuka, bjamtutup, kategori, minus;
    Button btnqr;
    /**
     * Filled from Intent extras in onCreate; Dkdtoko is also read by the task's background thread,
     * so it must be set before the task starts.
     */
    String Dkdtoko, nmtoko, jambuka, jamtutup, alamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kategori);
        toolbar = (Toolbar) findViewById(R.id.toolbara);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        imgslider = (ImageView) findViewById(R.id.imgslider);
        bnmtoko = (TextView) findViewById(R.id.txtnmtoko);
        balamat = (TextView) findViewById(R.id.textView233);
        bjambuka = (TextView) findViewById(R.id.textView235);
        bjamtutup = (TextView) findViewById(R.id.textView237);
        kategori = (TextView) findViewById(R.id.textView256);
        minus = (TextView) findViewById(R.id.textView236);
        btnqr = (Button) findViewById(R.id.btn_qr);
        // getStringExtra returns null for any extra the caller did not supply, and that null is
        // then copied into umum as well.
        Dkdtoko = getIntent().getStringExtra("data1");
        nmtoko = getIntent().getStringExtra("nmtoko");
        alamat = getIntent().getStringExtra("alamat");
        jambuka = getIntent().getStringExtra("jambuka");
        jamtutup = getIntent().getStringExtra("jamtutup");
        // The banner URL is kept in umum and is also loaded into imgslider just below.
        umum.wurl = getIntent().getStringExtra("url");
       umum.nmtoko=nmtoko;
       umum.almt=alamat;
       umum.jambuka=jambuka;
       umum.jamtutup=jamtutup;

        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .placeholder(R.drawable.banner_default_pattern)
                .signature(new StringSignature((String.valueOf(System.currentTimeMillis()))))
                .into(imgslider);
        umum.nmtoko=nmtoko;
        umum.almt=alamat;
        umum.jambuka=jambuka;
        umum.jamtutup=jamtutup;
        bnmtoko.setText(nmtoko);
        balamat.setText(alamat);
        bjambuka.setText(jambuka);
        bjamtutup.setText(jamtutup);
        umum.kdtoko = Dkdtoko;
        // personKategori is created after this call, which is fine: onPostExecute runs on the main
        // thread only after onCreate returns.
        new kategorisyncTask().execute();
        layoutManager = new LinearLayoutManager(this);
        // Three columns per row, vertical, not reversed; this grid replaces the linear manager
        // created just above.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager1);
        personKategori = new ArrayList<kategori>();

        // Two weights come from the app's assets: bold for the shop name, minus, the QR button and
        // the kategori heading, and regular for address and times.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        bnmtoko.setTypeface(type);
        bnmtoko.setTextSize(15);
        Typeface types = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        balamat.setTypeface(types);
        balamat.setTextSize(10);
        bjambuka.setTypeface(types);
        bjambuka.setTextSize(10);
        bjamtutup.setTypeface(types);
        bjamtutup.setTextSize(10);
        minus.setTypeface(type);
        minus.setTextSize(10);
        btnqr.setTypeface(type);
        btnqr.setTextSize(12);
        kategori.setTypeface(type);
        kategori.setTextSize(14);

    }

    private class kategorisyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // hasil stays "16" unless a non-empty body is read, when it becomes "00";
            // onPostExecute only parses on "00".
            String st, result = "", hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String urlString = null;

            String a1 = param.rands(ch, 5);
            param.TglNow();


            // Same layout as the shop-list request, with Dkdtoko inserted as the fourth of six
            // '|'-separated fields, so the request names this shop.
            String prm = umum.KdBank + "|" + (umum.KdMbis) + "|" + umum.KdMain + "|" + Dkdtoko + "|" + umum.USER + "|" + (umum.OTP);
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String id = new String(encodedBytes);

            String a11 = param.rands(ch, 5);
            String pmes = null;

            try {
                // If hashing throws, pmes stays null and the id ends with the text "null".
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Request id: random prefix + Base64 parameters + random filler + MD5 of user and date
            st = a1 + id + a11 + pmes;

            urlString = "https://api.shop.example:8989/warung_prod/refkategori.php?id=";
            // The id is appended to the query string exactly as built.
            urlString = urlString + st;


            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;

                // Lines are joined without separators because readLine drops the line breaks.
                while ((line = rd.readLine()) != null) {
                    result = result + line;
                }
                rd.close();

                if (!result.equals("")) {
                    Hasilkategori = result;
                    hasil = "00";
                }

                return hasil;

            } catch (IOException e) {

                // Any network or read failure leaves hasil at "16", so onPostExecute does nothing.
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

                // A reply beginning with "err" adds no entries and attaches no adapter.
                if (!Hasilkategori.substring(0, 3).equals("err")) {
                    String[] Hasilkategori1 = Hasilkategori.trim().split("\\|");

                    for (String rec1 : Hasilkategori1) {
                        // The -1 limit keeps trailing empty fields, so "a~b~" splits into "a", "b"
                        // and "", which is still three fields.
                        String[] rec2 = rec1.split("\\~", -1);

                        // Only the first three fields of a record are used; for example,
                        // "a~b~c|d~e~f" adds kategori(a, b, c) and then kategori(d, e, f).
                        personKategori.add(new kategori(rec2[0], rec2[1], rec2[2]));
                    }

                    // The adapter is attached once, after the whole reply has been parsed.
                    mAdapter = new Customkategoriwarung(ScrollingActivity.this, personKategori);
                    recyclerView.setAdapter(mAdapter);
                }
            }
        }
    }
}
