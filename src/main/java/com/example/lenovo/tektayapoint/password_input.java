/*
 * Collects a six-character code typed one character per box, sends it to the server on a
 * background task and acts on the reply. Text watchers move focus from box to box. Once the last
 * box is filled, its watcher joins all six boxes into umum.PASS and starts LoginAsyncTask. The
 * reply is parsed into the resp field, and its B39 and B70 codes pick one of three outcomes: a
 * dialog, the otp3 screen, or saving session data to SQLite and opening Main2Activity.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class password_input extends AppCompatActivity {
    /**
     * Cursors over the userlogin table, opened in onPostExecute to compare the stored serial with
     * the one in the reply.
     */
    protected Cursor cursoruser;
    protected Cursor cursorkd;
    String pinValue ;
    private EditText otp1;
    private EditText otp2;
    private EditText otp3;
    private EditText otp4;
    private EditText otp5;
    private EditText otp6;
    DataHelper dbHelper;
    /**
     * Holds the parsed server reply. doInBackground fills it through PecahMess and onPostExecute
     * reads its fields, so both steps depend on this one instance.
     */
    private MessLokal resp =new MessLokal();
    /**
     * Progress dialog shown while the login request runs. onPostExecute dismisses it and sets it
     * to null.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password);

        dbHelper = new DataHelper(this);
        otp1 = findViewById(R.id.kd1);
        otp2 = findViewById(R.id.kd2);
        otp3= findViewById(R.id.kd3);
        otp4 = findViewById(R.id.kd4);
        otp5= findViewById(R.id.kd5);
        otp6 = findViewById(R.id.kd6);
        // Shared by the watchers of all the boxes, but used only to decide when to pull focus
        // back. The code itself is read straight from the six boxes, not from this builder.
        final StringBuilder sb = new StringBuilder();

        // A change in the first box appends its text to sb and hands focus to the second box,
        // showing that box's cursor.
        otp1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp1)) {
                    sb.append(s);
                    otp1.clearFocus();
                    otp2.requestFocus();
                    otp2.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // When sb holds exactly one character, left by the previous edit, it is emptied
                // before this edit is applied.
                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On a deletion in a box holding "5", sb is cleared beforehand and the appended
                // text is empty. onTextChanged has already moved focus on, but sb stays empty, so
                // focus comes back to this box.
                if (sb.length() == 0) {
                    otp1.requestFocus();
                }

            }
        });

        // Same pattern for the second box, which forwards focus to the third box.
        otp2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp2)) {
                    sb.append(s);
                    otp2.clearFocus();
                    otp3.requestFocus();
                    otp3.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp2.requestFocus();
                }

            }
        });

        // Third box forwards focus to the fourth box.
        otp3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp3)) {
                    sb.append(s);
                    otp3.clearFocus();
                    otp4.requestFocus();
                    otp4.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp3.requestFocus();
                }

            }
        });

        otp2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp2)) {
                    sb.append(s);
                    otp2.clearFocus();
                    otp3.requestFocus();
                    otp3.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp2.requestFocus();
                }

            }
        });

        otp3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp3)) {
                    sb.append(s);
                    otp3.clearFocus();
                    otp4.requestFocus();
                    otp4.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp3.requestFocus();
                }

            }
        });

        // Fourth box forwards focus to the fifth box.
        otp4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp3)) {
                    sb.append(s);
                    otp4.clearFocus();
                    otp5.requestFocus();
                    otp5.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp4.requestFocus();
                }

            }
        });

        // Fifth box forwards focus to the last box.
        otp5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.equals(otp3)) {
                    sb.append(s);
                    otp5.clearFocus();
                    otp6.requestFocus();
                    otp6.setCursorVisible(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                    otp5.requestFocus();
                }

            }
        });

        otp6.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when the last box holds exactly one character, which is the moment the
                // code can be complete.
                if (!s.equals(otp6) & otp6.length() == 1) {
                // Earlier boxes may still be blank when the last one is filled. In that case a
                // warning dialog is shown and nothing is sent.
                if (!otp1.getText().toString().equals("") &&
                        !otp2.getText().toString().equals("") &&
                        !otp3.getText().toString().equals("") &&
                        !otp4.getText().toString().equals("") &&
                        !otp5.getText().toString().equals("") &&
                        !otp6.getText().toString().equals("")) {
                    // Joins the six boxes in order into umum.PASS. doInBackground sends it as the
                    // first field of feeAmount, and onPostExecute stores it in login2_desaku.
                    umum.PASS = String.valueOf(""+otp1.getText() +otp2.getText()+
                    otp3.getText()+otp4.getText()+otp5.getText()+
                    otp6.getText()) ;

                    otp6.clearFocus();
                         // Starts the request. The task's onPreExecute and onPostExecute run on
                         // the UI thread, around the background work.
                         new LoginAsyncTask().execute();
                }
                else {
                    AlertDialog.Builder alert =new AlertDialog.Builder(password_input.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Peringatan: ");
                    alert.setMessage("OTP tidak boleh kosong");
                    alert.setPositiveButton("OK",null);
                    alert.show();
                }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (sb.length() == 1) {
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0) {
                }

            }
        });
    }
    /**
     * Sends the login request off the UI thread. onPreExecute shows a progress dialog,
     * doInBackground returns the reply's B39 code or null, and onPostExecute dispatches on that
     * result using the fields parsed into resp.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override protected void onPreExecute() {
            // Indeterminate progress dialog kept in pDialog so that onPostExecute can close it.
            pDialog = ProgressDialog.show(password_input.this, "", "Login to server ...", true);
        }


        @Override
        protected String doInBackground(Void... params)
        {String hasil=null;
            // On API levels at or below FROYO nothing is sent and null is returned, which
            // onPostExecute reports as no server response.
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO)
            {
                // Lifts the StrictMode checks for the current background thread before the network
                // call is made.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // tjam is taken once and used both in the hash input and as a message argument, so
                // the hashed time and the sent time are the same value.
                String tjam= parame.JamNow();
                // Pipe-joined in the order PASS, OTP, a single space, Imei, gps. For example, PASS
                // "123456" and OTP "9999" give "123456|9999| |" followed by the Imei, a pipe and
                // the gps value.
                String feeAmount=umum.PASS+ "|"+  umum.OTP+"| |"+ umum.Imei+"|"+umum.gps;
                String additionalAmounts=null;


                try {
                    // MD5 hex of tjam, the yyyyMMdd date, the fixed code, the user and a constant
                    // string. If hashing throws, the exception is swallowed and additionalAmounts
                    // stays null.
                    additionalAmounts=parame.MD5(tjam+parame.TglNow()+"580015"+umum.USER+"<SECRET_KEY>");

                }
                catch (NoSuchAlgorithmException | UnsupportedEncodingException e){}
                MessLokal ms=new MessLokal();
                // CreateMess takes 25 positional arguments: feeAmount is the 16th value, the hash
                // the 17th and Imei the 20th. Empty strings fill the other slots, so a new value
                // must go into its exact position.
                String s=ms.CreateMess("0200","","580015","",parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),"","",
                        "",umum.VerApp, umum.USER,"","",feeAmount,additionalAmounts,"","",umum.Imei, "","","","b","");
                try{
                    // Only a non-empty reply is parsed, and only then does hasil get the B39 code.
                    // Any exception from sending or parsing is swallowed and leaves hasil null,
                    // which onPostExecute shows as the no-response dialog.
                    String a=KirimMess.sendtoserver(s);
                    if (a != null && !a.equals(""))
                    {resp.PecahMess(a);
                        hasil =resp.getB39();

                    }

                }
                catch(Exception e) {

                }
            }
            return hasil;
        }

        @Override protected void onPostExecute(String result)
        {
            // Closes the progress dialog before any result dialog is shown or the screen changes.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A null result means no usable reply. An error dialog is shown and the activity stays
            // open with the entered code.
            if (result == null) {
                new MaterialStyledDialog.Builder(password_input.this)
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
            else
            {
                // B39 "00" is the success path. Any other code shows B60 as the warning text.
                if (resp.getB39().equals("00"))
                {
                    // The serial is the fourth pipe field of B61, e.g. "name|x|logo|SER01" gives
                    // "SER01". B61 needs at least four fields, or the split indexing throws.
                    umum.serial =resp.getB61().split("\\|")[3];
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    SQLiteDatabase db2 = dbHelper.getReadableDatabase();

                    // Reads the stored serial from column 1 of the userlogin row numbered 1. With
                    // no row, Tserial stays empty, so it differs from any serial that is not
                    // blank.
                    cursoruser = db2.rawQuery("SELECT * FROM userlogin where no=1", null);
                    cursoruser.moveToFirst();
                    String Tserial="";
                    String serial=umum.serial;
                    if (cursoruser.getCount() > 0) {
                        Tserial = cursoruser.getString(1).toString() ;

                    }
                    // userlogin is written only when the serial has changed. If row 1 exists, an
                    // update with no WHERE clause sets the user column on every row. Otherwise the
                    // table is emptied and row 1 is inserted with the serial.
                    if (!Tserial.trim().equals(umum.serial.trim()))
                    {
                        cursorkd = db.rawQuery("SELECT * FROM userlogin WHERE no = 1", null);
                        cursorkd.moveToFirst();
                        if (cursorkd.getCount() > 0)
                        {
                            String sql = "update userlogin set user=?";
                            db.execSQL(sql, new Object[]{umum.serial});

                        }
                        else {
                            SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                            String sqldel = "delete from userlogin";
                            dbb.execSQL(sqldel);
                            String sqluser = " insert into userlogin(no,user) values('1',?)";
                            dbb.execSQL(sqluser, new Object[]{umum.serial});
                        }
                    }

                    // B70 "000" opens the otp3 screen without storing session data. Any other B70
                    // value stores the session fields below and opens Main2Activity.
                    if(resp.getB70().equals("000"))
                    {

                        Intent b = new Intent(getApplicationContext(), otp3.class);
                        startActivity(b);
                        password_input.this.finish();

                    }
                    else {
                        umum.NamaBank=resp.getB48().split("\\|")[0];
                        // B62 is cut at fixed offsets and must be at least 14 characters. For
                        // example, "12345678901234" gives KdBank "1", KdMbis "23", KdMain "456",
                        // KdAgent "78" and Mresi "901234".
                        umum.KdBank =resp.getB62().substring(0,1);
                        umum.KdMbis =resp.getB62().substring(1,3);
                        umum.KdMain =resp.getB62().substring(3,6);
                        umum.KdAgent =resp.getB62().substring(6,8);
                        umum.Mresi =resp.getB62().substring(8,14);
                        umum.NamaAgent =resp.getB61().split("\\|")[0];
                        umum.NamaLogo=resp.getB61().split("\\|")[2];
                        umum.HakAkses =resp.getB16();
                        umum.Mbit62=resp.getB62();
                        // B46 needs at least five pipe fields, with the first three numeric. For
                        // example, "30|45|60|x|y" gives TOpos 30, TOpre 45, TOpay 60, B123 "x" and
                        // Badm "y"; a non-number throws NumberFormatException.
                        umum.TOpos =Integer.valueOf(resp.getB46().split("\\|")[0]);
                        umum.TOpre =Integer.valueOf(resp.getB46().split("\\|")[1]);
                        umum.TOpay =Integer.valueOf(resp.getB46().split("\\|")[2]);
                        umum.B123=resp.getB46().split("\\|")[3];
                        umum.Badm=resp.getB46().split("\\|")[4];
                        umum.pengumuman=resp.getB63();
                        // akses is the ninth pipe field of B60, so B60 needs at least nine fields.
                        umum.akses=resp.getB60().split("\\|")[8];
                        // Each table below is emptied and then refilled with a single row numbered
                        // 1. After this block, each holds just the latest login.
                        SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                        String sqldels = "delete from logo";
                        dbb.execSQL(sqldels);
                        String sqllogo = "insert into logo(no,logo_kdmain,logo_kdmbis,logo_kdbank)values('1'" +
                                ",?,?,?)";
                        dbb.execSQL(sqllogo, new Object[]{String.valueOf(umum.dKdMain), String.valueOf(umum.dKdMbis),
                                String.valueOf(umum.dKdBank)});

                        String sqldel = "delete from  login2_desaku";
                        db.execSQL(sqldel);
                        String sql = "insert into login2_desaku(no ,usr ,pass,mbit62 ,namabank,kdbank,kdmbis," +
                                "kdmain, kdagent,mresi,namaagent,hakakses,topos,topre,topay, b123,badm,pumum,otp,namaapp) " +
                                " values('1',?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        // Nineteen values fill the nineteen placeholders in column order. The otp
                        // column gets umum.OTP and the namaapp column gets NamaLogo.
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
                        String sql3 = "delete from  nto";
                        db.execSQL(sql3);
                        String sql2 = "insert into nto(no,kd) values('1',?)";
                        db.execSQL(sql2, new Object[]{String.valueOf(umum.OTP)});
                        // akses is not in the insert's column list, so this separate update sets
                        // it on the single row just inserted.
                        String sql1 = "update login2_desaku set akses=?";
                        db.execSQL(sql1, new Object[]{String.valueOf(umum.akses)});


                        // finish() takes this screen off the back stack, so Back from
                        // Main2Activity does not return to code entry.
                        Intent b = new Intent(getApplicationContext(), Main2Activity.class);
                        startActivity(b);
                        password_input.this.finish();
                    }
                }
                else {
                    // Rejection by the server: the B60 field is the warning text, and the user
                    // stays on this screen.
                    new MaterialStyledDialog.Builder(password_input.this)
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
        }
    }
}
