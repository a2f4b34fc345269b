/*
 * Gates a pending payment behind a six-digit PIN. The payment details arrive as intent extras, and
 * a completed PIN starts a login request; if the login succeeds, the payment request follows. Both
 * background tasks build a message with CreateMess, send it with KirimMess.sendtoserver and parse
 * the reply into the shared resp field, and its B39 value picks the outcome. The payment task must
 * run only after the login task, because it reuses resp and the pDialog field that the login task
 * clears. A successful payment opens output_postpaid5 with a receipt, while a "11" reply or the
 * switch-user link deletes the login2_desaku rows.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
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
 * Keeps the payment extras as fields for the activity's lifetime, so the payment task can still
 * read them two asynchronous steps after onCreate.
 */
public class paymentlock extends Activity {

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    public String PINPASS;
    private TextView pin, lupa, masukan, pindah;
    private static final String TAG = paymentlock.class.getSimpleName();
    private static final String TRUE_CODE = "123";
    private ProgressDialog pDialog;
    private String BBIT4, BBIT11, BBIT60, BBIT62, BBIT63, BBIT46, BIDPEL, BKET;
    final StringBuilder sb = new StringBuilder();
    /**
     * Reply object shared by both tasks: the login task parses into it, and its onPostExecute
     * reads B39 and B60 from it. The payment task then builds its request through it and
     * overwrites it with the payment reply.
     */
    private MessLokal resp = new MessLokal();

    DataHelper dbHelper;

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
        // onComplete fires only once six digits are entered.
        mPinLockView.setPinLength(6);

        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BBIT46 = getIntent().getStringExtra("BIT46");
        BIDPEL = getIntent().getStringExtra("IDPEL");
        BKET = getIntent().getStringExtra("KET");

        Typeface tp = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        Typeface tig = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        masukan.setTypeface(tig);
        masukan.setTextSize(16);
        pindah.setTypeface(tig);
        pindah.setTextSize(18);

        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The PIN goes into umum.PASS because both tasks read it from there as the first
                // field of their b46 value.
                umum.PASS = pin;
                Log.d(TAG, "lock code entered");
                // Each completed PIN starts a fresh login task; the PIN view is reset only after a
                // rejected login.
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

        pindah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(paymentlock.this)
                        .setMessage("Apakah Anda Mau Pindah User ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes every row of login2_desaku, the same step taken on a
                                // "11" payment reply. It then opens splash and finishes this
                                // screen, so back does not return here.
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                db.execSQL("delete from login2_desaku");
                                Intent i = new Intent(paymentlock.this, splash.class);
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("Tidak", null)
                        .show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the "11" dialog to close this screen after the login rows are deleted.
     */
    protected void keluar() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly; the payment-failure dialog also leaves through here.
        finish();
    }

    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Kept in pDialog so onPostExecute can dismiss it; it is indeterminate because no
            // progress is ever published.
            pDialog = ProgressDialog.show(paymentlock.this, "", "Login to server ...", true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String hasil = null;
            String tjam = parame.JamNow();
            // Pipe-joined field holding the PIN, the OTP, a blank slot, the IMEI and the GPS
            // value, in that order.
            String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
            String b47 = null;
            // If the digest throws, b47 stays null and the message is still built and sent with
            // it.
            try {
                // request signature
                b47 = parame.MD5(tjam + parame.TglNow() + "580015" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            }
            MessLokal ms = new MessLokal();
            // Message type 0200 with processing code 580015, the same code that went into the
            // signature. tjam is computed once and used in both places, so the signature and the
            // message carry the same time value.
            String s = ms.CreateMess("0200", "", "580015", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", b46, b47, "", "", umum.Imei, "", "", "", "b", "");
            try {
                String response = KirimMess.sendtoserver(s);
                // A null or empty reply leaves hasil null, and so does any exception during
                // sending or parsing; onPostExecute treats null as no server response.
                if (response != null && !response.equals("")) {
                    resp.PecahMess(response);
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
            if (result != null) {
                // Reads B39 again from resp; it matches result because result came from the same
                // parse.
                if (resp.getB39().equals("00")) {
                    // sudah login
                    new PaySetoranAsyncTask().execute();
                } else {
                    // gagal login
                    new MaterialStyledDialog.Builder(paymentlock.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Clearing the dots lets the user enter the PIN again, which
                                    // fires onComplete and starts a new login.
                                    mPinLockView.resetPinLockView();
                                }
                            })
                            .show();
                }
            } else {
                // Covers a null or empty reply and any exception in doInBackground; the PIN view
                // is not reset here.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentlock.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }

    }

    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymentlock.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String hasil = null;
            String tjam = parame.JamNow();
            // Unlike the login b46, this puts BBIT46 in the third slot and has no GPS field.
            String b46 = umum.PASS + "|" + umum.OTP + "|" + BBIT46 + "|" + umum.Imei;
            String b47 = null;
            try {
                // request signature
                b47 = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Built on resp, which still holds the login reply. The second field wraps umum.Mbit62
            // in a leading 0 and eight trailing zeros; for example, "12" becomes "01200000000".
            // BBIT4 and BBIT11 are sent as given.
            String s = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4, param.WaktuGMT(), BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "400", BBIT60, "CC0090", BBIT62, BKET, "b", "");
            try {
                hasil = KirimMess.sendtoserver(s);
                // Only null is filtered here. The raw reply is then replaced by its B39 value, so
                // result carries the response code rather than the reply text.
                if (hasil != null) {
                    resp.PecahMess(hasil);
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
                    // Advances the stored receipt counter after a successful payment. For Mresi
                    // "000041", Integer.valueOf gives 41, plus one gives 42, and "42" is passed to
                    // param.nolkiri with width 6. A non-numeric Mresi makes Integer.valueOf throw.
                    umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                    String hasilR = null;
                    try {
                        // The first argument joins param.YYYY() with reply field B13. If this
                        // throws, hasilR stays null and is still sent as the isiR extra.
                        hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    umum.PKdPrd = "";
                    Intent iseta = new Intent(paymentlock.this, output_postpaid5.class);
                    iseta.putExtra("isiR", hasilR);
                    startActivity(iseta);
                    // Finishing here means back on the receipt screen does not return to the PIN
                    // pad.
                    finish();
                } else if (resp.getB39().equals("11")) {
                    new AlertDialog.Builder(paymentlock.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {
                    new MaterialStyledDialog.Builder(paymentlock.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Any other code shows B60, and OK leaves the payment screen
                                    // through onBackPressed, which finishes it.
                                    onBackPressed();
                                }
                            })
                            .show();
                }
            } else {
                // Reached when sendtoserver returns null or throws; the activity stays open on the
                // PIN pad.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentlock.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
