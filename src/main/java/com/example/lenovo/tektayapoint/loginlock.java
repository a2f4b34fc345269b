/*
 * Locks the app behind a six-digit PIN pad and checks the entered PIN with a server before opening
 * the main screen. Finishing the PIN stores it in umum.PASS and starts LoginAsyncTask. Its
 * background step builds a message with MessLokal.CreateMess, sends it through
 * KirimMess.sendtoserver and parses the reply into the shared resp field. onPostExecute then reads
 * resp on the UI thread: it syncs the stored serial, then opens otp3, or it copies the reply
 * fields into umum, rewrites the login2_desaku and nto tables, and opens Main2Activity. The
 * "pindah" link instead clears login2_desaku and returns to splash.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class loginlock extends Activity {

    private static final String TRUE_CODE = "123";

    private static final String TAG = loginlock.class.getSimpleName();
    private PinLockView mPinLockView;
    final StringBuilder sb = new StringBuilder();
    /**
     * Written by PecahMess on the background thread and read in onPostExecute; one instance serves
     * every login attempt, so each reply overwrites the previous one.
     */
    private MessLokal resp = new MessLokal();
    public String PINPASS;
    /**
     * Set in onPreExecute and dismissed and nulled in onPostExecute, so each login attempt owns
     * one progress dialog at a time.
     */
    private ProgressDialog pDialog;
    private IndicatorDots mIndicatorDots;
    DataHelper dbHelper;
    protected Cursor cursoruser;
    protected Cursor cursorkd,cursorLogo;
    protected Cursor cursor;
    private TextView pin,lupa;
    private TextView pindah,masukan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_locklogin);
        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pindah=(TextView)findViewById(R.id.txtpindah);
        masukan=(TextView)findViewById(R.id.masukkan);
        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // With length 6, onComplete fires only once six digits are entered, and it receives the
        // full PIN.
        mPinLockView.setPinLength(6);
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        masukan.setTypeface(type);
        masukan.setTextSize(16);
        pindah.setTypeface(type);
        pindah.setTextSize(18);

        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The PIN is stored before the task starts because doInBackground reads it into
                // field 42 and onPostExecute saves it in login2_desaku; each completed PIN starts
                // a new task.
                umum.PASS=pin;
                Log.d(TAG, "lock code entered");
                new LoginAsyncTask().execute();
            }

            @Override
            public void onEmpty() {
                Log.d(TAG, "lock code is empty!");
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.d(TAG, "Pin changed, new length " + pinLength);
            }
        });

        pindah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(loginlock.this)
                        .setMessage("Apakah Anda Mau Pindah User ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Removing the stored login row and finishing this
                                        // activity sends the user back through splash, and Back
                                        // cannot return to this lock screen.
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        String sql = "delete from login2_desaku";
                                        db.execSQL(sql);
                                        Intent i = new Intent(loginlock.this,splash.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }).setNegativeButton("Tidak",null).show();
            }
        });

    }

    @Override protected void onDestroy() {
        super.onDestroy();

    }

    protected void keluar() {
        finish();
    }


    @Override
    public void onBackPressed() {
        finish();
    }


    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(loginlock.this, "", "Login to server ...", true);
        }

        @Override
        protected String doInBackground(Void... args) {
            // Stays null unless the server sends a non-empty reply; a null result makes
            // onPostExecute show the "server not response" dialog.
            String hasil=null;

            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            // On SDK levels up to FROYO nothing is sent and null is returned, which ends in the
            // same error dialog.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);


                // The same time value goes into the MD5 input and the seventh CreateMess argument;
                // the sixth argument comes from a separate JamNow() call.
                String tjam=parame.JamNow();

                // Pipe-joined PIN, OTP, a blank slot, IMEI and GPS; for example PIN "123456" and
                // OTP "77" give "123456|77| |<imei>|<gps>".
                String Tfield42=umum.PASS+"|"+
                        umum.OTP+"| |"+
                        umum.Imei+"|"+
                        umum.gps;
                // If MD5 throws either exception, this stays null and is passed to CreateMess as
                // null.
                String Tfield48=null;
                try {
                    // The hash input is the time, today's date, the constant code also passed to
                    // CreateMess, the user and a fixed suffix, joined with no separators.
                    Tfield48=parame.MD5(tjam + parame.TglNow() + "580015" + umum.USER + "SERVER_SALT_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                } catch (UnsupportedEncodingException e) {
                }

                MessLokal ms = new MessLokal();
                // The arguments are positional, 25 in all: PIN data is the 16th, the hash the 17th
                // and the IMEI the 20th, so their order must match CreateMess.
                String s = ms.CreateMess("0200", "", "580015", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", Tfield42,
                        Tfield48, "", "", umum.Imei, "", "", "", "b", "");
                try {
                    // Any exception in sending or parsing is printed and leaves hasil null.
                    String a=KirimMess.sendtoserver(s);
                    if (a!=null && !a.equals("")) {
                        resp.PecahMess(a);
                        // hasil holds the response code, so a non-null result means resp was
                        // filled by this reply.
                        hasil=resp.getB39();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any dialog or activity switch, so the progress dialog is not left
            // over them.
            if(pDialog != null) { pDialog.dismiss(); pDialog = null; }
            if(result != null) {
                // Only code "00" counts as success; any other code shows the server's B60 text.
                if(resp.getB39().equals("00")) {
                    // The serial is the fourth pipe-separated element of B61: "A|B|C|S1" gives
                    // "S1". B61 must have at least four elements.
                    umum.serial=resp.getB61().split("\\|")[3];
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    SQLiteDatabase db2 = dbHelper.getReadableDatabase();
                    // Column 1 of row no=1 holds the saved serial; Tserial stays "" when that row
                    // is missing, so any server serial counts as changed.
                    cursoruser=db2.rawQuery("SELECT * FROM userlogin where no=1",null);
                    cursoruser.moveToFirst();
                    String Tserial="";
                    String serial=umum.serial;
                    if (cursoruser.getCount()>0)
                    {
                        Tserial=cursoruser.getString(1).toString();
                    }
                    cursoruser.close();
                    // store the serial sent by the server when it differs from the saved one
                    if (!Tserial.trim().equals(umum.serial.trim())) {
                        cursorkd=db.rawQuery("SELECT * FROM userlogin WHERE no = 1",null);
                        cursorkd.moveToFirst();
                        int kdCount = cursorkd.getCount();
                        cursorkd.close();
                        // If row 1 exists, its user column is updated. Otherwise the table is
                        // emptied and row 1 is inserted, so userlogin keeps a single row.
                        if (kdCount>0) {
                            // With no WHERE clause this sets user on every row of userlogin.
                            String sql = "update userlogin set user=?";
                            db.execSQL(sql, new Object[]{umum.serial});
                        } else {
                            SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                            String sqldel = "delete from userlogin";
                            dbb.execSQL(sqldel);
                            String sqluser = " insert into userlogin(no,user) values('1',?)";
                            dbb.execSQL(sqluser, new Object[]{umum.serial});
                        }
                    }

                    // B70 "000" opens otp3 before any login data is copied or stored; any other
                    // value takes the full login path.
                    if (resp.getB70().equals("000")) {
                        Intent b=new Intent(getApplicationContext(),otp3.class);
                        startActivity(b);
                        finish();
                    } else {
                        // n46 needs at least five elements, and its first three must parse as
                        // integers. n61 needs three elements, and n48 needs one.
                        String[] n48 = resp.getB48().split("\\|");
                        String[] n46 = resp.getB46().split("\\|");
                        String[] n61 = resp.getB61().split("\\|") ;
                        umum.NamaBank=n48[0];
                        // B62 is cut at fixed offsets and must be at least 14 characters long. For
                        // "ABCDEFGHIJKLMN" this gives KdBank "A", KdMbis "BC", KdMain "DEF",
                        // KdAgent "GH" and Mresi "IJKLMN".
                        umum.KdBank=resp.getB62().substring(0, 1);
                        umum.KdMbis=resp.getB62().substring(1,3);
                        umum.KdMain=resp.getB62().substring(3,6);
                        umum.KdAgent=resp.getB62().substring(6, 8);
                        umum.Mresi=resp.getB62().substring(8,14);
                        umum.HakAkses=resp.getB16();
                        umum.Mbit62=resp.getB62();
                        umum.TOpos= Integer.valueOf(n46[0]);
                        umum.TOpre= Integer.valueOf(n46[1]);
                        umum.TOpay= Integer.valueOf(n46[2]);
                        umum.B123=n46[3];
                        umum.Badm=n46[4];
                        umum.pengumuman=resp.getB63();
                        umum.NamaAgent=n61[0];
                        umum.NamaLogo=n61[2];
                        umum.akses=resp.getB50();

                        // Delete-then-insert keeps login2_desaku at the single row no='1'.
                        String sql = "delete from  login2_desaku";
                        db.execSQL(sql);

                        // The 19 placeholders match the 19 array values in column order; namaapp
                        // receives NamaLogo.
                        sql = "insert into login2_desaku(no ,usr ,pass,mbit62 ,namabank,kdbank,kdmbis,kdmain, " +
                                "kdagent,mresi,namaagent,hakakses,topos,topre,topay, b123,badm,pumum,otp,namaapp) " +
                                " values('1',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        db.execSQL(sql, new Object[]{
                                String.valueOf(umum.USER),
                                String.valueOf(umum.PASS),
                                String.valueOf(umum.Mbit62),
                                String.valueOf(umum.NamaBank),
                                String.valueOf(umum.KdBank),
                                String.valueOf(umum.KdMbis),
                                String.valueOf(umum.KdMain),
                                String.valueOf(umum.KdAgent),
                                String.valueOf(umum.Mresi),
                                String.valueOf(umum.NamaAgent),
                                String.valueOf(umum.HakAkses),
                                String.valueOf(umum.TOpos),
                                String.valueOf(umum.TOpre),
                                String.valueOf(umum.TOpay),
                                String.valueOf(umum.B123),
                                String.valueOf(umum.Badm),
                                String.valueOf(umum.pengumuman),
                                String.valueOf(umum.OTP),
                                String.valueOf(umum.NamaLogo)});


                        // nto is reset to one row that holds the current OTP.
                        sql = "delete from  nto";
                        db.execSQL(sql);


                        sql="insert into nto(no,kd) values('1',?)";
                        db.execSQL(sql, new Object[]{String.valueOf(umum.OTP)});


                        // akses is not in the insert's column list, so a separate update fills it
                        // on the newly inserted row.
                        sql="update login2_desaku set akses=?";
                        db.execSQL(sql, new Object[]{String.valueOf(umum.akses)});

                        // finish() removes the lock screen, so Back from Main2Activity does not
                        // return to the PIN pad.
                        Intent b=new Intent(getApplicationContext(),Main2Activity.class);
                        startActivity(b);
                        finish();
                    }
                }
                else
                {
                    // For a rejected login, the OK button only closes the dialog; this activity
                    // stays open for another PIN.
                    new MaterialStyledDialog.Builder(loginlock.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan:")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                           .show();
                }
            }
            else{
                // Reached when there was no reply, the reply was empty, an exception was thrown,
                // or the SDK check skipped sending.
                new MaterialStyledDialog.Builder(loginlock.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Error :")
                        .setDescription("server not response")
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

}
