/*
 * Runs a loan application screen in three stages that gate one another. On creation an inquiry
 * message is sent to the server in the background, and only a successful reply fills the member
 * id, name and margin rate and enables the calculate button. Calculating turns the entered amount,
 * tenor and rate into an installment and enables the submit button; submitting packs the figures
 * into a pipe-separated string and hands them to paymentksp. Both background tasks share the
 * single pDialog field and keep their parsed replies in the resp and inq fields, and a reply code
 * of 11 wipes the stored login and returns to Main2Activity.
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
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class pengajuanpinjaman extends AppCompatActivity {
    /**
     * resp holds the parsed reply of pinjamanAsyncTask and inq that of InqcekAsyncTask; each
     * onPostExecute reads its object after doInBackground has filled it.
     */
    private MessLokal resp=new MessLokal();
    private MessLokal inq=new MessLokal();
    private TextView textView3,textView4,textView81,textView82,textView156,textView208,textView209,textView211,textView217,textView218,txtid,txtnama,txtnisbah,txttagihan;
    private EditText txtjmlpinjaman,tenor;
    DataHelper dbHelper;
    /**
     * b4 and bb60 are set when the user confirms submission, then passed as Intent extras and also
     * read by pinjamanAsyncTask to build its message.
     */
    private String jmls,tnr,b4,bb60,nominal;
    /**
     * pokok and rpnisbah are computed by the calculate button; pokok is later appended to the
     * submission string.
     */
    private long pokok,rpnisbah;
    private Button btnbayar,btnhitung;
    /**
     * pDialog is shared by both tasks; each replaces it in onPreExecute and clears it in
     * onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pengajuanpinjamannew);
        dbHelper = new DataHelper(this);

        txtid = (TextView)findViewById(R.id.textView212);
        txtnama = (TextView)findViewById(R.id.textView213);
        txtnisbah = (TextView)findViewById(R.id.textView214);
        txttagihan = (TextView)findViewById(R.id.textView216);

        txtjmlpinjaman = (EditText)findViewById(R.id.txtjmlpinjaman);
        tenor = (EditText)findViewById(R.id.txttenor);

        btnbayar = (Button)findViewById(R.id.btnbayar);
        btnhitung = (Button)findViewById(R.id.btnhitunh);

        textView3 = (TextView)findViewById(R.id.textView3);
        textView4 = (TextView)findViewById(R.id.textView4);
        textView81 = (TextView)findViewById(R.id.textView81);
        textView82 = (TextView)findViewById(R.id.textView82);
        textView156 = (TextView)findViewById(R.id.textView156);
        textView208 = (TextView)findViewById(R.id.textView208);
        textView209 = (TextView)findViewById(R.id.textView209);
        textView211 = (TextView)findViewById(R.id.textView211);

        // The inquiry starts before the fonts are applied, but its result only reaches the UI
        // thread after onCreate returns, so the views it writes are already set up by then.
        new InqcekAsyncTask().execute();

        //custom
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        txtid.setTypeface(type);
        txtid.setTextSize(13);
        txtjmlpinjaman.setTypeface(type);
        txtjmlpinjaman.setTextSize(13);
        tenor.setTypeface(type);
        tenor.setTextSize(13);
        txtnama.setTypeface(type);
        txtnama.setTextSize(13);
        txtnisbah.setTypeface(type);
        txtnisbah.setTextSize(13);
        txttagihan.setTypeface(type);
        txttagihan.setTextSize(13);
        //textview
        textView3.setTypeface(type);
        textView3.setTextSize(13);
        textView4.setTypeface(type);
        textView4.setTextSize(13);
        textView81.setTypeface(type);
        textView81.setTextSize(13);
        textView82.setTypeface(type);
        textView82.setTextSize(13);
        textView156.setTypeface(type);
        textView156.setTextSize(13);
        textView208.setTypeface(type);
        textView208.setTextSize(13);
        textView209.setTypeface(type);
        textView209.setTextSize(13);
        textView211.setTypeface(type);
        textView211.setTextSize(13);

        // Both buttons start disabled: calculate waits for a successful inquiry, and submit waits
        // for a successful calculation.
        btnhitung.setEnabled(false);
        btnbayar.setEnabled(false);

        btnhitung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jmls = txtjmlpinjaman.getText().toString();
                tnr = tenor.getText().toString();
                // Rejects an empty amount or tenor and a tenor made only of zeros such as 0 or
                // 000, which keeps the divisions below from dividing by zero.
                if (jmls.equals("") || tnr.equals("") || tnr.matches("0+")) {
                    new MaterialStyledDialog.Builder(pengajuanpinjaman.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Err :")
                            .setDescription("Jumlah pinjaman & tenor tidak boleh kosong ")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();

                } else {
                    // The rate comes from the inquiry reply shown in txtnisbah, so this step
                    // relies on that text being a whole number.
                    long nsb = Long.parseLong(txtnisbah.getText().toString());
                    long jmlp = Long.parseLong(txtjmlpinjaman.getText().toString());
                    long tnr = Long.parseLong(tenor.getText().toString());

                    // The margin is a whole percentage of the amount and every division truncates:
                    // for amount 1000000, rate 2 and tenor 10, rpnisbah is 20000, the installment
                    // ang is (20000 + 1000000) / 10 = 102000 and pokok is 20000 / 10 = 2000.
                    rpnisbah = (jmlp * nsb) / 100;
                    long ang = (rpnisbah + jmlp) / tnr;
                    pokok = (rpnisbah / tnr);

                    // Only the formatted installment is kept; submission later reads it back from
                    // this TextView rather than from ang.
                    txttagihan.setText(param.rupiah(String.valueOf(ang)));
                    // Submit stays enabled afterwards; on confirmation the amount and tenor are
                    // read again from their fields, while the installment and pokok come from the
                    // last calculation.
                    btnbayar.setEnabled(true);
                }
            }
        });
        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(pengajuanpinjaman.this)
                        .setMessage("Akan melakukan pengajuan ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Every '.' is removed from the displayed installment before it is
                                // sent as BIT4.
                                b4 = txttagihan.getText().toString().replace(".","");
                                // The submission string is
                                // name|amount|tenor|rate|installment|pokok, with the installment
                                // again stripped of dots; for the example above it ends in
                                // |1000000|10|2|102000|2000 when the displayed installment holds
                                // only digits and dots.
                                bb60 = txtnama.getText().toString()+"|"+
                                        txtjmlpinjaman.getText().toString()+"|"+
                                        tenor.getText().toString()+"|"+
                                        txtnisbah.getText().toString()+"|"+
                                        txttagihan.getText().toString().replace(".","")+"|"+
                                        pokok;
                                // The application is not sent from here: paymentksp receives the
                                // amount, the packed string and the fixed values 08 for BIT63 and
                                // PK for BID, and this screen then finishes.
                                Intent tkdaf = new Intent(pengajuanpinjaman.this,paymentksp.class);
                                tkdaf.putExtra("BIT4",b4);
                                tkdaf.putExtra("BIT60",bb60);
                                tkdaf.putExtra("BIT63","08");
                                tkdaf.putExtra("BID","PK");
                                startActivity(tkdaf);
                                finish();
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
     * Returns to Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an
     * existing Main2Activity in the task, passes the extra Exit me set to true, and finishes this
     * screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    /**
     * Sends the loan submission built from b4 and bb60 and keeps the parsed reply in resp; it
     * returns the reply code, or null when there was no reply or sending failed.
     */
    private class pinjamanAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pengajuanpinjaman.this,"", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil=null;
            // The same tjam value goes into the hash and into the message, while a separate
            // parame.JamNow call fills another field.
            String tjam=parame.JamNow();
            String b46 =umum.PASS+"|"+ umum.OTP +"|"+resp.getB46()+"|"+umum.Imei;
            String b47 =null;
            try {
                // b47 is the MD5 of time, date, the fixed code 580017, the user and a fixed
                // suffix; if hashing throws, the message is built with b47 left null.
                b47 = parame.MD5(tjam+parame.TglNow()+"580017"+umum.USER+"YOUR_SIGNING_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            String s = ms.CreateMess("0200", "", "580017", b4, parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "" , "", "", umum.VerApp, umum.USER, "", "", b46, b47, umum.USER, "099", bb60, umum.OTP, umum.Mbit62, "08", "b","");    //Create Mess

            try{
                String respon= KirimMess.sendtoserver(s);
                // A null reply leaves hasil null, as does any exception, and onPostExecute reports
                // either case as the server not responding.
                if (respon!=null){
                    resp.PecahMess(respon);
                    hasil=resp.getB39();
                }
            } catch (Exception ex) {
                hasil=null;
            }
            return(hasil);
        }

        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before any result dialog is shown, and the field is
            // set to null so it is not dismissed twice.
            if(pDialog !=null){
                pDialog.dismiss();
                pDialog =null;
            }
            // parsing respon
            if (result !=null){
                // Code 00 shows success and OK goes back; code 11 clears login2_desaku and exits
                // through keluar; any other code shows the server's B60 text.
                if (resp.getB39().equals("00")) {
                    new AlertDialog.Builder(pengajuanpinjaman.this)
                            .setMessage("PENGAJUAN PINJAMAN SUKSES")
                            .setCancelable(false)
                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    pengajuanpinjaman.this.onBackPressed();
                                }
                            }).show();
                } else if (resp.getB39().equals("11")) {
                    new AlertDialog.Builder(pengajuanpinjaman.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");//delete semua data
                                    keluar();
                                }
                            }).show();
                } else {
                    new MaterialStyledDialog.Builder(pengajuanpinjaman.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn:")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                }
            }
            else{
                new MaterialStyledDialog.Builder(pengajuanpinjaman.this)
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
                        }).show();
            }
        }
    }
    /**
     * Fetches the member's loan data at start-up and keeps the parsed reply in inq; the returned
     * code decides which buttons and dialogs appear.
     */
    private class InqcekAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pengajuanpinjaman.this,"", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil=null;
            String tjam=parame.JamNow();
            String b46="";
            // Here the third field is a single space and gps is added as a fifth field, unlike the
            // submission message.
            b46=umum.PASS+"|"+umum.OTP+"| |"+umum.Imei+"|"+umum.gps;
            String b47=null;
            try {
                b47 = parame.MD5(tjam+ parame.TglNow()+"580017"+umum.USER+"YOUR_SIGNING_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String kodeaplikasi ="0";
            String saldo = "|";
            // The second message field becomes 0 followed by umum.B123, then a pipe and the OTP.
            kodeaplikasi+=umum.B123;
            saldo+=umum.OTP;
            MessLokal kirim = new MessLokal();
            String s = kirim.CreateMess("0200", kodeaplikasi + saldo, "580017", "", param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(),
                    "", "", "", umum.VerApp, umum.USER, "", "", b46, b47, umum.USER, "400", umum.Imei, "", umum.Mbit62, "07", "b", "");
            try{
                String respon= KirimMess.sendtoserver(s);
                if(respon!=null){
                    inq.PecahMess(respon);
                    hasil = inq.getB39();
                }
            } catch (Exception ex) {
                // On an exception hasil stays null, so the user sees the server-not-responding
                // dialog.
                ex.printStackTrace();
            }
            return(hasil);
        }
        protected void onPostExecute(String result) {
            if(pDialog !=null){
                pDialog.dismiss();
                pDialog =null;
            }
            // parsing respon
            if (result !=null){
                // On success B60 is split on pipes into name then rate, and B48 fills the id; a
                // B60 with fewer than two parts would make b60[1] throw
                // ArrayIndexOutOfBoundsException.
                if (inq.getB39().equals("00")) {
                    btnhitung.setEnabled(true);
                    String[]b60 = inq.getB60().split("\\|");
                    txtid.setText(inq.getB48());
                    txtnama.setText(b60[0]);
                    txtnisbah.setText(b60[1]);
                }  else if (inq.getB39().equals("11")) {
                    new AlertDialog.Builder(pengajuanpinjaman.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");//delete semua data
                                    keluar();
                                }
                            }).show();
                }else {
                    // Any other code shows the server's B60 text, without a title.
                    new MaterialStyledDialog.Builder(pengajuanpinjaman.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(inq.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                }
            }
            else{
                new MaterialStyledDialog.Builder(pengajuanpinjaman.this)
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
                        }).show();
            }
        }
    }
}
