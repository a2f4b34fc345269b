/*
 * Collects an amount and a PIN typed across six fields, then sends a payment request built from
 * Intent extras and the shared values in umum. The button handler rejects any empty field, stores
 * the formatted amount and the joined PIN, and only then starts PayBayarAsyncTask. The task builds
 * a "0200" request, sends it with KirimMess off the UI thread and parses the reply into resp;
 * onPostExecute shows success and locks the form on code "00", or shows B60's text otherwise.
 * TextWatchers on pin1 to pin5 share the builder sb to move focus from field to field.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class scanbayar extends AppCompatActivity {
    /**
     * Filled from Intent extras in onCreate, except amount and bpin, which the button handler sets
     * just before starting the task, so each request carries the values from the latest tap.
     */
    private String BDATA, BUSER, BBIT11, amount, BBIT63, BBIt62, BB48, bpin;
    private ProgressDialog pDialog;
    private EditText pin1, pin2, pin3, pin4, pin5, pin6, nominal;
    /**
     * Shared by the five pin watchers. It starts empty, and they append only when it already holds
     * one character, so through these watchers its length stays 0 and each edit reaches
     * afterTextChanged, which moves focus to the next field.
     */
    final StringBuilder sb = new StringBuilder();
    private Button btnproses;
    DataHelper dbHelper;
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scanbayar);
        pin1 = (EditText) findViewById(R.id.txtpin1);
        pin2 = (EditText) findViewById(R.id.txtpin2);
        pin3 = (EditText) findViewById(R.id.txtpin3);
        pin4 = (EditText) findViewById(R.id.txtpin4);
        pin5 = (EditText) findViewById(R.id.txtpin5);
        pin6 = (EditText) findViewById(R.id.txtpin6);
        pin1 = (EditText) findViewById(R.id.txtpin1);
        nominal = (EditText) findViewById(R.id.txtnominal);
        btnproses = (Button) findViewById(R.id.btnproses);
        BDATA=getIntent().getStringExtra("BDATA");
        BUSER=getIntent().getStringExtra("BUSER");
        BBIT11=getIntent().getStringExtra("BIT11");
        BBIt62=getIntent().getStringExtra("BIT62");
        BBIT63=getIntent().getStringExtra("BIT63");
        dbHelper = new DataHelper(this);
        btnproses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty text fails this check; a field holding a space passes.
                if("".equals(nominal.getText().toString()) || "".equals(pin1.getText().toString())
                        || "".equals(pin2.getText().toString()) || "".equals(pin3.getText().toString())
                        || "".equals(pin4.getText().toString()) || "".equals(pin5.getText().toString())
                        || "".equals(pin6.getText().toString())){
                    AlertDialog.Builder alert = new AlertDialog.Builder(scanbayar.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn :");
                    alert.setMessage("Nominal dan Pin Tidak Boleh Kosong");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
                else{
                    // The typed amount goes through param.nolkiri with the argument 12, and the
                    // result is what the task sends.
                    amount = param.nolkiri(nominal.getText().toString(), 12);
                    // Joined in field order, so 1 to 6 typed into pin1 to pin6 give "123456".
                    bpin = pin1.getText().toString()+pin2.getText().toString()+pin3.getText().toString()+pin4.getText().toString()+pin5.getText().toString()+pin6.getText().toString();

                 // The button stays enabled until a success reply, so each tap before then starts
                 // another request.
                 new PayBayarAsyncTask().execute();

                }

            }
        });

        pin1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when sb holds exactly one character; it appends the new text and hands
                // focus to the next field.
                if (sb.length() == 1) {
                    sb.append(s);
                    pin1.clearFocus();
                    pin2.requestFocus();
                    pin2.setCursorVisible(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empties sb when it holds one character, so each edit starts the count again.
                if (sb.length() == 1)
                    sb.deleteCharAt(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves focus to the next field whenever sb is empty after the edit.
                if (sb.length() == 0)
                    pin2.requestFocus();
            }
        });

        pin2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 1) {
                    sb.append(s);
                    pin2.clearFocus();
                    pin3.requestFocus();
                    pin3.setCursorVisible(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1)
                    sb.deleteCharAt(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0)
                    pin3.requestFocus();
            }
        });

        pin3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 1) {
                    sb.append(s);
                    pin3.clearFocus();
                    pin4.requestFocus();
                    pin4.setCursorVisible(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1)
                    sb.deleteCharAt(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0)
                    pin4.requestFocus();
            }
        });

        pin4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 1) {
                    sb.append(s);
                    pin4.clearFocus();
                    pin5.requestFocus();
                    pin5.setCursorVisible(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1)
                    sb.deleteCharAt(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0)
                    pin5.requestFocus();
            }
        });

        // The chain ends here; pin6 has no watcher, so typing in it leaves focus in place.
        pin5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sb.length() == 1) {
                    sb.append(s);
                    pin5.clearFocus();
                    pin6.requestFocus();
                    pin6.setCursorVisible(true);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (sb.length() == 1)
                    sb.deleteCharAt(0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sb.length() == 0)
                    pin6.requestFocus();
            }
        });

    }
    protected void keluar(){
        Intent intent =new Intent(this,Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    private class PayBayarAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Indeterminate and kept in pDialog so onPostExecute can dismiss it whatever the
            // outcome.
            pDialog = ProgressDialog.show(scanbayar.this, "", "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil=null;
            String tjam = parame.JamNow();
            // Pipe-joined umum.PASS, umum.OTP, umum.BBit46, umum.Imei and umum.gps.
            String feeAmount=umum.PASS+"|"+umum.OTP+"|"+umum.BBit46+"|"+umum.Imei+"|"+umum.gps;
            String additionalAmounts=null;
            try {
                // Hashes the time, the date, the code 370002 also passed to CreateMess, and the
                // user; on a hashing exception the trace is printed and a null additionalAmounts
                // is still sent.
                additionalAmounts=parame.MD5(tjam+parame.TglNow()+"370002"+umum.USER+"ttytetapjaya2020");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Arguments are positional: the sixth reuses BBIT11 from the Intent, BDATA is sent
            // twice, and the PIN travels inside "BDATA|bpin|1", so BDATA "Q1" with PIN "123456"
            // gives "Q1|123456|1".
            String s = resp.CreateMess("0200","0"+umum.B123+"00000000","370002", amount,
                    param.WaktuGMT(), BBIT11, tjam, param.MMDD(),"","","",
                    umum.VerApp,umum.USER,umum.Mresi,"",feeAmount,additionalAmounts,BDATA,"400",BDATA+"|"+bpin+"|1",umum.OTP,umum.Mbit62,"","b","");
            try {
                // Any exception while sending or parsing becomes null, which onPostExecute reports
                // as no server response.
                String a = KirimMess.sendtoserver(s);
                if (a != null) {
                    resp.PecahMess(a);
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
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // On success the inputs and the button are cleared and disabled, so this screen
                // cannot send the payment again.
                if (resp.getB39().equals("00")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(scanbayar.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn:");
                    alert.setMessage("Transaksi sukses");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                    // Clearing the pin fields fires their TextWatchers, which can move focus along
                    // the chain.
                    nominal.setText("");
                    pin1.setText("");
                    pin2.setText("");
                    pin3.setText("");
                    pin4.setText("");
                    pin5.setText("");
                    pin6.setText("");
                    nominal.setEnabled(false);
                    pin1.setEnabled(false);
                    pin2.setEnabled(false);
                    pin3.setEnabled(false);
                    pin4.setEnabled(false);
                    pin5.setEnabled(false);
                    pin6.setEnabled(false);
                    btnproses.setEnabled(false);
                }

                else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(scanbayar.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn:");
                    // Any other code shows the B60 text from the reply as the message.
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(scanbayar.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
