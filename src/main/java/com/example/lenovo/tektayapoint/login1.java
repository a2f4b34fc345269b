/*
 * Shows a login screen for a phone number and password, sends a login request to a server on a
 * background task, and on a "00" reply saves data from the reply into local SQLite tables and
 * static fields on umum before opening the next screen. The button handler copies the typed values
 * into umum.USER and umum.PASS. LoginAsyncTask then builds the request from umum.USER and
 * umum.lb3, sends it, parses the reply into the shared field resp and returns its B39 code.
 * onPostExecute reads more fields of that same resp, so parsing must finish in doInBackground
 * first. A B70 of "000" saves only the logo codes and opens otp3; any other B70 stores the full
 * session and opens Main2Activity.
 */
package com.example.lenovo.tektayapoint;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class login1 extends Activity {
    private Button login;
    DataHelper dbHelper;
    private EditText nohp;
    private EditText password;
    /**
     * cursoruser and cursorkd are opened in onPostExecute and closed right after the saved serial
     * or the row count is read from them.
     */
    protected Cursor cursor, cursorkd,cursoruser,cursorurl, cursorLogo;
    TextView daftar,lupa;
    private TextView lanjut,df,ss,lg,dffooter;

    GetImeiDevice getImeiDevice;

    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSIONS = 20;
    private ProgressDialog pDialog;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private int REQUEST_PERMISSION_PHONE_STATE=1;
    String[] permissionsRequired = new String[]{
            android.Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA
    };

    String CekLogo;
    ProgressDialog mProgressDialog;
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LOGO/logo.png";

    /**
     * Parsed server reply shared by the background task and the UI thread: PecahMess fills it in
     * doInBackground, and onPostExecute reads its getters after the task ends.
     */
    private MessLokal resp = new MessLokal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dbHelper = new DataHelper(this);
        login = (Button) findViewById(R.id.btn_qr1);
        nohp = (EditText) findViewById(R.id.txtnohp);
        password = (EditText) findViewById(R.id.txtjmlbln);
        daftar=(TextView)findViewById(R.id.textView224);
        lupa=(TextView)findViewById(R.id.txtprinter);

        lanjut=(TextView)findViewById(R.id.txtprinteqr);
        df=(TextView)findViewById(R.id.textView22);
        dffooter=(TextView)findViewById(R.id.textView224);

        ss=(TextView)findViewById(R.id.btnpay);
        lg=(TextView)findViewById(R.id.lg);



        ImageView gambar=(ImageView)findViewById(R.id.imageView14);
        // Prefills the phone number from umum.USER, which the login button sets, so returning to
        // this screen in the same process shows the last number entered.
        nohp.setText(umum.USER);
        // The time-based signature forces Glide to reload the logo instead of using its cache
        Glide.with(this)
                .load(umum.URL)
                .placeholder(R.drawable.defalutfol)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))

                .into(gambar);
        password.addTextChangedListener(inputPasswordWatcher);

         Typeface typenp=Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");

        Typeface type1=Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");
        nohp.setTypeface(type1);
        nohp.setTextSize(17);



        password.setTypeface(type1);
        password.setTextSize(17);


       Typeface typea= Typeface.createFromAsset(getAssets(),"fonts/nunito_bold.ttf");
        daftar.setTypeface(typea);
        daftar.setTextSize(16);


        login.setTypeface(typea);
        login.setTextSize(16);

        Typeface typeq= Typeface.createFromAsset(getAssets(),"fonts/montserrat_bold.ttf");



        lg.setTypeface(typeq);
        lg.setTextSize(22);

        lanjut.setTypeface(typeq);
        lanjut.setTextSize(22);

        Typeface typeqs= Typeface.createFromAsset(getAssets(),"fonts/montserrat_regular.ttf");
        df.setTypeface(typeqs);
        df.setTextSize(14);

        lupa.setTypeface(typeqs);
        lupa.setTextSize(14);

        dffooter.setTypeface(typeq);
        dffooter.setTextSize(14);




        permissionStatus = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        if (daftar != null) {
            daftar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent gabung = new Intent(login1.this, gabung.class);
                    startActivity(gabung);
                    // finish() takes the login screen off the back stack, so Back from the
                    // registration screen does not return here; the forgot-password link below
                    // does the same.
                    finish();
                }
            });
        }

        if (lupa != null) {
            lupa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent tkdaf = new Intent(login1.this, lupapassword.class);
                    tkdaf.putExtra("IDKODE","TAG");
                    startActivity(tkdaf);
                    finish();
                }
            });
        }

        if (login!=null){
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values go into umum before the emptiness check, so umum holds even
                    // rejected input; the task sends umum.USER and the success path saves
                    // umum.PASS.
                    umum.USER=nohp.getText().toString();
                    umum.PASS=password.getText().toString();
                    // The fields are compared to "" without trimming, so input made only of spaces
                    // passes this check.
                    if (nohp.getText().toString().equals("") || password.getText().toString().equals("")) {
                        popuppesan("No Ponsel & Password Tidak Boleh Kosong");
                    }else {
                        // A fresh task is created on every click because an AsyncTask instance can
                        // be executed only once.
                        new LoginAsyncTask().execute();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void keluar() {
        this.finish();
    }

    /**
     * Requests READ_PHONE_STATE if it is not granted, otherwise reads the device id;
     * onRequestPermissionsResult calls this again after the user answers, so a grant reaches
     * getIMEI on that second pass.
     */
    private void showPhoneStatePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(
        this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                requestPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_PERMISSION_PHONE_STATE);
            } else {
                getIMEI();
            }

    }

    /**
     * Gets the id from getImeiDevice and passes it to storeDeviceId, which puts it in umum.Imei.
     */
    private void getIMEI() {
        String device_unique_id = getImeiDevice.getDeviceId(this);
        storeDeviceId(device_unique_id);
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

    // Stores the device id for later use
    private void storeDeviceId(String deviceId) {
        umum.Imei=deviceId;
     }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request code is acted on; results for other codes go only to the
        // superclass.
        if (requestCode == REQUEST_PERMISSION_PHONE_STATE) {
            showPhoneStatePermission();
        }
    }


    /**
     * Shows a one-button dialog with the given text; the OK callback is empty, so the button just
     * closes it. Used for the empty-field check, server error text and the timeout message.
     */
    public void popuppesan(String pesan){

        new MaterialStyledDialog.Builder(login1.this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setHeaderColor(R.color.bl)
                .setIcon(R.drawable.warn)
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }



    /**
     * Returns the B39 response code, or null when the request is skipped, sending throws, or the
     * reply is null or empty; onPostExecute treats null as a timeout.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Kept in the activity field pDialog so onPostExecute can dismiss it and clear the
            // reference.
            pDialog = ProgressDialog.show(login1.this, "", "Login to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;

            // The request is made only above API level Froyo; on older levels hasil stays null and
            // the timeout message is shown.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

                // Replaces the worker thread's StrictMode policy with one that permits everything,
                // so the network and disk work below is not flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);


                String result = null;
                try {
                    // If building the request throws either checked exception, result stays null
                    // and the send below still runs with that null.
                    result = paramater.reqinqlgn(umum.USER,umum.lb3,"");
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }


                try {

                    String response = KirimMess.sendtoserver(result);

                    // A null or empty reply leaves hasil null and resp unparsed, so onPostExecute
                    // goes to the timeout branch.
                    if (response != null && !response.equals("")) {
                        resp.PecahMess(response);
                        // hasil is used by onPostExecute only as a non-null flag; that method
                        // reads B39 again from resp.
                        hasil = resp.getB39();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return hasil;

        }


        @Override
        protected void onPostExecute(String result) {

            // Dismissed before any branch is taken, so the spinner closes on success, server error
            // and timeout alike.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (resp.getB39().equals("00")) {

                    // The serial is the fourth pipe-separated item of B61, e.g. "a|b|c|S1" gives
                    // "S1"; the pipe is escaped because split takes a regex, where | means
                    // alternation.
                    umum.serial=resp.getB61().split("\\|")[3];
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    SQLiteDatabase dd = dbHelper.getReadableDatabase();
                    // Reads the saved serial from column index 1 of row no=1; with no row, Tserial
                    // stays "" and any non-empty serial counts as changed.
                    cursoruser = dd.rawQuery("SELECT * FROM userlogin where no=1", null);
                    cursoruser.moveToFirst();
                    String Tserial="";
                    String serial=umum.serial;
                    if (cursoruser.getCount() > 0) {
                        Tserial = cursoruser.getString(1).toString();

                    }

                    cursoruser.close();

                    // Store the serial only when it differs from the saved one
                    if (!Tserial.trim().equals(umum.serial.trim()))
                    {
                        // Counts row no=1 again on the writable handle: if it exists, the update
                        // below changes it; if not, the table is cleared and row 1 is inserted.
                        cursorkd = db.rawQuery("SELECT * FROM userlogin WHERE no = 1", null);
                        cursorkd.moveToFirst();
                        int kdCount = cursorkd.getCount();
                        cursorkd.close();
                        if (kdCount > 0) {

                            // This update has no WHERE, so it sets user on every row in userlogin.
                            String sql = "update userlogin set user=?";
                            db.execSQL(sql, new Object[]{String.valueOf(umum.serial)});
                        } else {
                            SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                            String sqldel = "delete from userlogin";
                            dbb.execSQL(sqldel);
                            String sqluser = " insert into userlogin(no,user) values('1',?)";
                            dbb.execSQL(sqluser, new Object[]{String.valueOf(umum.serial)});

                        }
                    }

                    // A B70 of "000" saves only the logo codes and opens the OTP screen; no
                    // session row is written in this branch.
                    if (resp.getB70().equals("000"))
                    {
                        // B62 is sliced by fixed positions, so it must have at least 6 characters
                        // or substring throws; e.g. "1AB123" gives bank "1", mbis "AB" and main
                        // "123".
                        umum.dKdBank = resp.getB62().substring(0, 1);
                        umum.dKdMbis = resp.getB62().substring(1, 3);
                        umum.dKdMain = resp.getB62().substring(3, 6);

                        SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                        // Delete then insert keeps the logo table at a single row with no=1.
                        String sqldels = "delete from logo";
                        dbb.execSQL(sqldels);
                        String sqllogo = "insert into logo(no,logo_kdmain,logo_kdmbis,logo_kdbank)values('1',?,?,?)";
                        dbb.execSQL(sqllogo, new Object[]{String.valueOf(umum.dKdMain), String.valueOf(umum.dKdMbis), String.valueOf(umum.dKdBank)});

                        Intent b = new Intent(getApplicationContext(), otp3.class);
                        startActivity(b);
                        finish();
                    } else {
                        // Each split must yield enough items for the indexes read below: B48 at
                        // least 1, B46 at least 5, B61 at least 3 and B60 at least 9, or an
                        // ArrayIndexOutOfBoundsException is thrown.
                        String[] n48 = resp.getB48().split("\\|");
                        String[] n46 = resp.getB46().split("\\|");
                        String[] n61 = resp.getB61().split("\\|");
                        String[] n60 = resp.getB60().split("\\|");

                        umum.NamaBank = n48[0];

                        // B62 needs at least 14 characters here; e.g. "1AB123XY456789" gives bank
                        // "1", mbis "AB", main "123", agent "XY" and resi "456789".
                        umum.KdBank = resp.getB62().substring(0, 1);
                        umum.KdMbis = resp.getB62().substring(1, 3);
                        umum.KdMain = resp.getB62().substring(3, 6);
                        umum.KdAgent = resp.getB62().substring(6, 8);
                        umum.Mresi = resp.getB62().substring(8, 14);

                        umum.HakAkses = resp.getB16();
                        umum.Mbit62 = resp.getB62();
                        // The first three B46 items must parse as integers, or Integer.valueOf
                        // throws NumberFormatException.
                        umum.TOpos      = Integer.valueOf(n46[0]);
                        umum.TOpre      = Integer.valueOf(n46[1]);
                        umum.TOpay      = Integer.valueOf(n46[2]);
                        umum.B123       = n46[3];
                        umum.Badm       = n46[4];

                        umum.pengumuman = resp.getB63();
                        umum.NamaAgent = n61[0];
                        umum.NamaLogo = n61[2];
                        umum.akses = n60[8];

                        umum.akses = n60[8];

                        SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                        String sqldels = "delete from logo";
                        dbb.execSQL(sqldels);
                        String sqllogo = "insert into logo(no,logo_kdmain,logo_kdmbis,logo_kdbank)values('1',?,?,?)";
                        dbb.execSQL(sqllogo, new Object[]{String.valueOf(umum.dKdMain), String.valueOf(umum.dKdMbis), String.valueOf(umum.dKdBank)});


                        // Clearing the table first keeps login2_desaku at one row with no=1; the
                        // 19 placeholders take the values in the order listed in the array.
                        String sqldel = "delete from  login2_desaku";
                        db.execSQL(sqldel);
                        String sql = "insert into login2_desaku(no ,usr ,pass,mbit62,namabank,kdbank,kdmbis,kdmain, kdagent,mresi,namaagent,hakakses,topos,topre,topay, b123,badm,pumum,otp,namaapp)  values('1',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        db.execSQL(sql, new Object[]{
                                String.valueOf(umum.USER), String.valueOf(umum.PASS), String.valueOf(umum.Mbit62),
                                String.valueOf(umum.NamaBank), String.valueOf(umum.KdBank), String.valueOf(umum.KdMbis),
                                String.valueOf(umum.KdMain), String.valueOf(umum.KdAgent), String.valueOf(umum.Mresi),
                                String.valueOf(umum.NamaAgent), String.valueOf(umum.HakAkses), String.valueOf(umum.TOpos),
                                String.valueOf(umum.TOpre), String.valueOf(umum.TOpay), String.valueOf(umum.B123),
                                String.valueOf(umum.Badm), String.valueOf(umum.pengumuman), String.valueOf(umum.OTP),
                                String.valueOf(umum.NamaLogo)});
                        // nto is kept at a single row no=1 holding umum.OTP.
                        String sql3 = "delete from  nto";
                        db.execSQL(sql3);
                        String sql2 = "insert into nto(no,kd) values('1',?)";
                        db.execSQL(sql2, new Object[]{String.valueOf(umum.OTP)});
                        // akses is written by a separate update after the insert; with no WHERE it
                        // hits every row, which after the delete is only row 1.
                        String sql1 = "update login2_desaku set akses=?";
                        db.execSQL(sql1, new Object[]{String.valueOf(umum.akses)});




                        Intent b = new Intent(getApplicationContext(), Main2Activity.class);
                        startActivity(b);
                        finish();
                    }
                } else {
                    // A response code other than "00" shows B60 as the server's message, and
                    // nothing is saved.
                    popuppesan(resp.getB60());
                }
            } else {
                // A null result shows umum.timeout; this covers an old API level, failure to build
                // or send, and an empty reply.
                popuppesan(umum.timeout);
            }
        }

    }

    @Override
    public void onBackPressed() {
     finish();
    }

    private final TextWatcher inputPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }
    };

}
