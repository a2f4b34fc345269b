/*
 * Takes an amount, confirms it with the server through a "370003" message, and on a "00" reply
 * turns it into DES-encrypted Base64 text that bentukqr displays. The click handler fixes b4 (the
 * amount processed by nolkiri) and bdata (user, amount, date and time) before the task starts. The
 * task sends MD5(bdata) as b48 and hashes the same bdata again for the QR payload. kirim builds
 * the request and inq holds the parsed reply.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class paymentqr extends AppCompatActivity {
    private EditText nominal,pin1,pin2,pin3,pin4,pin5,pin6 ;
    private Button btnproses;
    private ProgressDialog pDialog;
    private MessLokal kirim = new MessLokal();
    private MessLokal inq = new MessLokal();

    final StringBuilder sb = new StringBuilder();
    private String b4,bdata,BBIT63,BUSER,BB48,BBIt62,BDATA,BBIT11 ;
    DataHelper dbHelper ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanbayarqr);

        nominal = (EditText)findViewById(R.id.txtnominal);
        btnproses = (Button)findViewById(R.id.btnproses);
        dbHelper = new DataHelper(this);


        btnproses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected. Any other text goes to nolkiri with width 12 as
                // typed.
                if("".equals(nominal.getText().toString())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(paymentqr.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn :");
                    alert.setMessage("Nominal Tidak Boleh Kosong");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }else {

                    b4 = param.nolkiri(nominal.getText().toString(), 12);
                    // bdata is fixed at click time, so the hash recomputed after success matches
                    // the b48 sent to the server.
                    bdata = umum.USER + b4 + param.TglNow() + param.JamNow();
                    new PayBayarAsyncTask().execute();
                }


            }
        });


    }


    protected void keluar(){
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class PayBayarAsyncTask extends AsyncTask<Void,Integer,String>{
        protected void onPreExecute(){
            pDialog = ProgressDialog.show(paymentqr.this, "", "Request to server ...", true);
        }
        protected String doInBackground(Void... args) {
            String hasil=null;
            String tjam = parame.JamNow();
            // The third field comes from umum.BBit46, not from an intent extra.
            String b46= umum.PASS+"|"+umum.OTP+"|"+umum.BBit46+"|"+umum.Imei+"|"+umum.gps;

            String b47=null,b48=null;
            try {
                b47=parame.MD5(tjam+parame.TglNow()+"370003"+umum.USER+"SECRET_SALT_PLACEHOLDER");
                b48 = parame.MD5(bdata);

            }catch(NoSuchAlgorithmException | UnsupportedEncodingException e){e.printStackTrace();}
            // The second field joins umum.B123 and the OTP with a pipe. b48 carries the amount
            // hash.
            String s=kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"370003","",param.WaktuGMT(),param.JamNow(),tjam,param.MMDD(),"","","",umum.VerApp,umum.USER,"","",b46,b47,b48,"400",umum.Imei,umum.OTP,umum.Mbit62,umum.OTP,"b","");
            try {
                String resp = KirimMess.sendtoserver(s);
                if(resp!=null){
                    inq.PecahMess(resp);
                    hasil=inq.getB39();
                }
            }catch(Exception ignored){}
            return hasil;
        }
        protected void onPostExecute(String result) {
            if (pDialog != null) {pDialog.dismiss();pDialog = null;}

            if(result != null) {
                if(inq.getB39().equals("00")){
                    String b48=null;
                    try{
                        b48=param.MD5(bdata);
                    }catch (NoSuchAlgorithmException | UnsupportedEncodingException e){}

                    // The payload is "A|hash|PASS|Imei|OTP|amount". Its length is unbounded, since
                    // it comes from user input and session values.
                    String BQR ="A|"+b48+"|"+umum.PASS+"|"+umum.Imei+"|"+umum.OTP+"|" + b4;
                    String encMsg;
                    try {
                        String keymess = "DES_KEY_PLACEHOLDER" ;
                        // getBytes uses the platform default charset. DESKeySpec throws
                        // InvalidKeyException if it gets fewer than eight bytes.
                        DESKeySpec key = new DESKeySpec(keymess.getBytes());
                        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                        base64des crypt = new base64des(keyFactory.generateSecret(key));
                        encMsg = crypt.encryptBase64(BQR);
                        Intent tkdaf = new Intent(paymentqr.this, bentukqr.class);
                        // "ttyok" is put before the Base64 text, and bentukqr receives the
                        // combined string as BDATA.
                        tkdaf.putExtra("BDATA", "ttyok" + encMsg);
                        startActivity(tkdaf);
                        finish();
                    }catch (NoSuchAlgorithmException | InvalidKeyException | InvalidKeySpecException ignore) {

                    }catch(Exception ignore){
                    }

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(paymentqr.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn:");
                    // The server's field 60 text is shown as the reason the amount was refused.
                    alert.setMessage(inq.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
            else {
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentqr.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("Err :");
                        alert.setMessage("Server Tidak Respon");
                        alert.setPositiveButton("OK", null);
                        alert.show();
            }
        }
    }
}
