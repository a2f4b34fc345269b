/*
 * Activity that fetches a product list, lets the user choose one and enter a customer ID, and
 * sends an inquiry whose successful reply is passed on to tagleasingbayar. IsiSpinerAsyncTask
 * loads the list and fills the ListView through isicombo. The item click saves the choice in
 * txtprod and namaproduk, and tapping cekdata splits it into prod and prod2 before starting
 * InqLeasingAsyncTask. The two tasks share pDialog, and the fields written in doInBackground (bs,
 * inq) are read in onPostExecute on the UI thread. Reply code "11" deletes the stored login table
 * and returns to Main2Activity via keluar.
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

public class tagleasing extends AppCompatActivity {
    private ListView produk;
    private TextView saldo;
    private TextView cekdata;
    LocationTrack locationTrack;
    ArrayList<HashMap<String, String>> productList;
    DataHelper dbHelper;
    String[] demo;
    private TextView txtprod;
    private EditText inputIDPel, carikota;

    /**
     * Holds the parsed inquiry reply: it is written on the worker thread in doInBackground and
     * read on the UI thread in onPostExecute.
     */
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum va = new umum();
    /**
     * Shared by both tasks; each onPostExecute dismisses it and sets it to null.
     */
    private ProgressDialog pDialog;
    private String idpel, namaproduk;

    /**
     * Product entries split from the list reply, used directly as adapter items.
     */
    private String[] bs;
    private String prod, prod2;
    public TextView tnotif;
    private Button btnCheck;
    private Spinner cboprod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_leasingall);
        dbHelper = new DataHelper(this);
        produk = (ListView)findViewById(R.id.listView4);
        carikota = (EditText) findViewById(R.id.txtcari);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        txtprod = (TextView) findViewById(R.id.txtprod);
        saldo = (TextView) findViewById(R.id.txtsaldo);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_leasing);

        // The list arrives asynchronously behind a progress dialog, so it is empty until the task
        // finishes.
        new IsiSpinerAsyncTask().execute();

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);

        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String itemValue = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                // A fourth character of "l" allows text input, and any other character allows
                // numbers only; entries must have at least four characters.
                if (itemValue.substring(3,4).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                String[] nmproduk = itemValue.toString().split("\\-");
                // The product name is the part after the first hyphen, so every entry needs a
                // hyphen. For example, "ABCx-Name" gives namaproduk "Name".
                namaproduk = nmproduk[1].toString();

            }
        });

        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inquiry runs only with a non-empty ID and a chosen product; otherwise a
                // validasi message is shown instead.
                if (!inputIDPel.getText().toString().equals("")){
                    if ("".equals(txtprod.getText().toString())){
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        idpel = inputIDPel.getText().toString();
                        // For the entry "ABCx-Name", prod becomes "ABC" and prod2 becomes "x".
                        prod = txtprod.getText().toString().substring(0,3).toString();
                        prod2 = txtprod.getText().toString().substring(3,4).toString();
                        new InqLeasingAsyncTask().execute();
                    }
                } else {
                    popuppesan(validasi.idpel);
                }


            }
        });

    }

    /**
     * Fills the list with single-choice rows and overrides getView to set each row's text to 12dp.
     */
    private void isicombo(String[] deno) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,deno) {
            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                View view = super.getView(pos, cnvtView, prnt);
                TextView v = (TextView) view.findViewById(android.R.id.text1);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                return view;
            }
        };

        produk.setAdapter(adapter);
        // Both callbacks are empty; choosing a product is handled by the item click listener in
        // onCreate.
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
     * Displays pesan with a single OK button; its empty callback means pressing it only closes the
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

    /**
     * Brings Main2Activity forward with CLEAR_TOP, which clears the activities above it when it
     * already exists, adds an "Exit me" extra, and finishes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);

        finish(); //finish self
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Sends one inquiry and returns the reply code, or null when no reply arrives or an exception
     * is caught.
     */
    private class InqLeasingAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tagleasing.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null, result = null;

            try {
                // If building the request throws, result stays null and is still passed to
                // sendtoserver; any exception there is caught below, leaving hasil null.
                result = paramater.reqinq(idpel, prod, "400", umum.OTP, "");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            try {
                String response = KirimMess.sendtoserver(result);

                // hasil stays null without a response, and onPostExecute reports that as a
                // timeout.
                if (response != null) {
                    inq.PecahMess(response);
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
                // Code "00" moves on to payment, "11" forces a new login, and any other code shows
                // the server text from getB60().
                if (inq.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    String contenhasil = inq.getB61();
                    // Long.valueOf strips leading zeros before rupiah formatting ("000000150000"
                    // becomes "150000"), so B4 must be numeric. contentotal and contenjumlah
                    // receive the same value.
                    String contentotal = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String contenjumlah = param.rupiah(String.valueOf(Long.valueOf(inq.getB4())));
                    String bbit4 = inq.getB4();
                    String bbit11 = inq.getB11();
                    String bbit60 = inq.getB60();
                    String bbit62 = inq.getB62();
                    String bbit63 = inq.getB63();
                    String bbit46 = inq.getB46();
                    String bproduk = txtprod.getText().toString().substring(0,3).toString();

                    // Sends the raw reply fields plus idpel, the product parts and the name to
                    // tagleasingbayar, then finishes so Back does not return to this inquiry
                    // screen.
                    Intent tkdaf = new Intent(tagleasing.this, tagleasingbayar.class);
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
                    // JUMLAHTRUE carries B16 unformatted, alongside the formatted totals.
                    tkdaf.putExtra("JUMLAHTRUE", inq.getB16());
                    startActivity(tkdaf);
                    finish();
                } else if (inq.getB39().equals("11")) {

                    new AlertDialog.Builder(tagleasing.this)
                            .setMessage("Your Parameter Data changed, please Login again")

                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes the saved login rows before keluar, matching the
                                    // dialog's request to log in again.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {

                    // The ID field is enabled again so the user can edit it and retry.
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
     * Loads the product list with paramater.reqU and returns "00" for any non-empty reply, or null
     * otherwise.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tagleasing.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // result starts as "" so the equals check still works when reqU throws.
            String result = "";
            try {
                result = paramater.reqU(validasi.prm, umum.fn);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            if (!result.equals("")) {
                // Each '|' separates one entry; for example, "ABCx-One|DEFl-Two" yields two
                // entries.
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
                    // Any non-empty reply fills the list, because this task does not check for an
                    // "err" prefix.
                    isicombo(bs);
                } else {

                    popuppesan(validasi.prodnot);
                }

            } else {
                // A null result, from an empty or failed fetch, shows umum.timeout.
                popuppesan(umum.timeout);

            }
        }
    }
}
