/*
 * Shows the registrant data passed in by extras, or a VA and total when the VA extra is present.
 * Pay stays disabled until a registration inquiry succeeds. InqDaftarAsyncTask builds the inquiry
 * for tonopel, sends it, and parses the reply into the shared inq object. onPostExecute then
 * branches on B39: "00" shows the bill from B61 and enables pay; "11" deletes the stored login and
 * leaves through keluar; any other code shows B60; and no reply shows the timeout text. The pay
 * button later copies inq's fields into the metodepembyarar intent, so it must run only after a
 * successful inquiry.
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
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * BPJS Ketenagakerjaan registration, step 2 (after daftartk's data check, product 452): shows the
 * registrant the server found, asks for the registration bill of the customer number it gave
 * (inquiry of product 452), and pays it like iuranbpjstk: metodepembyarar → paymentkunci.
 */
public class daftratkdetail extends AppCompatActivity {
    /**
     * At most one progress dialog is held; it is dismissed and cleared when the task ends.
     */
    private ProgressDialog pDialog;
    /**
     * Filled on the background thread by PecahMess and read on the UI thread in onPostExecute and
     * by the pay button.
     */
    private final MessLokal inq = new MessLokal();
    DataHelper dbHelper;
    private TextView contentHasil;
    private Button btnDaftar, btnpay;
    /**
     * tonopel is used both as the inquiry's customer number and as IDPEL in the payment.
     */
    private String toktp, tonopel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daftratkdetail);
        dbHelper = new DataHelper(this);
        TextView data = (TextView) findViewById(R.id.txtdatatk);
        contentHasil = (TextView) findViewById(R.id.txttagdaftartk);
        btnDaftar = (Button) findViewById(R.id.btndaftartk);
        btnpay = (Button) findViewById(R.id.btnbayardaftartk);

        toktp = getIntent().getStringExtra("toktp");
        tonopel = getIntent().getStringExtra("tonopel");
        data.setText("NIK          : " + toktp
                + "\nNAMA         : " + getIntent().getStringExtra("tonama")
                + "\nTEMPAT LAHIR : " + getIntent().getStringExtra("totempat")
                + "\nTGL LAHIR    : " + getIntent().getStringExtra("totgl")
                + "\nALAMAT       : " + getIntent().getStringExtra("toalamat")
                + "\nKELURAHAN    : " + getIntent().getStringExtra("tokel")
                + "\nKECAMATAN    : " + getIntent().getStringExtra("tokec")
                + "\nKOTA         : " + getIntent().getStringExtra("tokota")
                + "\nKODE POS     : " + getIntent().getStringExtra("topos")
                + "\nNO PELANGGAN : " + tonopel
                + "\nKODE         : " + getIntent().getStringExtra("tokode"));
        // setText replaces the whole registrant block, so only the VA and total show.
        if (getIntent().hasExtra("VA")) // from bayartransfer: the VA to pay and its total
            data.setText("NO VA        : " + getIntent().getStringExtra("VA") + "\nTOTAL        : " + getIntent().getCharSequenceExtra("total"));

        // A monospaced font keeps the padded labels lined up in one column.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        data.setTypeface(type);
        data.setTextSize(12);
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        // Pay stays disabled until onPostExecute gets "00".
        btnpay.setEnabled(false);

        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays enabled after a failed inquiry, so the user can try again.
                new InqDaftarAsyncTask().execute();
            }
        });

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tkdaf = new Intent(daftratkdetail.this, metodepembyarar.class);
                // B4, B11, B60 to B63 and B46 pass to payment exactly as the inquiry returned
                // them, so the payment refers to the same bill.
                tkdaf.putExtra("BIT4", inq.getB4());
                tkdaf.putExtra("BIT11", inq.getB11());
                tkdaf.putExtra("BIT60", inq.getB60());
                tkdaf.putExtra("BIT62", inq.getB62());
                tkdaf.putExtra("BIT63", inq.getB63());
                tkdaf.putExtra("BIT46", inq.getB46());
                tkdaf.putExtra("IDPEL", tonopel);
                tkdaf.putExtra("BPROD", "452");
                tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
                tkdaf.putExtra("BIT61", inq.getB61());
                tkdaf.putExtra("NMPRODUK", "BPJS KETENAGAKERJAAN");
                tkdaf.putExtra("IDKODE", "ALLM");
                startActivity(tkdaf);
                // This screen closes once payment starts, so back does not return here.
                finish();
            }
        });
    }

    private void pesan(String judul, String isi) {
        AlertDialog.Builder alert = new AlertDialog.Builder(daftratkdetail.this);
        alert.setIcon(R.drawable.warn);
        alert.setTitle(judul);
        alert.setMessage(isi);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * With CLEAR_TOP, if Main2Activity is already on the back stack the activities above it are
     * removed, and the "Exit me" flag goes along with the intent.
     */
    protected void keluar() {
        Intent intent = new Intent(daftratkdetail.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class InqDaftarAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(daftratkdetail.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // hasil stays null on a send error or a null reply, and onPostExecute treats null as a
            // timeout.
            String hasil = null;
            String mskirim = null;
            try {
                mskirim = paramater.reqinq(tonopel, "452", "452", umum.OTP, "");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the message cannot be built, the task ends early with null, which the UI also
                // reports as a timeout.
                return null;
            }
            try {
                String response = KirimMess.sendtoserver(mskirim);
                if (response != null) {
                    inq.PecahMess(response);
                    hasil = inq.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
                // B39 is read again from inq, because result holds the same value.
                if (inq.getB39().equals("00")) {
                    btnDaftar.setEnabled(false);
                    btnpay.setEnabled(true);
                    contentHasil.setText(inq.getB61());
                } else if (inq.getB39().equals("11")) {
                    new AlertDialog.Builder(daftratkdetail.this)
                            .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The stored login rows are deleted before leaving, so the
                                    // user must log in again.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {
                    // Any other code shows the server's message from B60 and leaves pay disabled.
                    pesan("Informasi :", inq.getB60());
                }
            } else {
                // A null result means the message could not be built, the send failed, or no reply
                // came.
                pesan("Err :", validasi.timeout);
            }
        }
    }
}
