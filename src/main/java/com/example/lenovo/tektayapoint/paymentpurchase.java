/*
 * Collects a six-digit PIN for a payment whose details arrive as intent extras, then makes two
 * server calls in sequence. When the PIN is complete it goes into umum.PASS and LoginAsyncTask
 * sends a "580015" message. Only a "00" result from that call starts PaySetoranAsyncTask, which
 * sends a "170000" message shaped by the IDKODE extra ("ALL", "BSET" or anything else). On success
 * a receipt string is built and passed to output_postpaid5. Other result codes show the server's
 * text, and code "11" clears the stored login table instead. Both tasks share the resp parser and
 * the pDialog field, so each onPostExecute reads whatever the latest call parsed into resp.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class paymentpurchase extends Activity {
    private static final String TAG = paymentpurchase.class.getSimpleName();
    private static final String TRUE_CODE = "123";
    private ProgressDialog pDialog;
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private TextView lupa, pin,masukan,pindah;
    public String PINPASS;
    /**
     * These are copied from the launching intent in onCreate and read later on the pay task's
     * background thread. getStringExtra gives null for any extra that was not supplied.
     */
    private String BBIT4, BBIT11,BBIT60, BBIT46, BBIT63,BBIT62,BIDPEL,BPROD,BIDKODE,BKET,BPROD2,OTPECASH;

    final StringBuilder sb = new StringBuilder();
    DataHelper dbHelper ;

    /**
     * The login task parses its reply into this object, and the pay task then parses into the same
     * object. Each onPostExecute reads getB39 and getB60 from here, not just from its result
     * argument.
     */
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lockpayment);
        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pindah=(TextView)findViewById(R.id.txtpindah);
        masukan=(TextView)findViewById(R.id.masukkan);
        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // With a length of six, onComplete fires only after the sixth digit is entered.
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
        // BIDKODE is always compared as "ALL".equals(BIDKODE) or "BSET".equals(BIDKODE), so a
        // missing extra (null) takes the last, default branch of each choice.
        BIDKODE = getIntent().getStringExtra("IDKODE");
        OTPECASH = getIntent().getStringExtra("OTPECASH");
        BKET = getIntent().getStringExtra("BKET");

        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        masukan.setTypeface(font3);
        masukan.setTextSize(16);

        pindah.setTypeface(font3);
        pindah.setTextSize(18);


        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The PIN goes into shared state and becomes the first pipe-separated field of b46
                // in both tasks.
                umum.PASS = pin;
                Log.d(TAG, "lock code entered");
                // Every completed entry starts a fresh login call. The PIN view is reset only from
                // the login-failure dialog.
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
        super.onDestroy();
    }

    /**
     * Called from the code-"11" dialog once the login rows have been deleted.
     */
    protected void keluar(){
        finish();

    }

    @Override
    public void onBackPressed() {
        finish();
    }


    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymentpurchase.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... args) {
            String hasil = null;
            // tjam is read once and used both inside the b47 hash and as the seventh CreateMess
            // argument, so the hash and the message carry the same time.
            String tjam = parame.JamNow();
            // The fields are joined as PASS|OTP|BIT46|Imei|gps. The login task sends the same
            // layout with a blank third field.
            String b46= umum.PASS + "|"+ umum.OTP + "|" + BBIT46 + "|" + umum.Imei + "|" +umum.gps;

            String b47=null;
            try {
                // The hash input repeats the processing code "170000" that CreateMess also
                // receives. If MD5 throws, b47 stays null and the message is still sent.
                b47 = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String mskirim;
            // "ALL" sends a fresh time stamp, BIDPEL in two places, "400", "CC0"+BPROD and
            // OTPECASH. "BSET" passes along BIT11, BIT60, BIT62 and BKET from the intent. Any
            // other code sends "300" with Imei and BPROD.
            if ("ALL".equals(BIDKODE)) {
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4, param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "", umum.VerApp,umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "400", BIDPEL, "CC0" + BPROD, umum.Mbit62, OTPECASH, "b", "saldo|0|0");
            }else if("BSET".equals(BIDKODE)){
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4, param.WaktuGMT(), BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp,umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "400", BBIT60, "CC0" + BPROD, BBIT62, BKET, "b", "saldo|0|0");
            }else {
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4, param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "", umum.VerApp,umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "300", BBIT60, umum.Imei, umum.Mbit62, BPROD, "b", "saldo|0|0");
            }


            try {

                String response = KirimMess.sendtoserver(mskirim);
                // A null reply, or any exception from sending or parsing, leaves hasil null, and
                // onPostExecute reports that as no server response.
                if (response != null) {
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // A non-null result means resp was just filled by this task, so its getters reflect
            // the payment reply.
            if (result != null) {
                if (resp.getB39().equals("00")) {

                    if ("ALL".equals(BIDKODE)) {
                        String hasilR = null;
                        // Mresi must hold a decimal number, or Integer.valueOf throws. For
                        // example, 41 becomes 42, which nolkiri formats with width 6 before it is
                        // stored back.
                        umum.Mresi=param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6) ;
                        try {
                            // The current year is prefixed to field 13. The "ALL" receipt reads
                            // field 61, while the other two branches read field 60.
                            hasilR = bentukresi.resimulti_ecash(param.YYYY()+resp.getB13(), resp.getB12(), "CA", resp.getB61(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // PKdPrd is cleared before leaving so the next purchase starts without a
                        // product code.
                        umum.PKdPrd = "";
                        Intent lay = new Intent(paymentpurchase.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();

                    } else if ("BSET".equals(BIDKODE)) {
                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimulti_4(param.YYYY()+resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        umum.PKdPrd = "";
                        Intent lay = new Intent(paymentpurchase.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();


                    } else {
                        umum.Mresi=param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6) ;
                        String[] sresp = resp.getB61().split("\\~");
                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimulti_4(param.YYYY()+resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        umum.PKdPrd = "";
                        Intent lay = new Intent(paymentpurchase.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();
                    }
                } else if (resp.getB39().equals("11")){
                    new AlertDialog.Builder(paymentpurchase.this)

                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The delete runs on the UI thread inside the click handler,
                                    // before keluar finishes the activity.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {
                    // Any other code shows the server's field 60 as the message. OK goes through
                    // onBackPressed, which finishes the activity.
                    new MaterialStyledDialog.Builder(paymentpurchase.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    onBackPressed();

                                }
                            })
                            .show();
                }
            } else {
                // jika internet mati atau server fail
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentpurchase.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymentpurchase.this, "", "Login to server ...", true);
        }

        protected String doInBackground(Void... args) {
            String hasil = null;
            String tjam = parame.JamNow();
            // The third field is a single space here, not an intent value.
            String b46= umum.PASS + "|"+ umum.OTP + "| |" + umum.Imei + "|" +umum.gps;

            String b47=null;
            try{
                // The hash uses "580015", the same processing code CreateMess gets below. On
                // exception b47 stays null without any log.
                b47=parame.MD5(tjam+parame.TglNow()+"580015"+umum.USER+"SECRET_SALT_PLACEHOLDER");
            }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){

            }

            MessLokal ms = new MessLokal();
            // Only the time fields, version, user, b46, b47 and Imei are filled in this login
            // message.
            String s = ms.CreateMess("0200", "", "580015", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "",  "", umum.VerApp, umum.USER, "", "",b46,b47,"","",umum.Imei,"","","","b","");

            try {
                String response = KirimMess.sendtoserver(s);

                // An empty reply counts as no response here, whereas the pay task checks only for
                // null.
                if (response != null && !response.equals("")) {
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
            }
            return hasil;
        }

        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {

                if (resp.getB39().equals("00")) {
                    // The payment starts only after the login reply is parsed and its dialog
                    // dismissed, so pDialog never holds two dialogs at once.
                    new PaySetoranAsyncTask().execute();

                } else {
                    new MaterialStyledDialog.Builder(paymentpurchase.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Clearing the dots lets the user enter the PIN again, which
                                    // starts a new login call.
                                    mPinLockView.resetPinLockView();

                                }
                            })
                            .show();
                }
            } else {
                // On no response the PIN view is not reset, so the entered dots stay shown.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentpurchase.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
