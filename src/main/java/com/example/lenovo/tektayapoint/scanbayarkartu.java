/*
 * Collects a PIN and an amount for a card whose number arrives as BDATA and is shown read-only. On
 * a valid press it forwards everything, including the PIN and the B48 value, to paymentscan and
 * closes itself. The amount is padded to 12 digits exactly as typed, with no dot stripping. The
 * nested PayBayarAsyncTask builds a MessLokal request that carries B48 and the PIN, sends it
 * through KirimMess off the UI thread and reports the reply code. It depends on bit4Amount and
 * bpin having been set by the click handler first. pDialog and resp are shared between the
 * activity and the task.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class scanbayarkartu extends AppCompatActivity {

    private String bit4Amount, BUSER;
    private String tkartu,tpin,tnominal;
    private String BDATA;
    private String bpin;
    private String  BNAMA;
    private String BBIT11,BBIt62,BBIT63,BB48; private String B48;
  
    private ProgressDialog pDialog;
    private EditText nominal;
    private Button btnproses;
    private EditText pin;
    private TextView nama;
    private EditText pin1, pin2, pin3, pin4, pin5, pin6; private EditText nokartu,userid;
    DataHelper dbHelper;

    /**
     * The same MessLokal instance builds the request and then holds the parsed reply that
     * onPostExecute reads through getB39 and getB60.
     */
    private MessLokal resp = new MessLokal();
    final StringBuilder sb = new StringBuilder();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kartu);

        nominal = (EditText) findViewById(R.id.txtnominal1);
        pin      = (EditText) findViewById(R.id.txtpin);
        nokartu=(EditText) findViewById(R.id.txtkartu);


        nama= (TextView) findViewById(R.id.txtnama);
        btnproses = (Button) findViewById(R.id.btnproses);

        Intent intent = getIntent();
        BDATA = intent.getStringExtra("BDATA");
        BUSER = intent.getStringExtra("BUSER");
        BNAMA = intent.getStringExtra("BNAMA");
        BBIT11 = intent.getStringExtra("BIT11");
        BBIt62 = intent.getStringExtra("BIT62");
        BBIT63= intent.getStringExtra("BIT63");
        // B48 is read only on this screen. It is forwarded to paymentscan and also goes into the
        // user field of the task's message.
        B48 = intent.getStringExtra("B48");

       nama.setText(intent.getStringExtra("BNAMA"));
        // The card number shown to the user is the BDATA extra itself. Disabling the field keeps
        // the value sent as BDATA identical to what was passed in.
        nokartu.setText(BDATA);
        
       nokartu.setEnabled(false);
        // The monospaced font is applied to both input fields, the PIN and the amount, while the
        // name uses a separate bold face below.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
    pin.setTypeface(type);
       pin.setTextSize(15);
       nominal.setTypeface(type);
        nominal.setTextSize(15);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
       nama.setTypeface(typ);
       nama.setTextSize(15);

        dbHelper = new DataHelper(this);

        btnproses.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Both inputs are copied into fields on every press, so each attempt re-validates
                // the current text.
                tpin = pin.getText().toString();
                tnominal = nominal.getText().toString();

                // Either field being empty blocks the hand-off. Only the empty string is rejected,
                // so whitespace or non-digits pass through to padding.
                if (tnominal.equals("") || tpin.equals("")){
                    new MaterialStyledDialog.Builder(scanbayarkartu.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("PERINGATAN :")
                            .setDescription("Pin & Nominal tidak boeh kosong")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();

                } else {

                    // The typed text is padded without removing dots, unlike the ID screen. For
                    // example, "25000" becomes "000000025000".
                    bit4Amount = param.nolkiri(nominal.getText().toString(), 12);

                    // bpin must be set before the hand-off or the task runs, because both the BPIN
                    // extra and the task's message field read this value.
                    bpin = pin.getText().toString();
                    Intent tkdaf = new Intent(scanbayarkartu.this, paymentscan.class);

                    tkdaf.putExtra("BIT4", bit4Amount);
                    tkdaf.putExtra("BIT11", BBIT11);
                    tkdaf.putExtra("BDATA", BDATA);
                    tkdaf.putExtra("BUSER", BUSER);
                    tkdaf.putExtra("B48", B48);
                    // The PIN travels to paymentscan under BPIN as a plain string extra, next to
                    // B48.
                    tkdaf.putExtra("BPIN", bpin);
                    // This screen tags its hand-off with "K", while the ID screen sends "ALL"
                    // under the same key.
                    tkdaf.putExtra("IDKODE", "K");

                    startActivity(tkdaf);
                    // Finishing after starting paymentscan keeps this screen, and the PIN typed
                    // into it, off the back stack.
                    finish();
                }
            }
        });

    }



    /**
     * Starts Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing
     * instance. It passes the "Exit me" flag and finishes this screen.
     */
    protected void keluar(){
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class PayBayarAsyncTask extends AsyncTask<Void, Integer, String> {
        private boolean statusUnknown = false;

        @Override
        protected void onPreExecute() {

            // Indeterminate progress dialog held in the shared field so the UI-thread callback can
            // dismiss it.
            pDialog = ProgressDialog.show(scanbayarkartu.this,"","Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {

            String a, s, b46, b47;
            String hasil = null;
             // One time reading feeds both the signature and the message, so the two cannot
             // differ.
             String tjam=parame.JamNow();
            // Five session values joined with "|". Reordering them changes what the receiving side
            // parses.
            b46 = umum.PASS+ "|" +umum.OTP + "|" + umum.BBit46 + "|" + umum.Imei + "|" + umum.gps;
            b47 = null;
            // request signature: MD5 of time, date, processing code, user and salt
            try {
                // On a hashing failure b47 remains null and the request is still sent.
                b47 = parame.MD5(tjam+parame.TglNow()+"370002"+umum.USER+"MD5_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // This variant puts B48, the PIN and a trailing 1 into the user field, for example
            // "B48value|123456|1". The ID and QR screens send two empty parts and 0 in that
            // position.
            s = resp.CreateMess("0200", "0"+umum.B123 + "00000000", "370002", bit4Amount, param.WaktuGMT(), BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "",
                    b46, b47, BDATA, "900", B48+"|"+bpin+"|1",  umum.OTP, umum.Mbit62, "", "b", "");

            try {
                // A null reply leaves hasil null without parsing, which onPostExecute reports as
                // no server response.
                a = KirimMess.sendtoserver(s);
                //try to get the data
                if (a != null) {
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // Exceptions while sending or parsing set this flag. The null result then shows
                // the "status unknown" message.
                statusUnknown = true;
                hasil = null;
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is cleared before any result dialog, on every path.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                // Success is reply code "00". Other codes show the server-supplied text from
                // getB60.
                if (resp.getB39().equals("00")) {

                    AlertDialog alert = new AlertDialog.Builder(scanbayarkartu.this).create();
                    alert.setTitle("INFO");
                    alert.setMessage("Transaksi Sukses");
                    alert.setCancelable(false);
                    // The success dialog cannot be cancelled, and OK finishes the activity.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alert.show();

                } else {
                    new MaterialStyledDialog.Builder(scanbayarkartu.this)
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
            }
            else {


                // A null result means either no reply or an exception, and statusUnknown chooses
                // the message.
                new MaterialStyledDialog.Builder(scanbayarkartu.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setDescription(statusUnknown ? "Status transaksi tidak diketahui, periksa riwayat transaksi" : "Server Tidak Respon")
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
