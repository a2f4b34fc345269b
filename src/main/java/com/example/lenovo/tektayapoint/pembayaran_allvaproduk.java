/*
 * Shows a virtual-account payment screen. onCreate reads the bank and billing values passed in the
 * Intent, styles the views and immediately starts PayvaAsyncTask, which sends a request built from
 * those values and fills in the VA number, code and amount from the reply. TOTAG is set only after
 * that reply succeeds, and the pay button runs PaypbbAsyncTask only when TOTAG is non-null, so the
 * two requests always run in that order. Both tasks share resp and pDialog. On success the second
 * task opens checkout, and a "11" reply to either request clears the login table and returns to
 * Main2Activity.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class pembayaran_allvaproduk extends AppCompatActivity {

    private Button bayar;
    private TextView totalbayar,JUMLAH,txtVA,KODEVA;
    private ProgressDialog pDialog;
    /**
     * First dash-separated part of the first pipe segment of B60 in the successful first reply; it
     * is shown in txtVA and forwarded to checkout as "VA".
     */
    private  String VANOALL;
    /**
     * These are filled from Intent extras in onCreate, except TOTAG, which stays null until
     * PayvaAsyncTask gets a "00" reply and stores the formatted amount there.
     */
    private String PBIT4, PBIT11,PBIT60,PBIT62,PBIT63,PPROD,PKODE,PIDPEL,Totbayar,tot,Sald,TOTAG,Totaltagihan,KODEBANK,NAMABANK,LOGOBANK;
    /**
     * NOVA holds the whole B60 string of the first successful reply and is sent back unchanged in
     * the payment request.
     */
    private  String NOVA,VANOOCBC,VAPTOCBC,VANMOCBC,TKODEVA,saldos;
    private final MessLokal inq = new MessLokal();
    /**
     * resp is shared by both tasks. The first task parses its reply into it, and the second both
     * builds its request from it and parses the payment reply into it, so each onPostExecute reads
     * the reply that arrived last.
     */
    private MessLokal resp = new MessLokal();
    DataHelper dbHelper;
    private ImageView imglogo;
    private TextView nmbank;

    private TextView br,mp,st,bb,jb,rp1,rp2,rp3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashout);

        bayar= findViewById(R.id.btnbayar);
        totalbayar= findViewById(R.id.txttotbayar);
        txtVA = findViewById(R.id.txtva);
        JUMLAH = findViewById(R.id.txtjumlah);
        KODEVA = findViewById(R.id.txtkode);

        br = findViewById(R.id.textView97);
        mp = findViewById(R.id.textView94);
        st = findViewById(R.id.textView107);
        bb = findViewById(R.id.textView116);
        jb = findViewById(R.id.textView153);
        rp1 = findViewById(R.id.textView202);
        rp2 = findViewById(R.id.textView203);
        rp3 = findViewById(R.id.textView204);
        imglogo   = (ImageView)findViewById(R.id.imglogobank);
        nmbank = findViewById(R.id.namabank);

        dbHelper = new DataHelper(this);

        KODEBANK = getIntent().getStringExtra("KODEBANK");
        NAMABANK = getIntent().getStringExtra("NAMABANK");
        LOGOBANK = getIntent().getStringExtra("LOGOBANK");
        Totaltagihan = getIntent().getStringExtra("Totag");
        PBIT4 = getIntent().getStringExtra("BBIT4");
        PBIT11 = getIntent().getStringExtra("BBIT11");
        PBIT60 = getIntent().getStringExtra("BBIT60");
        PBIT62 = getIntent().getStringExtra("BBIT62");
        PBIT63 = getIntent().getStringExtra("BBIT63");
        PPROD = getIntent().getStringExtra("SPROD");
        PKODE = getIntent().getStringExtra("PKODE");
        PIDPEL = getIntent().getStringExtra("SIDPEL");
        Totbayar = getIntent().getStringExtra("Totbayar");
        Sald = getIntent().getStringExtra("SSald");
        VANOOCBC = getIntent().getStringExtra("NOVAOCBC");
        VAPTOCBC = getIntent().getStringExtra("VAPTOCBC");
        VANMOCBC = getIntent().getStringExtra("VANMOCBC");

        totalbayar.setText(Totbayar);
        Picasso.with(this)
                .load(LOGOBANK)
                .into(imglogo);
        nmbank.setText("Virtual Account"+""+NAMABANK);

        // Launched before the styling below; its onPreExecute shows pDialog right away while the
        // network work runs in the background.
        new PayvaAsyncTask().execute();

        // Bold Lato is used for mp and for the three amount lines (jb, rp3, JUMLAH), and regular
        // Lato for the rest.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        mp.setTypeface(type);  mp.setTextSize(20);

        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        totalbayar.setTypeface(typ); totalbayar.setTextSize(14);
        txtVA.setTypeface(typ); txtVA.setTextSize(14);
        KODEVA.setTypeface(typ); KODEVA.setTextSize(14);
        nmbank.setTypeface(typ); nmbank.setTextSize(14);

        br.setTypeface(typ); br.setTextSize(14);
        st.setTypeface(typ); st.setTextSize(14);
        bb.setTypeface(typ); bb.setTextSize(14);
        rp1.setTypeface(typ); rp1.setTextSize(14);
        rp2.setTypeface(typ); rp2.setTextSize(14);


        Typeface types = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        jb.setTypeface(types); jb.setTextSize(15);
        rp3.setTypeface(types); rp3.setTextSize(15);
        JUMLAH.setTypeface(types); JUMLAH.setTextSize(15);


        bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(pembayaran_allvaproduk.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new
                                DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Dots are stripped from the displayed total before
                                        // param.nolkiri pads it to width 12, e.g. "1.250.000"
                                        // becomes "1250000" first.
                                        tot = param.nolkiri(totalbayar.getText()
                                                .toString().replace(".", ""), 12);
                                        // TOTAG is set only by a "00" reply to the first request,
                                        // so tapping Ya before that reply arrives, or after it
                                        // failed, sends nothing.
                                        if (TOTAG != null) new PaypbbAsyncTask().execute();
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
     * Returns to Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above it if
     * it is already on the stack, and passes "Exit me" = true; this screen is finished either way.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Started once per onCreate. It builds the first request from Intent values and session values
     * in umum, sends it off the UI thread and returns the reply's B39 code, or null when no reply
     * was parsed.
     */
    private class PayvaAsyncTask extends AsyncTask<Void,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pembayaran_allvaproduk.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String tjam = parame.JamNow();
            // Pipe-separated credential field whose third slot is a single space here, while the
            // payment request puts inq.getB46() there and appends umum.gps.
            String BXX = umum.PASS+"|"+umum.OTP+"|"+ " "+"|"+umum.Imei;
            String nama = umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank   ;
            // request signature
            String b47 = null;
            try {
                // The signature is an MD5 over the time, today's date, the same "580000" string
                // used as the message's third field, the user and a key; if hashing throws, b47
                // stays null and is passed on as null.
                b47 = parame.MD5(tjam+parame.TglNow()+"580000"+umum.USER+"YOUR_SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            MessLokal ms = new MessLokal();
            // Positional fields for MessLokal.CreateMess: the message type, an empty field, the
            // fixed code, the total from the Intent and timestamps, then the app version, user,
            // credentials, signature, bank code and the agent chain in nama.
            String s = ms.CreateMess("0800","","580000",Totaltagihan,parame.WaktuGMT(),
                    parame.JamNow(),tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"","",BXX,b47,KODEBANK,"",nama,umum.OTP,
                    "","015","b","");
            try{
                String a = KirimMess.sendtoserver(s);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }

            }catch (Exception a){}
            // hasil is still null when sending or parsing threw, because those exceptions are
            // swallowed; onPostExecute reports that case as "Server Tidak Respon".
            return hasil;
        }


        @Override
        protected void onPostExecute(String result) {
            // pDialog is shared by both tasks and nulled after dismissing, so a later dismiss
            // attempt is skipped.
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result!=null){
                if(resp.getB39().equals("00")) {
                    // B60's first pipe segment must hold at least three dash-separated parts, e.g.
                    // "A-B-C" gives VANOALL "A"; part[0] of B48 becomes the code shown in KODEVA.
                    String[] part = resp.getB48().split("\\|");
                    String[] prod = resp.getB60().split("\\|");
                    String kode = part[0];
                    String[] nova = prod[0].split("\\-");
                        VANOALL = nova[0];
                        String ppob = nova[1];
                        String ketbayar = nova[2];

                    NOVA = resp.getB60();

                    // B4 is formatted with param.rupiah. That string is shown in JUMLAH and kept
                    // in TOTAG, and the payment request removes its dots again.
                    String ptotal = param.rupiah(String.valueOf(resp.getB4()));
                    totalbayar.setText(Totbayar);

                    JUMLAH.setText(ptotal);
                    TOTAG = ptotal;

                    txtVA.setText(nova[0]);
                    KODEVA.setText(param.rupiah(kode));

                }
                else if(resp.getB39().equals("11")) {
                    // After the user taps OK, the rows of login2_desaku are deleted and keluar()
                    // goes back to Main2Activity, so the user must log in again.
                    new AlertDialog.Builder(pembayaran_allvaproduk.this)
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
                    AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allvaproduk.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    // Any other code shows the reply's B60 as the message text and leaves TOTAG
                    // unset, so the pay button stays inactive.
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK",null);
                    alert.show();

                }

            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allvaproduk.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();

            }

        }

    }



    /**
     * Sends the payment request using values set by the first reply (NOVA, TOTAG) together with
     * Intent values; it starts only from the Ya button once TOTAG is set.
     */
    private class PaypbbAsyncTask extends AsyncTask<Void,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pembayaran_allvaproduk.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String tjam = parame.JamNow();
            // Unlike the first request, this credential field carries inq.getB46() and umum.gps;
            // inq is a separate MessLokal object from resp.
            String BXX = umum.PASS+"|"+umum.OTP+"|"+inq.getB46()+"|"+umum.Imei+"|"+umum.gps;
            // request signature
            String b47=null;

            try {
                b47 = parame.MD5(tjam+parame.TglNow()+"170000"+umum.USER+"YOUR_SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.d("b47 :",b47);

            // The Intent's Sald goes in the amount field, along with PKODE, PBIT60, NOVA and
            // PBIT62. The last field is the total without dots, then "|", then Sald, e.g. TOTAG
            // "1.250.000" with Sald "5000" gives "1250000|5000".
            String s = resp.CreateMess("0200","0"+umum.Mbit62+"00000000","370000",Sald,param.WaktuGMT(),
                    PBIT11,tjam,param.MMDD(),"","","",umum.VerApp,umum.USER,umum.Mresi,"",BXX,b47,PKODE,"400",PBIT60,NOVA,PBIT62,TOTAG.replace(".","")+"|"+Sald,"b","");

            try{
                String a = KirimMess.sendtoserver(s);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            }catch (Exception a){}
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
                    // On "00", the VA number from the first reply, the bank logo URL and the
                    // JUMLAH text go to checkout, and this screen finishes so Back does not return
                    // to it.
                    String[] part = resp.getB62().split("\\|");
                    Intent tkdaf = new Intent(pembayaran_allvaproduk.this, checkout.class);
                        tkdaf.putExtra("VA", VANOALL);
                        tkdaf.putExtra("LOGO", LOGOBANK);
                        tkdaf.putExtra("total", JUMLAH.getText());
                    startActivity(tkdaf);
                    finish();
                } else if(resp.getB39().equals("11")) {
                    new AlertDialog.Builder(pembayaran_allvaproduk.this)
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
                    // Any other code shows B60 of the payment reply under a "warn:" title; the
                    // screen stays open and TOTAG is kept, so Ya can send again.
                    AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allvaproduk.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK",null);
                    alert.show();

                }

            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(pembayaran_allvaproduk.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();

            }

        }

    }
}
