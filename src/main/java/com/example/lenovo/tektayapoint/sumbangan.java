/*
 * Lets the user pick a donation target from a server-supplied list, enter an amount and hand both
 * to paymentsumbangan. onCreate binds the views and starts IsiSpinerAsyncTask, which fetches the
 * list off the main thread and splits it into bs; on the main thread it either fills the ListView
 * through isicombo or shows a message. Tapping a list row copies it into txtproduk and its two "-"
 * parts into dnm and ss. Tapping cektag validates the amount and the selection, asks for
 * confirmation and launches the payment screen with the request values as extras. bs and HasilRpt
 * are written by the background step and read only after it finishes.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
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
import com.example.lenovo.tektayapoint.adap.GridListAdapter;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class sumbangan extends AppCompatActivity {
    private TextView txtproduk,cektag,dnm,ss;
    private Spinner cboprod;
    private EditText cari;
    private GridListAdapter adapter;
    private ListView produk;
    private Context context;
    private ArrayList<String> arrayList;
    /**
     * These hold the selected row's parts and the values sent on. prod is the whole row, b63 is
     * its part before "-", b4 is the amount after param.nolkiri, and TdenomRec and TdenomRec1 are
     * the two parts shown in dnm and ss.
     */
    private String prod,b63,b4,pilihan,TdenomRec,TdenomRec1;
    String B62;
    private final umum va = new umum();
    private EditText jmlnominal,jmlpoint1;
    /**
     * Rows from the last server reply, split on "|"; written in doInBackground and handed to
     * isicombo in onPostExecute.
     */
    private String[] bs;
    private String HasilRpt = null;
    private MessLokal resp = new MessLokal();
    private ProgressDialog pDialog;



    DataHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sumbangan);
        dbHelper = new DataHelper(this);
        produk = (ListView)findViewById(R.id.listView3);
        cektag = (TextView)findViewById(R.id.txtcektag);
        jmlnominal = (EditText)findViewById(R.id.jmlnominal);
        txtproduk = (TextView)findViewById(R.id.txtprod);
        ss = (TextView)findViewById(R.id.txtdenom);
        dnm = (TextView)findViewById(R.id.textView201);
        new IsiSpinerAsyncTask().execute();
        if (cektag != null) {
            cektag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount is checked first, then the selected row. An empty amount or an
                    // empty txtproduk each show a warning and stop without sending anything.
                    if (!jmlnominal.getText().toString().equals("") ) {
                        if ("".equals(txtproduk.getText().toString())) {
                            new MaterialStyledDialog.Builder(sumbangan.this)
                                    .setIcon(R.drawable.warn)
                                    .withDialogAnimation(true)
                                    .setHeaderColor(R.color.bl)
                                    .setTitle("Peringatan :")
                                    .setDescription("SUMBANGAN TIDAK BOLEH KOSONG")
                                    .setPositiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    })
                                    .show();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(sumbangan.this)
                                    .setMessage("Akan melakukan Transfer ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            prod = txtproduk.getText().toString();
                                            // Only the part before the first "-" goes out as
                                            // BIT63, so a row "X-Y" sends X.
                                            String[] pprod = prod.split("\\-");

                                            b63 = pprod[0];

                                            // Commas are removed before padding, so "10,000"
                                            // becomes "10000" before param.nolkiri is applied with
                                            // width 12.
                                            b4 = param.nolkiri(jmlnominal.getText().toString().replace(",",""), 12);

                                            Intent tkdaf = new Intent(sumbangan.this, paymentsumbangan.class);
                                            tkdaf.putExtra("BIT3", "580014");
                                            tkdaf.putExtra("BIT4", b4);
                                            tkdaf.putExtra("BIT60", "");
                                            tkdaf.putExtra("BIT63", b63);
                                            startActivity(tkdaf);
                                            // finish closes this screen, so going back from the
                                            // payment screen does not return to the filled form.
                                            finish();
                                            }
                                    })
                                    .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                        }
                                    }).show();

                        }
                    }else{
                        new MaterialStyledDialog.Builder(sumbangan.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setTitle("Peringatan :")
                                .setDescription("JUMLAH NOMINAL TIDAK BOLEH KOSONG")
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .show();
                    }
                }
            });
        }

        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                final String item = (String) produk.getItemAtPosition(position);
                txtproduk.setText(item);
                // A row is expected in the form "first-second": for "A-B", dnm shows A and ss
                // shows B, while txtproduk keeps the full text that cektag checks.
                String[] Tdenom = item.split("\\-");
                TdenomRec = Tdenom[0];
                TdenomRec1 = Tdenom[1];
                dnm.setText(TdenomRec);
                ss.setText(TdenomRec1);

            }


        });
    }
    /**
     * Binds the rows to the ListView using the platform single-choice row layout.
     */
    private void isicombo(String[] deno)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, deno)
        {

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {


                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // Each row's text is set to 12dip every time a row view is built or reused, since
                // recycled views come back through super.getView.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.00f);

                return view;
            }
        };
        produk.setAdapter(adapter);
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }

    /**
     * Builds a watcher that regroups the typed amount with thousands separators. For the input
     * "1234567", the US pattern gives "1,234,567", which is then shown as "1.234.567".
     */
    private TextWatcher onTextChangedListener() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // The listener is removed while it rewrites the text, because setText would
                // otherwise call afterTextChanged again and recurse.
                jmlnominal.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();
                    // Earlier grouping commas are stripped so that Long.parseLong sees digits
                    // only. Text it cannot parse, including an empty field, is left unchanged and
                    // only logged.
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    Long longval = Long.parseLong(originalString);

                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    formattedString = formattedString.replace(",", ".");
                    jmlnominal.setText(formattedString);
                    // Puts the cursor after the last character of the reformatted text.
                    jmlnominal.setSelection(jmlnominal.getText().length());

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                // The listener is re-attached in every case, including after a parse failure, so
                // later edits are still formatted.
                jmlnominal.addTextChangedListener(this);
            }
        };
    }
    /**
     * Returns to Main2Activity, clearing the activities above it and passing "Exit me" as true,
     * then closes this screen.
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
        // Back only closes this screen, without starting another activity.
        finish();
    }
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(sumbangan.this, "", "Request to server ...",
                    true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String result="";
            try {
                // The request comes from paramater.reqU with validasi.prm and umum.tp. If it
                // throws, result stays empty and the task reports "01".
                result = paramater.reqU(validasi.prm, umum.tp);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }


            String hasil = "01";
            if (!result.equals("")) {
                // The split is done here on the background thread, so onPostExecute only hands the
                // ready array to isicombo.
                bs = result.split("\\|");

                hasil = "00";
                HasilRpt = result;
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed before any result dialog opens, and the field is
            // cleared so a stale reference is not dismissed again.
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (result.equals("00")) {

                    // A reply beginning with "err" means there are no rows, so the styled "Data
                    // Tidak ada" dialog is shown instead of filling the list.
                    if (!HasilRpt.toString().substring(0, 3).equals("err")) {
                        sumbangan.this.isicombo(bs);
                    } else {


                        new MaterialStyledDialog.Builder(sumbangan.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setDescription("Data Tidak ada")
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .show();
                    }
                } else {
                    // Reached when the task returned "01", meaning the request gave an empty reply
                    // or threw.
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            sumbangan.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        sumbangan.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }


        }

    }

}
