/*
 * Lets the user choose a product from a server-supplied list, enter an id and a year, and run an
 * inquiry; a successful reply opens tagpbbbayar with the reply fields. onCreate starts
 * IsiSpinerAsyncTask to fill the list. A list tap fills txtprod, namaproduk and the id keyboard
 * type, and the check control validates the inputs before starting InqpbbAsyncTask. Both tasks
 * share pDialog, opening it in onPreExecute and dismissing it in onPostExecute. The inquiry reply
 * is parsed into the shared inq, and onPostExecute reads its fields again to decide what to do.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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

public class tagpbb extends AppCompatActivity {
    LocationTrack locationTrack;
    private ListView produk;
    private TextView txtprod,cekdata,btnlanjut;
    private Button btnCheck;
    DataHelper dbHelper;
    private EditText inputIDPel,inputthnpbb,carikota;
    ArrayList<HashMap<String, String>> productList;
    String[] demo;
    private ProgressDialog pDialog;
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum commonValues = new umum();
    private String thnpbb,idpel;
    private String namaproduk,prod,prod2;
    private String[] productNames;
    private Spinner cboprod;
    private TextView saldo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pbball);
        dbHelper = new DataHelper(this);

        produk = findViewById(R.id.listView4);
        cekdata = findViewById(R.id.txtcektagpbb);
        btnlanjut = findViewById(R.id.txtlanjut);
        txtprod = findViewById(R.id.txtprodpbb);
        inputIDPel = findViewById(R.id.txtidpel_pbb);
        inputthnpbb = findViewById(R.id.txttahun);
        saldo = findViewById(R.id.txtsaldo);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);

        inputthnpbb.setTypeface(typ);
        inputthnpbb.setTextSize(14);



        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);

        new IsiSpinerAsyncTask().execute();
        // The year field is prefilled from param.YYYY() but stays editable until a check starts.
        inputthnpbb.setText(param.YYYY());



        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is expected to hold a three-character product code, then a flag
                // character, then a '-' and a name. For example, an item "xyzl-Foo" gives code
                // "xyz" (taken later with substring(0,3)), a text keyboard because index 3 is "l",
                // and namaproduk "Foo". Only the segment after the first '-' and before any second
                // '-' is kept.
                String itemValue = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);

                if (itemValue.substring(3,4).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                String[] nmproduk = itemValue.toString().split("\\-");
                namaproduk = nmproduk[1];




            }
        });


        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: an empty id shows the idpel message, and a missing product
                // shows the prod message. Only then are the fields locked, so the values cannot
                // change while the inquiry runs; onPostExecute unlocks them again on failure.
                if (!inputIDPel.getText().toString().equals("")) {
                    if ("".equals(txtprod.getText().toString())) {
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        // The id and the year go through param.nolkiri with 18 and 4. The product
                        // code is the first three characters of the chosen item.
                        idpel = param.nolkiri(inputIDPel.getText().toString(), 18);
                        thnpbb = param.nolkiri(inputthnpbb.getText().toString(), 4);
                        prod = txtprod.getText().toString().substring(0, 3);
                        inputIDPel.setEnabled(false);
                        inputthnpbb.setEnabled(false);
                        new InqpbbAsyncTask().execute();
                    }

                }else {
                    popuppesan(validasi.idpel);
                }
            }
        });
    }

    private void isicombo(String[] deno) {
        // The adapter is subclassed only to give each row a 12dip text size.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice, deno) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                


                return view;
            }
        };
        produk.setAdapter(adapter);
        // This selection listener does nothing; choices are handled by the item-click listener set
        // in onCreate.
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }


    /**
     * Every message in this screen goes through this dialog, and its OK callback is empty.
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

    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();

    }

    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpbb.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // result starts as "", so if reqU throws, the non-empty check fails, hasil stays null,
            // and onPostExecute shows the timeout message.
            String result = "", hasil = null;

            try {
                result = paramater.reqU(validasi.prm, umum.pb);

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            // A non-empty reply is split on '|' into productNames. The array is kept in a field so
            // that onPostExecute, on the UI thread, can pass it to isicombo.
            if (!result.equals("")) {
                productNames = result.split("\\|");
                hasil = "00";
            }
            return hasil;
        }


        @Override
        protected void onPostExecute(String result) {
            // pDialog is cleared after dismissing so the next task's onPreExecute starts from a
            // fresh dialog.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {

                if (result.equals("00")) {
                    isicombo(productNames);
                }else {
                    popuppesan(validasi.prodnot);
                }

            } else {

                popuppesan(validasi.timeout);

            }
        }


    }

    private class InqpbbAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpbb.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String result = null;
            try {
                // The request carries the id, the product code, "400", and the id with the year
                // appended (18 characters of id followed by 4 of year), plus "". If either
                // exception is thrown, result stays null and is still passed to sendtoserver.
                result = paramater.reqinq(idpel,prod,"400",idpel + thnpbb,"");

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }


            String reply = null;
            // Any exception while sending or parsing is logged and leaves hasil null, so every
            // failure here is shown as a timeout.
            try {
                reply = KirimMess.sendtoserver(result);

                if (reply != null) {
                    // PecahMess loads the reply into inq, and B39 becomes the return value, so a
                    // non-null result in onPostExecute means a reply was parsed.
                    inq.PecahMess(reply);
                    hasil = inq.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return hasil;
        }


        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {

                // On "00", B4 is parsed as a Long and turned back into a string before
                // param.rupiah, which drops leading zeros. For example, "000000150000" becomes
                // "150000". The total and the amount get the same formatted value, and the raw B4
                // is also forwarded as BIT4.
                if (inq.getB39().equals("00")) {
                    String contenhasil = inq.getB61();
                    String contentotal = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String contenjumlah = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String bbit4 = inq.getB4();
                    String bbit11 = inq.getB11();
                    String bbit63 = inq.getB63();
                    String bbit60= inq.getB60();
                    String bbit62 = inq.getB62();
                    String bbit46 = inq.getB46();
                    // The id and product code are rebuilt from the fields, which are still
                    // disabled, so they match what was sent in the request.
                    String bidpel = param.nolkiri(inputIDPel.getText().toString(), 18);
                    String bproduk = txtprod.getText().toString().substring(0, 3);


                    Intent tkdaf = new Intent(tagpbb.this, tagpbbbayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("IDPEL",bidpel);
                    tkdaf.putExtra("PROD",bproduk);
                    tkdaf.putExtra("NMPRODUK",namaproduk);
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    tkdaf.putExtra("CONTENJUMLAH", contenjumlah);
                    // SALDO is whatever text the txtsaldo view currently shows.
                    tkdaf.putExtra("SALDO", saldo.getText().toString());
                    startActivity(tkdaf);
                    // Finishing means Back from tagpbbbayar does not return to this form.
                    finish();
                }
                else {
                    // For "11", a non-cancelable dialog deletes every row of login2_desaku and
                    // then keluar returns to Main2Activity. The inputs are left disabled because
                    // the screen is being left.
                    if (inq.getB39().equals("11")) {
                        new AlertDialog.Builder(tagpbb.this).setMessage("Your Parameter Data changed, please Login again").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                keluar();
                            }
                        }).show();
                    }
                    else {
                        // For any other code, the inputs are unlocked for another try and B60 from
                        // the reply is shown as the message.
                        inputIDPel.setEnabled(true);
                        inputthnpbb.setEnabled(true);
                        popuppesan(inq.getB60());
                    }
                }
            }
            else {
                // A null result means no reply or an exception while sending or parsing, so the
                // fields are unlocked and the timeout message is shown.
                inputIDPel.setEnabled(true);
                inputthnpbb.setEnabled(true);
                popuppesan(validasi.timeout);

            }
        }
    }
}
