/*
 * Loads a product list from the server, lets the user filter and pick one and enter a customer ID,
 * then runs an inquiry and, on success, passes the response to tagpdambayar. Control runs from
 * IsiSpinerAsyncTask to isicombo, which fills the list. An item click then sets txtprod and
 * namaproduk, and the cekdata click sets idpel and prod before InqPdamAsyncTask runs. The
 * inquiry's onPostExecute branches on inquiry.getB39(): "00" forwards the parsed fields, "11"
 * deletes the stored login and calls keluar, and any other code shows getB60(). Both tasks share
 * pDialog, and the inquiry task reads idpel and prod, which the UI thread set before execute.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class tagpdam extends AppCompatActivity {
    private String[] productOptions;
    private Spinner cboprod;
    private String prod;
    private EditText inputIDPel,carikota;
    private TextView cekdata;
    private String idpel,namaproduk;
    private ProgressDialog pDialog;
    private final MessLokal inquiry = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum general = new umum();
    private TextView txtprod;
    LocationTrack locationTrack;
    String[] demo;
    ArrayList<HashMap<String, String>> productList;
    private ListView produk;
    private TextView saldo;
    DataHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdamall);
        produk = (ListView) findViewById(R.id.listView4);
        cekdata = (TextView) findViewById(R.id.txtcektagpdam);
        carikota = (EditText) findViewById(R.id.txtcari);
        txtprod = (TextView) findViewById(R.id.txtprod);
        saldo = (TextView) findViewById(R.id.txtsaldo);
        inputIDPel = (EditText) findViewById(R.id.txtidpelpdam);
        dbHelper = new DataHelper(this);
        // Loading starts before the fonts are applied, but the list is filled only later in
        // onPostExecute.
        new IsiSpinerAsyncTask().execute();

        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);
        carikota.setTypeface(typ);
        carikota.setTextSize(14);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are expected to look like a three-character code, then '-', then a name.
                // For "ABC-KOTA", the fourth character is "-", so the field stays numeric, and the
                // split gives namaproduk "KOTA". Only a fourth character "l" switches the field to
                // free text. An item with fewer than four characters or without '-' throws here.
                String itemValue = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                if (itemValue.substring(3, 4).equals("l")) {
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                String[] nmproduk=itemValue.toString().split("\\-");
                namaproduk=nmproduk[1];
            }

        });

        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is checked first, so an empty ID shows validasi.idpel even when no
                // product is chosen.
                if (!inputIDPel.getText().toString().equals("")) {
                    if ("".equals(txtprod.getText().toString())) {

                        cekdata.setEnabled(true);
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        idpel = inputIDPel.getText().toString();
                        // prod is the first three characters of the chosen item, which for
                        // "ABC-KOTA" is "ABC". namaproduk was already set by the item click.
                        prod = txtprod.getText().toString().substring(0,3);

                        // The ID field stays locked while the request runs and is re-enabled only
                        // on the failure paths in onPostExecute.
                        inputIDPel.setEnabled(false);
                        new InqPdamAsyncTask().execute();
                    }
                } else {
                    popuppesan(validasi.idpel);
                }
            }
        });
    }

    /**
     * The list shows items from the adapter's filtered view, so getItemAtPosition in the click
     * listener returns the visible item, not the entry at that index in deno.
     */
    private void isicombo(String[] deno) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, deno) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                return view;
            }
        };
        produk.setAdapter(adapter);
        // Each typed change re-runs the adapter's built-in filter. A new watcher is added every
        // time isicombo runs.
        carikota.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // This selection listener does nothing; picking an item is handled only by the item-click
        // listener.
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpdam.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // result starts as "", so when reqU throws, hasil stays null and onPostExecute shows
            // umum.timeout.
            String result = "";
            try {
                result = paramater.reqU(validasi.prm, umum.pdam);

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            String hasil = null;
            if (!result.equals("")) {
                // productOptions is written here on the background thread and read in
                // onPostExecute, which AsyncTask runs afterwards. For example, "A|B" gives two
                // items.
                productOptions = result.split("\\|");
                hasil = "00";
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismiss ProgressBar

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // hasil is only ever "00" or null.
                if (result.equals("00")) {
                    isicombo(productOptions);
                } else {

                    popuppesan(validasi.prodnot);
                }
            } else {
                popuppesan(umum.timeout);

            }
        }
    }

    private class InqPdamAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpdam.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = null;
            try {
                // If this call throws, result stays null and is still handed to sendtoserver. Any
                // exception there is caught below, and that leaves hasil null.
                result = com.example.lenovo.tektayapoint.paramater.reqinq(idpel, prod, "400", umum.OTP,"");

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            String hasil = null;
            try {

                String aponse = KirimMess.sendtoserver(result);

                if (aponse != null) {
                    // PecahMess fills the fields of inquiry that onPostExecute reads, and hasil
                    // carries its B39 code.
                    inquiry.PecahMess(aponse);
                    hasil = inquiry.getB39();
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

            if (result != null) {
                if (inquiry.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    cekdata.setEnabled(false);
                    String bbit4 = inquiry.getB4();
                    String bbit11 = inquiry.getB11();
                    String bbit60 = inquiry.getB60();
                    String bbit62 = inquiry.getB62();
                    String bbit63 = inquiry.getB63();
                    String bbit46 = inquiry.getB46();
                    String contenhasil = inquiry.getB61();
                    // Parsing B4 as a Long drops leading zeros before formatting, so "000150000"
                    // becomes "150000". A value that is not numeric throws here.
                    String contentotal = param.rupiah(String.valueOf(Long.valueOf(inquiry.getB4())));
                    // The keys follow the same BIT/IDPEL/PROD/NMPRODUK/CONTENHASIL/CONTENTOTAL
                    // scheme that tagpbbbayar reads, but no SALDO is sent.
                    Intent tkdaf = new Intent(tagpdam.this, tagpdambayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("IDPEL",idpel);
                    tkdaf.putExtra("PROD",prod);
                    tkdaf.putExtra("NMPRODUK",namaproduk);
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    startActivity(tkdaf);
                    // Finishing means Back on the payment screen does not return to this form.
                    finish();
                } else if (inquiry.getB39().equals("11")) {
                    // The dialog cannot be cancelled, so OK must be pressed; it removes every row
                    // of login2_desaku before keluar leaves the screen.
                    new AlertDialog.Builder(tagpdam.this).setMessage("Your Parameter Data changed, please Login again").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clear the stored login, then return to the main screen
                                    final SQLiteDatabase dbs = dbHelper.getWritableDatabase();
                                    dbs.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                } else {
                    inputIDPel.setEnabled(true);
                    // For any other code, B60 is shown as the message, and the ID field is
                    // unlocked for a retry.
                    popuppesan(inquiry.getB60());
                }
            } else {
                inputIDPel.setEnabled(true);
                // A null result, from no response or an exception, shows validasi.timeout, while
                // the list-loading task uses umum.timeout.
                popuppesan(validasi.timeout);

            }
        }
    }

    /**
     * The OK callback is empty, so the dialog only closes.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(tagpdam.this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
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
     * Clears the activities above Main2Activity and passes the "Exit me" flag to it.
     */
    protected void keluar() {
        Intent intent = new Intent(tagpdam.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
}
