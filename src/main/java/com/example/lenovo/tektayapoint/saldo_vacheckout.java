/*
 * Requests and shows virtual-account payment details for a top-up. onCreate reads the bill total,
 * bank code, bank name, logo URL and display total from the launching Intent, shows the bank name
 * and logo, then starts PayvaAsyncTask. The task builds a "0800" request from those extras and the
 * shared values in umum, sends it with KirimMess off the UI thread and parses the reply into resp.
 * onPostExecute then branches on the reply code: "00" fills the account fields, "11" wipes the
 * stored login and exits, and any other code or a missing reply shows an alert.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class saldo_vacheckout extends AppCompatActivity {
    private ProgressDialog pDialog;
    private final MessLokal inq = new MessLokal();
    /**
     * Filled by PecahMess in doInBackground and read again in onPostExecute, which AsyncTask runs
     * on the UI thread after the background work ends, so the codes checked there come from the
     * latest reply.
     */
    private MessLokal resp = new MessLokal();
    private TextView JUMLAH;
    private TextView totalbayar,nmbank,KODEVA,NOREK,NM;
    private String Totaltagihan;
    private WebView help;
    DataHelper dbHelper;
    private TextView txtVA;
    private String KODEBANK;
    private String NAMABANK;
    private String LOGOBANK;
    private String Totbayar;
    private ImageView imglogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vanispisisaldo);
        setTitle(umum.nmbannk);
        totalbayar = (TextView) findViewById(R.id.txttotbayar);
        txtVA = (TextView) findViewById(R.id.txtva);
        JUMLAH = (TextView) findViewById(R.id.txtjumlah);
        nmbank = (TextView) findViewById(R.id.namabank);
        KODEVA = (TextView) findViewById(R.id.txtkode);
        NOREK = (TextView) findViewById(R.id.txtnorek);
        imglogo = (ImageView) findViewById(R.id.imglogobank);
        NM = (TextView) findViewById(R.id.txtnm);
        dbHelper = new DataHelper(this);

        // getStringExtra returns null for any missing key; Totaltagihan and KODEBANK go into the
        // request, while NAMABANK, LOGOBANK and Totbayar are only displayed.
        Totaltagihan=getIntent().getStringExtra("BTOTAG");
        KODEBANK=getIntent().getStringExtra("KODEBANK");
        NAMABANK=getIntent().getStringExtra("NAMABANK");
        LOGOBANK=getIntent().getStringExtra("LOGOBANK");
        Totbayar=getIntent().getStringExtra("TOTAL");
        nmbank.setText("Virtual Account"+NAMABANK);
        Picasso.with(this).load(LOGOBANK).into(imglogo);
        // The request is sent as soon as the screen is built, so every new creation of this
        // activity sends one more request.
        new PayvaAsyncTask().execute();
    }
    /**
     * Returns to Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, passes the "Exit me" flag for it to
     * read, and finishes this screen.
     */
    protected void keluar(){
        Intent intent =new Intent(this,Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private class PayvaAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(saldo_vacheckout.this, "", "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String tjam = parame.JamNow();
            // Pipe-joined as umum.PASS, umum.OTP, a single space and umum.Imei, for example
            // "pw|123456| |imei".
            String feeAmount = umum.PASS + "|" + umum.OTP + "|" + " "+ "|" + umum.Imei;
            String networkData = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            String additionalAmounts = null;
            try {
                // tjam is taken once so the hash and the request carry the same time string; the
                // digest also repeats the 580000 passed as the third CreateMess argument. If
                // hashing throws, the trace is printed and a null additionalAmounts is still sent.
                additionalAmounts = parame.MD5(tjam+parame.TglNow()+"580000"+ umum.USER + "ttytetapjaya2020");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            String s;
            // CreateMess takes its fields by position, so the argument order must match its
            // parameter list; empty strings fill positions this request leaves blank.
            s = ms.CreateMess("0800","","580000",Totaltagihan,parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"","",feeAmount,additionalAmounts,KODEBANK,"",networkData,umum.OTP,"","017","b","");


            try {
                // Any exception while sending or parsing is caught below and yields null, the same
                // as a null reply, which onPostExecute reports as no server response.
                String response = KirimMess.sendtoserver(s);
                if (response != null) {
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                } else {
                    hasil = null;
                }
            } catch (Exception e) {
                hasil = null;
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            String[] bdata2;
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (resp.getB39().equals("00")) {

                    String data = resp.getB48();
                    // B48 is split on '|' and its first part is the code shown in KODEVA; for
                    // "123|abc", kode is "123".
                    String[] pecah = data.split("\\|");

                    String kode = pecah[0];
                    String bdata = resp.getB60();
                    bdata2 = bdata.split("\\|");
                    // The first '|' segment of B60 is split on '-'; r[0] fills both txtVA and
                    // NOREK and r[2] fills NM, so "880812-X-Ana|..." gives "880812" and "Ana", and
                    // fewer than three parts throws.
                    String[] r = bdata2[0].split("\\-");
                    totalbayar.setText(Totbayar);
                    JUMLAH.setText(param.rupiah(String.valueOf(resp.getB4())));
                    txtVA.setText(r[0]);
                    KODEVA.setText(kode);
                    NOREK.setText(r[0]);
                    NM.setText(r[2]);


                } else if (resp.getB39().equals("11")) {
                    // For code "11" the dialog cannot be cancelled, so the user must press OK,
                    // which deletes every row of login2_desaku and then calls keluar.
                    AlertDialog alertDialog = new AlertDialog.Builder(saldo_vacheckout.this)
                            .setMessage("Your Parameter Data changed, please Login again").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(saldo_vacheckout.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(saldo_vacheckout.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
