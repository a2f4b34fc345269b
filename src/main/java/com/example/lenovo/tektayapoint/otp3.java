/*
 * Takes the OTP the user typed, stores it in the global umum.OTP and confirms it with the server
 * before returning to login1. The click handler writes umum.OTP before starting the task, because
 * paramater.reqinqlgn builds the request from that global together with umum.USER and umum.lbotp.
 * The reply is parsed into resp. Code 00 opens login1 and closes this screen, any other code shows
 * B60, and no reply shows umum.timeout.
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
 * OTP for a new device, after a login reply with B70 "000" (login1, loginlock, password_input).
 * The OTP texted to the user becomes umum.OTP, is confirmed with the login OTP code (umum.lbotp),
 * and the user then logs in again on login1, where every request carries it.
 */
public class otp3 extends daftarotp {
    private ProgressDialog pDialog;
    /**
     * Filled on the worker thread and read in onPostExecute.
     */
    private MessLokal resp = new MessLokal();
    private EditText kode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kode = (EditText) findViewById(R.id.txtotp);
        Button kirim = (Button) findViewById(R.id.btnotp);
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; the code's length and characters are not
                // checked before sending.
                if (kode.getText().toString().equals("")) {
                    popuppesan(validasi.otp);
                } else {
                    // The value stays in umum.OTP whether or not the server accepts it.
                    umum.OTP = kode.getText().toString();
                    new OtpAsyncTask().execute();
                }
            }
        });
    }

    /**
     * The OK callback is empty, so the button only closes the dialog.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(otp3.this)
                .setIcon(R.drawable.warn)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Back closes this screen directly instead of running the inherited back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private class OtpAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(otp3.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String result = null;
            try {
                // A hashing or encoding failure is only logged and leaves result null; the send is
                // still attempted.
                result = paramater.reqinqlgn(umum.USER, umum.lbotp, umum.OTP);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                String response = KirimMess.sendtoserver(result);
                if (response != null) {
                    resp.PecahMess(response);
                    // A null hasil marks a failed exchange; a parsed reply returns its B39 code.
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
                // Reads B39 from resp again rather than from result; both hold the same code.
                if (resp.getB39().equals("00")) {
                    // This screen is finished after login1 starts, so Back from login1 does not
                    // land here.
                    Intent b = new Intent(getApplicationContext(), login1.class);
                    startActivity(b);
                    finish();
                } else {
                    popuppesan(resp.getB60());
                }
            } else {
                popuppesan(umum.timeout);
            }
        }
    }
}
