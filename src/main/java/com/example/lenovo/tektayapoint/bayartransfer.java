/*
 * Confirms and submits a payment whose total and message fields arrive as intent extras from the
 * previous screen. After the user confirms, PaypbbAsyncTask builds one request with
 * resp.CreateMess off the main thread, sends it through KirimMess.sendtoserver and parses the
 * reply into resp with PecahMess. The getB39 code read from resp then picks the next step in
 * onPostExecute. "00" opens daftratkdetail with the first pipe-separated part of getB61, "11"
 * empties the stored login table and returns to Main2Activity, and any other code shows getB60 as
 * a warning.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class bayartransfer extends AppCompatActivity {
    /**
     * Created in onPreExecute, then dismissed and set to null in onPostExecute, so at most one
     * spinner is tracked at a time.
     */
    private ProgressDialog pDialog;		// Progress Dialog
    private TextView totalbayar;
    private Button bayar;
    DataHelper dbHelper;
    /**
     * Copied from the launching intent in onCreate. Apart from Totbayar and tot, each of these
     * feeds a field of the outgoing message. NOVA holds the first reply field that is passed on.
     */
    private String tot,Totbayar,PBIT4,PBIT11,PBIT60,PBIT62,PBIT63,PPROD,PIDPEL,NOVA;
    /**
     * inq is never reassigned, and only its getB46 value is read, into b46. resp builds the
     * outgoing message and, after PecahMess, holds the parsed reply that onPostExecute reads.
     */
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashouttransfer);
        dbHelper = new DataHelper(this);
        totalbayar = (TextView) findViewById(R.id.txttotbayar);
        bayar = (Button) findViewById(R.id.btnbayar);
        // getStringExtra returns null for an absent extra, and these values go on to CreateMess
        // unchecked.
        PBIT4 = getIntent().getStringExtra("SBIT4");
        PBIT11 = getIntent().getStringExtra("SBIT11");
        PBIT60 = getIntent().getStringExtra("SBIT60");
        PBIT62 = getIntent().getStringExtra("SBIT62");
        PBIT63 = getIntent().getStringExtra("SBIT63");
        PPROD = getIntent().getStringExtra("SPROD");
        PIDPEL = getIntent().getStringExtra("SIDPEL");
        Totbayar = getIntent().getStringExtra("TOTAL");
        // Later steps read this displayed text, not Totbayar: it is padded into tot and forwarded
        // to daftratkdetail.
        totalbayar.setText(Totbayar);
        bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only from the positive button. setCancelable(false) stops back or
                // an outside tap from dismissing the dialog, so the user must pick Ya or Tidak.
                new AlertDialog.Builder(bayartransfer.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // tot is the displayed total run through param.nolkiri with width
                                // 12, computed just before the task starts.
                                tot = param.nolkiri(totalbayar.getText().toString(), 12);
                                new PaypbbAsyncTask().execute();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above Main2Activity if it is already in the
     * back stack. The "Exit me" extra is set to true, and finish also closes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private class PaypbbAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(bayartransfer.this,"", "Request to server ...", true);
            return;
        }
        protected String doInBackground(Void... prm) {
            String hasil = null;
            // tjam is read once, so the same time value goes into both the b47 digest and the
            // message.
            String b47 = null,mess,tjam = parame.JamNow();
            // Joins the session values and inq.getB46 with '|' in a fixed order.
            String b46 = umum.PASS+"|"+umum.OTP+"|"+inq.getB46()+"|"+umum.Imei+"|"+umum.gps;
            try {
                // param.MD5 runs over time, date, a constant code, user and a constant suffix. If
                // it throws, the exception is only printed, and b47 stays null but is still passed
                // to CreateMess.
                b47 = parame.MD5(tjam+parame.TglNow()+"170000"+umum.USER+"SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // CreateMess takes its fields by position, so this argument order fixes where each
            // value lands. "CC0" is prefixed to PPROD, and PBIT4 is appended to PBIT63 after a
            // '|'.
            mess = resp.CreateMess("0200","0"+umum.Mbit62+"00000000","370000",PBIT4,param.WaktuGMT(),PBIT11,tjam,param.MMDD(),"","","",umum.VerApp,umum.USER,umum.Mresi,"",b46,b47,PIDPEL,"400",PBIT60,"CC0"+PPROD,PBIT62,PBIT63+"|"+PBIT4,"b","");
            String reply;
            try {
                reply = KirimMess.sendtoserver(mess);
                // hasil stays null when the reply is null or any exception is thrown while sending
                // or parsing. onPostExecute reports that case as no server response.
                if (reply != null) {
                    resp.PecahMess(reply);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String hasil) {
            // The spinner is dismissed first on every path, before any dialog or navigation.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (hasil != null) {
                if (resp.getB39().equals("00")) {
                    // Only the first pipe-separated part is used; for "123|abc", NOVA becomes
                    // "123".
                    String[] b61 = resp.getB61().split("\\|");
                    NOVA = b61[0];
                    Intent tkdaf = new Intent(bayartransfer.this,daftratkdetail.class);
                    tkdaf.putExtra("VA",NOVA);
                    tkdaf.putExtra("total",totalbayar.getText());
                    startActivity(tkdaf);
                    // finish removes this screen, so back from the detail screen does not return
                    // here.
                    finish();
                } else if(resp.getB39().equals("11")) {
                    new AlertDialog.Builder(bayartransfer.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Every row of login2_desaku is deleted before keluar, so the
                                    // user must sign in again, as the message says.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(bayartransfer.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(bayartransfer.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
            return;
        }
    }
}
