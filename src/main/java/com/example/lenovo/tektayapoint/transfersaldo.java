/*
 * Lets the user check a destination ID and amount with the server, then hands the confirmed
 * details to paymentlock. The check button requires both inputs, locks them and runs
 * InqSetoranAsyncTask, which builds a "0200" message with MessLokal.CreateMess, sends it with
 * KirimMess.sendtoserver and parses the reply into inq. Only a "00" reply enables the pay button
 * and copies reply fields into the bbit fields; every other outcome re-enables the inputs for
 * another try. The pay button, after a yes/no dialog, puts those stored fields plus the ID and
 * note into an Intent for paymentlock and finishes this screen.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class transfersaldo extends AppCompatActivity {
    DataHelper dbHelper;
    /**
     * Copied from the inquiry reply in onPostExecute and forwarded unchanged as extras; they are
     * set only after a "00" reply, which is also the only path that enables the pay button.
     */
    private String  bbit4, bbit11, bbit60, bbit62, bbit63, bbit46;
    /**
     * Receives the inquiry reply in doInBackground; onPostExecute reads it afterwards on the UI
     * thread.
     */
    private final MessLokal inq=new MessLokal();
    private String prod;
    private String[] bs;
    private String idpel,ket,nom;
    private EditText inputIDPel,inputket,inputnominal;
    private Button btnCheck,btnpay;
    private ProgressDialog pDialog;
    private MessLokal resp=new MessLokal();
    private Spinner cboprod;
    private TextView contentHasil;
    private final umum va=new umum();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bagisaldo);
        dbHelper = new DataHelper(this);
        btnCheck = (Button) findViewById(R.id.btninqset);
        btnpay = (Button) findViewById(R.id.btnpayset);
        inputIDPel =(EditText) findViewById(R.id.txtidpelset);
        contentHasil=(TextView) findViewById(R.id.txttagset);

        inputnominal = (EditText) findViewById(R.id.txtnominal);
        inputket = (EditText) findViewById(R.id.txtbank);

        inputIDPel.requestFocus();

        // Pay stays disabled until an inquiry returns "00", so the pay flow can only start after
        // the bbit fields have been filled.
        btnpay.setEnabled(false);


        final Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/Consolas.ttf");

        contentHasil.setTypeface(type);contentHasil.setTextSize(12);

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before validation so a second tap cannot start another inquiry; it is
                // re-enabled only on empty input or a failed inquiry, and stays disabled after
                // success.
                btnCheck.setEnabled(false);


                // Both fields must be non-empty; text made only of spaces still passes this check.
                if (!"".equals(inputIDPel.getText().toString()) && !"".equals(inputnominal.getText().toString())) {
                    idpel = inputIDPel.getText().toString();
                    nom = inputnominal.getText().toString();
                    // The ID and amount are locked while the inquiry runs and stay locked after
                    // success, so the values later forwarded are the values that were checked.
                    inputIDPel.setEnabled(false);inputnominal.setEnabled(false);

                    new InqSetoranAsyncTask().execute();
                } else {
                    btnCheck.setEnabled(true);
                    inputIDPel.setEnabled(true);inputnominal.setEnabled(true);
                    AlertDialog.Builder alert = new AlertDialog.Builder(transfersaldo.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn :");
                    alert.setMessage("IDPEL/NOMINAL TIDAK BOLEH KOSONG");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(transfersaldo.this).setMessage("Akan melakukan Berbagi ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                btnpay.setEnabled(false);
                                // The inputs are read again here, but they are still disabled
                                // after the successful inquiry, so only the note is new input.
                                idpel = inputIDPel.getText().toString();
                                nom = inputnominal.getText().toString();
                                ket = inputket.getText().toString();

                                inputket.setEnabled(false);
                                // The Intent carries the inquiry reply fields (including the
                                // reply's BIT4) rather than the typed amount, and finish() removes
                                // this screen from the back stack.
                                Intent tkdaf = new Intent(transfersaldo.this, paymentlock.class);
                                tkdaf.putExtra("BIT4", bbit4);
                                tkdaf.putExtra("BIT11", bbit11);
                                tkdaf.putExtra("BIT60", bbit60);
                                tkdaf.putExtra("BIT62", bbit62);
                                tkdaf.putExtra("BIT63", bbit63);
                                tkdaf.putExtra("BIT46", bbit46);
                                tkdaf.putExtra("IDPEL", idpel);
                                tkdaf.putExtra("KET", ket);
                                startActivity(tkdaf);
                                finish();


                            }
                        }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

            }
        });

    }

    /**
     * Returns to Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above it,
     * passes "Exit me" as true, then closes this one.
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



    private class InqSetoranAsyncTask extends AsyncTask<Void,Integer,String>{

        @Override
        protected void onPreExecute() {
            pDialog=ProgressDialog.show(transfersaldo.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            // Read once and used both inside the hash input and as a message field, so both carry
            // the same time; the other time field calls JamNow again.
            String tjam = parame.JamNow();

            String BIT3="380000";
            // Joins PASS, OTP, a single space and Imei with "|", e.g. "p|o| |i".
            String BIT43= umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei;
            String STRENKRIPBPR=null;
            // Sent to CreateMess with a "0" prefix.
            String B123=umum.B123+"|"+umum.OTP;
            try {
                // MD5 over time, date, BIT3, USER and a fixed suffix concatenated with no
                // separators; if either exception is caught the value stays null and the message
                // is still built.
                STRENKRIPBPR=parame.MD5(tjam+parame.TglNow()+BIT3+umum.USER+"SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Dots are removed before padding with param.nolkiri to width 12, e.g. a typed
            // "10.000" reaches nolkiri as "10000".
            String amt=param.nolkiri(nom.replace(".",""),12);

            MessLokal kirim=new MessLokal();
            String s=kirim.CreateMess("0200","0"+B123,BIT3,amt,
                    param.WaktuGMT(),param.JamNow(),tjam,param.MMDD(),"","",
                    "",umum.VerApp,umum.USER,"","",BIT43,STRENKRIPBPR,
                    idpel,"400",umum.Imei,"CC0090",umum.Mbit62,umum.OTP,"b","");

            String SMessageP;
            String hasil=null;

            try {
                // A null reply or any exception leaves hasil null, which onPostExecute reports as
                // "Server Tidak Respon".
                SMessageP=KirimMess.sendtoserver(s);
                if(SMessageP==null){
                }else{
                    inq.PecahMess(SMessageP);
                    hasil=inq.getB39();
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


            if(result != null){
                // result equals inq.getB39(), so this branch is the "00" reply.
                if (inq.getB39().equals("00")) {

                    btnpay.setEnabled(true);

                    // Shows the reply's B61 text in the Consolas face set in onCreate.
                    contentHasil.setText(inq.getB61());

                    bbit4 = inq.getB4();
                    bbit11 = inq.getB11();
                    bbit60 = inq.getB60();
                    bbit62 = inq.getB62();
                    bbit63 = inq.getB63();
                    bbit46 = inq.getB46();

                    // The note field is editable only when the reply's B16 equals "0000";
                    // otherwise it is disabled.
                    if("0000".equals(inq.getB16())){
                        inputket.setEnabled(true);
                    }else{
                        inputket.setEnabled(false);
                    }



                } else {
                    // A non-"00" reply unlocks the inputs and the check button so the user can
                    // correct them and retry.
                    inputIDPel.setEnabled(true);inputnominal.setEnabled(true);

                    btnCheck.setEnabled(true);

                    AlertDialog.Builder alert = new AlertDialog.Builder(transfersaldo.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("warn :");
                    alert.setMessage(inq.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                    // For "11" a second, non-cancelable dialog opens over the B60 alert; its OK
                    // clears login2_desaku and returns to Main2Activity through keluar.
                    if(inq.getB39().equals("11")){ new AlertDialog.Builder(transfersaldo.this).setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                    }

                }
            }else{
                inputIDPel.setEnabled(true);inputnominal.setEnabled(true);
                btnCheck.setEnabled(true);
                AlertDialog.Builder alert = new AlertDialog.Builder(transfersaldo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }





}
