/*
 * Lets the user pick a product from a server-supplied list, enter a customer ID and run a bill
 * inquiry. onCreate starts IsiSpinerAsyncTask, which fetches the product list and fills the
 * ListView through isicombo; tapping an item stores it in txtprod and sets the input type. The
 * check button validates input, derives prod and prod2 from the selected item and starts
 * InqLeasingAsyncTask. That task's response code decides between forwarding the inquiry fields to
 * tagpascahpbayar, forcing a fresh login, or showing the returned message. Both tasks store their
 * progress dialog in the shared pDialog field and dismiss it in onPostExecute.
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

public class tagpascahp extends AppCompatActivity {
    private ListView produk;
    private EditText carikota;
    private TextView cekdata;
    private Button btnCheck;
    private EditText inputIDPel;
    private String idpel;
    /**
     * Holds the parsed inquiry response. doInBackground fills it on the worker thread and
     * onPostExecute reads its fields on the UI thread.
     */
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum umumHelper = new umum();
    private TextView txtprod, saldo;
    private String prod,prod2;
    private Spinner cboprod;

    /**
     * Product entries from the last successful list fetch, written in the background task and
     * handed to isicombo.
     */
    private String[] splitItems;
    String []demo;
    DataHelper dbHelper;
    private ProgressDialog pDialog;
    LocationTrack locationTrack;

    private String namaproduk;

    ArrayList<HashMap<String, String>> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pascahpall);
        dbHelper = new DataHelper(this);
        produk = (ListView) findViewById(R.id.listView4);
        carikota = (EditText) findViewById(R.id.txtcari);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        txtprod = (TextView) findViewById(R.id.txtprod);
        saldo = (TextView) findViewById(R.id.txtsaldo);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_pascahp);
        // The product list is requested as soon as the screen opens; until it arrives the ListView
        // is empty and a progress dialog is shown.
        new IsiSpinerAsyncTask().execute();

        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);

        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // ListView Clicked item value
                String itemValue    = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                // The fourth character of the item chooses the keyboard: 'l' allows letters,
                // anything else numbers only. An item shorter than four characters makes substring
                // throw.
                if(itemValue.substring(3, 4).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // The name is the text after the first '-'; for example the item "ABCl-Name" gives
                // namaproduk "Name". An item with no '-' yields a one-element array, and index 1
                // throws.
                String nmproduk[] = itemValue.toString().split("\\-");
                namaproduk = nmproduk[1];

            }

        });


        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty customer ID is reported first, then a missing product selection. The
                // inquiry is sent only when both are present.
                if(!inputIDPel.getText().toString().equals("")){
                    if("".equals(txtprod.getText().toString())){
                        inputIDPel.setEnabled(true);

                        popuppesan(validasi.prod);
                    }else {
                        idpel = inputIDPel.getText().toString();
                        // The selected item is split by position: characters 0 to 2 become the
                        // product code and character 3 the secondary code, so "ABCl-Name" gives
                        // prod "ABC" and prod2 "l".
                        prod=txtprod.getText().toString().substring(0, 3);
                        prod2=txtprod.getText().toString().substring(3, 4);
                        new InqLeasingAsyncTask().execute();
                    }
                }else{
                    popuppesan(validasi.idpel);
                }
            }
        });

    }



    private void isicombo(String[] deno){

        // Rows use the single-choice layout, and getView shrinks the text to 12dip on every row,
        // including recycled ones.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, deno){
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1))
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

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
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Shows a message in a styled dialog whose OK callback does nothing further. It is used for
     * both validation messages and server messages.
     */
    public void popuppesan( String pesan){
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
     * Returns to Main2Activity with CLEAR_TOP. It is called after the login rows are deleted on
     * response code 11.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }



    private class InqLeasingAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Stored in the shared pDialog field so onPostExecute can dismiss it.
            pDialog = ProgressDialog.show(tagpascahp.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            String hasil = null;
            try {
                // If building the request throws, result stays null. Any exception while sending
                // or parsing is logged, hasil stays null, and the user sees the timeout
                // message.
                result = paramater.reqinq(idpel, prod, "400", umum.OTP,"");

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            try {
                // A null response skips parsing, so hasil stays null and is reported as a timeout.
                // Otherwise the returned value is the response code from B39.
                String response = KirimMess.sendtoserver(result);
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
        protected void onPostExecute(String s) {
            // The progress dialog is closed first, before every outcome, including failure.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (s != null) {
                // B39 is read again from inquiryMessage rather than from s; both hold the same
                // value here, since s came from getB39.
                if (inquiryMessage.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);


                    String contenhasil=inquiryMessage.getB61();
                    // B4 goes through Long.valueOf before formatting, which drops leading zeros:
                    // "000000150000" becomes "150000" before param.rupiah. A non-numeric B4 throws
                    // NumberFormatException. The total and the amount get the same formatted
                    // value.
                    String contentotal=param.rupiah(String.valueOf(Long.valueOf(inquiryMessage.getB4())));
                    String contenjumlah=param.rupiah(String.valueOf(Long.valueOf(inquiryMessage.getB4())));
                    String bbit4=inquiryMessage.getB4();
                    String bbit11=inquiryMessage.getB11();
                    String bbit60=inquiryMessage.getB60();
                    String bbit62=inquiryMessage.getB62();
                    String bbit63=inquiryMessage.getB63();
                    String bbit46=inquiryMessage.getB46();
                    // The product code is read from txtprod again at this point rather than taken
                    // from prod.
                    String bproduk=txtprod.getText().toString().substring(0, 3);



                    // Extras use the same keys that tagleasingbayar reads in its onCreate.
                    // JUMLAHTRUE comes from B16 and SALDO from whatever the balance view shows
                    // now, and finishing removes this screen from the back stack.
                    Intent tkdaf = new Intent(tagpascahp.this, tagpascahpbayar.class);
                    tkdaf.putExtra("BIT4",bbit4);
                    tkdaf.putExtra("BIT11",bbit11);
                    tkdaf.putExtra("BIT60",bbit60);
                    tkdaf.putExtra("BIT62",bbit62);
                    tkdaf.putExtra("BIT63",bbit63);
                    tkdaf.putExtra("BIT46",bbit46);
                    tkdaf.putExtra("IDPEL",idpel);
                    tkdaf.putExtra("PROD",bproduk);
                    tkdaf.putExtra("PROD2",prod2);
                    tkdaf.putExtra("NMPRODUK",namaproduk);
                    tkdaf.putExtra("CONTENHASIL",contenhasil);
                    tkdaf.putExtra("CONTENTOTAL",contentotal);
                    tkdaf.putExtra("CONTENJUMLAH",contenjumlah);
                    tkdaf.putExtra("JUMLAHTRUE",inquiryMessage.getB16());
                    tkdaf.putExtra("SALDO",saldo.getText().toString());
                    startActivity(tkdaf);
                    finish();

                } else if (inquiryMessage.getB39().equals("11")) {
                    // Code 11 shows a non-cancelable dialog. Its OK deletes every row of
                    // login2_desaku and then leaves through keluar, so the user must log in again.
                    new AlertDialog.Builder(tagpascahp.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                } else {
                    // Any other code re-enables the ID field and shows B60 as the message text.
                    inputIDPel.setEnabled(true);
                    popuppesan(inquiryMessage.getB60());
                }
            } else {
                inputIDPel.setEnabled(true);
                popuppesan(validasi.timeout);
            }
        }
    }

    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpascahp.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts as an empty string so the emptiness check below still works when building the
            // request throws.
            String result = "";
            String hasil = null;
            try {
                result = paramater.reqU(validasi.prm, umum.hp);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            // Product list comes back as one "|"-separated string
            if (!result.equals("")){
                // split takes a regular expression, so the pipe is escaped; unescaped, it would
                // match the empty string and split between every character. For example "A|B|C"
                // gives three list entries.
                splitItems = result.split("\\|");

                // An empty result leaves hasil null, which onPostExecute reports with
                // umum.timeout.
                hasil = "00";
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String s) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (s != null) {
                if (s.equals("00")) {
                    // Fills the ListView with the entries split in doInBackground.
                    isicombo(splitItems);
                } else {
                    popuppesan(validasi.prodnot);
                }
            } else {
                popuppesan(umum.timeout);
            }
        }
    }

}
