/*
 * Asks for a six-digit PIN and, once it is entered, runs two server requests in sequence before
 * reporting the outcome. The PIN is stored in umum.PASS and starts LoginAsyncTask.
 * PaySetoranAsyncTask starts only when the login reply status from resp.getB39() is "00". It
 * reuses the same resp object, along with the BIT4, BIT60, BIT63 and BID values that onCreate read
 * from the launching Intent. Both tasks build their message with CreateMess, send it through
 * KirimMess.sendtoserver and share pDialog for progress. A rejected login shows the server text
 * and resets the PIN pad, and every outcome of the second request ends in a dialog.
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

public class paymentksp extends Activity {
    private static final String TAG = paymentksp.class.getSimpleName();
    private static final String TRUE_CODE = "123";

    private TextView masukan,pindah,lupa,pin;
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    /**
     * BBIT4, BBIT60 and BBIT63 come from the Intent extras of the same names and are placed into
     * the second request, while BID chooses which success dialog appears. Any extra that is
     * missing leaves its field null.
     */
    private String BID,BIDKODE,BIDPEL,BPROD,BPROD2,BPIN,BUSER,BBIT63,BBIT60,B48,BKET,BBIT3,BBIT4;
    /**
     * Each task shows its progress dialog here and sets the field back to null when it finishes.
     * The second task starts only from the first task's onPostExecute, after that dialog has been
     * dismissed, so the two tasks never hold this field at the same time.
     */
    private ProgressDialog pDialog;
    final StringBuilder sb = new StringBuilder();
    /**
     * One instance carries state across both tasks. The login reads getB46 from it and hands its
     * reply to it. The second request builds its message with it and hands its own reply to it.
     * Both onPostExecute methods then read getB39 and getB60 from it.
     */
    private MessLokal resp=new MessLokal();
    /**
     * It is used only when the server returns status 11, to clear login2_desaku.
     */
    DataHelper dbHelper;
    public String PINPASS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lockpayment);

        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);

        pindah=(TextView) findViewById(R.id.txtpindah);
        masukan=(TextView) findViewById(R.id.masukkan);
        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // With the length set to 6, the listener's onComplete fires once the sixth digit is
        // entered and receives the whole PIN.
        mPinLockView.setPinLength(6);

        // getStringExtra returns null for any absent key, and that null is passed straight into
        // CreateMess by the second task.
        BBIT4=getIntent().getStringExtra("BIT4");
        BBIT60=getIntent().getStringExtra("BIT60");
        BBIT63=getIntent().getStringExtra("BIT63");
        BID=getIntent().getStringExtra("BID");

        Typeface tf_bold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        Typeface tf_reg = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        masukan.setTypeface(tf_reg);masukan.setTextSize(16);
        pindah.setTypeface(tf_reg);pindah.setTextSize(18);

        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // The PIN is stored in the shared umum.PASS instead of being passed to the task,
                // and both tasks read it from there to build b46.
                umum.PASS = pin;
                Log.d(TAG, "lock code entered");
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
     * The status 11 handler calls this to close the screen after the local login data has been
     * deleted.
     */
    protected void keluar() {
        finish();
    }
    /**
     * Back only closes this screen, and the dialogs shown after the second request call this
     * method to leave.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymentksp.this, "", "Login to server ...", true);
        }

        protected String doInBackground(Void... arg0) {
            String tresp = null;
            // Jam is read once and feeds both the hash and the seventh CreateMess argument, so
            // those two agree. The sixth argument calls JamNow again and can differ if the clock
            // ticks in between.
            String Jam = parame.JamNow();
            String Tgl = parame.TglNow();
            String Data="580015";
            // The PIN, OTP, the B46 value currently held in resp and the IMEI are joined with
            // pipes, so PIN 123456 gives 123456|otp|b46|imei.
            String b46 = umum.PASS+"|"+ umum.OTP +"|"+resp.getB46()+"|"+umum.Imei;
            String b47 =null;
            try {
                // The MD5 input is time, date, request code, user and a fixed salt, concatenated
                // in that order. If hashing throws, the exception is swallowed and b47 stays null
                // when it reaches CreateMess.
                b47 = parame.MD5(Jam+Tgl+Data+ umum.USER +"YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

            }
            MessLokal ms = new MessLokal();
            String x = ms.CreateMess("0200", "", "580015", "", parame.WaktuGMT(), parame.JamNow(), Jam, parame.MMDD(),"", "", "", umum.VerApp, umum.USER, "", "", b46, b47, "", "", umum.Imei, "", "", "", "b","");
            try {
                String rv = KirimMess.sendtoserver(x);
                // Only a non-null, non-empty reply is handed to resp. Otherwise tresp stays null
                // and onPostExecute reports that the server did not respond.
                if (rv != null && !rv.equals("")) {
                    resp.PecahMess(rv);
                    tresp = resp.getB39();
                }
            } catch (Exception e) {
                // Any failure while sending or handling the reply is logged and also leads to a
                // null result.
                Log.e(TAG, "Login request failed", e);
            }
            return tresp;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result == null) {
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentksp.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            } else {
                // The status is read again from resp, and it matches result because result came
                // from the same getB39 call after the reply was handled. Only 00 moves on to the
                // second request.
                if (resp.getB39().equals("00")) {
                    new PaySetoranAsyncTask().execute();
                } else {
                    new MaterialStyledDialog.Builder(paymentksp.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Clearing the pad lets the user type a new PIN, which fires
                                    // onComplete and runs the whole login again.
                                    mPinLockView.resetPinLockView();
                                }
                            })
                            .show();
                }
            }
        }
    }

    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(paymentksp.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... arg0) {
            String tresp = null;
            String tjam = parame.JamNow();
            // Unlike the login, the third part of b46 comes from umum.BBit46 rather than from
            // resp.
            String b46 = umum.PASS+"|"+ umum.OTP +"|"+ umum.BBit46+"|"+umum.Imei;
            String b47 =null;
            try {
                // The digest uses the same layout as the login, built from this task's own time
                // and date and its request code 580017.
                b47 = parame.MD5(tjam+ parame.TglNow()+"580017"+umum.USER+"YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Compared with the login message, this one fills extra slots with BBIT4, BBIT60,
            // BBIT63, the user, the OTP and umum.Mbit62 taken from the Intent and shared state.
            String x = resp.CreateMess("0200","","580017",BBIT4,parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                    ,b46,b47,umum.USER,"",BBIT60,umum.OTP,umum.Mbit62,BBIT63,"b","");
            try {
                String rv=KirimMess.sendtoserver(x);
                // Only null is filtered here, so any other reply, including an empty one, is
                // passed to resp.
                if(rv!=null) {
                    resp.PecahMess(rv);
                    tresp = resp.getB39();
                }
            }catch (Exception e) {e.printStackTrace();}
            return tresp;
        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();pDialog=null;
            }
            if(result!=null){
                if(resp.getB39().equals("00")) {
                    // Writing the literal first makes the check null-safe. BID equal to ALL gives
                    // the generic success dialog, and any other value, including null, gives the
                    // loan-submission message. Both dialogs leave through onBackPressed.
                    if("ALL".equals(BID)){
                        new MaterialStyledDialog.Builder(paymentksp.this)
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
                    }else{
                        AlertDialog.Builder dialog = new AlertDialog.Builder(paymentksp.this);
                        dialog.setMessage("Pengajuan pinjaman sukses, dimohon selanjutnya dapat menghubungi admin bumdes, terima kasih !");
                        // The dialog cannot be cancelled, so OK is the only way out, and OK closes
                        // the screen.
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onBackPressed();
                            }
                        }).show();

                    }
                }else if(resp.getB39().equals("11")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(paymentksp.this);
                    builder.setMessage("Your Parameter Data changed, please Login again");
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {paymentksp.this.dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                            keluar();
                        }
                    }).show();
                }else{
                    // Any other status shows the server's getB60 text and closes the screen on OK,
                    // unlike a rejected login, which resets the pad.
                    new MaterialStyledDialog.Builder(paymentksp.this)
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
            }else{
                // A null result means there was no reply or sending failed, and this alert leaves
                // the screen open.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentksp.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

}
