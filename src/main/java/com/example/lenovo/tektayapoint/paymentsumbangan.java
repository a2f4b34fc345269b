/*
 * Checks a 6-digit PIN with the server and then sends a second request whose processing code comes
 * from the intent. When the PIN is complete it is stored in umum.PASS and LoginAsyncTask starts. A
 * "00" reply to that login starts PaySetoranAsyncTask. Both tasks send a "0200" message built by
 * MessLokal.CreateMess through KirimMess.sendtoserver and parse the reply into the shared resp.
 * Each then picks a dialog from resp.getB39(). The shared pDialog is dismissed and cleared by each
 * task before the next one shows its own.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * Unlike the scan payment, the processing code, BBIT60, BBIT63 and PILIHAN all come from the
 * intent. The server's B60 text is shown on success as well.
 */
public class paymentsumbangan extends Activity {

    private static final String TRUE_CODE = "123";
    private TextView pindah,pin, lupa, masukan;
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    final StringBuilder sb = new StringBuilder();
    public String PINPASS;
    private static final String TAG = paymentsumbangan.class.getSimpleName();
    /**
     * Every reply is parsed into this one object, so getB39, getB46 and getB60 read the latest
     * reply from either task.
     */
    private MessLokal resp = new MessLokal();
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    /**
     * BBIT3 is both the message's processing code and part of the MD5 input. BIDKODE decides
     * whether PILIHAN or BBIT60 goes into the message.
     */
    private String BBIT3,BBIT4,BBIT11,BBIT46,BKET,BIDPEL,BPROD,BPROD2, BIDKODE, PILIHAN,BBIT60,BBIT62,BBIT63;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lockpayment);
        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pindah = (TextView) findViewById(R.id.txtpindah);
        masukan = (TextView) findViewById(R.id.masukkan);

        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // With length 6, onComplete receives the full PIN once the sixth digit is entered.
        mPinLockView.setPinLength(6);
        BBIT3 = getIntent().getStringExtra("BIT3");
        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");

        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");

        BBIT46 = getIntent().getStringExtra("BIT46");
        BIDPEL =getIntent().getStringExtra("IDPEL");
        BPROD = getIntent().getStringExtra("BPROD");
        BPROD2 = getIntent().getStringExtra("BPROD2");
        BIDKODE = getIntent().getStringExtra("IDKODE");
        // PILIHAN is used only when BIDKODE is exactly "ALL"; a missing extra leaves it null.
        PILIHAN = getIntent().getStringExtra("PILIHAN");

        final Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        masukan.setTypeface(type);
        masukan.setTextSize(16L);
        pindah.setTypeface(type);
        pindah.setTextSize(18L);

        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Stored in static umum.PASS, where both tasks read it for dPass.
                umum.PASS=pin;
                Log.d(TAG, "lock code entered");

                // Only the login starts here; the second request follows from its "00" reply.
                new LoginAsyncTask().execute();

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
        // Closes the helper that the code "11" handler uses for writing, before the Activity
        // teardown runs.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }
    protected void keluar() {
        paymentsumbangan.this.finish();

    }
    /**
     * Also reached from the success dialog's OK, so a success closes the screen this way.
     */
    @Override
    public void onBackPressed() {
      finish();
    }

    /**
     * Sends the request under the intent's BBIT3. It runs only after a "00" login reply.
     */
    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(paymentsumbangan.this, "",
                    "Request to server ...",true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            // Read once, so the hash input and the message's seventh argument match.
            String tjam = parame.JamNow();
            // Five pipe-joined parts, e.g. PASS "123456", OTP "4321", BBIT46 "A", Imei "I", gps
            // "G" gives "123456|4321|A|I|G".
            String dPass = umum.PASS + "|" + umum.OTP + "|" + BBIT46 + "|" + umum.Imei
                    + "|" + umum.gps;
            String md5 = null;
            try {
                // Hashes time, date, BBIT3, user and the fixed trailing text in that order. A null
                // BBIT3 becomes "null" in the string.
                md5 = parame.MD5(tjam + parame.TglNow() + BBIT3 + umum.USER
                        + "SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException
                    | UnsupportedEncodingException e1) {
                // On failure md5 stays null and the message is still sent.
                e1.printStackTrace();
            }
            String mkirim="";
            // The literal-first equals cannot throw on a null BIDKODE; only the exact "ALL" takes
            // the first branch.
            if ("ALL".equals(BIDKODE))  {
                // The "ALL" branch puts PILIHAN after "000" and "099". The sixth argument is a
                // fresh parame.JamNow() call, not an extra.
                mkirim = resp.CreateMess("0200", "", BBIT3, BBIT4,
                        parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "","", "", umum.VerApp,
                        umum.USER, "", "", dPass, md5, "000", "099", PILIHAN,
                        umum.OTP, umum.Mbit62, BBIT63, "b", "");
            } else {
                // Otherwise BBIT60 takes that slot; every other argument matches the branch above.
                mkirim = resp.CreateMess("0200", "", BBIT3, BBIT4,
                        parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "","", "", umum.VerApp,
                        umum.USER, "", "", dPass, md5, "000", "099", BBIT60,
                        umum.OTP, umum.Mbit62, BBIT63, "b", "");
            }
            try {
                String balasan = KirimMess
                        .sendtoserver(mkirim);
                // A null reply leaves result null and shows "Server Tidak Respon". An empty reply
                // is still parsed, and any exception also leaves result null.
                if (balasan != null) {
                    resp.PecahMess(balasan);
                    result = resp.getB39();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // Code "00": the server's resp.getB60() text is shown, and OK finishes through
                // onBackPressed.
                if (resp.getB39().equals("00")) {

                        // Animated styled dialog on success
                        new MaterialStyledDialog.Builder(paymentsumbangan.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setDescription(resp.getB60())
                                .setPositiveText("OK")
                                .onPositive(
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(
                                                    @NonNull MaterialDialog dialog,
                                                    @NonNull DialogAction which) {
                                                onBackPressed();
                                            }
                                        }).show();

                } else if (resp.getB39().equals("11")) {
                    // Code "11": the non-cancelable dialog clears stored login data, and OK is its
                    // only way out.
                    new AlertDialog.Builder(paymentsumbangan.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Deletes every row of login2_desaku before keluar finishes
                                    // the activity.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                } else {
                    // Other codes show resp.getB60(). OK only dismisses, leaving the activity open
                    // and the PIN pad as entered.
                    new MaterialStyledDialog.Builder(paymentsumbangan.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                @NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                        }
                                    }).show();
                }
            } else {
                // No reply: OK only closes the alert, and the activity stays on the PIN screen.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentsumbangan.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }
    /**
     * Verifies the PIN under the fixed code "580015" before the second request is sent.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(
                    paymentsumbangan.this, "", "Login to server ...",true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            String tjam = parame.JamNow();
            // Four parts with no gps. The third part is resp.getB46(), taken from the last reply
            // parsed into resp.
            String dPass = umum.PASS + "|"
                    + umum.OTP + "|" + resp.getB46() + "|"
                    + umum.Imei;
            String md5 = null;
            MessLokal ms = null;
            String kirim = "";
            try {
                // Same hash order as the second request, but over "580015"; a failure leaves md5
                // null without logging.
                md5 = parame.MD5(tjam + parame.TglNow()
                        + "580015" + umum.USER
                        + "SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException
                    | UnsupportedEncodingException e1) {
            }
            ms = new MessLokal();
            // The Imei goes in the slot where the second request puts PILIHAN or BBIT60. The sixth
            // argument calls parame.JamNow() again instead of using tjam.
            kirim = ms.CreateMess("0200", "", "580015",
                    "", parame.WaktuGMT(), parame.JamNow(), tjam,
                    parame.MMDD(), "", "", "",umum.VerApp,
                    umum.USER, "", "", dPass, md5,
                    "", "", umum.Imei, "", "", "", "b", "");

            try {

                String balasan = KirimMess
                        .sendtoserver(kirim);
                // Null and empty replies both leave result null.
                if (balasan != null && !balasan.equals("")) {
                    resp.PecahMess(balasan);
                    result = resp.getB39();
                }

            } catch (Exception e) {
                // The exception is logged and result stays null, which shows as "Server Tidak
                // Respon".
                Log.e(TAG, "Login request failed", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // Only "00" starts the second request, after this task's progress dialog is gone.
                if (resp.getB39().equals("00")) {

                    new PaySetoranAsyncTask().execute();
                } else {
                    new MaterialStyledDialog.Builder(paymentsumbangan.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(
                                                @NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                            // Clears the entered digits so the PIN can be typed
                                            // again and the login retried.
                                            mPinLockView.resetPinLockView();
                                        }
                                    }).show();
                }
            } else {
                // No reply: the PIN pad is not reset, so a retry needs the digits cleared by hand.
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        paymentsumbangan.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }


}
