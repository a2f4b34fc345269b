/*
 * Changes the user's PIN in three steps. The button validates the typed fields, UbahPassAsyncTask
 * builds and sends the 0800 message off the main thread, and onPostExecute applies the result. The
 * old and new PIN are copied into Tlama and Tbaru at click time, and the background task reads
 * those copies instead of the fields. The reply is parsed into the shared resp: its B39 decides
 * success, and its B60 supplies the text shown in either case.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Change password (PIN) of the logged-in user, from fragment_akun and setting. Same message as
 * ubahpasslupa (new PIN as MD5 in B48) but signed in with the old PIN, B63 003. On success the new
 * PIN replaces the one kept in umum.PASS and login2_desaku.
 */
public class ubahpass extends AppCompatActivity {
    DataHelper dbHelper;
    private ProgressDialog pDialog;
    private MessLokal resp = new MessLokal();
    private EditText passlama, passbaru, passulang;
    /**
     * Snapshots taken in the click handler; the task reads them later on its own thread.
     */
    private String Tlama, Tbaru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ubahpass);
        dbHelper = new DataHelper(this);
        passlama = (EditText) findViewById(R.id.txtpasslama);
        passbaru = (EditText) findViewById(R.id.txtpassbaru);
        passulang = (EditText) findViewById(R.id.txtpassulang);
        Button ubah = (Button) findViewById(R.id.btnubahpass);

        ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tlama = passlama.getText().toString();
                Tbaru = passbaru.getText().toString();
                // Checks run in order: any empty field, then the new PIN's length, then the
                // repeat. For example, new "4242" with old "111111" stops at "harus 6 digit"
                // before the repeat is compared.
                if (Tlama.equals("") || Tbaru.equals("")) {
                    popuppesan("Password Tidak Boleh Kosong");
                } else if (Tbaru.length() != 6) {
                    popuppesan("Password Baru harus 6 digit");
                } else if (!Tbaru.equals(passulang.getText().toString())) {
                    popuppesan("Password Baru tidak sama");
                } else {
                    new UbahPassAsyncTask().execute();
                }
            }
        });
    }

    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(ubahpass.this)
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

    private class UbahPassAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(ubahpass.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null, additionalAmounts = null, pBaru = null;
            String tjam = parame.JamNow();
            try {
                // Signature: an MD5 of the time, the date, 580000, the user and a fixed suffix.
                // tjam is also the seventh CreateMess argument, so both places carry one time
                // string.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + umum.USER + "SALT_PLACEHOLDER");
                // Only the hash of the new PIN goes into the message; Tbaru itself is not sent.
                pBaru = parame.MD5(Tbaru);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The first slot holds the old PIN as typed, not umum.PASS; the OTP, device id and
            // location come from umum.
            String feeAmount = Tlama + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
            MessLokal ms = new MessLokal();
            String message = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, pBaru, "", "", umum.OTP, "", "003", "b", "");
            try {
                // Sending sits inside try, so any exception returns null, which is shown as
                // "Server Tidak Respon".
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
                // Only "00" changes stored state. Any other code, such as a wrong old PIN, shows
                // B60 and keeps both the old PIN and the form.
                if (resp.getB39().equals("00")) {
                    // umum.PASS changes only here, after the server has accepted, so later
                    // requests use the new PIN.
                    umum.PASS = Tbaru;
                    // The update has no WHERE clause, so every saved row in login2_desaku gets the
                    // new PIN; the value is passed as a bound argument.
                    dbHelper.getWritableDatabase().execSQL("update login2_desaku set pass=?", new Object[]{Tbaru});
                    new MaterialStyledDialog.Builder(ubahpass.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Informasi :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The screen closes only after the user acknowledges the
                                    // success dialog.
                                    finish();
                                }
                            })
                            .show();
                } else {
                    popuppesan(resp.getB60());
                }
            } else {
                popuppesan("Server Tidak Respon");
            }
        }
    }
}
