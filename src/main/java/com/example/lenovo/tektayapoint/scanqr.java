/*
 * Turns a scanned QR code into a payment lookup. The scanner view passes each decoded result to
 * handleResult. A payload starting with "ttyok" is decrypted into a code, a user and an amount;
 * any other text is used as a card identifier with code "K". InqscanAsyncTask then sends an
 * inquiry for that user and parses the reply into inq. On result "00" it opens scanbayarid for
 * code "A" and scanbayarkartu otherwise; any other outcome shows a message and re-arms the
 * scanner. Fields kd, user and nominal are written by handleResult and read later by the task.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class scanqr  extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    DataHelper dbHelper ;
    private TextView txt;
    /**
     * Holds the latest scan text: the decrypted payload for "ttyok" codes, or the raw text for any
     * other code.
     */
    private String decoded = "";
    private ProgressDialog pDialog ;
    private MessLokal resp = new MessLokal();
    /**
     * Filled by doInBackground through PecahMess and read in onPostExecute. AsyncTask runs
     * onPostExecute only after doInBackground returns, so the fields are set by then.
     */
    private MessLokal inq = new MessLokal();
    private String mnama,muser,user,nominal;
    private String dtscan;
    private String kd;
    /**
     * Pipe-separated fields of the decrypted payload: index 0 is the code, 1 the user and 5 the
     * amount. A payload with fewer than six fields throws in handleResult and is reported as an
     * invalid QR.
     */
    private String[] data;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The scanner view set a few lines below replaces this layout, so only the camera preview
        // stays on screen.
        setContentView(R.layout.layout_qr);
        dbHelper = new DataHelper(this);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            Log.v("TAG", rawResult.getText()); // Prints scan results
            Log.v("TAG", rawResult.getBarcodeFormat().toString());
            // Encrypted QR payload: "ttyok" prefix followed by DES/Base64 data
            if( rawResult.getText().startsWith("ttyok")){
                String keymess = "DES_KEY_PLACEHOLDER";
                // DESKeySpec uses the first 8 bytes of the string and throws if it has fewer. Like
                // a Base64 or decryption failure, that ends in the catch below.
                DESKeySpec key = new DESKeySpec(keymess.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key2 = keyFactory.generateSecret(key);
                base64des crypt = new base64des(key2);
                // Drops the five characters of the "ttyok" marker so only the encoded part is
                // decrypted.
                String hasil = rawResult.getText().substring(5);
                decoded = crypt.decryptBase64(hasil);
                // split takes a regular expression, so the pipe must be escaped to be split on
                // literally.
                data = decoded.split("\\|");
                kd = data[0];
                user = data[1];
                nominal = data[5];
            }else{
                decoded = rawResult.getText();
                kd = "K";//KARTU ID
                // Plain codes carry no amount, so nominal keeps whatever value it already had,
                // which is null on the first scan.
                user = decoded;
            }
            // One inquiry starts per accepted scan. The preview stays paused until the task either
            // leaves the screen or resumes scanning.
            new InqscanAsyncTask().execute();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "QR Tidak Valid", Toast.LENGTH_SHORT).show();
            mScannerView.resumeCameraPreview(this);
        }
    }
    /**
     * Brings an existing Main2Activity to the front, clearing the activities above it, and adds an
     * "Exit me" extra before closing this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private class InqscanAsyncTask extends AsyncTask<Void,Integer,String> {
        String hasil = null;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... values) {
            String tjam = parame.JamNow();
            // Pipe-joined session values. The empty slot between the OTP and the Imei is a single
            // space.
            String feeAmount = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei+ "|" + umum.gps;
            String additionalAmounts = null ;
            try {
                // Signature over the time, date, code "370001", the logged-in user and a fixed
                // salt. If hashing throws, the message is built with a null value here.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "370001" + umum.USER +"SIGNING_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal kirim = new MessLokal();
            // The scanned user goes into the field after the signature, so the server looks up the
            // scanned party rather than the logged-in user.
            String gs = kirim.CreateMess("0200", "0" + umum.B123 + "|" + umum.OTP, "370001", "", param.WaktuGMT(), param.JamNow(), tjam,
                    param.MMDD(), "", "", "",umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, user, "400", umum.Imei, umum.OTP, umum.Mbit62, umum.OTP, "b","");
            try {
                // A send failure or a null reply leaves hasil null, which onPostExecute reports as
                // "Server Tidak Respon".
                String a = KirimMess.sendtoserver(gs);
                if (a != null) {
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

            if (result!=null) {
                // result is the same B39 code read in doInBackground. "00" means the lookup
                // succeeded.
                if (inq.getB39().equals("00")) {
                    String sbit60 = inq.getB60();
                    // B60 is expected as "user|name|..."; muser and mnama come from its first two
                    // fields.
                    String[] sx= sbit60.split("\\|");
                    muser = sx[0];
                    mnama =sx[1];
                    // Only a decrypted payload can give code "A" and an amount. Every other code,
                    // including "K" from plain scans, goes to the card payment screen without
                    // BNOMINAL.
                    if (kd.equals("A")) {
                        String sbit11 = inq.getB11();
                        String sbit62 = inq.getB62();
                        String sbit63 = inq.getB63();
                        Intent tkdaf = new Intent(scanqr.this, scanbayarid.class);
                        tkdaf.putExtra("BDATA", user);
                        tkdaf.putExtra("BNOMINAL", nominal);
                        tkdaf.putExtra("BUSER", muser);
                        tkdaf.putExtra("BNAMA", mnama);
                        tkdaf.putExtra("BIT11", sbit11);
                        tkdaf.putExtra("BIT62", sbit62);
                        tkdaf.putExtra("BIT63", sbit63);
                        startActivity(tkdaf);
                        finish();
                    } else {
                        String sbit11 = inq.getB11();
                        String sbit62 = inq.getB62();
                        String sbit63 = inq.getB63();
                        // Splits B60 again, so the B48 extra carries the same first field as
                        // BUSER.
                        String[] sqq = inq.getB60().split("\\|");
                        Intent tkdaf = new Intent(scanqr.this, scanbayarkartu.class);
                        tkdaf.putExtra("BDATA", user);
                        tkdaf.putExtra("BUSER", muser);
                        tkdaf.putExtra("BNAMA", mnama);
                        tkdaf.putExtra("B48", sqq[0]);
                        tkdaf.putExtra("BIT11", sbit11);
                        tkdaf.putExtra("BIT62", sbit62);
                        tkdaf.putExtra("BIT63", sbit63);
                        startActivity(tkdaf);
                        finish();
                    }
                }else if (inq.getB39().equals("11")) {
                    new AlertDialog.Builder(scanqr.this).setMessage("Your Parameter Data changed, please Login again").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("delete from login2_desaku");
                            keluar();
                        }
                    }).show();

                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(scanqr.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn :");
                    alert.setMessage(inq.getB60());
                    alert.setPositiveButton("OK", null);
                    // Guards against showing a dialog on an activity that is already closing.
                    if (!isFinishing()) {
                        alert.show();
                    }
                    // Re-arms the scanner so another code can be tried while the alert is open.
                    mScannerView.resumeCameraPreview(scanqr.this);
                }
            } else {
                // Null means no parsed reply: either the send failed or the server returned
                // nothing.
                Toast.makeText(getBaseContext(),
                        "Server Tidak Respon",
                        Toast.LENGTH_SHORT).show();
                mScannerView.resumeCameraPreview(scanqr.this);
            }
        }

    }
}
