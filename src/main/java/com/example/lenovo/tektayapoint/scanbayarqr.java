/*
 * Takes an amount for scanned QR data and, unlike the other scan screens, sends the payment
 * request from this screen instead of forwarding to paymentscan. The click handler pads the typed
 * amount into bit4Amount and then starts PayBayarAsyncTask. The task builds a MessLokal request,
 * sends it through KirimMess in the background, parses the reply into the shared resp and, on the
 * UI thread, shows success, the server's message or a failure message in plain AlertDialogs.
 * pDialog is set by the task's first step and cleared by its last.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class scanbayarqr extends AppCompatActivity {

    private String bit4Amount, BUSER;
    private String BDATA;
    private String bpin;
    private String BBIT11,BBIt62,BBIT63,BB48;
  
    private ProgressDialog pDialog;
    private EditText nominal;
    private Button btnproses;
    private EditText pin1, pin2, pin3, pin4, pin5, pin6;
    DataHelper dbHelper;

    /**
     * Shared between request building and reply reading. PecahMess fills it in doInBackground, and
     * onPostExecute reads B39 and B60 from it.
     */
    private MessLokal resp = new MessLokal();
    final StringBuilder sb = new StringBuilder();

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanbayarqr);

        nominal = (EditText) findViewById(R.id.txtnominal);
        btnproses = (Button) findViewById(R.id.btnproses);

        Intent intent = getIntent();
        // The scanned data is used twice in the request: as the BDATA field and as the first part
        // of the user field.
        BDATA = intent.getStringExtra("BDATA");
        BUSER = intent.getStringExtra("BUSER");
        BBIT11 = intent.getStringExtra("BIT11");
        BBIt62 = intent.getStringExtra("BIT62");
        BBIT63= intent.getStringExtra("BIT63");


        dbHelper = new DataHelper(this);

        btnproses.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // Only the amount is checked, although the warning text also mentions a PIN.
                if ("".equals(nominal.getText().toString())) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(scanbayarqr.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("PERINGATAN :");
                    alert.setMessage("Nominal dan Pin Tidak Boleh Kosong");
                    alert.setPositiveButton("OK", null);
                    alert.show();

                } else {

                    // The padded amount must be set before execute, because doInBackground reads
                    // the field. For example, "10000" becomes "000000010000".
                    bit4Amount = param.nolkiri(nominal.getText().toString(), 12);

                    // A new task instance per press. Each press starts another request even if one
                    // is already running.
                    new PayBayarAsyncTask().execute();
                }

            }
        });

    }



    /**
     * Starts Main2Activity with FLAG_ACTIVITY_CLEAR_TOP and the "Exit me" extra, then finishes
     * this screen.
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

            // Spinner kept in the shared field so onPostExecute can dismiss it.
            pDialog = ProgressDialog.show(scanbayarqr.this,"","Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {

            String a, s, b46, b47;
            String hasil = null;
             // One time value feeds both the signature and the message.
             String tjam=parame.JamNow();
            b46 = umum.PASS+ "|" +umum.OTP + "|" + umum.BBit46 + "|" + umum.Imei + "|" + umum.gps;
            b47 = null;
            // request signature: MD5 of time, date, processing code, user and salt
            try {
                // If hashing throws, b47 stays null and the request still goes out.
                b47 = parame.MD5(tjam+parame.TglNow()+"370002"+umum.USER+"MD5_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Here the user field is BDATA+"||0", built from the scanned data rather than BUSER.
            s = resp.CreateMess("0200", "0"+umum.B123 + "00000000", "370002", bit4Amount, param.WaktuGMT(), BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "",
                    b46, b47, BDATA, "900", BDATA+"||0",  umum.OTP, umum.Mbit62, "", "b", "");

            try {
                // A null reply skips parsing and yields a null result, reported as no server
                // response.
                a = KirimMess.sendtoserver(s);
                //try to get the data
                if (a != null) {
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // Marks that an exception interrupted sending or parsing, which selects the
                // "status unknown" message.
                statusUnknown = true;
                hasil = null;
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                // Reply code "00" is success. Any other code shows getB60 in a dialog whose OK
                // only closes it.
                if (resp.getB39().equals("00")) {

                    AlertDialog alert = new AlertDialog.Builder(scanbayarqr.this).create();
                    alert.setTitle("INFO");
                    alert.setMessage("Transaksi Sukses");
                    alert.setCancelable(false);
                    // The success dialog cannot be cancelled, and OK finishes this activity.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    alert.show();

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(scanbayarqr.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("PERINGATAN:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
            else {
                // Shared failure dialog for both null cases, with its text chosen by
                // statusUnknown.
                AlertDialog.Builder alert = new AlertDialog.Builder(scanbayarqr.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage(statusUnknown ? "Status transaksi tidak diketahui, periksa riwayat transaksi" : "Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
