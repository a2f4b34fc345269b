/*
 * Shows the user's point balance and sends a point exchange request for an entered amount.
 * onCreate starts CekSaldoAsyncTask at once; it sends a "0200" message with code "580002" and an
 * empty amount, and on a "00" reply displays the first "|"-separated field of B48. The exchange
 * button checks the input, pads it into amount and runs TukarPAsyncTask, which sends the same
 * message shape with code "580004" and that amount. Both tasks store their parsed reply in the
 * shared resp field and their progress dialog in pDialog, and each onPostExecute reads resp.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class tukarpoint extends AppCompatActivity {

    DataHelper dbHelper;
    private ProgressDialog pDialog;
    private TextView pointanda;
    private EditText jmlpoint;
    private String amount;
    /**
     * Shared reply holder: each task's doInBackground overwrites it with its parsed reply before
     * that task's onPostExecute reads it.
     */
    private MessLokal resp=new MessLokal();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DataHelper(this);
        setContentView(R.layout.layout_tukarpoint);
        Button tukar=(Button) findViewById(R.id.btn_tukarpoint);
        pointanda=(TextView) findViewById(R.id.txtpoint);
        jmlpoint=(EditText) findViewById(R.id.txtjmlpoint);

        // The balance request starts before the click listener is set, so the balance loads as
        // soon as the screen opens.
        new CekSaldoAsyncTask().execute();

        if(tukar !=null){
            tukar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty field is rejected; any other text, including non-digits, goes
                    // on to param.nolkiri.
                    if( "".equals(jmlpoint.getText().toString()) ){

                        AlertDialog.Builder alert=new AlertDialog.Builder(tukarpoint.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("PERINGATAN :");
                        alert.setMessage("JML POINT TIDAK BOLEH KOSONG");
                        alert.setPositiveButton("OK",null);
                        alert.show();
                    }else {
                        // On SDK versions up to FROYO this branch is skipped, so the click sends
                        // nothing.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                            StrictMode.setThreadPolicy(policy);
                            // Computed on the UI thread before the task starts, so doInBackground
                            // reads an amount already set.
                            amount = param.nolkiri(jmlpoint.getText().toString(),12);
                            new TukarPAsyncTask().execute();
                        }
                    }

                }
            });
        }

    }

    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    private class TukarPAsyncTask extends AsyncTask<Void,Integer,String> {

        @Override
        protected void onPreExecute() {
            pDialog=ProgressDialog.show(tukarpoint.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String SMessage="0200";

            String tjam = parame.JamNow();
            // PASS, OTP, a single space and Imei joined by "|".
            String pinpass = umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei;
            // USER followed by four codes from umum, joined by "|".
            String bit101 = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            final String SMessageP;
            String hasil=null;
            String strenkrip=null;
            MessLokal ms=new MessLokal();

            String PROCODE="580004";
            try {
                // Hash input is time, date, PROCODE, USER and a fixed suffix with no separators;
                // the same tjam is also sent as a message field. If either exception is caught,
                // strenkrip stays null.
                String strP=tjam+parame.TglNow()+PROCODE+umum.USER+"SALT_PLACEHOLDER";
                strenkrip=parame.MD5(strP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String isi=ms.CreateMess(SMessage,"",PROCODE,amount,parame.WaktuGMT(),
                    parame.JamNow(),tjam,parame.MMDD(),"","",
                    "",umum.VerApp,umum.USER,"","",pinpass,strenkrip,
                    "","",bit101,umum.OTP,"","","b","");
                try {
                    // A null reply or any exception leaves hasil null, shown as "Server Tidak
                    // Respon".
                    SMessageP=KirimMess.sendtoserver(isi);
                    if(SMessageP==null){
                    }else{
                        resp.PecahMess(SMessageP);
                        hasil=resp.getB39();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Any reply, success or not, only shows its B60 text; the balance is not requested
            // again after an exchange.
            if(result !=null){
                AlertDialog.Builder alert=new AlertDialog.Builder(tukarpoint.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Info :");
                alert.setMessage(resp.getB60());
                alert.setPositiveButton("OK",null);
                alert.show();
            }else{
                AlertDialog.Builder alert=new AlertDialog.Builder(tukarpoint.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        }
    }


    private class CekSaldoAsyncTask extends AsyncTask<Void,Integer,String> {

        @Override
        protected void onPreExecute() {
            pDialog=ProgressDialog.show(tukarpoint.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String SMessage="0200";
            String PROCODE="580002";
            // The balance request carries an empty amount field.
            String BIT4="";
            String tjam = parame.JamNow();
            String pinpass = umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei;
            String bit101 = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            final String SMessageP;
            String hasil=null;
            String strenkrip=null;
            MessLokal ms=new MessLokal();

            try {
                String strP=tjam+parame.TglNow()+PROCODE+umum.USER+"SALT_PLACEHOLDER";
                strenkrip=parame.MD5(strP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final String isi=ms.CreateMess(SMessage,"",PROCODE,BIT4,parame.WaktuGMT(),
                    parame.JamNow(),tjam,parame.MMDD(),"","",
                    "",umum.VerApp,umum.USER,"","",pinpass,strenkrip,
                    "","",bit101,umum.OTP,"","","b","");
            // Exceptions here are dropped without printing; hasil stays null and the user sees
            // "Server Tidak Respon".
            try {
                SMessageP=KirimMess.sendtoserver(isi);
                if(SMessageP==null){
                }else{
                    resp.PecahMess(SMessageP);
                    hasil=resp.getB39();
                }
            } catch (Exception ex) {
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if(result !=null){
                if(resp.getB39().equals("00")){
                    // Takes the text before the first "|" in B48 and passes it through Long so
                    // leading zeros vanish before rupiah formatting, e.g. "0001500|x" becomes
                    // "1500"; that field must be digits for Long.valueOf to parse.
                    pointanda.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB48().split("\\|")[0]))));
                } else if(resp.getB39().equals("11")){ new AlertDialog.Builder(tukarpoint.this).setMessage("Your Parameter Data changed, please Login again")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears login2_desaku, then keluar returns to Main2Activity with
                                // FLAG_ACTIVITY_CLEAR_TOP.
                                dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                keluar();
                            }
                        }).show();
                }else{

                    // Any other code shows the reply's B60 text and leaves the screen open.
                    AlertDialog.Builder alert=new AlertDialog.Builder(tukarpoint.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK",null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert=new AlertDialog.Builder(tukarpoint.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        }
    }
}
