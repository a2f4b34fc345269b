/*
 * Looks up a record when the screen opens and offers to pay it. InqcekAsyncTask sends an inquiry
 * with code "580017" and fills the id, name, amount and status from the reply. The pay button is
 * enabled only when the status reads "BELUM LUNAS". Confirming strips dots from the shown amount
 * and hands it to paymentksp together with the raw B60 data. paypokokAsyncTask builds a payment
 * message from the same fields and reports success or the server's text. A result code of "11" in
 * either task clears the stored login and leaves through keluar.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class simpananpokok extends AppCompatActivity {
    /**
     * Holds the parsed reply of paypokokAsyncTask, whose onPostExecute reads it.
     */
    private MessLokal resp = new MessLokal();
    /**
     * Holds the parsed inquiry reply; onPostExecute of InqcekAsyncTask reads it.
     */
    private MessLokal inq = new MessLokal();

    private Button btnbayar;
    private ProgressDialog pDialog;

    private TextView txtid,txtnominal,txtstatus,txtnama;
    private TextView textView3,textView4,textView81,textView82,textView208,textView209,textView211,textView156,textView217,textView218;

    DataHelper dbHelper ;
    /**
     * Digits-only amount, set when payment is confirmed. For example, a shown "1.500.000" becomes
     * "1500000".
     */
    private String bit4Amount;
    /**
     * Raw B60 string from a successful inquiry, forwarded unchanged to the payment.
     */
    private String nominal,bit60Data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simpananpokoknew);
        dbHelper = new DataHelper(this);
        txtid = (TextView) findViewById(R.id.textView212);
        txtnama = (TextView) findViewById(R.id.textView213);
        txtstatus = (TextView) findViewById(R.id.textView216);
        txtnominal = (TextView) findViewById(R.id.textView214);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView81 = (TextView) findViewById(R.id.textView81);
        textView82 = (TextView) findViewById(R.id.textView82);
        textView156 = (TextView) findViewById(R.id.textView156);
        textView208 = (TextView) findViewById(R.id.textView208);
        textView209 = (TextView) findViewById(R.id.textView209);
        textView211 = (TextView) findViewById(R.id.textView211);
        btnbayar = (Button) findViewById(R.id.btnbayar);
        // Although this starts before the views are styled, onPostExecute runs later on the UI
        // thread, after onCreate returns, so every view it touches is already assigned.
        new InqcekAsyncTask().execute();
        // Loads the bold font from the app assets. createFromAsset throws if the file is missing.
        final Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        txtid.setTypeface(type);
        txtid.setTextSize(13);
        txtnama.setTypeface(type);
        txtnama.setTextSize(13);
        txtstatus.setTypeface(type);
        txtstatus.setTextSize(13);
        txtnominal.setTypeface(type);
        txtnominal.setTextSize(13);
        textView3.setTypeface(type);
        textView3.setTextSize(13);
        textView4.setTypeface(type);
        textView4.setTextSize(13);
        textView81.setTypeface(type);
        textView81.setTextSize(13);
        textView82.setTypeface(type);
        textView82.setTextSize(13);
        textView156.setTypeface(type);
        textView156.setTextSize(13);
        textView208.setTypeface(type);
        textView208.setTextSize(13);
        textView209.setTypeface(type);
        textView209.setTextSize(13);
        textView211.setTypeface(type);
        textView211.setTextSize(13);
        // Stays disabled until a successful inquiry reports an unpaid status, so no payment can
        // start without bit60Data.
        btnbayar.setEnabled(false);
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(simpananpokok.this).setMessage("Akan melakukan pembayaran ?").setCancelable(false).setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Reverses the display formatting from the inquiry by dropping dot
                        // separators, so only digits reach BIT4.
                        bit4Amount = txtnominal.getText().toString().replace(".","");
                        Intent tkdaf= new Intent(simpananpokok.this,paymentksp.class);
                        tkdaf.putExtra("BIT4",bit4Amount);
                        tkdaf.putExtra("BIT60",bit60Data);
                        // BIT63 "02" and BID "ALL" are fixed values for this payment.
                        tkdaf.putExtra("BIT63","02");
                        tkdaf.putExtra("BID","ALL");
                        startActivity(tkdaf);
                        // Closing this screen means returning from paymentksp does not come back
                        // to the old lookup data.
                        finish();
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class paypokokAsyncTask extends AsyncTask<Void,Integer,String> {
        String hasil = null;
        @Override
        protected void onPreExecute() {
            // Shared pDialog field. onPostExecute dismisses it and clears it to null.
            pDialog = ProgressDialog.show(simpananpokok.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... values) {
            String tjam = parame.JamNow();
            // B46 is read from resp before this task parses its own reply, so it holds whatever
            // resp last parsed.
            String feeAmount = umum.PASS + "|" + umum.OTP + "|" + resp.getB46() + "|" + umum.Imei;
            String additionalAmounts = null ;
            try {
                // Same signature scheme as the inquiry: time, date, code "580017", user and salt
                // hashed together.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580017" + umum.USER +"SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            // Unlike the inquiry, this message carries bit4Amount and bit60Data, and "02" where
            // the inquiry sends "01".
            String gs = ms.CreateMess("0200", "", "580017", bit4Amount, parame.WaktuGMT(), parame.JamNow(), tjam,
                    parame.MMDD(), "", "", "",umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, umum.USER, "", bit60Data, umum.OTP, umum.Mbit62, "02", "b","");

            try {
                String a = KirimMess.sendtoserver(gs);
                if (a != null) {
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {

            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result!=null) {
                // On success, OK calls onBackPressed, which by default closes this screen.
                if (resp.getB39().equals("00")) {
                    new MaterialStyledDialog.Builder(simpananpokok.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("INFORMASI :")
                            .setDescription("TRANSAKSI SUKSES")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    onBackPressed();
                                }
                            })
                            .show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(simpananpokok.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info :");
                    // Shows the server's B60 text for any code other than "00".
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                    // For "11" the login-again dialog opens on top of the info alert. Only this
                    // dialog clears the login and exits.
                    if (resp.getB39().equals("11")) {
                        new AlertDialog.Builder(simpananpokok.this).setMessage("Your Parameter Data changed, please Login again").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                db.execSQL("delete from login2_desaku");
                                keluar();
                            }
                        }).show();
                    }

                }
            } else {
                new MaterialStyledDialog.Builder(simpananpokok.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Err :")
                        .setDescription("Server Tidak Respon")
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
    private class InqcekAsyncTask extends AsyncTask<Void,Integer,String> {
        String hasil = null;
        @Override
        protected void onPreExecute() {
            // The dialog is shown before the request starts and is dismissed in onPostExecute
            // whatever the outcome.
            pDialog = ProgressDialog.show(simpananpokok.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... values) {
            String tjam = parame.JamNow();
            // Pipe-joined session values with the GPS reading at the end. The slot between the OTP
            // and the Imei is a single space.
            String feeAmount = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei+ "|" + umum.gps;
            String additionalAmounts = null ;
            try {
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580017" + umum.USER +"SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal kirim = new MessLokal();
            // The logged-in user is the looked-up party here, and "01" marks this message as the
            // inquiry.
            String gs = kirim.CreateMess("0200", "0" + umum.B123 + "|" + umum.OTP, "580017", "", param.WaktuGMT(), param.JamNow(), tjam,
                    param.MMDD(), "", "", "",umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, umum.USER, "400", umum.Imei, "", umum.Mbit62, "01", "b","");
            try {
                String a = KirimMess.sendtoserver(gs);
                if (a != null) {
                    inq.PecahMess(a);
                    // hasil stays null when sending fails or the reply is null.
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

            if (result!=null) {
                if (inq.getB39().equals("00")) {
                    // Kept for the pay button, which sends it to paymentksp as BIT60.
                    bit60Data = inq.getB60();
                    String sbit60 = inq.getB60();
                    // B60 is expected as "name|amount|status". Index 1 is formatted with
                    // param.rupiah, and the pay handler later drops its dots.
                    String[] sx= sbit60.split("\\|");
                    txtid.setText(inq.getB48());
                    txtnama.setText(sx[0]);
                    txtnominal.setText(param.rupiah(sx[1]));
                    txtstatus.setText(sx[2]);
                    // Exact, case-sensitive match: any other status text, including a blank one,
                    // keeps payment disabled.
                    if (txtstatus.getText().toString().equals("BELUM LUNAS")){
                        btnbayar.setEnabled(true);
                    }else{
                        btnbayar.setEnabled(false);
                    }
                } else if (inq.getB39().equals("11")) {
                    new AlertDialog.Builder(simpananpokok.this).setMessage("Your Parameter Data changed, please Login again").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("delete from login2_desaku");
                            keluar();
                        }
                    }).show();

                } else {
                    // Codes other than "00" and "11" show the server's B60 text, and the pay
                    // button stays disabled.
                    new MaterialStyledDialog.Builder(simpananpokok.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(inq.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .show();

                }
            } else {
                // Null result: no reply was parsed, so nothing is filled in and payment stays
                // disabled.
                new MaterialStyledDialog.Builder(simpananpokok.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setDescription("Server Tidak Respon")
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
