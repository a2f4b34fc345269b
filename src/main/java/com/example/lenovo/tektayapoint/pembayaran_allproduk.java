/*
 * Shows a payment total and code passed from the previous screen and, after a Yes/No confirmation,
 * sends a "0200" payment request to the server, then acts on the reply. The confirm handler turns
 * the displayed total into the tot string and starts PaypbbAsyncTask. Its doInBackground builds
 * the message from intent extras, umum session values and an MD5 key, sends it, and parses the
 * reply into resp. onPostExecute reads resp's B39 code: "00" opens checkout_transfer with the
 * total and bank fields, "11" clears the stored login and returns to Main2Activity, and any other
 * code shows the server's B60 text.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class pembayaran_allproduk extends AppCompatActivity {

    private TextView txtcode,txtjml, totalbayar;

    DataHelper dbHelper;
    private Button bayar;

    /**
     * These are set from the launching Intent in onCreate. Fields not assigned there, such as the
     * Mandiri, BCA and BRI ones, stay null and are forwarded as null to checkout_transfer.
     */
    private String PBIT4, PBIT11, PBIT60, PBIT61, PBIT62, PBIT63, PPROD, PIDPEL,
            TOTAG, KODE, NOVA, JML, Totbayar, tot,Sald, saldos,
            noocbc,nmocbc,ptocbc,nomandiri,nmmandiri,ptmandiri,
            nobca,nmbca,ptbca,nobri,nmbri,ptbri;
    private ProgressDialog pDialog;
    /**
     * inq supplies B46 for the third pipe-separated value of the request. resp both builds the
     * outgoing message and holds the parsed reply.
     */
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bayartransfer);

        bayar = findViewById(R.id.btnbayar);
        totalbayar = findViewById(R.id.txttotbayar);
        txtcode= findViewById(R.id.txtkode);
        txtjml= findViewById(R.id.txtjml);

        dbHelper = new DataHelper(this);

        PBIT4 = getIntent().getStringExtra("SBIT4");
        PBIT11 = getIntent().getStringExtra("SBIT11");
        PBIT60 = getIntent().getStringExtra("SBIT60");
        PBIT61 = getIntent().getStringExtra("SBIT61");
        PBIT62 = getIntent().getStringExtra("SBIT62");
        PBIT63 = getIntent().getStringExtra("SBIT63");
        PPROD = getIntent().getStringExtra("SPROD");
        PIDPEL = getIntent().getStringExtra("SIDPEL");
        Totbayar = getIntent().getStringExtra("TOTAL");
        // Sald is sent twice: as the fourth CreateMess argument and after the pipe in the final
        // "tot|Sald" value.
        Sald =  getIntent().getStringExtra("SALDO");

        txtjml.setText(getIntent().getStringExtra("JML"));
        txtcode.setText(getIntent().getStringExtra("KODE"));

        // The confirm handler later parses this TextView's text, so whatever it shows is the
        // amount sent.
        totalbayar.setText(getIntent().getStringExtra("TOTALBAYAR"));

        noocbc=getIntent().getStringExtra("NOOCBC");
        nmocbc=getIntent().getStringExtra("NMOCBC");
        ptocbc=getIntent().getStringExtra("PTOCBC");

        bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(pembayaran_allproduk.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Dots are stripped before nolkiri is called with width 12, so a
                                // displayed "1.250.000" reaches it as "1250000". tot must be set
                                // here, because doInBackground reads it from the field.
                                tot = param.nolkiri(totalbayar.getText().toString().replace(".",""), 12);
                                new PaypbbAsyncTask().execute();

                            }
                        }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

            }
        });

    }

    /**
     * CLEAR_TOP drops the screens above an existing Main2Activity and passes the "Exit me" extra
     * for it to read; finish also closes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();

    }

    private class PaypbbAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pembayaran_allproduk.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String tjam = parame.JamNow();
            String v1 = umum.PASS, v2 = umum.OTP, v3 = inq.getB46(), v4 = umum.Imei, v5 = umum.gps;
            String isifield = v1 + "|" + v2 + "|" + v3 + "|" + v4 + "|" + v5;

            String kunci = null;
            try {
                // tjam is reused as CreateMess's seventh argument, so the hash and the message
                // share one time value. If hashing throws, the stack trace is printed and kunci
                // stays null, and it is still logged and sent.
                kunci = parame.MD5(tjam + parame.TglNow() +"170000" + umum.USER+"SECRET_KEY_PLACEHOLDER");
            } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Only whether a key was produced is logged, never the key itself.
            Log.d("b47 :", kunci != null ? "generated" : "null");

            // The second argument is "0", then umum.Mbit62, then eight zeros. The last custom
            // values are PBIT62 and the amount and saldo joined as "tot|Sald".
            String mskirim = resp.CreateMess("0200", "0" + (umum.Mbit62) + "00000000",
                    "370000", Sald, param.WaktuGMT(),
                    PBIT11 , tjam , param.MMDD(), "",
                    "", "", umum.VerApp, umum.USER, umum.Mresi, "",
                    isifield, kunci, PIDPEL, "400", PBIT60, PBIT61, PBIT62, tot+"|"+Sald  , "b", "");

            try {
                String a = KirimMess.sendtoserver(mskirim);

                // Only null skips parsing; an empty string still goes to PecahMess. An exception
                // while sending or parsing is logged and leaves hasil null, which is reported as
                // no server response.
                if (a != null) {
                    resp.PecahMess(a);
                    hasil = resp.getB39();

                }
            } catch (Exception e) {
                Log.e("pembayaran_allproduk", "send failed", e);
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
                // result equals resp.getB39(), so the code is non-null here.
                if (resp.getB39().equals("00")) {


                    Intent tkdaf = new Intent(pembayaran_allproduk.this, checkout_transfer.class);
                    // getText() returns a CharSequence, so this extra is stored as a CharSequence
                    // rather than a String.
                    tkdaf.putExtra("total", totalbayar.getText());
                    tkdaf.putExtra("NOOCBC", noocbc);
                    tkdaf.putExtra("NMOCBC", nmocbc);
                    tkdaf.putExtra("PTOCBC", ptocbc);
                    tkdaf.putExtra("NOMANDIRI", nomandiri);
                    tkdaf.putExtra("NMMANDIRI", nmmandiri);
                    tkdaf.putExtra("PTMANDIRI", ptmandiri);
                    tkdaf.putExtra("NOBCA", nobca);
                    tkdaf.putExtra("NMBCA", nmbca);
                    tkdaf.putExtra("PTBCA", ptbca);
                    tkdaf.putExtra("NOBRI", nobri);
                    tkdaf.putExtra("NMBRI", nmbri);
                    tkdaf.putExtra("PTBRI", ptbri);
                    startActivity(tkdaf);
                    finish();


                } else if (resp.getB39().equals("11")) {

                    new android.app.AlertDialog.Builder(pembayaran_allproduk.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Deleting every row of login2_desaku before keluar() forces a
                                    // fresh login, as the dialog asks.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");

                                    keluar();

                                }
                            }).show();

                } else {

                    // Any code other than "00" or "11" shows the server's B60 text and keeps this
                    // screen open, so the user can press pay again.
                    AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allproduk.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("PERINGATAN:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();

                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allproduk.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }



}
