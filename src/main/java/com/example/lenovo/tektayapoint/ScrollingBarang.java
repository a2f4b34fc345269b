/*
 * Shows a product list for one category together with store details and a live cart summary.
 * onCreate fills the header from static values in umum, loads a banner with Glide and starts
 * barangsyncTask. That task's background step builds an encoded request from umum fields and the
 * category code passed in as extra "data1", and reads the reply into Hasilbarang. Its main-thread
 * step parses the reply into barang objects for a CustomBarang adapter. A Timer then starts a
 * CekSaldoAsyncTask every second, which sums the local cartdesaku table into the footer totals and
 * hides the bottom navigation while the cart is empty; onDestroy cancels that Timer.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;

public class ScrollingBarang extends AppCompatActivity {

    RecyclerView rckategori;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    TextView countqty, kategori,
            total, bnmtoko, balamat,
            bjambuka, bjamtutup, minus, nm;
    RecyclerView.Adapter adapters;
    public static int notificationCountCart = 0;
    String nmtoko, Dkdtoko, jambuka, jamtutup, kdkategori, alamat;
    ArrayList<String> names;
    Button btnqr;
    private Toolbar toolbar;
    BottomNavigationView nv;
    protected Cursor cursor, cursors;
    DataHelper dbHelper;
    /**
     * Cart sums written by CekSaldoAsyncTask's background step and read in its onPostExecute;
     * being static, they are shared by every instance of this screen.
     */
    private static long totrptag, countcart;
    ImageView imgslider;


    /**
     * Raw reply body from barangsyncTask; it is set only when the reply is non-empty and read only
     * when the task returns "00".
     */
    private String Hasilbarang=null;
    List<barang> personbarang;

    ProgressDialog pDialog;
    Timer myTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout2_barang);

        toolbar = (Toolbar) findViewById(R.id.toolbara);
        setSupportActionBar(toolbar);
        nv = (BottomNavigationView) findViewById(R.id.navigation);

        // Category code from the caller; it becomes the fifth field of the request built in
        // barangsyncTask, and an absent extra is concatenated as the text "null".
        kdkategori = getIntent().getStringExtra("data1");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        countqty = (TextView) findViewById(R.id.text1);
        total = (TextView) findViewById(R.id.textView226);
        imgslider = (ImageView) findViewById(R.id.imgslider);
        bnmtoko = (TextView) findViewById(R.id.txtnmtoko);
        balamat = (TextView) findViewById(R.id.textView233);
        bjambuka = (TextView) findViewById(R.id.textView235);
        bjamtutup = (TextView) findViewById(R.id.textView237);
        kategori = (TextView) findViewById(R.id.textView256);
        minus = (TextView) findViewById(R.id.textView236);
        nm = (TextView) findViewById(R.id.textView239);
        btnqr=(Button) findViewById(R.id.btn_qr);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        bnmtoko.setTypeface(type);
        bnmtoko.setTextSize(16);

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
        total.setTypeface(type);
        total.setTextSize(12);
        nm.setTypeface(type);
        nm.setTextSize(12);
        countqty.setTypeface(type);
        countqty.setTextSize(12);
        bnmtoko.setText(umum.nmtoko);
        balamat.setText(umum.almt);
        bjambuka.setText(umum.jambuka);
        bjamtutup.setText(umum.jamtutup);

        recyclerView.setHasFixedSize(true);

        // A signature built from the current time differs on every load, so Glide never reuses a
        // cached banner and fetches it again each time this screen is created.
        Glide.with(this)
                .load(umum.wurl)
                .placeholder(R.drawable.banner_default_pattern)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(imgslider);

        //different layout manager
        layoutManager = new LinearLayoutManager(this);
        dbHelper = new DataHelper(this);

        // The request starts before personbarang is created, which works because onPostExecute is
        // posted to the main thread and cannot run until onCreate returns.
        new barangsyncTask().execute();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        personbarang = new ArrayList<>();

        //timer: refresh the cart totals every second
        TimerTask myTask = new MyTimerTask();
        myTimer = new Timer();
        // The first run comes after one second, then one run every second; each run creates a
        // fresh CekSaldoAsyncTask because an AsyncTask instance can be executed only once.
        myTimer.schedule(myTask, 1000, 1000);

        // Tapping the bottom bar opens Maincart and finishes this screen, which leads to onDestroy
        // and stops the timer.
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent maincart = new Intent(ScrollingBarang.this, Maincart.class);
                startActivity(maincart);
                finish();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Without the cancel, the Timer thread would keep starting cart tasks after this screen's
        // views are gone.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches the product list for kdkategori off the main thread and fills the RecyclerView when
     * the reply is usable.
     */
    private class barangsyncTask extends
            AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... arg0) {
            // Status stays "16" unless a non-empty reply is read, and onPostExecute parses only on
            // "00".
            String Status = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch, 5);
            param.TglNow();

            // Seven pipe-separated fields: six from umum plus the category code, with the category
            // fifth; the whole string is Base64-encoded below using the platform default charset.
            String prm = umum.KdBank + "|"+umum.KdMbis + "|"+umum.KdMain+"|" +umum.kdtoko+"|"+ kdkategori + "|" + umum.USER + "|" + umum.OTP;

            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes=null;
            try {
                // If param.MD5 throws, pmes stays null and the literal text "null" ends up at the
                // end of st.
                pmes = param.MD5(umum.USER+param.TglNow());
            }catch (NoSuchAlgorithmException e){
                e.printStackTrace();
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            // The id sent is the first param.rands result, then the Base64 text, then a second
            // param.rands result, then pmes, joined with no separators.
            final String st = prefix + new String(encodedBytes)+ param.rands(ch, 5)+pmes;
            String result = "";
            final String urlString = "https://pay.warung.example:4433/warung/refbarang.php?id=" + st;

            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) result += line;

                rd.close();
                if (!result.equals("")) {
                    Hasilbarang = result;
                    Status = "00";
                }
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

            return Status;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;

            }

            if (result.equals("00")) {
                String arr[];

                // Replies starting with "err" are ignored, and this check needs the reply to have
                // at least three characters.
                if(!Hasilbarang.substring(0,3).equals("err")){

                    // Records are split on "|" and fields on "~". Each record needs at least nine
                    // fields, and extra fields are ignored; for example,
                    // "a~b~c~d~e~f~g~h~i|j~k~l~m~n~o~p~q~r" gives two barang.
                    arr = Hasilbarang.trim().split("\\|");

                    for (int r = 0; r < arr.length; r++) {
                        String arr2[] = arr[r].split("\\~");
                        String arr3[] = arr[r].split("\\|");
                        personbarang.add(new barang(arr2[0], arr2[1], arr2[2], arr2[3], arr2[4], arr2[5], arr2[6], arr2[7], arr2[8]));

                    }

                    // The adapter is created once, after every record has been added.
                    mAdapter = new CustomBarang(ScrollingBarang.this, personbarang);
                    recyclerView.setAdapter(mAdapter);
                }
            }

        }
    }

    private class CekSaldoAsyncTask extends
            AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        protected String doInBackground(Void... arg0) {
            String hasil = null;
            // The work runs only above API level 8; otherwise the static totals keep their
            // previous values and the footer shows them again.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // Relaxes StrictMode for this worker thread only, before the database read.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                String queryLogin = "SELECT * FROM cartdesaku";
                cursor = db.rawQuery(queryLogin, null);
                cursor.moveToFirst();
                // The totals restart at zero so that each tick recomputes them from the table
                // instead of adding to the last run.
                totrptag = 0;
                countcart = 0;
                if (cursor.getCount() > 0) {
                    Long tot, rpunit, qty;
                    for (int counts = 0; counts < cursor.getCount(); counts++) {
                        cursor.moveToPosition(counts);
                        // Column 5 holds the unit price and column 6 the quantity, both as
                        // whole-number text, and non-numeric text throws. For example, rows (5000,
                        // 2) and (3000, 1) give totrptag 13000 and countcart 3.
                        rpunit = Long.valueOf(cursor.getString(5));
                        qty = Long.valueOf(cursor.getString(6));
                        tot = rpunit * qty;
                        totrptag += tot;
                        countcart += Long.valueOf(cursor.getString(6));
                    }
                    cursor.close();

                }
                cursor.close();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;

            }
            // Both sums, the item count included, are formatted by param.rupiah before display.
            total.setText(param.rupiah(String.valueOf(totrptag)));
            countqty.setText(param.rupiah(String.valueOf(countcart)));

            //set additional layout for hiding or showing
            int mCartItemCount = Integer.parseInt(String.valueOf(countcart));
            // The count is narrowed with Integer.parseInt, so it must fit in an int. Zero items
            // hides the bottom navigation and any other count shows it; visibility changes only
            // when it differs.
            if (countqty != null) {
                if (mCartItemCount == 0) {
                    if (nv.getVisibility() != View.GONE) {
                        nv.setVisibility(View.GONE);
                    }
                } else {
                    if (nv.getVisibility() != View.VISIBLE) {
                        nv.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * run executes on the Timer's own thread, not the main thread, and only starts the task.
     */
    class MyTimerTask extends TimerTask {

        public void run() {
            new CekSaldoAsyncTask().execute();
        }
    }

}
