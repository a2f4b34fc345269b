/*
 * Lets the user pick a product from a list fetched from the server, enter a customer ID, and run
 * an inquiry whose reply is forwarded to tagpascaplnbayar. onCreate starts IsiSpinerAsyncTask,
 * which splits a pipe-separated reply into list rows. Picking a row stores it in txtprod and in
 * namaproduk. Tapping cekdata takes the first three characters of the row as the product code and
 * runs InqPospaidAsyncTask for "200" or InqNontagAsyncTask otherwise. Both inquiry tasks share
 * pDialog and inquiryMessage: the background step refills inquiryMessage, and onPostExecute reads
 * its B39 code to forward, force a re-login on "11", or show the B60 text.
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

public class tagpascapln extends AppCompatActivity {
    private String[] splitItems;
    private ProgressDialog pDialog;
    /**
     * Shared by both inquiry tasks and refilled by PecahMess on every reply, so it always holds
     * the most recent reply.
     */
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private EditText carikota;

    private ListView produk;

    private Button btnCheck;
    private EditText inputIDPel;
    private TextView txtprod;
    private TextView saldo;
    private Spinner cboprod;

    private final umum umumHelper = new umum();

    LocationTrack locationTrack;


    DataHelper dbHelper;
    private TextView cekdata;
    private String idpel;
    private String prod;
    private String prod2;
    private String namaproduk;
    ArrayList<HashMap<String, String>> productList;
    String[] demo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pascaplnall);
        dbHelper = new DataHelper(this);
        produk = (ListView) findViewById(R.id.listView4);
        carikota=(EditText)findViewById(R.id.txtcari);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        txtprod=(TextView)findViewById(R.id.txtprod);
        saldo=(TextView) findViewById(R.id.txtsaldo);

        inputIDPel = (EditText) findViewById(R.id.txtidpel_pascapln);

        // execute returns at once, after onPreExecute has shown the progress dialog on this
        // thread. produk is looked up first because onPostExecute fills it.
        new IsiSpinerAsyncTask().execute();


        Typeface typ = Typeface.createFromAsset(getAssets(),
                "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int arg2, long arg3) {
                // Rows are plain Strings because isicombo builds an ArrayAdapter<String> from
                // splitItems.
                String itemValue = (String) produk.getItemAtPosition(arg2);
                txtprod.setText(itemValue);

                // product codes with "l" at index 3 take free text, others digits only
                if((itemValue.substring(3,4)).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // namaproduk is the text between the first and second hyphen. For example,
                // "abc-Name-x" gives "Name". A row without a hyphen throws here, and a row shorter
                // than four characters already throws in the substring test above.
                String[] nmproduk = itemValue.toString().split("\\-");
                namaproduk=nmproduk[1];



            }
        });

        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ID shows validasi.idpel. An empty product field means no row was picked
                // yet, so the ID stays editable and validasi.prod is shown.
                if (!inputIDPel.getText().toString().equals("")) {
                    if ("".equals(txtprod.getText().toString())){
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    }else{
                        idpel = inputIDPel.getText().toString();
                        // Takes the first three characters of the selected row. For example,
                        // "200-xyz" gives "200" and sends the request through InqPospaidAsyncTask.
                        prod = txtprod.getText().toString().substring(0,3);
                        // The input stays locked while the inquiry runs. InqPospaidAsyncTask
                        // unlocks it on a timeout or when the reply code is neither "00" nor "11".
                        inputIDPel.setEnabled(false);

                        if(prod.equals("200")){
                            new InqPospaidAsyncTask().execute();
                        }else{
                            new InqNontagAsyncTask().execute();
                        }


                    }

                } else {
                    // validation fails
                    popuppesan(validasi.idpel);

                }

            }
        });


    }
    /**
     * Each row uses the single-choice layout with its text forced to 12dip in getView. The
     * selection listener is empty, and taps are handled by the item-click listener set in
     * onCreate.
     */
    private void isicombo(String[] deno){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice,deno){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                return view;
            }
        };
        produk.setAdapter(adapter);
        produk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows pesan in a styled dialog whose OK callback does nothing, so OK simply closes it.
     */
    public void popuppesan(String pesan){
        new MaterialStyledDialog.Builder(this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setIcon(R.drawable.warn)
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull
                    DialogAction which) {
                    }
                })
                .show();
    }

    /**
     * Clears the activities above Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, passes the "Exit me"
     * flag, and finishes this screen.
     */
    protected void keluar()
    {
        final Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the product list. Exceptions from reqU are only logged, leaving result as "" so
     * nothing is filled. splitItems is written on the background thread and read in onPostExecute.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpascapln.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;
            String result = "";
            try {
                result = paramater.reqU(validasi.prm, umum.pln);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if(!result.equals("")){

                // The separator is escaped because split takes a regex. For example, "a|b|c"
                // becomes three rows.
                splitItems = result.split("\\|");
                hasil="00";


            }

            // Returns "00" only when the server returned a non-empty string. null means the list
            // stays empty, and only the progress dialog is closed.
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // pDialog is a single field shared by all three tasks. Setting it to null after
            // dismissing lets the next task install its own dialog.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                if (result.equals("00")) {

                    isicombo(splitItems);

                }
            }
        }
    }

    /**
     * Sends the inquiry for product code "200" and handles the reply on the UI thread.
     */
    private class InqPospaidAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpascapln.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;
            String result = null;
            try {
                // If reqinq throws, result stays null and is still passed to sendtoserver. Any
                // exception from that call is logged, leaving hasil null.
                result = paramater.reqinq(idpel, prod, "200",umum.OTP,"");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            try {
                String a = KirimMess.sendtoserver(result);

                if (a != null) {
                    inquiryMessage.PecahMess(a);
                    // hasil becomes the reply's B39 code. It stays null when no reply came back or
                    // any step threw.
                    hasil = inquiryMessage.getB39();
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
            // A null result covers every failure path, which all end in the timeout message with
            // the ID field unlocked again.
            if (result != null) {
                // Reads B39 again from the shared inquiryMessage. This is the same value that
                // doInBackground returned as result.
                if (inquiryMessage.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    String bbit4 = inquiryMessage.getB4();
                    String bbit11 = inquiryMessage.getB11();
                    String bbit60 = inquiryMessage.getB60();
                    String bbit62 = inquiryMessage.getB62();
                    String bbit63 = inquiryMessage.getB63();
                    String bbit46 = inquiryMessage.getB46();
                    String contenhasil=inquiryMessage.getB61();
                    // Long.valueOf drops leading zeros before param.rupiah formats the amount. For
                    // example, "000000150000" becomes "150000". A non-numeric B4 throws
                    // NumberFormatException here.
                    String contentotal=param.rupiah((String.valueOf(Long.valueOf(inquiryMessage.getB4()))));

                    Intent tkdaf = new Intent(tagpascapln.this, tagpascaplnbayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("IDPEL", idpel);
                    tkdaf.putExtra("PROD", prod);
                    tkdaf.putExtra("NMPRODUK", namaproduk);
                    // SALDO is taken from whatever text the txtsaldo view currently shows.
                    tkdaf.putExtra("SALDO", saldo.getText().toString());
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    startActivity(tkdaf);
                    // Finishing here means back from the payment screen does not return to this
                    // inquiry form.
                    finish();

                } else {
                    if (inquiryMessage.getB39().equals("11")) {
                        // Not cancelable, so the only way out is OK. OK deletes every row of
                        // login2_desaku and then returns to Main2Activity through keluar.
                        AlertDialog.Builder builder = new AlertDialog.Builder(tagpascapln.this);
                        builder.setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();


                    } else {
                        // Any other reply code unlocks the ID field and shows the server's B60
                        // text as the message.
                        inputIDPel.setEnabled(true);
                        popuppesan(inquiryMessage.getB60());
                    }

                }
            } else {
                inputIDPel.setEnabled(true);
                popuppesan(umum.timeout);
            }
        }
    }
    /**
     * Sends the same reqinq arguments as InqPospaidAsyncTask, including the fixed "200", and
     * handles the reply the same way. The only difference is that its "11" dialog has an icon and
     * a title and is shown straight from the builder.
     */
    private class InqNontagAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagpascapln.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;
            String result = null;
            try {
                // If reqinq throws, result stays null and is still passed to sendtoserver. Any
                // exception from that call is logged and leaves hasil null.
                result = paramater.reqinq(idpel, prod, "200",umum.OTP,"");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            try {
                String a = KirimMess.sendtoserver(result);

                if (a != null) {
                    inquiryMessage.PecahMess(a);
                    hasil = inquiryMessage.getB39();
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
                if (inquiryMessage.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    String bbit4 = inquiryMessage.getB4();
                    String bbit11 = inquiryMessage.getB11();
                    String bbit60 = inquiryMessage.getB60();
                    String bbit62 = inquiryMessage.getB62();
                    String bbit63 = inquiryMessage.getB63();
                    String bbit46 = inquiryMessage.getB46();
                    String contenhasil=inquiryMessage.getB61();
                    // The same zero-stripping applies here: "000000150000" becomes "150000" before
                    // param.rupiah formats it.
                    String contentotal=param.rupiah((String.valueOf(Long.valueOf(inquiryMessage.getB4()))));

                    Intent tkdaf = new Intent(tagpascapln.this, tagpascaplnbayar.class);
                    tkdaf.putExtra("BIT4", bbit4);
                    tkdaf.putExtra("BIT11", bbit11);
                    tkdaf.putExtra("BIT60", bbit60);
                    tkdaf.putExtra("BIT62", bbit62);
                    tkdaf.putExtra("BIT63", bbit63);
                    tkdaf.putExtra("BIT46", bbit46);
                    tkdaf.putExtra("IDPEL", idpel);
                    tkdaf.putExtra("PROD", prod);
                    tkdaf.putExtra("NMPRODUK", namaproduk);
                    tkdaf.putExtra("SALDO", saldo.getText().toString());
                    tkdaf.putExtra("CONTENHASIL", contenhasil);
                    tkdaf.putExtra("CONTENTOTAL", contentotal);
                    startActivity(tkdaf);
                    finish();
                } else {
                    if (inquiryMessage.getB39().equals("11")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(tagpascapln.this);
                        builder.setIcon(R.drawable.warn)
                                .setTitle("Peringatan :")
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Clears the stored login rows before keluar leaves this
                                        // screen, so the user is sent back to log in again.
                                        dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();


                    } else {

                        inputIDPel.setEnabled(true);
                        popuppesan(inquiryMessage.getB60());
                    }

                }
            } else {
                // A null result, whether from no reply or from a logged exception, unlocks the ID
                // field and shows umum.timeout.
                inputIDPel.setEnabled(true);
                popuppesan(umum.timeout);
            }
        }
    }

}
