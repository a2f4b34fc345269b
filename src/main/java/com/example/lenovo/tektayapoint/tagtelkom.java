/*
 * Lets the user pick a product from a list fetched from the server, enter an area code and
 * customer number, and run a bill inquiry whose result goes to tagtelkombayar. onCreate starts
 * IsiSpinerAsyncTask, which loads the pipe-separated product list into the ListView. Tapping an
 * item stores its text in txtprod and picks the keyboard type. The check button validates the
 * inputs, fills idpel, prod and institutionCode, and starts InqtelkomAsyncTask, which sends the
 * request off the UI thread and parses the reply into the shared inquiry object. The reply's B39
 * code then decides the next step: open the payment screen, clear the saved login and exit, or
 * show the server's message.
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
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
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

public class tagtelkom extends AppCompatActivity {

    /**
     * Set to "150" or "400" by the check button and sent with the inquiry.
     */
    private String institutionCode;
    DataHelper dbHelper;
    private ListView produk;
    private TextView cekdata,txtprod,saldo,btnlanjut;
    /**
     * First three characters of the chosen list item, sent as the product code in the inquiry.
     */
    private String prod;

    private String prod2;

    private EditText inputIDPel,inputkdarea,carikota;
    /**
     * Text after the first dash of the tapped item; it stays null until an item is tapped.
     */
    private String namaproduk;
    private Button btnCheck;
    private String thnpbb;
    private Spinner cboprod;

    /**
     * Area code and customer number combined into one value for the inquiry.
     */
    private String idpel;



    /**
     * Shared by both tasks: each shows it before its work, then dismisses it and sets it to null
     * afterwards.
     */
    private ProgressDialog pDialog;
    /**
     * Written in the background by IsiSpinerAsyncTask and read by its onPostExecute on the UI
     * thread.
     */
    private String[] productOptions;
    String[] demo;

    /**
     * Holds the parsed inquiry reply; InqtelkomAsyncTask fills it and its onPostExecute reads the
     * fields.
     */
    private final MessLokal inquiry = new MessLokal();

    private MessLokal resp = new MessLokal();
    private final umum general = new umum();

    LocationTrack locationTrack;

    ArrayList<HashMap<String, String>> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_telkomall);

        dbHelper = new DataHelper(this);

        produk=(ListView) findViewById(R.id.listView4);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        btnlanjut=(TextView) findViewById(R.id.txtlanjut);
        txtprod = (TextView) findViewById(R.id.txtprod);
        inputIDPel = (EditText) findViewById(R.id.txtidpelkom);
        inputkdarea = (EditText) findViewById(R.id.txtkodearea);
        saldo = (TextView) findViewById(R.id.txtsaldo);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);
        inputkdarea.setTypeface(typ);
        inputkdarea.setTextSize(14);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);
        // The product list is requested as soon as the screen opens. A check made before any item
        // is tapped reports the missing product.
        new IsiSpinerAsyncTask().execute();


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The item text is used as is; its first three characters later serve as the
                // product code.
                String  itemValue    = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                // The fourth character picks the keyboard: "l" allows letters, anything else
                // allows numbers only. For an item "123-Name", index 3 is "-", so the input is
                // numeric. An item shorter than four characters makes substring throw.
                if(itemValue.substring(3,4).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);

                }
                else{
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // Splits on dashes and keeps the second piece, so "123-Name" gives "Name"; an item
                // without a dash has no second piece, and indexing it throws.
                String[] nmproduk=itemValue.toString().split("\\-");
                namaproduk=nmproduk[1];

            }
        });

        cekdata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The customer number is checked before the product, so if both are empty only the
                // customer-number message appears.
                if (!(inputIDPel.getText().toString()).equals(""))
                {
                    if ("".equals(txtprod.getText().toString())) {
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        // param.nolkiri is applied with widths 4 and 9 to the area code and the
                        // customer number, and the two results are concatenated into idpel.
                        idpel=param.nolkiri(inputkdarea.getText().toString(),4)+param.nolkiri(inputIDPel.getText().toString(),9);
                        prod=txtprod.getText().toString().substring(0,3);
                        // Only the prefix "150" selects institution code "150"; any other prefix,
                        // for example "151", gets "400".
                        if ("150".equals(txtprod.getText().toString().substring(0,3))) {
                            institutionCode="150";
                        }
                        else {
                            institutionCode="400";
                        }
                        // The customer-number field stays disabled while the inquiry runs.
                        // onPostExecute re-enables it on each path that keeps this screen open.
                        inputIDPel.setEnabled(false);
                        new InqtelkomAsyncTask().execute();

                    }
                }
                else {
                    popuppesan(validasi.idpel);
                }
            }
        });

    }


    /**
     * Backs the product ListView with a single-choice adapter whose rows use 12 dip text. The
     * selection listener is empty, so choices are handled only by the item-click listener set in
     * onCreate.
     */
    private void isicombo(String[] deno){

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_single_choice, deno){

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent)
                        {
                            View view = super.getView(position, convertView, parent);
                            TextView text = (TextView) view.findViewById(android.R.id.text1);
                            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            return view;
                        }
                };

        produk.setAdapter(adapter);

        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shows a message dialog with a single OK button whose callback adds no action.
     */
    public void popuppesan(String pesan){
        new MaterialStyledDialog.Builder(tagtelkom.this)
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
     * Returns to an existing Main2Activity, clearing the activities above it, passes "Exit me" as
     * true and finishes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(tagtelkom.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the product list: a blocking progress dialog is shown, the request runs off the UI
     * thread, and onPostExecute fills the list.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tagtelkom.this, "", "Request to server ...", true);
        }


        @Override
        protected String doInBackground(Void... params) {


            String result = "";
            String hasil = null;
            try {
                // If either exception is thrown, result stays empty and the task returns null.
                result = paramater.reqU(validasi.prm, umum.tel);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A non-empty reply such as "a|b|c" becomes three list entries and hasil becomes "00";
            // after an empty reply hasil stays null.
            if (!result.equals("")) {
                productOptions = result.split("\\|");
                hasil = "00";
            }

            return hasil;//"00" Jika Berhasil
        }


        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // doInBackground returns only null or "00", so null is reported as a timeout.
            if (result != null) {
                if (result.equals("00")) {
                    isicombo(productOptions);
                } else {
                    popuppesan(validasi.prodnot);
                }
            } else {
                popuppesan(validasi.timeout);
            }
        }
    }


    /**
     * Sends the bill inquiry built from idpel, prod and institutionCode. It returns the B39
     * response code of the parsed reply, or null when nothing usable came back.
     */
    private class InqtelkomAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagtelkom.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String pesanAscii = null;
            try {
                pesanAscii = paramater.reqinq(idpel,prod,institutionCode, umum.OTP,"");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Any exception while sending or parsing is caught and leaves hasil null, which
                // onPostExecute reports as a timeout.
                String response = KirimMess.sendtoserver(pesanAscii);
                // A null response skips parsing and also leaves hasil null.
                if (!(response == null)) {

                    inquiry.PecahMess(response);
                    hasil=inquiry.getB39();


                }
            }catch (Exception e){
                e.printStackTrace();

            }


            return hasil;//"00" Jika Berhasil
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                // B39 is read again from inquiry; it equals result, because doInBackground took
                // result from the same object.
                if (inquiry.getB39().equals("00")) {
                    // idpel is rebuilt from the current field contents, the same way the check
                    // button built it.
                    idpel=param.nolkiri(inputkdarea.getText().toString(),4)+param.nolkiri(inputIDPel.getText().toString(),9);
                    String contenhasil=inquiry.getB61();
                    // Parsing B4 through Long drops leading zeros before rupiah formatting, so
                    // "000000150000" becomes "150000"; a non-numeric B4 would throw
                    // NumberFormatException here. The same value fills both the total and the
                    // amount.
                    String contentotal=param.rupiah(String.valueOf(Long.valueOf(inquiry.getB4())));
                    String contenjumlah=param.rupiah(String.valueOf(Long.valueOf(inquiry.getB4())));
                    String bbit4=inquiry.getB4();
                    String bbit11=inquiry.getB11();
                    String bbit46=inquiry.getB46();
                    String bbit60=inquiry.getB60();
                    String bbit62=inquiry.getB62();
                    String bbit63=inquiry.getB63();
                    String bidpel=idpel;
                    // Same three-character prefix as prod.
                    String bproduk= txtprod.getText().toString().substring(0,3);

                    Intent tkdaf = new Intent(tagtelkom.this, tagtelkombayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("IDPEL", bidpel);
                    tkdaf.putExtra("NMPRODUK", namaproduk);
                    tkdaf.putExtra("PROD", bproduk);
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    tkdaf.putExtra("CONTENJUMLAH", contenjumlah);
                    // Forwards whatever text the balance TextView currently shows.
                    tkdaf.putExtra("SALDO",saldo.getText().toString());

                    // finish removes this screen, so going back from the payment screen does not
                    // return to the inquiry form.
                    startActivity(tkdaf);
                    finish();
                }
                else if(inquiry.getB39().equals("11")) {


                    new AlertDialog.Builder(tagtelkom.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                db.execSQL("delete from login2_desaku");
                                keluar();
                                }
                            })
                            .show();
                }
                else {
                    // Any other code shows B60 from the reply as the message and lets the user
                    // edit the number again.
                    inputIDPel.setEnabled(true);
                    popuppesan(inquiry.getB60());
                }
            } else {
                // A null result, caused by an exception or a missing reply, shows the timeout
                // message and re-enables the input.
                inputIDPel.setEnabled(true);
                popuppesan(validasi.timeout);
            }
        }
    }


}
