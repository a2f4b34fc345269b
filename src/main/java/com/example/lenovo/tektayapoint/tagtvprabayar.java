/*
 * Lets the user buy a prepaid TV voucher through two chained server requests and then a hand-off
 * to the payment-method screen. onCreate starts IsiSpinprodukAsyncTask, and its product list fills
 * the spinner through isicombo2. Choosing a product sets productCode and denomCode from the item
 * text and starts IsiSpinvoucherAsyncTask, whose denomination list fills the ListView through
 * isicombo. Tapping a denomination splits its hyphen-separated text into the detail card. Pay asks
 * for confirmation, checks the customer ID and the chosen denomination, builds the amount and
 * BIT60 data, and starts metodepembyarar. Both tasks share pDialog and responseParts:
 * doInBackground writes responseParts and onPostExecute reads it on the UI thread.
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
import android.support.v7.widget.CardView;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class tagtvprabayar extends AppCompatActivity {

    /**
     * Pipe-split body of the latest server reply, written by whichever task ran last and passed to
     * isicombo or isicombo2.
     */
    private String[] responseParts;
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum generalConfig = new umum();
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    /**
     * Both are set when a product is chosen in the spinner. The two background tasks put them in
     * their request payloads, and the pay click forwards productCode as BPROD.
     */
    private String denomCode, productCode;
    private TextView btnpay;
    /**
     * paymentInfo becomes BIT60 in the form "idpel~denominationCode", and bit4Amount becomes BIT4.
     */
    private String paymentInfo, bit4Amount, resultText, idpel, B61;
    private Spinner cboprod, cboprod2;
    private EditText inputIDPel, txtnominal;
    private ListView produk;
    private TextView txtnominal2, txtprod, denomText, priceText;
    private CardView detailCard;
    private TextView labelnominal;
    /**
     * The pay click reads the amount from txtnominal when this is "n" and from txtnominal2
     * otherwise. It starts as "y".
     */
    private String kdnominal = "y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_voucherall);
        dbHelper = new DataHelper(this);
        btnpay = (TextView) findViewById(R.id.btnpay);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_voucher);
        txtnominal = (EditText) findViewById(R.id.txtjumlah);
        txtnominal2 = (TextView) findViewById(R.id.txtjumlah1);
        txtprod = (TextView) findViewById(R.id.txtprod);
        denomText = (TextView) findViewById(R.id.txtdenom);
        priceText = (TextView) findViewById(R.id.txthrg);
        detailCard = (CardView) findViewById(R.id.view9);
        produk = (ListView) findViewById(R.id.listView4);
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        btnpay.setTypeface(type);
        btnpay.setTextSize(16);
        labelnominal = (TextView) findViewById(R.id.txtto);
        // This first request loads the product list, and finishing it sets off the denomination
        // request.
        new tagtvprabayar.IsiSpinprodukAsyncTask().execute();
        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The item text must hold at least two hyphen-separated parts here and three at
                // pay time: name, price, code. Fewer parts make the array index throw.
                final String itemValue = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                detailCard.setVisibility(View.VISIBLE);
                String Tdenom[] = txtprod.getText().toString().split("\\-");
                // For "PaketA-Harga Rp.50.000-X1", part [1] "Harga Rp.50.000" becomes "50.000" and
                // then "50000". This string and TdenomRec1 are built the same way: one is shown
                // raw in priceText and the other goes through param.rupiah into txtnominal2.
                String TdenomRec = Tdenom[1].replace("Harga Rp.", "").replace(".", "");
                String TdenomRec1 = Tdenom[1].replace("Harga Rp.", "").replace(".", "");
                priceText.setText(TdenomRec1);
                String Tdenomnama = itemValue.split("\\-")[0];
                denomText.setText(Tdenomnama);
                txtnominal2.setText(param.rupiah(TdenomRec));


            }

        });


        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelable is false, so only Ya or Tidak closes the dialog, and only Ya goes on
                // to the checks.
                new AlertDialog.Builder(tagtvprabayar.this).setMessage("Akan melakukan pembelian ?")
                        .setCancelable(false).setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The customer ID is checked first, then the chosen denomination. Each
                        // failure shows a warning dialog and leaves the screen as it is.
                        if (!inputIDPel.getText().toString().equals("")) {
                            if (!txtprod.getText().toString().equals("")) {
                                idpel = parameter.strkiri(inputIDPel.getText().toString(), 12);
                                String[] Denom = txtprod.getText().toString().split("\\-");
                                inputIDPel.setEnabled(false);
                                // The third hyphen part of the tapped item is the denomination
                                // code. Trimming it drops spaces around the hyphen.
                                String kddenom = Denom[2].trim();
                                // For example, ID "123456789012" with code "X1" gives
                                // "123456789012~X1".
                                paymentInfo = idpel + "~" + kddenom;
                                if (kdnominal.equals("n")) {
                                    // Dots are removed first, so a shown "50.000" reaches
                                    // param.nolkiri as "50000", with width 12.
                                    bit4Amount = param.nolkiri(txtnominal.getText().toString().replace(".", "").trim(), 12);
                                } else {
                                    bit4Amount = param.nolkiri(txtnominal2.getText().toString().replace(".", "").trim(), 12);
                                }

                                // The purchase is tagged PAYMENTPURCHASE with code TVP. This
                                // screen finishes, so going back from payment does not return
                                // here.
                                Intent tkdaf = new Intent(tagtvprabayar.this, metodepembyarar.class);
                                tkdaf.putExtra("BIT4", bit4Amount);
                                tkdaf.putExtra("BIT60", paymentInfo);
                                tkdaf.putExtra("IDPEL", idpel);
                                tkdaf.putExtra("BPROD", productCode);
                                tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
                                tkdaf.putExtra("IDKODE", "TVP");
                                startActivity(tkdaf);
                                finish();

                            } else {
                                new MaterialStyledDialog.Builder(tagtvprabayar.this)
                                        .setIcon(R.drawable.warn)
                                        .withDialogAnimation(true)
                                        .setHeaderColor(R.color.bl)
                                        .setTitle("PERINGATAN :")
                                        .setDescription("DENOM TIDAK BOLEH KOSONG")
                                        .setPositiveText("OK")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            }
                                        })
                                        .show();


                            }


                        } else {

                            new MaterialStyledDialog.Builder(tagtvprabayar.this)
                                    .setIcon(R.drawable.warn)
                                    .withDialogAnimation(true)
                                    .setHeaderColor(R.color.bl)
                                    .setTitle("PERINGATAN :")
                                    .setDescription("Customer ID is not empety")
                                    .setPositiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    })
                                    .show();


                        }
                    }
                }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                }).show();
            }
        });
    }

    /**
     * Fills the denomination ListView with single-choice rows. The rows are resized in getView
     * because recycled rows come back through convertView and would otherwise keep the adapter's
     * default size.
     */
    private void isicombo(String[] deno) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
               android.R.layout.simple_list_item_single_choice,
               deno){
           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
               View view = super.getView(position, convertView, parent);

               TextView tv = (TextView) view.findViewById(android.R.id.text1);
               tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
               return view;
           }
       };
        produk.setAdapter(adapter);

        // This listener only reads the selected position and discards it. The tap handling lives
        // in the item click listener set in onCreate.
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                produk.getSelectedItemPosition();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Each product item is read by position: its first three characters become productCode and its
     * fourth becomes denomCode. For example, "TV1K Paket" gives "TV1" and "K". Items shorter than
     * four characters throw.
     */
    private void isicombo2(String[] deno) {

        cboprod2 = (Spinner) findViewById(R.id.spinvoucher);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno);
        cboprod2.setAdapter(adapter);
        // A Spinner also reports its initial selection once laid out, so the denominations for the
        // first product load without any user action.
        cboprod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                int index = cboprod2.getSelectedItemPosition();
                productCode = deno[index].substring(0, 3);
                String kdprd2 = deno[index].substring(3, 4);
                // The customer ID is cleared whenever the product changes, so an ID typed for one
                // product is not reused for another.
                inputIDPel.setText("");
                denomCode = kdprd2;
                new tagtvprabayar.IsiSpinvoucherAsyncTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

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
     * Fetches the denominations for the current productCode and denomCode and hands them to
     * isicombo.
     */
    private class IsiSpinvoucherAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The modal progress dialog is stored in the shared pDialog field so onPostExecute can
            // dismiss it.
            pDialog =
                    ProgressDialog.show(tagtvprabayar.this, "", "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randomPrefix = param.rands(ch, 5);
            // Fields are joined with pipes, with productCode just before Imei. getBytes uses the
            // platform default charset before the bytes are Base64-encoded.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" +
                    umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" +
                    umum.PASS + "|" + umum.OTP + "|" + denomCode + "|" +
                    productCode + "|" +
                    umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // If hashing throws, pmes stays null, and string concatenation then appends the
                // text "null".
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // request id: random prefix, Base64 payload, random filler, MD5 of user and date
            String st = randomPrefix + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            String urlString = "https://api.voucher-service.example:8989/ksp-prod/refprdbeli_m.php?id=" + st;
            try {
                java.net.URL url = new URL(urlString);
                java.net.URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    // readLine strips line endings, so a multi-line reply is joined without
                    // separators.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                // The task returns "05" for an empty body or one starting with "err", "00" after a
                // successful split, and null when the connection throws. onPostExecute reports
                // null as no server response and "05" as no product.
                if (!result.equals("")) {
                    String rspons = result.substring(0, 3);
                    if (rspons.equals("err")) {
                        return "05";
                    } else {
                            // The reply is trimmed before splitting, so a trailing newline or
                            // space does not reach the last list item.
                            responseParts = result.trim().split("\\|");
                        return "00";
                    }
                } else {
                    return "05";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            return hasil;
        }


        @Override
        protected void onPostExecute(String result) {

            // Clearing pDialog lets the next task show its own dialog, and a second dismiss is not
            // attempted.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (result.equals("00")) {
                            isicombo(responseParts);
                    } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(tagtvprabayar.this);
                                alert.setIcon(R.drawable.warn);
                                alert.setTitle("Info:");
                                alert.setMessage("Produk tidak ada");
                                alert.setPositiveButton("OK", null);
                                alert.show();
                            }
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(tagtvprabayar.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("Err :");
                        alert.setMessage("Server Tidak Respon");
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }
                // The customer ID field is re-enabled whatever the result.
                inputIDPel.setEnabled(true);
            }

    }

    /**
     * Builds the same request envelope as the denomination task, without productCode, and sends it
     * to a different endpoint to fetch the product list for isicombo2.
     */
    private class IsiSpinprodukAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog =
                    ProgressDialog.show(tagtvprabayar.this, "", "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randomPrefix = param.rands(ch, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" +
                    umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" +
                    umum.PASS + "|" + umum.OTP + "|" + denomCode +"|" +
                    umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // request id: random prefix, Base64 payload, random filler, MD5 of user and date
            String st = randomPrefix + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            String urlString = "https://api.voucher-service.example:8989/ksp-prod/reftvpra.php?id="+st;
            try {
                java.net.URL url = new URL(urlString);
                java.net.URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    // Unlike the denomination task, there is no "err" check here and no trimming:
                    // any non-empty body counts as success and is split as it is.
                    responseParts = result.split("\\|");
                    return "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // An empty body or an IOException both end here with null, which onPostExecute reports
            // as no server response.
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
                    // Success fills the product spinner, whose selection then starts the
                    // denomination request.
                    isicombo2(responseParts);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(tagtvprabayar.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(tagtvprabayar.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
            inputIDPel.setEnabled(true);
        }

    }
}
