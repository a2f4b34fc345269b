/*
 * Loads a product list from the server in the background, lets the user pick a product and enter a
 * customer ID, then runs an inquiry and hands the parsed reply to tagasuransibayar. On start,
 * IsiSpinerAsyncTask calls paramater.reqU, splits the reply on "|" into bs, and isicombo shows
 * those entries as a single-choice list. Tapping a row copies its text into txtprod and stores
 * namaproduk. Tapping cekdata validates the input, captures idpel, prod and prod2, and starts
 * InqLeasingAsyncTask. That task fills the shared inq message and, on reply code "00", starts the
 * payment screen. Both tasks show and dismiss the same pDialog field.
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

public class tagasuransi extends AppCompatActivity {
    private EditText inputIDPel, carikota;
    private ListView produk;
    private Spinner cboprod;
    private Button btnCheck;
    private TextView saldo,cekdata,txtprod;
    private String[] bs;
    private String idpel, namaproduk;
    private String prod2,prod;
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum va = new umum();
    private ProgressDialog pDialog;
    ArrayList<HashMap<String, String>> productList;
    String[] demo;
    LocationTrack locationTrack;
    DataHelper dbHelper;

    //------------------------- VIEW -------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_leasingall);
        dbHelper = new DataHelper(this);
        produk = (ListView) findViewById(R.id.listView4);
        carikota = (EditText) findViewById(R.id.txtcari);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        txtprod = (TextView) findViewById(R.id.txtprod);
        saldo = (TextView) findViewById(R.id.txtsaldo);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_leasing);
        // The list is filled later by the task's onPostExecute, which runs on the UI thread and so
        // only after onCreate returns, by which time the click listeners below are attached.
        new tagasuransi.IsiSpinerAsyncTask().execute();


        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);


        Typeface type = Typeface.createFromAsset(getAssets(),
                "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);

        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row text is expected to hold at least four characters and a hyphen; the
                // substring and split below depend on both.
                String selectedFromList = (String) (produk.getItemAtPosition(position));
                txtprod.setText(selectedFromList);
                // products with "l" as fourth character take free text, others a number
                if (selectedFromList.substring(3, 4).equals("l")) {
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // The split is on every hyphen and element 1 is taken, so "ABCl-Name-X" gives
                // namaproduk "Name", the text between the first and second hyphen.
                String[] nmproduk = selectedFromList.toString()
                        .split("\\-");
                namaproduk = nmproduk[1];

            }
        });

        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is checked first: an empty ID shows validasi.idpel even when no product
                // is chosen.
                if(!inputIDPel.getText().toString().equals("")){
                // txtprod stays empty until a list row is tapped, so an empty value means no
                // product was chosen.
                if("".equals(txtprod.getText().toString())) {
                    inputIDPel.setEnabled(true);
                    popuppesan(validasi.prod);
                }else{

                    idpel = inputIDPel.getText().toString();
                    // Product code is the first three characters of the chosen row and prod2 is
                    // the fourth, the same character that chose the input type above; for
                    // "ABCl-Name", prod is "ABC" and prod2 is "l".
                    prod = txtprod.getText().toString().substring(0, 3);
                    prod2 = txtprod.getText().toString().substring(3,4);

                    new tagasuransi.InqLeasingAsyncTask().execute();
                }
                }else{
                    popuppesan(validasi.idpel);
                }
            }
        });
    }
    /**
     * Builds the list adapter over the given entries, drawing each row in the platform
     * single-choice layout at 12dip. The selection listener's handlers are empty; picking a
     * product is handled by the item click listener set in onCreate.
     */
    private void isicombo(String[] deno) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_single_choice,
                deno) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view
                        .findViewById(android.R.id.text1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                return view;
            }
        };
        produk.setAdapter(adapter);
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
    /**
     * Shows a styled warning dialog with the given text; its OK callback does nothing beyond the
     * dialog closing.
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
    //------------------------- Keluar --------------------------------------------
    protected void keluar() {
        // Brings Main2Activity to the front, clearing activities above it if it is already in the
        // task. It passes the "Exit me" extra and finishes this screen.
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();

    }

    //------------------------- INQ ------------------------------------------------
    private class InqLeasingAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // pDialog is shared with IsiSpinerAsyncTask; whichever task's onPostExecute runs
            // dismisses it and sets it to null.
            pDialog = ProgressDialog.show(tagasuransi.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String result = null;
            try {

                // If building the request throws, the exception is only logged and result stays
                // null but is still handed to sendtoserver below.
                result = paramater.reqinq(
                        idpel,
                        prod,
                        "400",
                        umum.OTP, "");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            // Any exception from sending or parsing is logged, leaving hasil null.
            // onPostExecute then shows the timeout message.
            try {
                final String response;
                response = KirimMess.sendtoserver(result);
                if (response != null) {
                    inq.PecahMess(response);
                    // hasil becomes the reply code from inq; it stays null when no reply came
                    // back, which onPostExecute reports as a timeout.
                    hasil = inq.getB39();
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

                // The code is read again from inq, which doInBackground filled, so it equals
                // result. "00" proceeds to payment, "11" forces a new login, and any other code
                // shows the text from inq.getB60() as the message.
                if (inq.getB39().equals("00")) {
                    // The ID field is locked on success and unlocked again on every failure path
                    // below.
                    inputIDPel.setEnabled(false);
                    String contenhasil = inq.getB61();
                    // Long.valueOf drops leading zeros before formatting, so a B4 of "000150000"
                    // is passed to param.rupiah as "150000". The total and the amount both come
                    // from this same value.
                    String contentotal = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String contenjumlah = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String bbit4 = inq.getB4();
                    String bbit11 = inq.getB11();
                    String bbit60 = inq.getB60();
                    String bbit62 = inq.getB62();
                    String bbit63 = inq.getB63();
                    String bbit46 = inq.getB46();
                    String bproduk = txtprod.getText().toString().substring(0,3);
                    Intent tkdaf = new Intent(tagasuransi.this, tagasuransibayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("IDPEL", idpel);
                    tkdaf.putExtra("PROD", bproduk);
                    tkdaf.putExtra("PROD2", prod2);
                    tkdaf.putExtra("NMPRODUK", namaproduk);
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    tkdaf.putExtra("CONTENJUMLAH", contenjumlah);
                    // The payment screen enables its amount view only when this value is "0000".
                    tkdaf.putExtra("JUMLAHTRUE", inq.getB16());
                    tkdaf.putExtra("SALDO", saldo.getText().toString());

                    startActivity(tkdaf);
                    // Finishing here means Back from the payment screen does not return to this
                    // inquiry form.
                    tagasuransi.this.finish();
                }else if(inq.getB39().equals("11")){

                    new AlertDialog.Builder(tagasuransi.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The dialog cannot be cancelled, so the only way out is OK,
                                    // which deletes every row of login2_desaku before leaving
                                    // through keluar.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();

                                }
                            }
                            )
                            .show();


                }else {
                    inputIDPel.setEnabled(true);
                    popuppesan(inq.getB60());
                }
            } else {
                inputIDPel.setEnabled(true);
                popuppesan(validasi.timeout);
            }
        }
    }

    /**
     * Fetches the product list once when the screen opens. It returns "00" with bs filled when the
     * reply is non-empty, and null otherwise.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagasuransi.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // Starting from "" rather than null lets a failed request fall through to the empty
            // check below and end as a timeout.
            String result = "";
            try {

                result = paramater.reqU(
                        validasi.prm,
                        umum.as);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if (!result.equals("")) {
                // The pipe is escaped because split takes a regex; "ABCl-Name|DEFx-Other" gives
                // two list rows.
                bs = result.split("\\|");
                hasil = "00";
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
                    isicombo(bs);
                } else {
                    popuppesan(validasi.prodnot);
                }

            } else {
                popuppesan(validasi.timeout);
            }
        }
    }
}
