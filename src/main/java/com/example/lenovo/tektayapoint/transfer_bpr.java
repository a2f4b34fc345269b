/*
 * Shows a transfer screen that takes a destination number or account and an amount, checks that
 * neither is empty, and runs an inquiry before moving on. InqSetoranAsyncTask passes the amount
 * through param.nolkiri, builds the request with paramater.reqinq, sends it through KirimMess and
 * parses the reply into inq. On code "00" the typed fields and fields 11, 60 and 62 of the reply
 * go to transfer_bpr_kirim. On "11" the stored login is deleted and keluar() returns to
 * Main2Activity. Other codes show field 60, and no reply shows validasi.timeout.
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

public class transfer_bpr extends AppCompatActivity {
    DataHelper dbHelper;
    private Button lanjut;
    /**
     * Filled by doInBackground and read in onPostExecute, which Android runs on the UI thread
     * after the background work ends.
     */
    private final MessLokal inq=new MessLokal();
    private EditText nohptujuan,nominal,keterangan;
    private TextView saldo,textView68,nt,sd;
    private ProgressDialog pDialog;

    /**
     * Copies of the amount and destination taken on click; doInBackground reads these copies
     * instead of the EditTexts.
     */
    private String bit4, idpel;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_sesamabpr);
        dbHelper=new DataHelper(this);
        nohptujuan=(EditText)findViewById(R.id.nohptujuan);
        nominal=(EditText)findViewById(R.id.txtnominal);
        keterangan=(EditText)findViewById(R.id.txtket);

        saldo=(TextView)findViewById(R.id.txtsaldo);
        sd=(TextView)findViewById(R.id.sd);
        textView68=(TextView)findViewById(R.id.textView68);
        nt=(TextView)findViewById(R.id.nt);
        lanjut=(Button)findViewById(R.id.btnlanjut);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");
        nohptujuan.setTypeface(type); nohptujuan.setTextSize(16);
        nominal.setTypeface(type); nominal.setTextSize(15);
        saldo.setTypeface(type); saldo.setTextSize(15);
        sd.setTypeface(type); sd.setTextSize(15);
        textView68.setTypeface(type); textView68.setTextSize(15);
        nt.setTypeface(type); nt.setTextSize(15);
        keterangan.setTypeface(type); keterangan.setTextSize(15);
        Typeface typex = Typeface.createFromAsset(getAssets(), "fonts/montserrat_bold.ttf");
        lanjut.setTypeface(typex); lanjut.setTextSize(15);
        // The balance is shown exactly as stored in umum.simpanandesa, with "Rp. " in front and no
        // further formatting.
        saldo.setText("Rp. "+umum.simpanandesa);

        lanjut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The destination is checked first, so when both fields are empty only its message
                // appears, and no request is sent until both are filled.
                if (nohptujuan.getText().toString().equals("")) {
                    popuppesan("Nomor Rekening/No.hp Tidak Boleh Kosong !");
                } else if (nominal.getText().toString().equals("")) {
                    popuppesan("Nominal Tidak Boleh Kosong !");
                }else {
                    bit4=nominal.getText().toString();
                    idpel=nohptujuan.getText().toString();
                    new InqSetoranAsyncTask().execute();
                }
            }
        });

    }

    /**
     * Used for validation messages and inquiry results alike; OK only closes the dialog.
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
                    }
                })
                .show();

    }



    /**
     * Same exit route as the other screens: clears the activities above Main2Activity, adds the
     * "Exit me" extra and closes this one.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    public void  onBackPressed(){
        finish();
    }

    private class InqSetoranAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(transfer_bpr.this, "",
                    "Request to server ...", true);
        }

        protected String doInBackground(Void... arg0) {
            String rpal = null;
            String hasil = null;
            String result=null;
            try {
                // The amount goes through param.nolkiri with width 12 and then into the request
                // together with the destination, "091" and "400".
                String amount=param.nolkiri(bit4,12);
                result = paramater.reqinq(idpel, "091", "400", umum.OTP, amount);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                rpal = KirimMess.sendtoserver(result);
                 if (rpal!=null) {
                    inq.PecahMess(rpal);
                    hasil=inq.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (inq.getB39().equals("00")) {
                    Intent kirim = new Intent(transfer_bpr.this,transfer_bpr_kirim.class);
                    // These extras are read again from the views at this point, not taken from
                    // bit4 and idpel.
                    kirim.putExtra("nohptujuan",nohptujuan.getText().toString());
                    kirim.putExtra("keterangan",keterangan.getText().toString());
                    kirim.putExtra("nominal",nominal.getText().toString());

                    kirim.putExtra("BIT11",inq.getB11());
                    kirim.putExtra("BIT60",inq.getB60());
                    kirim.putExtra("BIT62",inq.getB62());
                    startActivity(kirim);
                    finish();
                }else if (inq.getB39().equals("11")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(transfer_bpr.this);
                    dialog.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes all rows of login2_desaku before keluar(); the
                                    // dialog cannot be cancelled, so OK is the only way out.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                }else {
                    popuppesan(inq.getB60());
                }
            } else {
                // A null result covers no reply, a swallowed exception during sending or parsing,
                // and a request that could not be built.
                popuppesan(validasi.timeout);
            }
        }
    }

}
