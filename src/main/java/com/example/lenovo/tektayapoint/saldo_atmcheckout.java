/*
 * Checkout screen for a bank payment: it first fills its views from intent extras and styles them,
 * then PaytiketAsyncTask sends one "0800" message built by MessLokal.CreateMess through
 * KirimMess.sendtoserver and parses the reply into resp. The reply's B39 field decides the
 * outcome. "00" overwrites the amount, code, account number and holder name with values split out
 * of B48, B4 and B60; "11" wipes the local login table and returns to Main2Activity through
 * keluar; other codes show B60 as a message, and no reply shows a server error.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class saldo_atmcheckout extends AppCompatActivity {
    private TextView textView97,totalbayar,txtan,txtcode,txtjml,txtnorek,tk1,tk2,
            nmbank,mp,nm,jb,pk,bb,rp1,nk,an,rp2,rp3,st,br;
    private final MessLokal inq = new MessLokal();
    /**
     * Totaltagihan (extra "BTOTAG") is passed to CreateMess as its fourth argument and KODEBANK
     * further along the same call; NAMABANK and LOGOBANK only fill the bank header.
     */
    private String Totaltagihan,KODEBANK,NAMABANK,LOGOBANK,Totbayar;
    DataHelper dbHelper;
    private ProgressDialog pDialog;
    private ImageView imglogo;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread.
     */
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_atmnispisisaldo);
        totalbayar = (TextView) findViewById(R.id.txttotbayar);
        txtcode = (TextView) findViewById(R.id.txtkode);
        txtjml = (TextView) findViewById(R.id.txtjumlah);
        txtnorek = (TextView) findViewById(R.id.txtnorek);
        txtan = (TextView) findViewById(R.id.txtan);
        nmbank = (TextView) findViewById(R.id.namabank);
        imglogo = (ImageView) findViewById(R.id.imglogobank);
        mp = (TextView) findViewById(R.id.textView94);
        // nm looks up the same id as nmbank, so both fields style one view.
        nm = (TextView) findViewById(R.id.namabank);
        pk = (TextView) findViewById(R.id.textView97);
        st = (TextView) findViewById(R.id.textView107);
        bb = (TextView) findViewById(R.id.textView116);
        jb = (TextView) findViewById(R.id.textView146);
        rp1 = (TextView) findViewById(R.id.textView143);
        tk1 = (TextView) findViewById(R.id.textView144);
        tk2 = (TextView) findViewById(R.id.textView145);
        nk = (TextView) findViewById(R.id.textView160);
        an = (TextView) findViewById(R.id.textView163);

        dbHelper = new DataHelper(this);

        Totaltagihan = getIntent().getStringExtra("BTOTAG");
        KODEBANK = getIntent().getStringExtra("KODEBANK");
        NAMABANK = getIntent().getStringExtra("NAMABANK");
        LOGOBANK = getIntent().getStringExtra("LOGOBANK");
        Totbayar = getIntent().getStringExtra("TOTAL");

        nmbank.setText(NAMABANK);
        Picasso.with(saldo_atmcheckout.this)
                .load(LOGOBANK)
                .into(imglogo);

        // These extras stay on screen until the server answers; a "00" reply replaces all five
        // values.
        txtjml.setText(getIntent().getStringExtra("TOTALBAYAR"));
        txtnorek.setText(getIntent().getStringExtra("NOOCBC"));
        txtan.setText(getIntent().getStringExtra("NMOCBC"));
        txtcode.setText(getIntent().getStringExtra("KODE"));
        totalbayar.setText(getIntent().getStringExtra("JML"));

        final Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        totalbayar.setTypeface(typ);
        totalbayar.setTextSize(14);
        txtcode.setTypeface(typ);
        txtcode.setTextSize(14);
        txtjml.setTypeface(typ);
        txtjml.setTextSize(14);
        txtnorek.setTypeface(typ);
        txtnorek.setTextSize(14);
        txtan.setTypeface(typ);
        txtan.setTextSize(14);
        nmbank.setTypeface(typ);
        nmbank.setTextSize(14);
        nm.setTypeface(typ);
        nm.setTextSize(14);
        pk.setTypeface(typ);
        pk.setTextSize(14);
        st.setTypeface(typ);
        st.setTextSize(14);
        bb.setTypeface(typ);
        bb.setTextSize(14);
        jb.setTypeface(typ);
        jb.setTextSize(14);
        rp1.setTypeface(typ);
        rp1.setTextSize(14);
        an.setTypeface(typ);
        an.setTextSize(14);
        nk.setTypeface(typ);
        nk.setTextSize(14);
        tk1.setTypeface(typ);
        tk1.setTextSize(14);
        tk2.setTypeface(typ);
        tk2.setTextSize(14);

        new PaytiketAsyncTask().execute();
    }
    /**
     * CLEAR_TOP finishes activities above an existing Main2Activity in the task, the "Exit me"
     * extra is set to true, and finish() drops this screen as well.
     */
    protected void keluar(){
        Intent intent = new Intent(saldo_atmcheckout.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private class PaytiketAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // This overload shows a non-cancelable dialog that blocks input until onPostExecute
            // dismisses it.
            pDialog = ProgressDialog.show(saldo_atmcheckout.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String balasan = null;

            // tjam is read once so the digest and the CreateMess call share it; the separate
            // parame.JamNow() argument is read again and can differ if the clock ticks between
            // calls.
            String tjam = parame.JamNow();
            // Pipe-joined PASS, OTP, a single space and Imei, e.g. "pw|123| |imei".
            String fee = umum.PASS+"|"+umum.OTP+"|"+" |"+umum.Imei;
            String dataswitcing = umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            String sign = null;
            try {
                // Digest input is tjam, the date, the literal "580000" that is also CreateMess's
                // third argument, USER and a fixed string; a caught exception leaves sign null.
                sign = parame.MD5(tjam+parame.TglNow()+"580000"+umum.USER+"SIGN_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            String pesan = ms.CreateMess("0800", "",
                    "580000", Totaltagihan, parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp,umum.USER,"",
                    "", fee, sign, KODEBANK,"", dataswitcing,
                    umum.OTP, "", "016", "b", "");
            try {
                // A null reply or any exception leaves balasan null, which onPostExecute reports
                // as "Server Tidak Respon".
                String pesanBalik = KirimMess.sendtoserver(pesan);
                if (pesanBalik != null) {
                    resp.PecahMess(pesanBalik);
                    balasan = resp.getB39();
                }
            } catch (Exception e) {
                // any failure is reported as no response
            }
            return balasan;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // result already holds B39, so this reads the same code again.
                if (resp.getB39().equals("00")) {
                    // B48 needs at least two pipe-separated parts: "150000|K123" gives jml from
                    // param.rupiah("150000") and kode "K123".
                    String[] extra = resp.getB48().split("\\|");
                    String jml = param.rupiah(String.valueOf(extra[0]));
                    String kode = extra[1];
                    String amount = String.valueOf(resp.getB4());
                    // The round trip through Long drops leading zeros before formatting: B4
                    // "000000150000" becomes "150000".
                    String jumlah = param.rupiah(String.valueOf(Long.valueOf(amount)));
                    String[] tp = resp.getB60().split("\\|");
                    // The first pipe part of B60 is split on "-" into three pieces; "123-X-NAME"
                    // yields NOOCBC "123", TOKRES "X" and NMOCBC "NAME".
                    String[] bdata = tp[0].split("\\-");
                    String NOOCBC = bdata[0];
                    String TOKRES = bdata[1];
                    String NMOCBC = bdata[2];

                    txtjml.setText(jumlah);
                    txtnorek.setText(NOOCBC);
                    txtan.setText(NMOCBC);
                    txtcode.setText(kode);
                    totalbayar.setText(jml);
                } else if (resp.getB39().equals("11")) {
                    // The dialog cannot be dismissed without OK, which deletes every row of
                    // login2_desaku before leaving through keluar.
                    AlertDialog alertDialog = new AlertDialog.Builder(saldo_atmcheckout.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(saldo_atmcheckout.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    // For codes other than "00" and "11", B60 carries the text shown to the user.
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(saldo_atmcheckout.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
