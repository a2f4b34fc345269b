/*
 * Shows the payment summary for a product and starts an online payment request. onCreate reads the
 * nominal, fee percentage and fee threshold from the launching intent, computes a percentage fee,
 * and displays subtotal, fee and total. The pay button copies the displayed total and fee, with
 * dots removed, into nominallink and the static umum.biaya, then runs InqmetodeAsyncTask. That
 * task builds and sends the request off the UI thread and parses the reply into the shared inq
 * field. On "00" it opens the doku activity with the returned URL, the B61 fields and the amounts;
 * "11" clears saved login rows and returns to Main2Activity; other codes or no reply show a
 * dialog.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class bayarmetode extends AppCompatActivity {

    private Button pay;
    private TextView subtotal;
    private TextView biaya;
    private String nomminalpersentasi;
    private TextView sub;
    private TextView totalbayar;
    private String nominal;
    private TextView totaltagihan;
    /**
     * The computed fee, which is set only in the branch where the percentage applies.
     */
    private Long Totalkalkulasi;
    private TextView tot;
    private TextView link;
    private TextView kt;
    private ProgressDialog pDialog;
    /**
     * Shared by doInBackground, which parses into it, and onPostExecute, which reads it; each run
     * overwrites its contents.
     */
    private final MessLokal inq =new MessLokal();
    private String idpel;
    private String produk;
    private String persentasi;
    private String nominallink;
    private String ttotal;

    DataHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_bayar);
        dbHelper = new DataHelper(this);
        subtotal = (TextView)findViewById(R.id.subtotal);
        biaya = (TextView)findViewById(R.id.biaya);
        sub = (TextView)findViewById(R.id.sub);
        totalbayar = (TextView)findViewById(R.id.totalbayar);
        totaltagihan = (TextView)findViewById(R.id.totaltagihan);
        tot = (TextView)findViewById(R.id.tot);
        link = (TextView)findViewById(R.id.link);
        kt = (TextView)findViewById(R.id.kt);
        pay = (Button)findViewById(R.id.pay);

        nominal = getIntent().getStringExtra("nominal");
        idpel = getIntent().getStringExtra("idpel");
        produk = getIntent().getStringExtra("nmproduk");
        persentasi = getIntent().getStringExtra("persentasi");
        nomminalpersentasi = getIntent().getStringExtra("nominalpersentasi");

        // Formats nominal with param.rupiah and then strips dots before parsing again. For
        // example, if rupiah yields "50.000", the result is 50000. A null or non-numeric extra
        // throws NumberFormatException here.
        long totalnominal =Long.valueOf(param.rupiah(String.valueOf(Long.valueOf(nominal))).replace(".",""));
        long totalpersentasi = Long.valueOf(nomminalpersentasi);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        subtotal.setTypeface(type);
        subtotal.setTextSize(14);
        biaya.setTypeface(type);
        biaya.setTextSize(14);
        sub.setTypeface(type);
        sub.setTextSize(14);
        totalbayar.setTypeface(type);
        totalbayar.setTextSize(14);
        totaltagihan.setTypeface(type);
        totaltagihan.setTextSize(14);
        tot.setTypeface(type);
        tot.setTextSize(14);
        link.setTypeface(type);
        link.setTextSize(14);
        kt.setTypeface(type);
        kt.setTextSize(14);


        // The fee applies only when the threshold is not above the nominal. Example: nominal
        // 50000, threshold 10000 and persentasi 3 give a fee of 1500 and a total of 51500; with a
        // threshold of 60000, the fee shows "0" and the total is 50000.
        if(totalpersentasi<=totalnominal){
            Long persen  = Long.valueOf(persentasi);
            // Long division truncates, so 10001 * 3 / 100 gives 300, not 300.03.
            Totalkalkulasi =(Long.valueOf(totalnominal)*Long.valueOf(persen)/100);
            subtotal.setText(param.rupiah(String.valueOf(Long.valueOf(nominal))));
            biaya.setText(param.rupiah(String.valueOf(Totalkalkulasi)));
            totalbayar.setText(param.rupiah(String.valueOf(String.valueOf((Long.valueOf(totalnominal)+Long.valueOf(Totalkalkulasi))))));
        }else {
            subtotal.setText(param.rupiah(String.valueOf(Long.valueOf(nominal))));
            biaya.setText("0");
            totalbayar.setText(param.rupiah(String.valueOf(Long.valueOf(nominal))));


        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Reads the amount back from the displayed total, so the request carries exactly
                // what the user saw; stripping the dots turns "51.500" into "51500".
                nominallink=totalbayar.getText().toString().replace(".","");
                // Stored in a static so that onPostExecute can pass it to the doku activity.
                umum.biaya=biaya.getText().toString().replace(".","");
                InqmetodeAsyncTask  cs = new InqmetodeAsyncTask ();
                cs.execute();
                
           }});


    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Main2Activity in the task;
     * this activity is then finished.
     */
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

    private class InqmetodeAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // An indeterminate progress dialog that stays up until onPostExecute dismisses it.
            pDialog = ProgressDialog.show(bayarmetode.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // Captured once so that the digest and CreateMess share the same time. The produkParam
            // string below is a one-element array holding the product name, nominallink passed
            // through param.nolkiri with width 12, and "1".
            String tjam = parame.JamNow();

            //KEBUTUHAN TRANSAKSI
            String produkParam = "[[\""+produk+"\",\""+param.nolkiri(nominallink,12)+"\",\"1\"]]";

            // Same layout as the contact request (PASS, OTP, a single space, Imei) with umum.gps
            // appended as a fifth field.
            String fieldComm = umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei+"|"+umum.gps;

            String md5=null;
            try {
                // If hashing throws, md5 stays null and the request is still sent.
                md5 = parame.MD5(tjam+parame.TglNow()+"330001"+umum.USER+"SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MessLokal mess = new MessLokal();


            // The second argument joins a "0"-prefixed umum.B123 with OTP. The amount slot gets
            // the fee-inclusive nominallink, and idpel, Imei and produkParam fill their own
            // positional slots.
            String hsl= mess.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"330001",nominallink,param.WaktuGMT(),
                    param.JamNow(),tjam,param.MMDD(),
                    "","","",umum.VerApp,umum.USER,
                    "","",fieldComm,md5,idpel,"999",umum.Imei
                    ,"CC0999",umum.Mbit62,produkParam,"b","");

             String rsp;

            try {
                // A null reply or any exception leaves hasil null, which leads to the "Server
                // Tidak Respon" dialog.
                rsp = KirimMess.sendtoserver(hsl);
                if (rsp != null) {
                    inq.PecahMess(rsp);

                    hasil = inq.getB39();
                }
            }
            catch (Exception e) {
                e.printStackTrace();

            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // mengecek dialog ketika akan di close
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result!=null) {
                if (inq.getB39().equals("00")) {
                    // On success, B61 must hold at least three pipe-separated values (token,
                    // trxid, sessionid); fewer throw ArrayIndexOutOfBoundsException on the UI
                    // thread.
                    String[] posData = inq.getB61().split("\\|");

                    Intent tkdaf = new Intent(bayarmetode .this, doku.class);
                    tkdaf.putExtra("URL", inq.getB60());
                    tkdaf.putExtra("token", posData[0]);
                    tkdaf.putExtra("trxid", posData[1]);
                    tkdaf.putExtra("sessionid", posData[2]);
                    // amount is the fee-inclusive total that was sent, while Totaltagihan is the
                    // original nominal without the fee.
                    tkdaf.putExtra("amount", nominallink);
                    tkdaf.putExtra("nmproduk",produk);
                    tkdaf.putExtra("Totaltagihan",nominal);
                    tkdaf.putExtra("biaya",umum.biaya);

                    startActivity(tkdaf);

                } else if (inq.getB39().equals("11")) {

                    // Not cancelable, so only OK closes it, and OK always clears the saved login
                    // before leaving.
                    new AlertDialog.Builder(bayarmetode.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes every row of login2_desaku before keluar restarts
                                    // from Main2Activity.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();// finish the activity

                                }
                            })
                            .show();

                } else {

                    // For codes other than "00" and "11", the B60 text, which carries the URL on
                    // success, is shown as the message.
                    new MaterialStyledDialog.Builder(bayarmetode.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription(inq.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .show();

                }

            }else{

                new MaterialStyledDialog.Builder(bayarmetode.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Err :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .show();
            }

        }
    }


}
