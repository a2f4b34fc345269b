/*
 * Lets the user set a new six-character password after picking one entry from a spinner, then
 * sends that change to the server and reacts to its reply. The spinner entries come from the
 * "BIT60" intent extra, split on "|". Typing moves focus through twelve single-character boxes,
 * one row for the new password and one for its confirmation. The button joins each row, checks
 * that the first is six characters long and that both match, then starts UpdatePassAsyncTask. The
 * task builds a "0800" message with MessLokal, sends it through KirimMess and parses the reply
 * into the shared resp field, whose B39 code decides between opening login1 and showing the
 * server's B60 text.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ubahpasslupa extends AppCompatActivity {

    /**
     * user is read from the spinner on the UI thread just before the task starts; Tpassbaru1 and
     * Tpassbaru2 are rebuilt on every button press, and the background task reads both user and
     * Tpassbaru1 from these fields.
     */
    private String user,Tpassbaru1,Tpassbaru2,SBIT60;
    private EditText passbaru1,passbaru2,txtpb1,txtpb2,txtpb3,txtpb4,txtpb5,txtpb6,txtub1,txtub2,txtub3,txtub4,txtub5,txtub6;
    private Button btnUbahPass;
    private ProgressDialog pDialog;
    private Spinner spinlupa;
    /**
     * Shared between the background send, which fills it through PecahMess, and onPostExecute,
     * which reads its B39 and B60 values on the UI thread.
     */
    private MessLokal resp=new MessLokal();
    /**
     * Only the txtub3 watcher touches this builder, removing its single character when it holds
     * exactly one.
     */
    final StringBuilder sb = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_updatepass);


        btnUbahPass =  findViewById(R.id.btnupdatepass);
        spinlupa= findViewById(R.id.spinlupa);

        txtpb1=(EditText)findViewById(R.id.txtpb1);
        txtpb2=(EditText)findViewById(R.id.txtpb2);
        txtpb3=(EditText)findViewById(R.id.txtpb3);
        txtpb4=(EditText)findViewById(R.id.txtpb4);
        txtpb5=(EditText)findViewById(R.id.txtpb5);
        txtpb6=(EditText)findViewById(R.id.txtpb6);

        txtub1=(EditText)findViewById(R.id.txtup1);
        txtub2=(EditText)findViewById(R.id.txtup2);
        txtub3=(EditText)findViewById(R.id.txtup3);
        txtub4=(EditText)findViewById(R.id.txtup4);
        txtub5=(EditText)findViewById(R.id.txtup5);
        txtub6=(EditText)findViewById(R.id.txtup6);



        // The extra must be present, because its value is split immediately with no null check.
        SBIT60=getIntent().getStringExtra("BIT60");
        // The pipe is escaped because split takes a regex, where a bare | would match the empty
        // string; for example "a|b|c" yields three spinner entries: a, b and c.
        String[] bs=SBIT60.split("\\|");

        isicombo(bs);

        // Each box's afterTextChanged moves focus to the next box once it holds text, and keeps
        // focus in the same box when it is emptied, so typing flows left to right without tapping
        // each box.
        txtpb1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb1.requestFocus();
                }else{
                    txtpb2.requestFocus();
                }
            }
        });
        txtpb2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb2.requestFocus();
                }else{
                    txtpb3.requestFocus();
                }
            }
        });

        txtpb3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb3.requestFocus();
                }else{
                    txtpb4.requestFocus();
                }
            }
        });

        txtpb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb4.requestFocus();
                }else{
                    txtpb5.requestFocus();
                }
            }
        });
        txtpb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb5.requestFocus();
                }else{
                    txtpb6.requestFocus();
                }
            }
        });
        txtpb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtpb6.requestFocus();
                }else{
                    // The last new-password box hands focus to the first confirmation box,
                    // chaining the two rows into one sequence.
                    txtub1.requestFocus();
                }
            }
        });

        txtub1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub1.requestFocus();
                }else{
                    txtub2.requestFocus();
                }
            }
        });

        txtub2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub2.requestFocus();
                }else{
                    txtub3.requestFocus();
                }
            }
        });

        txtub3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This watcher checks the sb builder rather than its own text, unlike the other
                // boxes.
                if (sb.length()==1){
                    sb.deleteCharAt(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub3.requestFocus();
                }else{
                    txtub4.requestFocus();
                }

            }
        });

        txtub4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub4.requestFocus();
                }else{
                    txtub5.requestFocus();
                }
            }
        });
        txtub5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub5.requestFocus();
                }else{
                    txtub6.requestFocus();
                }
            }
        });

        txtub6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==1){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    txtub6.requestFocus();
                }else{
                    // The final confirmation box keeps focus in both branches, because there is no
                    // next box to move to.
                    txtub6.requestFocus();
                }
            }
        });


        btnUbahPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check below applies to the joined string, not to each box, so the six
                // boxes together must hold exactly six characters; empty boxes simply add nothing.
                Tpassbaru1=txtpb1.getText().toString()+txtpb2.getText().toString()+txtpb3.getText().toString()+txtpb4.getText().toString()+txtpb5.getText().toString()+txtpb6.getText().toString();
                Tpassbaru2=txtub1.getText().toString()+txtub2.getText().toString()+txtub3.getText().toString()+txtub4.getText().toString()+txtub5.getText().toString()+txtub6.getText().toString();

                // Example: "123456" in both rows starts the task; "12345" in the first row shows
                // the six-digit message; "123456" against "123457" shows the mismatch message.
                if (Tpassbaru1.length() == 6 && Tpassbaru1.equals(Tpassbaru2)) {
                    // The selection is taken at click time rather than in the spinner listener, so
                    // whichever entry is shown when the button is pressed becomes the user sent to
                    // the server.
                    user = spinlupa.getSelectedItem().toString();
                    new UpdatePassAsyncTask()
                            .execute();
                } else {
                    new MaterialStyledDialog.Builder(ubahpasslupa.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(Tpassbaru1.length() == 6 ? "Password Baru Tidak sama" : "Password Baru harus 6 digit")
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

    /**
     * Fills the spinner with the split BIT60 values in their original order; the selection
     * listener does nothing, because the click handler reads the selected item directly.
     */
    private void isicombo(String[] deno){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);
        spinlupa.setAdapter(adapter);
        spinlupa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    private boolean isValidation(String pass) {
        boolean isValid = false;
        if (pass != null && pass.length() == 8) {
                pass = passbaru1.getText().toString().trim().substring(0, 8);

            isValid = true;
        }

        return isValid;
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes this screen outright instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    // ===============================================================================================================
    // Async Task Untuk Mengirim Permintaan Ke Server
    // ===============================================================================================================
    private class UpdatePassAsyncTask extends AsyncTask<Void, Integer, String> {
        /**
         * Holds the progress dialog in a field so that onPostExecute, on the UI thread, can
         * dismiss it once the request finishes.
         */
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(ubahpasslupa.this, "", "Request to server ...",true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Stays null when the server gives no response or sending throws, and onPostExecute
            // treats null as the server not responding.
            String hasil=null;
            // The time is captured once and used both in the hash below and in the message, so
            // both carry the same value.
            String tjam = parame.JamNow();

            String feeAmount=null;
            String pBaru=null;
            try {
                // Built before the MD5 call, so it keeps its value even if hashing fails; it joins
                // umum.OTPPoho, umum.Imei and umum.gps with pipe separators and blank fields
                // between them.
                feeAmount=" |"+umum.OTPPoho+"| |"+umum.Imei+"|" + umum.gps;
                // If hashing throws, pBaru stays null and the message is still built and sent with
                // that null field.
                pBaru = param.MD5(Tpassbaru1);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String networkData="";
            String additionalAmounts = null;
            try {
                // Hashes the time, today's date, the same "580000" value passed to CreateMess,
                // umum.lupahp and a fixed string; on a hashing error this field stays null.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + umum.lupahp + "YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms=new MessLokal();
            // CreateMess takes its fields by position, so an argument's place in this list, not
            // its variable name, decides which message field it fills.
            String s=ms.CreateMess("0800","",
                    "580000","",
                    parame.WaktuGMT(),parame.JamNow(),
                    tjam,parame.MMDD(),
                    "","",
                    "","",
                    user, "",
                    "",feeAmount,
                    additionalAmounts, pBaru,
                    "",networkData,
                    umum.OTPPoho,"","008","b","");
            try {
                // Any exception from sending or parsing is caught below, which leaves hasil null
                // and leads to the no-response dialog.
                String response = KirimMess.sendtoserver( s);
                if (response != null) {
                    resp.PecahMess(response);

                    // Returns the reply's B39 code, which onPostExecute compares with "00" through
                    // resp.
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Nulling the field after dismissing keeps a later call from dismissing the same
            // dialog again.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                // A B39 of "00" opens login1 and finishes this screen, so going back does not
                // return here; any other code shows the server's B60 text instead.
                if(resp.getB39().equals("00")){
                    Intent b = new Intent(getApplicationContext(), login1.class);
                    startActivity(b);
                    finish();
                }else{
                    new MaterialStyledDialog.Builder(ubahpasslupa.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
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
                new MaterialStyledDialog.Builder(ubahpasslupa.this)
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
