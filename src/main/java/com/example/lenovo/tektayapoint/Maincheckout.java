/*
 * Runs the checkout screen: it shows the shipping recipient passed in as intent extras, lists the
 * rows of the local SQLite table cartdesaku, and shows the totals. CekcartAsyncTask computes the
 * totals off the main thread and writes them to the total views. CeksaldoAsyncTask fetches the
 * balance into saldo. Changing the address opens a bottom sheet whose province spinner is filled
 * by IsiSpinerAsyncTask. Choosing a province triggers IsiSpinpulsaAsyncTask for the cities.
 * Submitting restarts this activity with the new extras. The pay button turns the cart and address
 * into delimited strings and passes them to the payment-method screen. The tasks share pDialog,
 * resp and the static totals.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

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

/**
 * Each address choice gets its own instance of this activity: saving a new address starts a fresh
 * copy with new extras and finishes the current one, so every view and total is rebuilt in
 * onCreate.
 */
public class Maincheckout extends AppCompatActivity {
    private Toolbar toolbar;

    public static int notificationCountCart = 0;

    RecyclerView recyclerView, rckategori;
    TextView total, total1, jumlahbarang,totalbrg, ongkosongkir,jumlahbarang1,totalbrg1, rb,ongkosongkir1;
    private TextView header;
    private TextView prv, kta;
    Spinner provinsi, kota;
    EditText nama_depan, nama_belakang, nama_alamat;
    Button txtpay, proses;
    private ProgressDialog pDialog;
    RecyclerView.Adapter adapters;
    /**
     * selectedProvinceCode is written by the province spinner listener and read by the city
     * request. btotal is set on the pay click. The b-prefixed strings hold the incoming extras and
     * also prefill the address bottom sheet.
     */
    private String selectedProvinceCode, bqty, btotal, bnama, bnohp, balamat, bkota, bprovinsi;
    /**
     * Both strings are rebuilt on every pay click. They are the cart payload and the shipping
     * payload sent to the next screen and to the server message.
     */
    String productItems, shippingInfo;
    /**
     * Both arrays are assigned on a worker thread in doInBackground and read only in the matching
     * onPostExecute on the main thread.
     */
    private String[] provinceList;
    private String[] cityList;
    /**
     * Backing list for the checkout RecyclerView. It is filled once in onCreate and never
     * refreshed while the activity lives.
     */
    List<cart> personbarang;
    /**
     * totrptag is the sum of price times quantity over the cart rows, and totbikor is that sum
     * plus umum.biayaongkir. Being static, they keep their last values across instances until
     * CekcartAsyncTask resets them.
     */
    private  static long totrptag;
    private  static long totbikor;
    /**
     * cursor is used by onCreate and by the pay click. cursors belongs to CekcartAsyncTask, so the
     * background task never moves the cursor the main thread is reading.
     */
    protected Cursor cursor,cursors;
    DataHelper dbHelper;
    ArrayList<String> names;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    TextView nama, alamat,tujuan, txt1;
    TextView salamat,snama,snohp,sprov,skota,gantialamat;
    private EditText alm,nm,notlp;
    /**
     * jmlrec and recpros drive the row loop in the pay click, and cek is reset there. They are
     * static, so every instance shares them.
     */
    private  static  int cek,jmlrec,recpros,cekpay;
    /**
     * saldo receives field B4 of a successful balance reply. BIT starts as the "data1" extra but
     * is overwritten with the item subtotal by CekcartAsyncTask.
     */
    private  String  saldo,BIT;
    /**
     * One parser object is shared by the balance and payment tasks. onPostExecute reads the fields
     * PecahMess stored on it, not only the returned string.
     */
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout5_tujuanpengiriman);

        toolbar = findViewById(R.id.toolbara);
        setSupportActionBar(toolbar);
        dbHelper =  new DataHelper(this);
        recyclerView = findViewById(R.id.sc1);

        total       = findViewById(R.id.totaltagihan);
        total1      = findViewById(R.id.tg);
        jumlahbarang= findViewById(R.id.jml);
        totalbrg    = findViewById(R.id.hg);
        ongkosongkir= findViewById(R.id.oks);

        jumlahbarang1= findViewById(R.id.jm);
        totalbrg1   = findViewById(R.id.hgr);
        rb          = findViewById(R.id.rb);
        ongkosongkir1 = findViewById(R.id.ok);

        txtpay          = findViewById(R.id.pay);
        nama            = findViewById(R.id.textView230);
        alamat          = findViewById(R.id.textView231);
        tujuan          = findViewById(R.id.textView229);
        gantialamat     = findViewById(R.id.textView263);

        snama           = findViewById(R.id.textView287);
        snohp           = findViewById(R.id.textView271);
        salamat         = findViewById(R.id.textView272);
        sprov           = findViewById(R.id.textView285);
        skota           = findViewById(R.id.textView286);

        // On a first launch without these extras, getStringExtra yields null. Later launches come
        // from the bottom-sheet submit, which always puts all five keys.
        balamat         = getIntent().getStringExtra("talamat");
        bnohp           = getIntent().getStringExtra("tnohp");
        bnama           = getIntent().getStringExtra("tnama");
        bkota           = getIntent().getStringExtra("tkota");
        bprovinsi       = getIntent().getStringExtra("tprov");

        snama.setText(bnama);
        snohp.setText(bnohp);
        salamat.setText(balamat);
        skota.setText(bkota);
        sprov.setText(bprovinsi);

        nama.setText(snama.getText());
        // The address line is built from the hidden single-field views, e.g. street "Jl A", city
        // "Bandung", province "Jawa Barat", phone "0812" gives "Jl A Bandung Jawa Barat,0812". The
        // pay click passes this exact text on as ALAMAT.
        alamat.setText(salamat.getText() + " " + skota.getText()+ " " + sprov.getText() + "," + snohp.getText() );

        layoutManager = new LinearLayoutManager(this);
        // This value lasts only until CekcartAsyncTask replaces BIT with the computed subtotal.
        BIT         = getIntent().getStringExtra("data1");


        // The font is loaded from assets once here and applied to every label below. Only the size
        // differs per view.
        Typeface type   = Typeface.createFromAsset(getAssets(), "fonts/nunito_bold.ttf");

        tujuan.setTypeface(type);
        tujuan.setTextSize(14);

        nama.setTypeface(type);
        nama.setTextSize(14);

        alamat.setTypeface(type);
        alamat.setTextSize(12);

        gantialamat.setTypeface(type);
        gantialamat.setTextSize(14);

        total.setTypeface(type);
        total.setTextSize(16);

        total1.setTypeface(type);
        total1.setTextSize(14);

        txtpay.setTypeface(type);
        txtpay.setTextSize(14);

        totalbrg.setTypeface(type);
        totalbrg.setTextSize(12);

        ongkosongkir.setTypeface(type);
        ongkosongkir.setTextSize(12);

        jumlahbarang.setTypeface(type);
        jumlahbarang.setTextSize(12);

        totalbrg1.setTypeface(type);
        totalbrg1.setTextSize(12);

        ongkosongkir1.setTypeface(type);
        ongkosongkir1.setTextSize(12);

        jumlahbarang1.setTypeface(type);
        jumlahbarang1.setTextSize(12);

        rb.setTypeface(type);
        rb.setTextSize(14);


        // Both tasks go through AsyncTask.execute, which on current platforms uses a single serial
        // executor, so the balance request starts after the cart totals are computed. Neither
        // waits for the synchronous cart query below.
        new CekcartAsyncTask().execute();
        new CeksaldoAsyncTask().execute();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        personbarang = new ArrayList<>();
        // The cart is read synchronously on the main thread. Columns 0 to 7 map in order to the
        // cart constructor. toString() is called on columns 0 to 5, so a NULL in any of them
        // throws here; columns 6 and 7 are passed through as they are.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM cartdesaku", null);
        cursor.moveToFirst();
        for (int count = 0; count < cursor.getCount(); count++) {
            cursor.moveToPosition(count);
            personbarang.add(new cart(cursor.getString(0).toString(), cursor.getString(1).toString(),cursor.getString(2).toString(),cursor.getString(3).toString(),cursor.getString(4).toString(),cursor.getString(5).toString(),cursor.getString(6), cursor.getString(7)));

        }
        mAdapter = new Customcheckout(this, personbarang);
        recyclerView.setAdapter(mAdapter);
        // The sheet and its views are created anew on every tap, so the activity fields such as
        // provinsi and kota always point at the latest sheet.
        gantialamat.setOnClickListener(new View.OnClickListener() {
        //add OnclickListener
        @Override
        public void onClick(View v) {
            Dialog mBottomSheetDialog = new BottomSheetDialog(Maincheckout.this);
            mBottomSheetDialog.setContentView(R.layout.layout5_datapengirim);

            header          = mBottomSheetDialog.findViewById(R.id.ses);
            nama_depan      = mBottomSheetDialog.findViewById(R.id.nama_depan);
            nama_belakang   = mBottomSheetDialog.findViewById(R.id.nama_belakang);
            nama_alamat     = mBottomSheetDialog.findViewById(R.id.nama_alamat);
            provinsi        = mBottomSheetDialog.findViewById(R.id.spprov);
            prv             = mBottomSheetDialog.findViewById(R.id.prv);
            kta             = mBottomSheetDialog.findViewById(R.id.kta);
            // The province request starts before kota is looked up. That is harmless because
            // onPostExecute runs later on the main thread, and kota is only used after a province
            // selection.
            new IsiSpinerAsyncTask().execute();
            kota            = mBottomSheetDialog.findViewById(R.id.spkota);
            proses          = mBottomSheetDialog.findViewById(R.id.btn_qr);

            // nama_belakang is used as the phone field, so it is prefilled with the phone extra,
            // not a surname.
            nama_depan.setText(bnama);
            nama_belakang.setText(bnohp);
            nama_alamat.setText(balamat);


            Typeface type   = Typeface.createFromAsset(getAssets(), "fonts/nunito_bold.ttf");

            nama_depan.setTypeface(type);
            nama_depan.setTextSize(14);

            nama_belakang.setTypeface(type);
            nama_belakang.setTextSize(14);

            nama_alamat.setTypeface(type);
            nama_alamat.setTextSize(14);

            header.setTypeface(type);
            header.setTextSize(17);

            kta.setTypeface(type);
            kta.setTextSize(14);

            prv.setTypeface(type);
            prv.setTextSize(14);

            proses.setTypeface(type);
            proses.setTextSize(14);

            proses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Log.d("BottomDialogs", "Do something!");
                    String nam   = nama_depan.getText().toString();
                    String nohp  = nama_belakang.getText().toString();
                    String alm   = nama_alamat.getText().toString();
                    // getSelectedItem returns null while a spinner has no adapter or no items, for
                    // example before the province or city request answers. That null becomes ""
                    // and fails the check below.
                    String prov  = provinsi.getSelectedItem() == null ? "" : provinsi.getSelectedItem().toString();
                    String kot  = kota.getSelectedItem() == null ? "" : kota.getSelectedItem().toString();
                    if(nam.equals("") || nohp.equals("") || alm.equals("") || prov.equals("") || kot.equals("")){
                        Toast.makeText(Maincheckout.this, "Lengkapi Data anda", Toast.LENGTH_SHORT).show();
                    }else {
                        // Rather than updating the views in place, the screen restarts itself with
                        // the new address. The new onCreate queries the cart and recomputes the
                        // totals again, and finish() keeps the old copy out of the back stack.
                        Intent maincheckout = new Intent(Maincheckout.this, Maincheckout.class);
                        maincheckout.putExtra("tnama", nam);
                        maincheckout.putExtra("tnohp", nohp);
                        maincheckout.putExtra("talamat", alm);
                        maincheckout.putExtra("tprov", prov);
                        maincheckout.putExtra("tkota", kot);
                        startActivity(maincheckout);
                        finish();
                    }
                }
            });

            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.show();

            }
        });

        txtpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String itemList = "";

                    final SQLiteDatabase db = dbHelper.getReadableDatabase();
                    cursor = db.rawQuery("SELECT * FROM cartdesaku", null);
                    cursor.moveToFirst();
                    // jmlrec takes the row count, and recpros walks from 0 to jmlrec - 1. totrptag
                    // is cleared here too, so the static total is 0 until the cart task runs
                    // again.
                    jmlrec = 0;
                    jmlrec = cursor.getCount();
                    recpros = 0;
                    totrptag = 0;
                    cek = 0;
                    // Cart rows become kdtoko|kategori|barang|harga|qty, joined by "~"
                    if (cursor.getCount() > 0) {
                        recpros = 0;
                        while (recpros < jmlrec) {
                            cursor.moveToPosition(recpros);
                            String kdtoko = cursor.getString(1).toString();
                            String kdkatgeori = cursor.getString(2).toString();
                            String kdbarang = cursor.getString(3).toString();
                            String harga = cursor.getString(5).toString();
                            String qty = cursor.getString(6).toString();
                            // Only the last row omits the trailing "~". Example: rows
                            // (T1,K1,B1,5000,2) and (T2,K2,B2,3000,1) give
                            // "T1|K1|B1|5000|2~T2|K2|B2|3000|1". Column 4 is skipped, and an empty
                            // cart yields "".
                            if (recpros == jmlrec - 1) {
                                itemList = itemList + kdtoko + "|" + kdkatgeori + "|" + kdbarang + "|" + harga + "|" + qty;
                            } else {
                                itemList = itemList + kdtoko + "|" + kdkatgeori + "|" + kdbarang + "|" + harga + "|" + qty + "~";
                            }
                            recpros = recpros + 1;
                        }

                    }

                    // The amount is read back from the displayed grand total with its dots
                    // removed, e.g. "23.000" becomes "23000". It therefore reflects whatever
                    // CekcartAsyncTask last wrote into the view.
                    btotal = total.getText().toString().replace(".", "");
                    productItems = itemList;
                    // Format is name|phone|street|province|city~shipping, e.g. "Ani|0812|Jl A|Jawa
                    // Barat|Bandung~10000". The shipping cost comes from umum.biayaongkir, not
                    // from any view.
                    shippingInfo = snama.getText() + "|" + snohp.getText() + "|" + salamat.getText()+ "|" + sprov.getText()+ "|" + skota.getText()+ "" + "~" + umum.biayaongkir;
                    // The next screen receives the amount as BIT4, the cart as BIT60 and the
                    // shipping data as BIT63, plus fixed product labels. finish() means back from
                    // there does not return here.
                    Intent tkdaf = new Intent(Maincheckout.this, metodepembyarar.class);
                    tkdaf.putExtra("BIT4", btotal);
                    tkdaf.putExtra("BIT60", productItems);
                    tkdaf.putExtra("BIT63", shippingInfo);
                    tkdaf.putExtra("NMPRODUK", "eWarung");
                    tkdaf.putExtra("ALAMAT", alamat.getText().toString());
                    tkdaf.putExtra("IDPAY", "WARUNG");
                    tkdaf.putExtra("IDKODE", "WRG");
                    startActivity(tkdaf);
                    finish();
            }
        });

    }
    /**
     * Sends a payment request built from btotal, productItems and shippingInfo. It reads field B39
     * of the reply as the result code and opens the payment screen on success.
     */
    private class PayPreAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(Maincheckout.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            // hasil stays null when the server returns null or any exception is thrown.
            // onPostExecute treats both cases as no server response.
            String hasil = null;
            String tjam = parame.JamNow();

            String authData = umum.PASS + "|" + umum.OTP + "|" +  umum.BBit46 + "|" + umum.Imei + "|" + umum.gps;
            String authHash = null;
            String pc = "170000";
            try {
                // The hash covers the same tjam that the message carries, plus the date, the
                // processing value pc and the user. If MD5 throws, authHash stays null and the
                // message is still sent with it.
                authHash = parame.MD5(tjam + parame.TglNow() + pc + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // tjam is used three times: in the hash, in the message time field and in the
            // reference umum.USER + tjam. One timestamp therefore ties all three together.
            String mess = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", btotal, param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", authData, authHash, umum.USER + tjam, "560", productItems, "CC0560", umum.Mbit62, shippingInfo, "b", "");
            try {
                String response = KirimMess.sendtoserver(mess);
                if (response != null) {
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {}
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            if(pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                // "00" opens the payment page with the server text B60. "11" forces a fresh login.
                // Any other code shows B60 as a warning and stays on this screen.
                if(resp.getB39().equals("00")){

                        Intent ii = new Intent(Maincheckout.this, pembayaranwarung.class);
                        ii.putExtra("b60",  resp.getB60());
                        ii.putExtra("btotal", btotal);
                        ii.putExtra("alamat", alamat.getText().toString());
                        startActivity(ii);
                        finish();

                }else if(resp.getB39().equals("11")){
                    AlertDialog.Builder builders = new AlertDialog.Builder(Maincheckout.this);
                    builders.setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // The stored login row is deleted before leaving, so the next
                                    // entry has to log in again. The same sequence appears in the
                                    // balance task.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                }else{
                    new MaterialStyledDialog.Builder(Maincheckout.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("PERINGATAN :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .show();

                }
            }else {
                new MaterialStyledDialog.Builder(Maincheckout.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("PERINGATAN :")
                        .setDescription("Server tidak respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .show();

            }
        }
    }
    /**
     * Back only closes this screen without calling the superclass. The caller decides what shows
     * next.
     */
    public void onBackPressed() {
        finish();
    }




    /**
     * Attaching the adapter makes the Spinner report its first item as selected once it is laid
     * out. The city list for the first province therefore loads without any user tap, and each
     * later change triggers a new city request.
     */
    private void isiprov(final String listprov[]){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listprov);
        provinsi.setAdapter(adapter);
        provinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = provinsi.getSelectedItemPosition();
                // The value sent to the city request is the displayed province string itself,
                // taken from the same array that fills the spinner.
                selectedProvinceCode = listprov[index];
                new IsiSpinpulsaAsyncTask().execute();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The city listener does nothing. The chosen city is read only at submit time through
     * kota.getSelectedItem().
     */
    private void isikota(final String listkta[]){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listkta);
        kota.setAdapter(adapter);
        kota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?>parent) {
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * CLEAR_TOP removes the activities above Main2Activity if it is already in the task, and the
     * "Exit me" extra is passed to that activity.
     */
    protected void keluar(){
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    /**
     * Downloads the province list. The request id is five random characters, then the Base64 of
     * the pipe-joined user and session fields, five more random characters, and the MD5 of the
     * user plus today's date.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(Maincheckout.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String st;
            String pmes = null;
            String prefix = param.rands(ch, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" + umum.PASS +  "|" + umum.OTP +  "|" + umum.Imei;
            // getBytes() uses the platform default charset, so non-ASCII characters in the joined
            // fields are encoded by that charset before Base64.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            st = prefix + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            String urlString = "https://api.shop.example:8989/ksp-prod/prov.php?id="+st;

            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    // Lines are appended without separators, so a body spread over several lines
                    // is joined into one string before splitting.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                // split takes a regex, hence the escaped pipe. An empty body or an IOException
                // leaves hasil null, which leads to the "Server Tidak Respon" dialog.
                if(!result.equals("")) {
                    provinceList = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            // pDialog is shared by every task, so this dismisses whatever progress dialog was last
            // stored in the field and clears it.
            if(pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")){
                    isiprov(provinceList);
                }else{
                    AlertDialog.Builder alertbox	= new AlertDialog.Builder(Maincheckout.this);
                    alertbox.setIcon(R.drawable.warn);
                    alertbox.setTitle("Info:");
                    alertbox.setMessage("Data tidak ada");
                    alertbox.setPositiveButton("OK", null);
                    alertbox.show();
                }
            }else{
                AlertDialog.Builder alertbox	= new AlertDialog.Builder(Maincheckout.this);
                alertbox.setIcon(R.drawable.warn);
                alertbox.setTitle("Err :");
                alertbox.setMessage("Server Tidak Respon");
                alertbox.setPositiveButton("OK", null);
                alertbox.show();

            }
        }

    }
    /**
     * Requests the account balance. The thread policy is relaxed with permitAll on the worker
     * thread that runs doInBackground. On SDK levels up to FROYO no request is made and the result
     * is null.
     */
    private class CeksaldoAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String tjam;
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                tjam = parame.JamNow();
                new umum();

                String authData = umum.PASS + "|" + umum.OTP + "|" + umum.gps;
                String userInfo = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
                String authHash = null;
                String pc = "580002";
                try {
                    authHash = parame.MD5(tjam + parame.TglNow() + pc + umum.USER + "SECRET_SALT_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms = new MessLokal();
                KirimMess ks = new KirimMess();
                // Unlike the payment message, this one carries no amount or cart data. It sends
                // the joined agent fields and the OTP in the later positions.
                String mess = ms.CreateMess("0200", "", "580002", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                        "", "", "", umum.VerApp, umum.USER, "", "", authData, authHash, "", "", userInfo, umum.OTP,
                        "", "", "b", "");

                try {
                    String response = ks.sendtoserver(mess);
                    if (response != null) {
                        resp.PecahMess(response);
                        hasil = resp.getB39();
                    }
                } catch (Exception e) {
                }
            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if(pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                // "00" stores the balance B4 in saldo, and "11" forces a fresh login. Other codes
                // and a null result are ignored without any message.
                if(resp.getB39().equals("00")){

                    saldo = resp.getB4();
                }else  if(resp.getB39().equals("11")){
                    AlertDialog.Builder builders = new AlertDialog.Builder(Maincheckout.this);
                    builders.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                }
            }
        }
    }
    /**
     * Downloads the city list for selectedProvinceCode. The token scheme matches the province
     * request, except that the province string takes the place of KdMbis in the joined fields.
     */
    private class IsiSpinpulsaAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(Maincheckout.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String st;
            String pmes = null;
            String prefix = param.rands(ch, 5);
            // selectedProvinceCode is read here on the worker thread. It was set on the main
            // thread by the spinner listener just before execute().
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + selectedProvinceCode + "|" + umum.USER + "|" + umum.PASS +  "|" + umum.OTP +  "|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            st = prefix + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            String urlString = "https://api.shop.example:8989/ksp-prod/kota2.php?id="+st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                if(!result.equals("")) {
                    // The same pipe split as for provinces. Each element becomes one entry of the
                    // city spinner via isikota.
                    cityList = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            if(pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")){
                    isikota(cityList);
                }else{
                    AlertDialog.Builder alertbox	= new AlertDialog.Builder(Maincheckout.this);
                    alertbox.setIcon(R.drawable.warning);
                    alertbox.setTitle("Info:");
                    alertbox.setMessage("Produk tidak ada");
                    alertbox.setPositiveButton("OK", null);
                    alertbox.show();
                }
            }else{
                AlertDialog.Builder alertbox	= new AlertDialog.Builder(Maincheckout.this);
                alertbox.setIcon(R.drawable.warning);
                alertbox.setTitle("Err :");
                alertbox.setMessage("Server tidak respon");
                alertbox.setPositiveButton("OK", null);
                alertbox.show();

            }
        }
    }
    /**
     * Recomputes the item subtotal and grand total from cartdesaku off the main thread, then
     * writes them to the total views in onPostExecute. The returned value is always null and is
     * not used.
     */
    private class CekcartAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                int counts = 0;
                final SQLiteDatabase db2 = dbHelper.getReadableDatabase();
                cursors = db2.rawQuery("SELECT * FROM cartdesaku", null);
                cursors.moveToFirst();
                // Both static totals are reset first, so an empty cart shows 0 for both the
                // subtotal and the grand total, not the shipping cost alone.
                totrptag= 0;
                totbikor= 0;
                if (cursors.getCount() > 0) {
                    for (counts = 0; counts < cursors.getCount(); counts++) {
                        cursors.moveToPosition(counts);

                        // Price is column 5 and quantity is column 6. Long.valueOf throws
                        // NumberFormatException if either is not numeric. Example: rows 5000x2 and
                        // 3000x1 give totrptag 10000 then 13000, and with a shipping cost of
                        // 10000, totbikor is 23000.
                        long tot = Long.valueOf(cursors.getString(5).toString()) * Long.valueOf(cursors.getString(6).toString());
                        totrptag = totrptag + tot;
                        // Both lines are rerun on every row, so only the values from the last row
                        // remain: the full subtotal in BIT and subtotal plus shipping in totbikor.
                        BIT = String.valueOf(totrptag);
                        totbikor = totrptag + umum.biayaongkir;
                    }
                }
            }
            return hasil;
        }
        protected void onPostExecute(String result) {
            if(pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            // The grand total is shown without the "Rp. " prefix that the other amounts get. The
            // pay click reads this text back and removes the dots to get btotal.
            total.setText(param.rupiah(String.valueOf(totbikor)));
            totalbrg.setText("Rp. " + param.rupiah(String.valueOf(totrptag)));
            ongkosongkir.setText("Rp. " +param.rupiah(String.valueOf(umum.biayaongkir)));
            // The item count shown comes from umum.qty, not from the number of rows counted in
            // this task.
            jumlahbarang.setText(umum.qty + " Barang");
        }
    }
}
