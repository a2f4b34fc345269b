/*
 * Screen that loads deposit information from the server when it opens and lets the user submit a
 * nominal amount. Both steps run as background tasks that build a message with MessLokal, send it
 * with KirimMess and parse the reply into the shared resp field. ViewtiketAsyncTask runs once from
 * onCreate, and PaytiketAsyncTask runs from the pay button after the amount is checked and stored
 * in rpnom. Each task reads reply field B39: 00 shows B48 in the text view, 11 clears the stored
 * login and returns to Main2Activity through keluar, and any other code shows B60.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class tiketdeposit extends AppCompatActivity {
    DataHelper dbHelper;
    private TextView txtviewdeposit;
    private EditText nomdeposit;
    private String rpnom;
    /**
     * One reply holder shared by both tasks and written by PecahMess; onPostExecute reads getB39,
     * getB48 and getB60 from it, so a reply must be parsed here before those getters are used.
     */
    private MessLokal resp = new MessLokal();
    /**
     * Shown in each task's onPreExecute, then dismissed and set to null in onPostExecute; the null
     * check there stops a second dismissal.
     */
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tiketdeposit1);
        dbHelper = new DataHelper(this);
        Button tiket = (Button)findViewById(R.id.btnpaydepo);
        txtviewdeposit = (TextView)findViewById(R.id.txtdeposit);
        // Scrolling lets long B48 text be read inside the fixed-size view.
        txtviewdeposit.setMovementMethod(new ScrollingMovementMethod());
        nomdeposit = (EditText) findViewById(R.id.input_nomdep);
        // Deposit info is requested as soon as the screen is built, before any user input.
        new ViewtiketAsyncTask().execute();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The pay button is only wired when the layout contains btnpaydepo.
        if(tiket != null){
            tiket.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only an exactly empty field is rejected; a field of spaces passes on to
                    // param.nolkiri.
                    if("".equals(nomdeposit.getText().toString())){
                        AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("PERINGATAN :");
                        alert.setMessage("NOMINAL TIDAK BOLEH KOSONG");
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }else{
                        // The amount goes through param.nolkiri with 12 as the second argument and
                        // is kept in rpnom, which PaytiketAsyncTask reads on its background thread
                        // as the fourth CreateMess argument.
                        rpnom = param.nolkiri(nomdeposit.getText().toString(),12);
                        new PaytiketAsyncTask().execute();
                        // Button and field stay disabled while the request runs, which blocks a
                        // second submission; PaytiketAsyncTask enables them again only when it
                        // gets no reply or a code other than 00 or 11.
                        tiket.setEnabled(false);
                        nomdeposit.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Returns to an existing Main2Activity: FLAG_ACTIVITY_CLEAR_TOP removes the activities above
     * it in the task, the Exit me extra goes along with the intent, and finish closes this screen
     * as well.
     */
    protected void keluar(){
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
    private class ViewtiketAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show (tiketdeposit.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... args) {

            String tmpresp = null;
            String tgmt = parame.JamNow();
            String f61 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            String f63 = umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            String f125 = null;
            try {
                // The signature input joins the current time, the date, 580000, the user and a
                // fixed salt; if MD5 throws, f125 stays null and the message is still built with
                // it.
                f125 = parame.MD5(tgmt+parame.TglNow()+"580000"+umum.USER+"YOUR_SIGNING_SALT");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            // Differs from the pay request only by carrying no amount and by using 013 where that
            // request uses 005.
            String mess = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tgmt, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", f61, f125, "", "", f63, umum.OTP, "", "013", "b", "");
            String balasan = null;
            try {
                balasan = KirimMess.sendtoserver(mess);
                if (balasan != null) {
                    resp.PecahMess(balasan);
                    tmpresp = resp.getB39();
                }
            } catch (Exception e) {
                // Any failure while sending or parsing returns tmpresp as it stands, null unless
                // B39 was already read, and onPostExecute then reports that the server did not
                // respond.
                return tmpresp;
            }
            return tmpresp;
        }

        @Override
        protected void onPostExecute(String tmpresp) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(tmpresp != null) {
                // tmpresp came from getB39, so this check reads the same parsed reply.
                if (resp.getB39().equals("00")) {
                    txtviewdeposit.setText(resp.getB48());
                } else if (resp.getB39().equals("11")) {
                    // Because the dialog cannot be cancelled, OK is the only way out, and OK
                    // always clears the login table.
                    AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    // Deleting login2_desaku removes the saved login before keluar
                                    // leaves, in line with the dialog's request to log in again.
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            });
                    alert.show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    // Any other code shows B60 as the server's message.
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else {
                AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Submits the amount in rpnom. It uses the same message layout and reply handling as
     * ViewtiketAsyncTask, apart from the amount, the 005 code and enabling input again after a
     * failure.
     */
    private class PaytiketAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show (tiketdeposit.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... args) {

            String tmpresp = null;
            String tgmt = parame.JamNow();
            String f61 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            String f63 = umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            String f125 = null;
            try {
                f125 = parame.MD5(tgmt+parame.TglNow()+"580000"+umum.USER+"YOUR_SIGNING_SALT");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            String mess = ms.CreateMess("0800", "", "580000", rpnom, parame.WaktuGMT(), parame.JamNow(), tgmt, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", f61, f125, "", "", f63, umum.OTP, "", "005", "b", "");
            String balasan = null;
            try {
                balasan = KirimMess.sendtoserver(mess);
                if (balasan != null) {
                    resp.PecahMess(balasan);
                    tmpresp = resp.getB39();
                }
            } catch (Exception e) {
                return tmpresp;
            }
            return tmpresp;
        }

        @Override
        protected void onPostExecute(String tmpresp) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(tmpresp != null) {
                if (resp.getB39().equals("00")) {
                    // On success B48 refreshes the text view and B60 appears in a dialog; input
                    // stays disabled, so the same amount cannot be sent twice from this screen.
                    String lempar = resp.getB60();
                    txtviewdeposit.setText(resp.getB48());
                    AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info :");
                    alert.setMessage(lempar);
                    alert.setPositiveButton("OK", null);
                    alert.show();

                } else if (resp.getB39().equals("11")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            });
                    alert.show();
                } else {
                    // The button is looked up again because tiket is local to onCreate; enabling
                    // it lets the user correct the amount and retry.
                    findViewById(R.id.btnpaydepo).setEnabled(true);
                    nomdeposit.setEnabled(true);
                    AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else {
                // No reply, or a failure in the background step, also enables input again for a
                // retry.
                findViewById(R.id.btnpaydepo).setEnabled(true);
                nomdeposit.setEnabled(true);
                AlertDialog.Builder alert = new AlertDialog.Builder(tiketdeposit.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

}
