/*
 * Checks a password-reset OTP for the phone in umum.lupahp and, on approval, passes the server's
 * reply on to ubahpasslupa. The click handler saves the typed code in otp. The background task
 * then builds a 0800 message by hand: processing code 580000, a time-based MD5 signature, and the
 * OTP both inside a pipe-delimited field and in a field of its own. It sends the message with
 * KirimMess and parses the reply into resp. On code 00 the OTP is copied to umum.OTPPoho before
 * the next screen opens. Other codes show B60, and no reply shows a fixed message.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Forgot password, step 2 (after lupapassword's B63 006): checks the OTP texted to umum.lupahp
 * (0800/580000 B63 007). The reply's B60 lists the users of that phone (user1|user2|...);
 * ubahpasslupa (B63 008) picks one and sends the new PIN with the OTP kept in umum.OTPPoho.
 */
public class otplupa extends daftarotp {
    private ProgressDialog pDialog;
    private MessLokal resp = new MessLokal();
    private EditText kode;
    /**
     * Kept on this screen only; it reaches the global only after the server accepts it.
     */
    private String otp;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kode = (EditText) findViewById(R.id.txtotp);
        Button kirim = (Button) findViewById(R.id.btnotp);
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kode.getText().toString().equals("")) {
                    popuppesan(validasi.otp);
                } else {
                    otp = kode.getText().toString();
                    new OtpLupaAsyncTask().execute();
                }
            }
        });
    }

    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(otplupa.this)
                .setIcon(R.drawable.warn)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Peringatan :")
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class OtpLupaAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(otplupa.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // additionalAmounts carries the MD5 signature. It stays null if hashing fails, and the
            // message is still sent.
            String hasil = null, additionalAmounts = null;
            // Read once, so the local-time field and the hash use the same value. The trace-number
            // argument comes from a separate JamNow call.
            String tjam = parame.JamNow();
            try {
                // The hash input joins the time, today's date, 580000, the phone and a fixed
                // suffix in that order; any change to the order or the parts changes the
                // signature.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + umum.lupahp + "SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Pipe-delimited field with the first and third slots blank, then the IMEI and the GPS
            // text. Example: OTP 1234 gives " |1234| |" followed by the IMEI, a pipe and the GPS
            // text.
            String feeAmount = " |" + otp + "| |" + umum.Imei + "|" + umum.gps;
            MessLokal ms = new MessLokal();
            // Positional 25-argument builder. In the argument order param.CreateMess names, the
            // app version fills merchantType, the phone fills acquiringInstitutionCode and
            // additionalData, the OTP fills posData, "007" fills reservedData and "b" fills
            // networkManagementCode.
            String message = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp, umum.lupahp, "", "", feeAmount, additionalAmounts, umum.lupahp, "", "", otp, "", "007", "b", "");
            try {
                String response = KirimMess.sendtoserver(message);
                if (response != null) {
                    resp.PecahMess(response);
                    hasil = resp.getB39();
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
                if (resp.getB39().equals("00")) {
                    // Saved only after code 00, so a rejected code never reaches the global.
                    umum.OTPPoho = otp;
                    Intent intent = new Intent(getApplicationContext(), ubahpasslupa.class);
                    // B60 is passed on as the raw string under BIT60.
                    intent.putExtra("BIT60", resp.getB60());
                    startActivity(intent);
                    finish();
                } else {
                    popuppesan(resp.getB60());
                }
            } else {
                // A null result covers both a send exception and a missing reply.
                popuppesan("Server Tidak Respon");
            }
        }
    }
}
