/*
 * Shows a transfer confirmation built from the launching Intent's extras and, when the button is
 * tapped, sends one payment request to the server in the background and reports the outcome.
 * onCreate reads the extras into the string fields. PaySetoranAsyncTask reads those same fields on
 * its worker thread, builds the request with paramater.reqpay, sends it with
 * KirimMess.sendtoserver and parses the reply into resp. onPostExecute branches on resp.getB39():
 * "00" shows success, "11" clears the stored login table and closes, any other value shows
 * resp.getB60(), and a null result shows validasi.timeout. Each popuppesan dialog closes the
 * screen when OK is tapped.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class transfer_bpr_kirim extends AppCompatActivity {

    DataHelper dbHelper;
    private TextView nm;
    private TextView txtsaldo;
    private TextView txtsn;
    private Button tf;
    private ProgressDialog pDialog;
    private String KET,BBIT4,BBIT11,BBIT60,BBIT62,IDPEL;
    private TextView nominal,textView68;
    final StringBuilder sb = new StringBuilder();
    /**
     * Reply holder filled by PecahMess on the worker thread and read again in onPostExecute, so
     * its getters always reflect the latest request.
     */
    private MessLokal resp=new MessLokal();
    public String PINPASS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_konfirmasitransfer);
        dbHelper = new DataHelper(this);
        nm = (TextView) findViewById(R.id.nama);
        tf = (Button) findViewById(R.id.btntf);
        textView68 = (TextView) findViewById(R.id.textView68);
        txtsaldo = (TextView) findViewById(R.id.txtsaldo);
        txtsn=(TextView) findViewById(R.id.txtsn);

        nominal = (TextView) findViewById(R.id.nominal);

        // The amount arrives under the "nominal" key and is kept as received; it is formatted with
        // param.rupiah for display only.
        BBIT4 = getIntent().getStringExtra("nominal");
        BBIT11 = getIntent().getStringExtra("BIT11");

        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        KET = getIntent().getStringExtra("keterangan");
        IDPEL = getIntent().getStringExtra("nohptujuan");
        // Shows the BIT60 extra followed by the destination number in parentheses, e.g. "A - ( B
        // )".
        nm.setText(BBIT60+" - ( "+IDPEL+" )");
        // The balance line comes from the static umum.simpanandesa, not from the Intent.
        txtsn.setText("Rp. "+umum.simpanandesa);
        nominal.setText(param.rupiah(BBIT4));


        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/montserrat_regular.ttf");
        nominal.setTypeface(type);nominal.setTextSize(20);
        nm.setTypeface(type);nm.setTextSize(16);
        textView68.setTypeface(type);textView68.setTextSize(14);
        txtsn.setTypeface(type);txtsn.setTextSize(14);
        txtsaldo.setTypeface(type);txtsaldo.setTextSize(14);

        tf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, which reads the fields set in onCreate.
                new PaySetoranAsyncTask().execute();
            }
        });


    }
    /**
     * Shows pesan in a styled dialog whose OK button finishes the activity, so both the success
     * path and the error path end this screen.
     */
    public void popuppesan(String pesan){
        new MaterialStyledDialog.Builder(this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setHeaderColor(R.color.bl)
                .setIcon(R.drawable.warn)
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        finish();
                    }
                })
                .show();
    }

    protected void keluar() {
        finish();
    }

    @Override
    public void onBackPressed() {finish();}

    private class  PaySetoranAsyncTask extends AsyncTask<Void,Integer,String>{

        @Override
        protected void onPreExecute() {
            pDialog=ProgressDialog.show(transfer_bpr_kirim.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... uri) {
            // hasil stays null unless a reply is received and parsed; onPostExecute treats null as
            // a timeout.
            String s=null,SMessageP,hasil=null;
            // Only the amount goes through parame.nolkiri with width 12; the other extras reach
            // reqpay as received.
            String BIT4=parame.nolkiri(BBIT4,12);


            // If either exception is caught it is only printed, s stays null, and that null is
            // still handed to sendtoserver below.
            try {
                s = paramater.reqpay(IDPEL,BIT4,BBIT11,"400",BBIT60,"091",BBIT62,KET);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {


                SMessageP=KirimMess.sendtoserver(s);
                // A null reply leaves hasil null; any exception from sending or parsing is printed
                // and also ends with null.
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
            if(result !=null){
                // result holds the same getB39 value, so these checks re-read resp rather than
                // result.
                if(resp.getB39().equals("00")){
                    popuppesan("Selamat,Transfer Anda Lakukan Berhasil !");
                } else if(resp.getB39().equals("11")){ new AlertDialog.Builder(transfer_bpr_kirim.this).setMessage("Your Parameter Data changed, please Login again")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes every row of login2_desaku before keluar closes this
                                // screen.
                                dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                keluar();
                            }
                        }).show();
                }else{
                    popuppesan(resp.getB60());
                }
            }else{
                popuppesan(validasi.timeout);
            }
        }
    }


}
