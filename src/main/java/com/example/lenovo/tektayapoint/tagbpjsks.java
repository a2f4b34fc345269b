/*
 * Lets the user pick a product from a list fetched from the server, enter a customer id and a
 * month count, and run an inquiry; a successful reply moves on to the payment-confirmation screen.
 * onCreate starts IsiSpinerAsyncTask, which loads the product list into the ListView. A list click
 * stores the chosen entry in txtprod and namaproduk. Tapping cekdata checks the inputs, fills
 * idpel, prod and jmlbln, and starts InqBpjsAsyncTask, which sends the request off the main thread
 * and branches on the B39 value of the parsed reply. Both tasks share the single pDialog field for
 * their progress dialog.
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
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class tagbpjsks extends AppCompatActivity {

    private EditText inputIDPel;
    private EditText inputjmlbln;
    private EditText carikota;
    private Spinner cboprod;
    private TextView cekdata, saldo;
    private Button btnCheck;
    private TextView btnlanjut;

    private String idpel;
    private String jmlbln;
    private String prod;
    private TextView txtprod;
    private ProgressDialog pDialog;

    /**
     * Holds the parsed reply; it is written in doInBackground and read in onPostExecute, so it
     * carries state from the background phase of the task to the main-thread phase.
     */
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum commonHelper = new umum();


    private ListView produk;
    private String prod2;
    /**
     * Text after the first '-' of the clicked entry; it stays null until a list item is clicked,
     * and it is passed on as NMPRODUK.
     */
    private String namaproduk;

    /**
     * Filled on the background thread by IsiSpinerAsyncTask and read only in onPostExecute, after
     * hasil has come back as "00".
     */
    private String[] productNames;

    ArrayList<HashMap<String, String>> productList;
    String [] demo;

    LocationTrack locationTrack;
    DataHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bpjsall);

        dbHelper = new DataHelper(this);

        produk=(ListView)findViewById(R.id.listView4);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        btnlanjut = (TextView) findViewById(R.id.txtlanjut);
        txtprod =(TextView) findViewById(R.id.txtprodpbb);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_bpjs);
        inputjmlbln = (EditText) findViewById(R.id.txttahun);
        saldo = (TextView) findViewById(R.id.txtsaldo);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);

        inputjmlbln.setTypeface(typ);
        inputjmlbln.setTextSize(14);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);
        // The product list load starts at once, and its progress dialog covers the screen until
        // the answer arrives.
        new IsiSpinerAsyncTask().execute();

        // The month count defaults to "01", so an inquiry can run without the user typing it.
        inputjmlbln.setText("01");


       produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               String itemValue = (String) produk.getItemAtPosition(position);
               // txtprod doubles as the selection state: cekdata refuses to inquire while it is
               // empty, and its first three characters later become the product code.
               txtprod.setText(itemValue);

               // The fourth character of the product entry decides whether the customer id is text or numeric
               if (itemValue.substring(3,4).equals("l")) {
                   inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
               }else{
                   inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
               }

               // Splits on '-', so "ABCl-Some Name" gives ["ABCl", "Some Name"] and namaproduk
               // becomes "Some Name"; an entry with no '-' has no index 1 and throws
               // ArrayIndexOutOfBoundsException.
               String nmproduk [] = itemValue.toString().split("\\-");

               namaproduk=nmproduk[1];
           }
       });


       cekdata.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check order: an empty customer id is reported first with validasi.idpel, and
                // only after that is a missing product reported with validasi.prod.
                if (!(inputIDPel.getText().toString().equals(""))) {
                    if ("".equals(txtprod.getText().toString())){
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        // Request fields: idpel is the typed id passed through param.nolkiri with
                        // width 16, jmlbln is the month count with width 2, and prod is the first
                        // three characters of the chosen entry, e.g. "ABC" from "ABCl-Some Name".
                        idpel = param.nolkiri(inputIDPel.getText().toString(), 16);
                        prod = txtprod.getText().toString().substring(0,3);
                        jmlbln = param.nolkiri(inputjmlbln.getText().toString(),2);

                        // The id field is locked while the request runs and unlocked again on
                        // every failure path of onPostExecute; on success the screen finishes
                        // instead.
                        inputIDPel.setEnabled(false);
                        new InqBpjsAsyncTask().execute();
                    }
                } else {
                    popuppesan(validasi.idpel);
                }
            }
        });
    }

    /**
     * Binds the product strings to the ListView as single-choice rows with text forced to 12dip;
     * the selection listener set here is empty, so choices are handled only by the click listener
     * set in onCreate.
     */
    private void isicombo(String[] items) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                return view;
            }
        };

        produk.setAdapter(adapter);
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Shows pesan in a styled dialog with one OK button whose callback does nothing more.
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

    /**
     * Starts Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities stacked
     * above an existing Main2Activity instance, passes the "Exit me" flag as true and closes this
     * screen.
     */
    protected void keluar() {
        Intent intent = new Intent(tagbpjsks.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }


    /**
     * Runs the inquiry: doInBackground builds and sends the request and returns B39 of the reply,
     * or null when nothing usable came back; onPostExecute then picks one of four outcomes from
     * that value.
     */
    private class InqBpjsAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagbpjsks.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String response, result = null, hasil = null;

            try {
                // The id and the month count go in as one string, idpel followed by jmlbln,
                // together with the three-character product code.
                result = paramater.reqinq(idpel+jmlbln, prod,
                        "400", umum.OTP, "");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            try {
                response = KirimMess.sendtoserver(result );

                // A null reply leaves hasil null, and onPostExecute reports that as a timeout; any
                // exception while sending or parsing is caught here with the same effect.
                if (response != null) {
                    inquiryMessage.PecahMess(response);
                    hasil = inquiryMessage.getB39();
                }

            } catch (Exception e) {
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

            if (result != null) {

                // Only "00" moves on; idpel and jmlbln are read again from the fields, so the
                // values passed on match what is on screen now.
                if (inquiryMessage.getB39().equals("00")) {

                    idpel = param.nolkiri(inputIDPel.getText().toString(),16);
                    jmlbln = param.nolkiri(inputjmlbln.getText().toString(),2);


                    String contenhasil = inquiryMessage.getB61();
                    // B4 goes through Long.valueOf before formatting, which drops leading zeros,
                    // e.g. "000000150000" becomes "150000" before param.rupiah; a non-numeric B4
                    // throws NumberFormatException here. CONTENTOTAL and CONTENJUMLAH carry the
                    // same formatted value.
                    String contentotal = param.rupiah(String.valueOf(Long.valueOf(inquiryMessage.getB4())));
                    String contenjumlah = param.rupiah(String.valueOf(Long.valueOf(inquiryMessage.getB4())));
                    String bbit4 = inquiryMessage.getB4();
                    String bbit11 = inquiryMessage.getB11();
                    String bbit60 = inquiryMessage.getB60();
                    String bbit62 = inquiryMessage.getB62();
                    String bbit63 = inquiryMessage.getB63();
                    String bbit46 = inquiryMessage.getB46();
                    String bidpel = idpel;
                    String bproduk = txtprod.getText().toString().substring(0,3);

                    // Hands the values the payment screen reads over as extras, including the
                    // current saldo text, then finishes so that pressing back does not return to
                    // this form.
                    Intent tkdaf = new Intent(tagbpjsks.this, tagbpjsksbayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11",  bbit11);
                    tkdaf.putExtra("BIT46",  bbit46);
                    tkdaf.putExtra("BIT60",  bbit60);
                    tkdaf.putExtra("BIT62",  bbit62);
                    tkdaf.putExtra("BIT63",  bbit63);
                    tkdaf.putExtra("IDPEL",  bidpel);
                    tkdaf.putExtra("NMPRODUK",  namaproduk);
                    tkdaf.putExtra("PROD",  bproduk);
                    tkdaf.putExtra("CONTENHASIL",  contenhasil);
                    tkdaf.putExtra("CONTENTOTAL",  contentotal);
                    tkdaf.putExtra("CONTENJUMLAH",  contenjumlah);
                    tkdaf.putExtra("SALDO",  saldo.getText().toString());
                    startActivity(tkdaf);
                    finish();

                } else if (inquiryMessage.getB39().equals("11")) {
                    new AlertDialog.Builder(tagbpjsks.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    })
                            .show();
                } else {
                    // Any other code re-enables the id field and shows B60 of the reply as the
                    // message.
                    inputIDPel.setEnabled(true);

                    popuppesan(inquiryMessage.getB60());
                }

            } else {
                // A null result, meaning no reply or an exception, re-enables both inputs and
                // shows umum.timeout.
                inputIDPel.setEnabled(true);
                inputjmlbln.setEnabled(true);

                popuppesan(umum.timeout);
            }
        }
    }


    /**
     * Loads the product list: doInBackground asks paramater.reqU for the list and splits it on
     * '|', so "A|B|C" gives three entries; a non-empty answer yields "00", which is the only case
     * where onPostExecute fills the list.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagbpjsks.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // result starts as "", so if reqU throws, the check below sees an empty string and
            // hasil stays null.
            String response, result = "", hasil = null;
            try {
                result = paramater.reqU(validasi.prm, umum.ks);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            if (!result.equals("")) {
                productNames = result.split("\\|");
                hasil = "00";
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissing and clearing pDialog matters because the same field is reused by the
            // other task for its own dialog.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                if (result.equals("00")) {
                    isicombo(productNames);
                }
            }
        }

    }


}
