/*
 * Drives the same flow as the other screens built on layout_voucher, but the product list is
 * requested with umum.vc and the denominations are shown through adaptervoucher.
 * IsiSpinprodukAsyncTask runs from onCreate and passes its reply to isicombo2. Each spinner
 * selection sets kdprd and kdd, then starts IsiSpinvoucherAsyncTask. That task builds its request
 * from those fields and fills the produk list, and tapping a row fills the detail card. The two
 * tasks share pDialog and splitResults, and each re-enables the customer id field when done.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class newtagvoucher extends AppCompatActivity {

    private EditText inputIDPel, txtnominal;
    private TextView btnpay,txtsaldo, txtnominal2, txtprod, labelnominal,dnm,hrg;
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    private String idpel, kdprd, kdd, B60, B61, B4, hsl;
    private Spinner cboprod,cboprod2;
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum sharedUmum = new umum();
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private CardView kon;
    private String kdnominal = "y";
    /**
     * Holds the latest reply split on "|". It is written in doInBackground and read by the same
     * task's onPostExecute.
     */
    private String[] splitResults;

    ArrayList<HashMap<String, String>> arraylist;

    private ListView produk;
    private Button txtbuy;


    /**
     * These keys match the string literals used when each denomination row map is built, even
     * though TXTKDAREA and TXTNOHP hold differently named strings.
     */
    public static String TXTDENOM = "TXTDENOM";
    public static String TXTKDAREA = "TXTIDPEL";
    public static String TXTHARGA = "TXTHARGA";
    public static String TXTKDDENOM = "TXTKDDENOM";
    public static String TXTNOHP = "IDPELPULSA";
    public static String TXTKDPRODUK = "TXTKDPROD";
    /**
     * Keeps the static umum.Customerid in step with the customer id field.
     */
    private final TextWatcher inputIDPelWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keep the customer id once more than three characters are entered
            if (s.length() > 3) {
                    umum.Customerid = inputIDPel.getText().toString();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ;
            }else{
                // Short or empty input, such as after isicombo2 clears the field, stores "".
                umum.Customerid = "";
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_voucher);
        dbHelper = new DataHelper(this);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_voucher);
        txtnominal = (EditText) findViewById(R.id.txtjumlah);
        txtnominal2 = (TextView) findViewById(R.id.txtjumlah1);
        txtprod = (TextView) findViewById(R.id.txtprod);

        dnm = (TextView) findViewById(R.id.txtdenom);
        hrg = (TextView) findViewById(R.id.txthrg);
        kon = (CardView)findViewById(R.id.view9);
        produk = (ListView)findViewById(R.id.listView8);
        txtsaldo = (TextView) findViewById(R.id.txtsaldo);

        // The asset font is applied only to the customer id field.
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);
        // Here the watcher is attached before the second font load. That load's result is not
        // stored.
        inputIDPel.addTextChangedListener(inputIDPelWatcher);
        Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        labelnominal = (TextView) findViewById(R.id.txtto);

        txtbuy = (Button) findViewById(R.id.btnbuy);
        txtbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent topupsaldo = new Intent(newtagvoucher.this, topupsaldo.class);
                startActivity(topupsaldo);
                // Finishing first keeps Back from the top-up screen from returning here.
                finish();
            }
        });

        // Nothing is listed until this request returns and a product is selected.
        new IsiSpinprodukAsyncTask().execute();

        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id){
                String itemValue = (String) produk.getItemAtPosition(position);

                txtprod.setText(itemValue);
                kon.setVisibility(View.VISIBLE);
                // Splitting on "-" takes the price from part 1. For "Voucher B-Harga Rp.50.000-3",
                // the price becomes "50000" after the label and dots are stripped.
                String [] Tdenom = txtprod.getText().toString().split("\\-");
                String TdenomRec = Tdenom[1].replace("Harga Rp.","").replace(".","");
                String TdenomRec1 = Tdenom[1].replace("Harga Rp.","").replace(".","");
                hrg.setText(TdenomRec1);
                // Part 0 of the split is the denomination text.
                String Tdenomharga = itemValue.split("\\-")[0];
                dnm.setText(Tdenomharga);
                // param.rupiah receives the bare digits, and its return value fills txtnominal2.
                txtnominal2.setText(param.rupiah(TdenomRec));
            }
        });

    }

    /**
     * Fills the spinner with product entries and starts a denomination request on each selection.
     */
    private void isicombo2(final String[] deno) {
        cboprod2 = (Spinner) findViewById(R.id.spinvoucher);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno);

        cboprod2.setAdapter(adapter);
        // The first entry is reported as selected once the adapter is set, so a request goes out
        // without any user action.
        cboprod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first three characters are the product code, the fourth the denomination code
                int index = cboprod2.getSelectedItemPosition();
                // An entry "XYZ2..." yields kdprd "XYZ" and kdd "2", so each entry must have at
                // least four characters.
                kdprd = deno[index].substring(0,3);
                String kdprd2 =  deno[index].substring(3,4);
                // Clearing the field also clears umum.Customerid through the watcher.
                inputIDPel.setText("");
                kdd  = kdprd2;
                // A fresh task is created each time, because an AsyncTask can execute only once.
                new IsiSpinvoucherAsyncTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    /**
     * Displays the message with an OK button whose callback does nothing beyond closing the
     * dialog.
     */
    public void popuppesan(String pesan) {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * CLEAR_TOP brings back an existing Main2Activity and removes screens above it. The "Exit me"
     * extra is delivered to that activity.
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

 /**
  * Loads the denominations for kdprd and kdd and builds one list row per reply record.
  */
 private class IsiSpinvoucherAsyncTask extends AsyncTask<Void, Integer, String> {

     @Override
     protected void onPreExecute() {
         pDialog = ProgressDialog.show(newtagvoucher.this,"", "Request to server ...",true);
     }

     @Override
     protected String doInBackground(Void... params) {

         // Pipe-separated request: access data, credentials, denomination and product code
         String prm                 = umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+ umum.KdMain+"|"+umum.KdMbis+"|"+umum.USER+"|"+umum.PASS+"|"+umum.OTP+"|"+kdd+"|"+kdprd+"|"+umum.Imei;
         String hasil            = "";
         String result          = "";

         try {
             // On either caught exception, result stays "" and the task ends with "05".
             result               = paramater.reqU(prm, umum.repbeli);
         } catch (NoSuchAlgorithmException ex) {
             ex.printStackTrace();
         } catch (UnsupportedEncodingException ex) {
             ex.printStackTrace();
         }

         if (!result.equals("")) {
             // Replies beginning with "err" are failures. Any other non-empty text is parsed.
             if(result.substring(0,3).equals("err")){
                 hasil   = "05";
             }else{
                 // The reply is trimmed before splitting so trailing whitespace does not stick to
                 // the last record.
                 splitResults     = result.trim().split("\\|");
                 hasil   = "00";
             }
         }else{
             hasil = "05";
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
             if (result.equals("00")) {
                 arraylist               = new ArrayList<HashMap<String, String>>();
                 // Each record must have three "-" parts: denomination, a price prefixed with
                 // "Harga Rp.", and a code that gets trimmed.
                 for (String rec : splitResults) {
                     String [] rec3 = rec.split("\\-");
                     HashMap<String, String> map = new HashMap<String, String>();
                     map.put("TXTDENOM", rec3[0]);
                     map.put("TXTHARGA", rec3[1].replace("Harga Rp.",""));
                     map.put("TXTKDDENOM", rec3[2].trim());
                     map.put("TXTKDPROD", kdprd);
                     // The customer id is read when the reply arrives, not when the request was
                     // sent.
                     map.put("IDPELPULSA", inputIDPel.getText().toString());
                     arraylist.add(map);
                 }
                 adaptervoucher adapter          = new adaptervoucher(newtagvoucher.this, arraylist);
                 produk.setAdapter(adapter);

             } else{
                 popuppesan(validasi.prodnot);
             }
         } else{
             popuppesan(validasi.timeout);
         }
         // Re-enabled whether the request succeeded or not.
         inputIDPel.setEnabled(true);

     }
 }
    /**
     * Fetches the voucher product list with validasi.prm and umum.vc, then hands the split reply
     * to isicombo2.
     */
    private class IsiSpinprodukAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(newtagvoucher.this,"", "Request to server ...",true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the reply is empty or an exception was caught.
            String hasil            = null;
            String result          = "";

            try {
                result               = paramater.reqU(validasi.prm,umum.vc);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            if (!result.equals("")) {
                // This reply is split without trimming, unlike the denomination reply.
                splitResults     = result.split("\\|");
                hasil   = "00";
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
                if (result.equals("00")) {
                    isicombo2(splitResults);
                } else{
                    popuppesan(validasi.prodnot);

                }
            } else{
                // A null result, whether from an empty reply or an exception, shows
                // validasi.timeout.
                popuppesan(validasi.timeout);
            }
            inputIDPel.setEnabled(true);

        }
    }

}
