/*
 * Confirms and sends a single payment request for a bill whose amount, trace values and customer
 * ID arrive as Intent extras. onCreate only shows the total and wires the pay button. After the
 * user confirms, PaypbbAsyncTask builds the request with the shared resp object, sends it off the
 * UI thread and parses the reply back into resp. A "00" reply opens checkout with the VA number
 * from the reply, "11" clears the login table and returns to Main2Activity, and any other code is
 * shown to the user.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class pembayaran_detaail extends AppCompatActivity {

    private Button bayar;
    private TextView totalbayar;
    private ProgressDialog pDialog;
    /**
     * All but tot and saldos come from Intent extras; PBIT4 is sent both as the amount field and
     * ahead of Sald in the last field.
     */
    private String PBIT4, PBIT11,PBIT60,PBIT62,PBIT63,PPROD,PIDPEL,Totbayar,tot,Sald,saldos;
    /**
     * Set only from the first pipe field of B60 in a "00" reply, just before it is forwarded to
     * checkout.
     */
    private  String NOVA;
    private final MessLokal inq = new MessLokal();
    /**
     * Builds the outgoing request and then holds the parsed reply, so onPostExecute reads the
     * reply fields from it.
     */
    private MessLokal resp = new MessLokal();
    DataHelper dbHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares layout_cashout with the VA screen but binds only the pay button and the total
        // text.
        setContentView(R.layout.layout_cashout);

        bayar= findViewById(R.id.btnbayar);
        totalbayar= findViewById(R.id.txttotbayar);

        dbHelper = new DataHelper(this);

        PBIT4 = getIntent().getStringExtra("SBIT4");
        PBIT11 = getIntent().getStringExtra("SBIT11");
        PBIT60 = getIntent().getStringExtra("SBIT60");
        PBIT62 = getIntent().getStringExtra("SBIT62");
        PBIT63 = getIntent().getStringExtra("SBIT63");
        PPROD = getIntent().getStringExtra("SPROD");
        PIDPEL = getIntent().getStringExtra("SIDPEL");
        Totbayar = getIntent().getStringExtra("TOTAL");
        Sald = getIntent().getStringExtra("SALDO");

        totalbayar.setText(Totbayar);


        bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(pembayaran_detaail.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Unlike the VA screen, the total is padded as displayed,
                                        // dots included.
                                        tot = param.nolkiri(totalbayar.getText()
                                                .toString(),12);
                                        // There is no precondition here: each confirmation starts
                                        // a new task, so tapping Ya again after a failure sends
                                        // another request.
                                        new PaypbbAsyncTask().execute();
                                    }
                                }).setNegativeButton("Tidak", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();

            }
        });
    }

    /**
     * Same exit path as the VA screen: it clears activities above Main2Activity, passes "Exit me"
     * and finishes this one.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    private class PaypbbAsyncTask extends AsyncTask<Void,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pembayaran_detaail.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String tjam = parame.JamNow();
            // Pipe-separated credential field: password, OTP, inq.getB46() from the separate inq
            // object, umum.Imei and umum.gps.
            String BXX = umum.PASS+"|"+umum.OTP+"|"+inq.getB46()+"|"+umum.Imei+"|"+umum.gps;
            // request signature
            String b47=null;

            try {
                // MD5 over the time, today's date, the fixed "170000" string, the user and a key;
                // a hashing exception leaves b47 null.
                b47 = parame.MD5(tjam+parame.TglNow()+"170000"+umum.USER+"YOUR_SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.d("b47 :",b47);
            // The product field is "CC0" plus PPROD, e.g. PPROD "12" gives "CC012", and the last
            // field joins PBIT4 and Sald with "|".
            String s = resp.CreateMess("0200","0"+umum.Mbit62+"00000000","370000",PBIT4,param.WaktuGMT(),
                    PBIT11,tjam,param.MMDD(),"","","",umum.VerApp,umum.USER,umum.Mresi,"",BXX,b47,PIDPEL,"400",PBIT60,"CC0"+PPROD,PBIT62,PBIT4+"|"+Sald,"b","");
            try{
                String a = KirimMess.sendtoserver(s);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            }catch (Exception a){
                // The failure is logged with its exception and hasil stays null, which
                // onPostExecute reports as "Server Tidak Respon".
                Log.e("pembayaran_detaail", "Gagal kirim/parse pesan pembayaran", a);
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result!=null){
                if(resp.getB39().equals("00")) {
                    // The first pipe field of B60 is taken as the VA number, e.g. "A|B" gives "A";
                    // the total passed on is the text shown on this screen.
                    String[] part = resp.getB60().split("\\|");
                    NOVA = part[0];
                    Intent tkdaf = new Intent(pembayaran_detaail.this, checkout.class);
                        tkdaf.putExtra("VA", NOVA);
                        tkdaf.putExtra("total", totalbayar.getText());
                    startActivity(tkdaf);
                    finish();
                } else if(resp.getB39().equals("11")) {
                    new AlertDialog.Builder(pembayaran_detaail.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            db.execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    }).show();
                }
                else {
                    // Other codes show the reply's B60 under a "PERINGATAN:" title and keep the
                    // screen open.
                    AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_detaail.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("PERINGATAN:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK",null);
                    alert.show();

                }

            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_detaail.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();

            }

        }

    }
}
