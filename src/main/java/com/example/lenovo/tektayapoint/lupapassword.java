/*
 * Takes a phone number from a text field and, when the button is pressed, runs a background
 * request. That request builds a message with MessLokal.CreateMess, sends it through
 * KirimMess.sendtoserver and parses the reply into the shared resp field. The number is kept in
 * NomHp, which the worker thread reads, and in umum.lupahp. Back on the UI thread, a B39 code of
 * "00" opens otplupa and closes this screen, any other code shows B60 from the reply, and a
 * missing reply shows a no-response alert.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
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
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class lupapassword extends AppCompatActivity {
    private EditText Nhp;
    String NomHp;
    private TextView textView180;
    private ProgressDialog pDialog;
    /**
     * Filled by PecahMess on the worker thread and read by onPostExecute afterwards; one instance
     * serves every request made from this activity.
     */
    private MessLokal resp = new MessLokal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lupapass);
        Button tiket = (Button) findViewById(R.id.btn_proseslupapass);
        Nhp = (EditText) findViewById(R.id.txtnohplupapass);
        textView180 = (TextView) findViewById(R.id.textView180);
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/Consolas.ttf");
        Nhp.setTypeface(type);
        Nhp.setTextSize(15);
        textView180.setTypeface(type);
        textView180.setTextSize(16);
        tiket.setTypeface(type);
        tiket.setTextSize(16);
        if(tiket != null) {
            tiket.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text is not trimmed, so only a truly empty field is rejected; a field
                    // holding only spaces still starts a request.
                    if(!Nhp.getText().toString().equals("")){
                        NomHp = Nhp.getText().toString();
                        // NomHp must be set before execute() because doInBackground reads it.
                        umum.lupahp=NomHp;
                        new LupaPassAsyncTask().execute();
                    }else{
                        new MaterialStyledDialog.Builder(lupapassword.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setDescription("No.HP tidak boleh kosong")
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })

                                .show();

                    }

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A fresh instance is executed on each valid press, since an AsyncTask instance can run only
     * once; pDialog is the activity field shared with onPostExecute.
     */
    private class LupaPassAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(lupapassword.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            // hasil stays null unless a non-null reply is parsed, and a null result leads to the
            // no-response alert.
            String hasil=null,feeAmount="",networkData="",additionalAmounts=null;
            // Read once so that the time string hashed below is the same one passed to CreateMess.
            String tjam=parame.JamNow();
            // The hash input joins time, date, a fixed code, the phone number and a constant
            // suffix in that order; if hashing fails the exception is only printed and
            // additionalAmounts is sent as null.
            try {
                // request signature
                additionalAmounts =parame.MD5(tjam+parame.TglNow()+"580005"+NomHp+"SECRET_KEY_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            // CreateMess takes its fields by position, so each argument's place in the list
            // matters; NomHp fills two of the positions.
            String message = ms.CreateMess("0800","","580000","",parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),
                    "","","",umum.VerApp,NomHp,"","",feeAmount,additionalAmounts,NomHp,"",networkData,"","","006","b","" );
            // Any exception from sending or parsing is printed and leaves hasil null.
            try {
                String response = KirimMess.sendtoserver(message);
                if(response!=null){
                    resp.PecahMess(response);
                    hasil=resp.getB39();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if(result!=null){
                // hasil only marks that a reply arrived, and the code itself is read again from
                // resp; finish() keeps this screen off the back stack after moving to otplupa.
                if (resp.getB39().equals("00")) {
                    Intent intent = new Intent(getApplicationContext(), otplupa.class);
                    startActivity(intent);
                    finish();
                }else{
                    new MaterialStyledDialog.Builder(lupapassword.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })

                            .show();
                }

            }else{
                new MaterialStyledDialog.Builder(lupapassword.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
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
