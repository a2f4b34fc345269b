/*
 * Looks up a contribution bill for the member number typed into the form and, once the server
 * approves it, hands the bill to the payment-method screen. The check button builds an inquiry for
 * product 453 with paramater.reqinq and sends it through KirimMess on a background task. The reply
 * is parsed into the shared MessLokal inq, and onPostExecute branches on the response code B39.
 * The pay button reads the same inq fields, so it starts disabled and is enabled only on code 00.
 * Code 11 deletes the stored login and returns to Main2Activity.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * BPJS Ketenagakerjaan contribution (iuran), from bpjstk. Inquiry of the member's KPJ number as
 * product 453 (cetakulang's BPJS-TK pair is 452 registration / 453 iuran), then the bill is paid
 * like BPJS Kesehatan: metodepembyarar → paymentkunci (IDKODE "ALLM").
 */
public class iuranbpjstk extends AppCompatActivity {
    private ProgressDialog pDialog;
    /**
     * Filled on the background thread by PecahMess and read later by onPostExecute and the pay
     * handler. After a 00 reply the check button is locked, so the pay handler reads the reply
     * that enabled it.
     */
    private final MessLokal inq = new MessLokal();
    DataHelper dbHelper;
    private EditText inputIDPel;
    private TextView contentHasil, contenttotal;
    private Button btnCheck, btnpay;
    /**
     * Captured when the check starts and forwarded as IDPEL, so the payment carries the number
     * that was actually inquired.
     */
    private String idpel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_iuranbpjstk);
        dbHelper = new DataHelper(this);
        inputIDPel = (EditText) findViewById(R.id.txtkpj);
        contentHasil = (TextView) findViewById(R.id.txttagiuran);
        contenttotal = (TextView) findViewById(R.id.txttotiuran);
        btnCheck = (Button) findViewById(R.id.btncekiuran);
        btnpay = (Button) findViewById(R.id.btnbayariuran);

        // Consolas is a monospaced font, so every character of the bill detail shown below takes
        // the same width.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        // Payment stays off until an inquiry returns 00, because the pay handler copies fields
        // that only a successful inquiry fills.
        btnpay.setEnabled(false);

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected before the network call; input made only
                // of spaces passes this check.
                if (inputIDPel.getText().toString().equals("")) {
                    pesan("Peringatan :", validasi.idpel);
                } else {
                    idpel = inputIDPel.getText().toString();
                    // idpel is set before the task starts because doInBackground reads it.
                    new InqIuranAsyncTask().execute();
                }
            }
        });

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the inquiry's bits unchanged to metodepembyarar, adding the fixed product
                // 453, the route PAYMENTKUNCI and the code ALLM. finish() removes this screen from
                // the back stack, so Back cannot return to it.
                Intent tkdaf = new Intent(iuranbpjstk.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4", inq.getB4());
                tkdaf.putExtra("BIT11", inq.getB11());
                tkdaf.putExtra("BIT60", inq.getB60());
                tkdaf.putExtra("BIT62", inq.getB62());
                tkdaf.putExtra("BIT63", inq.getB63());
                tkdaf.putExtra("BIT46", inq.getB46());
                tkdaf.putExtra("IDPEL", idpel);
                tkdaf.putExtra("BPROD", "453");
                tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
                tkdaf.putExtra("BIT61", inq.getB61());
                tkdaf.putExtra("NMPRODUK", "BPJS KETENAGAKERJAAN");
                tkdaf.putExtra("IDKODE", "ALLM");
                startActivity(tkdaf);
                finish();
            }
        });
    }

    /**
     * One-button warning dialog; OK has no listener, so it only closes the dialog.
     */
    private void pesan(String judul, String isi) {
        AlertDialog.Builder alert = new AlertDialog.Builder(iuranbpjstk.this);
        alert.setIcon(R.drawable.warn);
        alert.setTitle(judul);
        alert.setMessage(isi);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing Main2Activity in the task.
     * The "Exit me" extra is set for that screen to read.
     */
    protected void keluar() {
        Intent intent = new Intent(iuranbpjstk.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class InqIuranAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Kept in the activity field so onPostExecute can dismiss it.
            pDialog = ProgressDialog.show(iuranbpjstk.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Null is the failure signal. It stays null if the send throws or no reply comes back.
            String hasil = null;
            String mskirim = null;
            try {
                // A hashing or encoding failure here is only logged and leaves mskirim null. The
                // send below is still attempted.
                mskirim = paramater.reqinq(idpel, "453", "453", umum.OTP, "");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                String response = KirimMess.sendtoserver(mskirim);
                if (response != null) {
                    // inq is filled on the worker thread, and AsyncTask runs onPostExecute only
                    // after this method returns, so the reads there see the parsed fields.
                    inq.PecahMess(response);
                    // Returning the non-null B39 tells onPostExecute that a reply was parsed.
                    hasil = inq.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any result dialog appears; clearing the field keeps a later dismiss
            // from running twice.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // Example: B39 00 with B4 "000000150000" shows 150.000, because Long.valueOf drops
                // the leading zeros and rupiah groups thousands with dots.
                if (inq.getB39().equals("00")) {
                    // Locking the input and the check button keeps idpel and inq matched to the
                    // bill that the pay button forwards.
                    inputIDPel.setEnabled(false);
                    btnCheck.setEnabled(false);
                    btnpay.setEnabled(true);
                    contentHasil.setText(inq.getB61());
                    contenttotal.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                } else if (inq.getB39().equals("11")) {
                    new AlertDialog.Builder(iuranbpjstk.this)
                            .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes every row of login2_desaku before leaving, so the
                                    // stored login does not survive.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {
                    // Any other code shows the server's own text from B60.
                    pesan("Informasi :", inq.getB60());
                }
            } else {
                // A null result covers every failure before or during the exchange, and all of
                // them show the same timeout text.
                pesan("Err :", validasi.timeout);
            }
        }
    }
}
