/*
 * Shows a bill fetched from the server and lets the user pay it. On creation the screen sends an
 * inquiry message in the background, fills the labels from the reply and enables the pay button
 * only for the status "BELUM LUNAS". Confirming payment hands the shown amount and the raw field
 * 60 of the inquiry reply to paymentksp and closes this screen. paywajibAsyncTask builds a payment
 * message from the shared fields paymentAmount and bit60Data, so it needs those set first. Both
 * tasks share one progress dialog field, and a reply code of "11" wipes the stored login and
 * returns to Main2Activity.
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

public class simpananwajib extends AppCompatActivity {

    private TextView txtid, txtnama, txtstatus, txtcicilan, txtnominal, textView3, textView4, textView81, textView82, textView217, textView156,
            textView208, textView209, textView211, textView218;
    private Button btnbayar;
    /**
     * Shared by both tasks: each one creates it in onPreExecute and dismisses and nulls it in
     * onPostExecute.
     */
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    /**
     * Amount with the dots removed, set by the confirm dialog and read by the payment message.
     */
    private String paymentAmount;
    /**
     * Raw pipe-joined field 60 of the last successful inquiry, forwarded unchanged to the payment
     * step.
     */
    private String bit60Data;
    private String nominal;
    /**
     * Parsed reply of the payment request; onPostExecute reads its codes after doInBackground
     * fills it.
     */
    private MessLokal resp = new MessLokal();
    /**
     * Parsed reply of the inquiry; the labels and the button state are read from it.
     */
    private MessLokal inq = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simpananwajibnew);
        dbHelper = new DataHelper(this);
        txtid = (TextView) findViewById(R.id.textView212);
        txtnama = (TextView) findViewById(R.id.textView213);
        txtstatus = (TextView) findViewById(R.id.textView219);
        txtcicilan = (TextView) findViewById(R.id.textView214);
        txtnominal = (TextView) findViewById(R.id.textView216);

        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView81 = (TextView) findViewById(R.id.textView81);
        textView82 = (TextView) findViewById(R.id.textView82);
        textView217 = (TextView) findViewById(R.id.textView217);
        textView156 = (TextView) findViewById(R.id.textView156);
        textView208 = (TextView) findViewById(R.id.textView208);
        textView209 = (TextView) findViewById(R.id.textView209);
        textView211 = (TextView) findViewById(R.id.textView211);
        textView218 = (TextView) findViewById(R.id.textView218);

        btnbayar = (Button) findViewById(R.id.btnbayar);
        // The font is loaded from assets once and applied to every label, each at 13 sp.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        txtid.setTypeface(type);
        txtid.setTextSize(13);
        txtnama.setTypeface(type);
        txtnama.setTextSize(13);
        txtstatus.setTypeface(type);
        txtstatus.setTextSize(13);
        txtnominal.setTypeface(type);
        txtnominal.setTextSize(13);
        txtcicilan.setTypeface(type);
        txtcicilan.setTextSize(13);
        textView3.setTypeface(type);
        textView3.setTextSize(13);
        textView4.setTypeface(type);
        textView4.setTextSize(13);
        textView81.setTypeface(type);
        textView81.setTextSize(13);
        textView82.setTypeface(type);
        textView82.setTextSize(13);
        textView217.setTypeface(type);
        textView217.setTextSize(13);
        textView156.setTypeface(type);
        textView156.setTextSize(13);
        textView208.setTypeface(type);
        textView208.setTextSize(13);
        textView209.setTypeface(type);
        textView209.setTextSize(13);
        textView211.setTypeface(type);
        textView211.setTextSize(13);
        textView218.setTypeface(type);
        textView218.setTextSize(13);

        // The button stays disabled unless the inquiry succeeds with an unpaid status, so payment
        // can't start before bit60Data is set.
        btnbayar.setEnabled(false);
        // The inquiry runs off the main thread, and its onPostExecute writes to the views and
        // button bound above.
        new InqcekAsyncTask().execute();

        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(simpananwajib.this);
                builder.setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes the dots that the rupiah formatting put into the label,
                                // e.g. "150.000" becomes "150000", which is sent as the amount.
                                paymentAmount = txtnominal.getText().toString().replace(".", "");
                                Intent tkdaf = new Intent(simpananwajib.this, paymentksp.class);
                                tkdaf.putExtra("BIT4", paymentAmount);
                                // The inquiry's field 60 goes on exactly as received, not rebuilt
                                // from the labels.
                                tkdaf.putExtra("BIT60", bit60Data);
                                tkdaf.putExtra("BIT63", "04");
                                tkdaf.putExtra("BID", "ALL");
                                startActivity(tkdaf);
                                // Finishing here means going back from the payment screen does not
                                // return to this bill.
                                finish();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
    }
    /**
     * Called after the stored login is deleted. CLEAR_TOP brings an existing Main2Activity forward
     * and clears the activities above it, and the "Exit me" extra is set for that screen to read.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the payment request built from paymentAmount and bit60Data and reports the reply code.
     * Success closes the screen, and any other code shows the server's field 60 text.
     */
    private class paywajibAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The indeterminate dialog goes into the shared field so that onPostExecute can
            // dismiss it.
            pDialog = ProgressDialog.show(simpananwajib.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String tjam = parame.JamNow();
            // Pipe-joined password, OTP, whatever field 46 resp currently holds, and the IMEI.
            String b46 = umum.PASS + "|" + umum.OTP + "|" + resp.getB46() + "|" + umum.Imei;
            String b47 = null;
            try {
                // The hash input is the time, the date, the constant code, the user and a salt. If
                // hashing throws, b47 stays null and the message is still built and sent.
                b47 = parame.MD5(tjam + parame.TglNow() + "580017" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            // CreateMess takes its fields by position. This call puts paymentAmount in the amount
            // slot, bit60Data in the field 60 slot, and "04" where the inquiry passes "03".
            String s = ms.CreateMess("0200",
                    "",
                    "580017",
                    paymentAmount,
                    parame.WaktuGMT(),
                    parame.JamNow(),
                    tjam,
                    parame.MMDD(),
                    "", "", "",
                    umum.VerApp,
                    umum.USER,
                    "", "",
                    b46,
                    b47,
                    umum.USER,
                    "",
                    bit60Data,
                    umum.OTP,
                    umum.Mbit62, "04", "b", "");

            // An exception is swallowed and a null reply skips parsing. Either way hasil stays
            // null, which onPostExecute reports as "Server Tidak Respon".
            try {

                String a = KirimMess.sendtoserver(s);
                if (a != null) {
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            } catch (Exception ex) {

            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            // The field is nulled after dismissal so a stale dialog is never dismissed twice.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // Only code "00" counts as success. Its OK button calls onBackPressed, which
                // leaves this screen.
                if (resp.getB39().equals("00")) {
                    new MaterialStyledDialog.Builder(simpananwajib.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("INFORMASI :")
                            .setDescription("TRANSAKSI SUSKES")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    onBackPressed();
                                }
                            }).show();


                } else {
                    // Any other code shows the server's field 60 message. For "11", a second,
                    // non-cancelable dialog opens on top of it.
                    AlertDialog.Builder alert = new AlertDialog.Builder(simpananwajib.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info :");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();

                    if (resp.getB39().equals("11")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(simpananwajib.this);
                        builder.setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        // Deletes every row of login2_desaku so the old login
                                        // isn't reused, then leaves through keluar.
                                        db.execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                });
                        builder.show();
                    }
                }
            } else {
                new MaterialStyledDialog.Builder(simpananwajib.this)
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
                        }).show();
            }
        }
    }

    /**
     * Fetches the bill on screen start and fills the labels. On "00" it stores the raw field 60
     * and sets the pay button from the status. On "11" it forces a new login, and on other codes
     * it shows a warning.
     */
    private class InqcekAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(simpananwajib.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String tjam = parame.JamNow();
            // Unlike the payment message, the third slot here is a blank between pipes and the GPS
            // value is appended at the end.
            String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
            String b47 = null;
            try {
                b47 = parame.MD5(tjam + parame.TglNow() + "580017" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal kirim = new MessLokal();
            // Here the second argument is "0", B123, a pipe and the OTP, the amount slot is empty,
            // the IMEI goes in the slot that carries bit60Data in the payment call, and the code
            // passed is "03".
            String s = kirim.CreateMess("0200",
                    "0" + umum.B123 + "|" + umum.OTP,
                    "580017",
                    "",
                    param.WaktuGMT(),
                    param.JamNow(),
                    tjam,
                    param.MMDD(),
                    "", "", "",
                    umum.VerApp,
                    umum.USER,
                    "", "",
                    b46,
                    b47,
                    umum.USER,
                    "400",
                    umum.Imei,
                    "",
                    umum.Mbit62, "03", "b", "");

            try {
                String a = KirimMess.sendtoserver(s);
                if (a != null) {
                    // inq is reused across calls, and PecahMess overwrites it with the latest
                    // reply.
                    inq.PecahMess(a);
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

                if (inq.getB39().equals("00")) {

                    // The button is enabled only when the fourth pipe field is exactly "BELUM
                    // LUNAS". For example, "A|3|150000|BELUM LUNAS" splits with index 3 equal to
                    // "BELUM LUNAS" and enables it, while any other status leaves it disabled.
                    btnbayar.setEnabled(inq.getB60().split("\\|")[3].equals("BELUM LUNAS"));

                    // Kept raw so the confirm handler can forward it to paymentksp.
                    bit60Data = inq.getB60();
                    // Field 60 holds name|installment|amount|status
                    String[] b60 = inq.getB60().split("\\|");

                    // The member id comes from field 48, not from field 60.
                    txtid.setText(inq.getB48());
                    txtnama.setText(b60[0]);
                    // The amount is shown in rupiah format, and the confirm handler strips the
                    // dots again before sending.
                    txtnominal.setText(param.rupiah(b60[2]) );
                    txtstatus.setText(b60[3]);
                    txtcicilan.setText(b60[1]);

                } else if (inq.getB39().equals("11")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(simpananwajib.this);
                    builder.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            });
                    builder.show();
                } else {
                    // Any other code shows the server's field 60 text as a warning, and the button
                    // stays disabled.
                    new MaterialStyledDialog.Builder(simpananwajib.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan:")
                            .setDescription(inq.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                }
            } else {
                // A null result means no reply, a reply without a code, or an exception in
                // doInBackground.
                new MaterialStyledDialog.Builder(simpananwajib.this)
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
                        }).show();
            }
        }
    }
}
