/*
 * Collects a six-digit PIN on a keypad screen, sends it with the stored OTP, device IMEI and GPS
 * string to the server in a "0200" message, and on approval opens the next screen. The keypad
 * listener writes the PIN into umum.PASS and starts LoginAsyncTask. Its doInBackground builds and
 * sends the message and parses the reply into the shared resp field, and its onPostExecute reads
 * resp on the UI thread. Response code "00" opens tagihanku when the IDKODE extra is "TAG" and
 * bpjstk otherwise; any other code shows the server's B60 text and clears the pad.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class paymenttagih extends Activity {

    private static final String TAG = paymenttagih.class.getSimpleName();
    public String PINPASS;
    private TextView masukan;
    private TextView lupa,pin,pindah;
    private ProgressDialog pDialog;
    private static final String TRUE_CODE = "123";
    private String BBIT4, BBIT11, BBIT60, BBIT62, BBIT63, BBIT46,
            BIDPEL, BPROD, BKET, BPROD2, BIDKODE,OTPECASH;
    final StringBuilder sb = new StringBuilder();

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    DataHelper dbHelper;

    /**
     * Holds the parsed server reply. PecahMess writes it on the background thread and
     * onPostExecute reads it afterwards, so its getters reflect the most recent completed request.
     */
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lockpayment);

        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        pindah= findViewById(R.id.txtpindah);
        masukan = findViewById(R.id.masukkan);

        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // onComplete fires only once this many digits are entered, so this length decides when the
        // login request is sent.
        mPinLockView.setPinLength(6);

        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BBIT46 = getIntent().getStringExtra("BIT46");
        BIDPEL = getIntent().getStringExtra("IDPEL");
        BPROD = getIntent().getStringExtra("BPROD");
        BPROD2 = getIntent().getStringExtra("BPROD2");
        BIDKODE = getIntent().getStringExtra("IDKODE");
        OTPECASH=getIntent().getStringExtra("OTPECASH");


        Typeface type1 = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        masukan.setTypeface(type2); masukan.setTextSize(16);
        pindah.setTypeface(type2); pindah.setTextSize(18);


        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The PIN goes into the shared umum.PASS rather than to the task, because
                // doInBackground reads it from there as the first pipe-separated value.
                umum.PASS = pin;
                Log.d(TAG, "lock code entered");
                // Each completed PIN starts a new task instance, since an AsyncTask can be
                // executed only once.
                new paymenttagih.LoginAsyncTask().execute();
            }

            @Override
            public void onEmpty() {
                Log.d(TAG, "lock code is empty!");
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.d(TAG, "Pin changed, new length " + pinLength);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void keluar() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymenttagih.this, "",
                    "Login to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;
            String tjam = parame.JamNow();
            // v3 is a single space, so PASS 123456 and OTP 9999 give a field that begins
            // "123456|9999| |", followed by the IMEI and GPS values.
            String v1 = umum.PASS, v2 = umum.OTP, v3 = " ", v4 = umum.Imei, v5 = umum.gps;

            String isifield = v1 + "|" + v2 + "|" + v3 + "|" + v4 + "|" + v5;

            // If MD5 throws, the empty catch leaves kunci null and the message is still built and
            // sent with it.
            String kunci = null;
            try {
                // tjam is captured once, so this hash and the CreateMess time argument carry the
                // same value. The separate parame.JamNow() argument is read again and can differ
                // if the clock ticks between calls.
                kunci = parame.MD5(tjam + parame.TglNow() +"580015" + umum.USER+"SECRET_KEY_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            }

            MessLokal ms = new MessLokal();
            String mskirim = ms.CreateMess("0200", "", "580015",
                    "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "",
                    "", "", umum.VerApp, umum.USER, "", "",
                    isifield, kunci, "", "", umum.Imei, "", "", "", "b","");

            try {
                String a = KirimMess.sendtoserver(mskirim);
                // A null or empty reply leaves hasil null, which onPostExecute reports as no
                // server response. A send or parse exception is logged and ends the same way.
                if ((a != null) && (!a.equals(""))) {
                    resp.PecahMess(a);
                    hasil=resp.getB39();
                    }
                } catch (Exception e) {
                Log.e(TAG, "Error sending message to server", e);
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
                // result is the value resp.getB39() returned in doInBackground, so the code is
                // non-null here.
                if (resp.getB39().equals("00")) {

                    // The constant comes first, so a missing IDKODE extra (null) falls to the
                    // bpjstk branch instead of throwing.
                    if ("TAG".equals(BIDKODE)) {
                        Intent tagihanku = new Intent(paymenttagih.this, tagihanku.class);
                        startActivity(tagihanku);
                        // finish removes the PIN screen, so Back from the next screen does not
                        // return to it.
                        finish();
                    }else{
                        Intent bpjstk= new Intent(paymenttagih.this, bpjstk.class);
                        startActivity(bpjstk);
                        finish();
                    }

                } else {

                    new MaterialStyledDialog.Builder(paymenttagih.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Clearing the pad lets the user type a new PIN, which fires
                                    // onComplete and a fresh request.
                                    mPinLockView.resetPinLockView();
                                }
                            })
                            .show();

                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(paymenttagih.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }
}
