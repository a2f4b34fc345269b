/*
 * Shows the rows of the local cartdesaku table in a list, keeps a running total of them on screen,
 * and collects shipping details before handing off to Maincheckout. onCreate loads the rows once
 * into the adapter and starts a one-second Timer whose task re-runs CekSaldoAsyncTask to recompute
 * the total. Tapping the pay label opens a bottom sheet. IsiSpinerAsyncTask fills the province
 * spinner from the server, each province selection runs IsiSpinpulsaAsyncTask to fill the city
 * spinner, and the submit button checks five fields before starting checkout. The three task types
 * share pDialog, and onDestroy cancels the timer.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class Maincart extends AppCompatActivity{
    public static int notificationCountCart = 0;
    LinearLayout cartContainer;
    LinearLayout amount;
    DataHelper dbHelper;
    protected Cursor cursor,cursors;
    RecyclerView.Adapter adapters;

    List<cart> personbarang;

    /**
     * Static, so the last computed total outlives this instance; CekSaldoAsyncTask resets totrptag
     * to zero and rebuilds it on every run, and its onPostExecute shows it.
     */
    private static long totrptag,countcart;
    private static int cekpay,recpros,checkResult,recordCount;
    private long HasilRpt;
    /**
     * Filled by splitting a server reply on the pipe character; each element becomes one spinner
     * item, and the chosen item's text is what checkout receives.
     */
    private String[] provinceList, cityList;
    /**
     * Set from provinceList when a province is selected and embedded in the city request payload
     * in place of umum.KdMbis.
     */
    private String selectedProvinceCode;
    /**
     * Starts as the data1 intent extra and is overwritten with the running total while
     * CekSaldoAsyncTask sums rows.
     */
    private String BIT;
    private String quantity;
    private TextView header;
    TextView cityLabel,provinceLabel,txt1,total,txtpay;
    EditText nama_depan,nama_belakang,nama_alamat;
    Button proses;
    Spinner provinsi;
    Spinner kota;
    ArrayList<String> names;
    /**
     * Shared by all three AsyncTask types; whichever onPostExecute runs dismisses it and sets it
     * to null, so only the most recently shown dialog is referenced.
     */
    ProgressDialog pDialog;
    RecyclerView rckategori;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    private android.support.v7.widget.Toolbar toolbar;
    private ListView produk;
   private View dividerView;
    private Timer myTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoping_cart);
        dbHelper = new DataHelper(this);

        recyclerView = (RecyclerView)findViewById(R.id.sc1);
        txt1 = (TextView)findViewById(R.id.pay);
        total = (TextView)findViewById(R.id.total2);
        txtpay = (TextView)findViewById(R.id.total1);
        toolbar = (Toolbar)findViewById(R.id.toolbara);
       dividerView = findViewById(R.id.vw);
       cartContainer = (LinearLayout)findViewById(R.id.sc);
       amount =(LinearLayout)findViewById(R.id.amount);
        setSupportActionBar(toolbar);


        layoutManager = new LinearLayoutManager(this);

        BIT = getIntent().getStringExtra("data1");
        // Computes and shows the total once right away; the timer started below repeats the same
        // work every second.
        new CekSaldoAsyncTask().execute();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView
        personbarang = new ArrayList<>();

        // Reads every cart row once into personbarang; the list is built only here, while the
        // total keeps refreshing through the timer.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM cartdesaku", null);
        cursor.moveToFirst();
        // Columns 0 to 7 go to the cart constructor in table order; toString on columns 0 to 5
        // throws NullPointerException if one of them is null, while columns 6 and 7 are passed as
        // they are and may be null.
        for (int count = 0; count < cursor.getCount(); count++) {
            cursor.moveToPosition(count);

            personbarang.add(new cart(cursor.getString(0).toString()
                    ,cursor.getString(1).toString()
                    ,cursor.getString(2).toString()
                    ,cursor.getString(3).toString()
                    ,cursor.getString(4).toString()
                    ,cursor.getString(5).toString()
                    ,cursor.getString(6)
                    ,cursor.getString(7)));
        }
        // Closed once the rows are copied, since the list holds only Strings taken from the
        // cursor.
        cursor.close();
        //specify adapter
        mAdapter = new Customcart(this,personbarang);
        recyclerView.setAdapter(mAdapter);
        MyTimerTask myTask = new MyTimerTask();

        myTimer = new Timer();
        // First run after 1000 ms, then every 1000 ms on the Timer's own thread; each tick creates
        // a new CekSaldoAsyncTask because an AsyncTask instance can be executed only once.
        myTimer.schedule(myTask,1000,1000);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");

        total.setTypeface(type);
        total.setTextSize(12);
        txtpay.setTypeface(type);
        txtpay.setTextSize(12);
        txt1.setTypeface(type);
        txt1.setTextSize(14);


        // Each tap builds a new bottom sheet and rebinds the form fields to its views, so the
        // fields always refer to the sheet opened last.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog formsView = new BottomSheetDialog(Maincart.this);
                formsView.setContentView(R.layout.layout5_datapengirim);
                header = (TextView) formsView.findViewById(R.id.ses);
                nama_depan = (EditText)formsView.findViewById(R.id.nama_depan);
                nama_belakang = (EditText)formsView.findViewById(R.id.nama_belakang);
                nama_alamat = (EditText)formsView.findViewById(R.id.nama_alamat);
                provinceLabel = (TextView) formsView.findViewById(R.id.prv);
                cityLabel = (TextView) formsView.findViewById(R.id.kta);
                provinsi = (Spinner) formsView.findViewById(R.id.spprov);
                // Starting the province fetch before kota is looked up works because task
                // callbacks are posted to the main thread, which is still busy in this handler
                // until kota is assigned on the next line.
                new IsiSpinerAsyncTask().execute();
                kota = (Spinner) formsView.findViewById(R.id.spkota);
                proses = (Button)formsView.findViewById(R.id.btn_qr);
                Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
                header.setTypeface(type);
                header.setTextSize(17);
                nama_depan.setTypeface(type);
                nama_depan.setTextSize(14);
                nama_belakang.setTypeface(type);
                nama_belakang.setTextSize(14);
                nama_alamat.setTypeface(type);
                nama_alamat.setTextSize(14);
                cityLabel.setTypeface(type);
                cityLabel.setTextSize(14);
                provinceLabel.setTypeface(type);
                provinceLabel.setTextSize(14);
                proses.setTypeface(type);
                proses.setTextSize(14);
                proses.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.d("BottomDialogs", "Do something!");
                        // Values are taken only at submit time; nohp is read from the
                        // nama_belakang field.
                        String nama = nama_depan.getText().toString();
                        String nohp = nama_belakang.getText().toString();
                        String alamat = nama_alamat.getText().toString();
                        // A spinner with no adapter yet returns null from getSelectedItem, which
                        // is mapped to an empty string so it fails the check below instead of
                        // throwing.
                        String prov = provinsi.getSelectedItem() == null ? "" : provinsi.getSelectedItem().toString();
                        String kot= kota.getSelectedItem() == null ? "" : kota.getSelectedItem().toString();
                        // All five values must be non-empty; text made only of spaces still
                        // passes.
                        if((nama.equals(""))||(nohp.equals(""))||(alamat.equals(""))||(prov.equals(""))||(kot.equals(""))){
                            Toast.makeText(Maincart.this,"Lengkapi Data anda",Toast.LENGTH_SHORT).show();

                        }
                        else{
                            // Passes the five form values plus quantity as string extras keyed
                            // tnama, tnohp, talamat, tprov, tkota and tqty.
                            Intent maincheckout = new Intent(Maincart.this, Maincheckout.class);
                            maincheckout.putExtra("tnama", nama);
                            maincheckout.putExtra("tnohp", nohp);
                            maincheckout.putExtra("talamat", alamat);
                            maincheckout.putExtra("tprov", prov);
                            maincheckout.putExtra("tkota",kot);
                            maincheckout.putExtra("tqty", quantity);
                            startActivity(maincheckout);
                            // Finishing removes the cart from the back stack and, through
                            // onDestroy, stops the total timer.
                            finish();
                        }

                    }
                });
                formsView.setCancelable(true);
                formsView.show();


            }
        });

    }

    private class CekSaldoAsyncTask extends
            AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... arg0) {
            String hasil = null;
            // The summing runs only above API level 8; on older devices totrptag is not reset or
            // changed and the previous total is shown again.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                SQLiteDatabase dba = dbHelper.getReadableDatabase();
                cursors = dba.rawQuery("SELECT * FROM cartdesaku", null);
                cursors.moveToFirst();
                // Reset before each pass so repeated timer runs do not add onto the previous sum.
                totrptag=0;
                countcart=0;
                if(cursors.getCount() >0){
                    for( int counts = 0; counts < cursors.getCount();counts++){
                        cursors.moveToPosition(counts);
                        // Line amount is column 5 times column 6 as longs; for example rows
                        // (15000, 2) and (5000, 3) give 30000 + 15000 = 45000. A null or
                        // non-numeric value throws NumberFormatException.
                        long tot = Long.valueOf(cursors.getString(5)) * Long.valueOf(cursors.getString(6));

                        totrptag = totrptag +tot;

                        BIT=String.valueOf(totrptag);

                    }

                }
                cursors.close();
            }
            // hasil is never assigned, so this returns null; onPostExecute does not use the
            // result.
            return hasil;
        }

        protected void onPostExecute(String result) {


            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Runs on the main thread after the background sum and shows totrptag formatted
            // through param.rupiah.
            total.setText(param.rupiah(String.valueOf(totrptag)));

        }

    }
    /**
     * Started by the Timer in onCreate; each run only launches a new total task, which keeps
     * database work off the timer thread's own schedule.
     */
    class MyTimerTask extends TimerTask {

        public void run() {

            new CekSaldoAsyncTask().execute();

        }
    }
    /**
     * Fetches the city list for selectedProvinceCode; a new instance is started by every province
     * selection in isiprov.
     */
    private class IsiSpinpulsaAsyncTask extends
            AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            // Indeterminate dialog shown before the request; it is cleared in onPostExecute of
            // whichever task finishes next.
            pDialog = ProgressDialog.show(Maincart.this, "",
                    "Request to server ...", true);
        }

        protected String doInBackground(Void... arg0) {
            String hasil = null;

            String Pref = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // The request id is built as param.rands(Pref, 5), then the Base64 text of the
            // pipe-joined fields, then another param.rands(Pref, 5), then pmes.
            String st1 = param.rands(Pref, 5);

            // Same nine-field layout as the province request, except the fifth field is
            // selectedProvinceCode.
            String prm = umum.HakAkses + "|" + umum.USER + "|"
                    + umum.KdAgent + "|" + umum.KdMain + "|" + selectedProvinceCode+ "|" + umum.USER + "|"
                    + umum.PASS + "|" + umum.OTP + "|" + umum.Imei;
            // getBytes uses the platform default charset before Base64 encoding.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;
            try {
                // If param.MD5 throws either checked exception, pmes stays null and string
                // concatenation puts the text null at the end of the id.
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String st = st1 + new String(encodedBytes)
                    + param.rands(Pref, 5) + pmes;

            String res = "";
            String urlString = "https://api.cityservice.example:8989/ksp-prod/kota2.php?id=" +  st ;
            URL url;
            try {
                url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                try {
                    while ((line = rd.readLine()) != null) {
                        // Lines are joined with nothing between them, so line breaks in the reply
                        // are dropped before splitting.
                        res += line;
                    }
                } finally {
                    rd.close();
                }
                // Only a non-empty reply counts as success; a failed connection or an empty body
                // leaves hasil null.
                if (!res.equals("")) {

                    String delims = "\\|";
                    // The pipe is escaped because split takes a regex; trailing empty pieces are
                    // dropped by split.
                    cityList = res.split(delims);

                    hasil = "00";


                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // A null result means the request failed or returned nothing, which shows the server
            // error alert.
            if (result != null) {
                if (result.equals("00")) {
                    isikota(cityList);
                } else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            Maincart.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info:");
                    alert.setMessage("Produk tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        Maincart.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }

    }
    /**
     * Replaces the city adapter with listkta; the listener does nothing, so the chosen city is
     * read only when the submit button is pressed.
     */
    private void isikota(String[] listkta) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listkta);
        kota.setAdapter(adapter);
        kota .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fetches the province list each time the bottom sheet is opened and fills the provinsi
     * spinner through isiprov.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(Maincart.this, "",
                    "Request to server ...", true);
        }

        protected String doInBackground(Void... arg0) {
            String hasil = null;

            String Pref = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String st1 = param.rands(Pref, 5);

            // Pipe-joined fields, Base64-encoded below; the fifth field here is umum.KdMbis.
            String prm = umum.HakAkses + "|" + umum.USER + "|"
                    + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis+ "|" + umum.USER + "|"
                    + umum.PASS + "|" + umum.OTP + "|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            String st = st1 + new String(encodedBytes)
                    + param.rands(Pref, 5) + pmes;

            String res = "";
            String urlString = "https://api.regionservice.example:4433/dev/prov.php?id=" +  st ;
            URL url;
            try {
                url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                try {
                    while ((line = rd.readLine()) != null) {
                        res += line;
                    }
                } finally {
                    rd.close();
                }
                if (!res.equals("")) {

                    String delims = "\\|";
                    // Stored in the field so onPostExecute can hand the same array to isiprov,
                    // whose listener indexes into it.
                    provinceList = res.split(delims);

                    hasil = "00";


                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // null means no usable reply, while 00 means provinceList was filled.
            if (result != null) {
                if (result.equals("00")) {
                    isiprov(provinceList);
                } else {

                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            Maincart.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        Maincart.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }

    }

    /**
     * listprov is final because the selection listener indexes into it after this method returns.
     */
    private void isiprov(final String[] listprov) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listprov);
        provinsi.setAdapter(adapter);
        provinsi .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int arg2, long arg3) {

                // The position indexes listprov, the same array given to the adapter, so
                // selectedProvinceCode is the exact text of the selected item.
                int index = provinsi.getSelectedItemPosition();
                selectedProvinceCode= listprov[index];
                // Each selection, including the spinner's initial one after the adapter is set,
                // starts a new city fetch with its own progress dialog.
                new IsiSpinpulsaAsyncTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Stops further ticks so no new total task starts after the activity is gone; a task
        // already running still completes.
        myTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        // Returning true makes the inflated menu_cart items visible.
        return true;
    }

}
