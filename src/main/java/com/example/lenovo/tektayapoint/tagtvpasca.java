/*
 * Lets the user pick a product from a list supplied by the server, enter a customer ID and run an
 * inquiry; a successful inquiry opens tagtvpascabayar with the reply fields. onCreate starts
 * IsiSpinerAsyncTask, which fetches a '|'-separated product list and shows it through isicombo.
 * Tapping an item stores it in txtprod, switches the ID field between text and number input and
 * records the product name. The check button validates both inputs, takes prod and prod2 from the
 * item and runs InqLeasingAsyncTask, whose B39 reply code chooses between forwarding, clearing the
 * stored login and exiting, or showing the server's message. Both tasks share pDialog for their
 * progress dialog.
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

public class tagtvpasca extends AppCompatActivity {

    private TextView txtprod, saldo, cekdata;
    private Spinner cboprod;
    DataHelper dbHelper;
    private ListView produk;
    private EditText inputIDPel,carikota;
    /**
     * Set by the check button just before InqLeasingAsyncTask starts and read on its worker
     * thread.
     */
    private String idpel, prod,prod2;
    /**
     * Shared by both tasks; each onPreExecute replaces it and each onPostExecute dismisses it and
     * sets it to null.
     */
    private ProgressDialog pDialog;
    /**
     * Filled by PecahMess on the inquiry's worker thread and read again in onPostExecute.
     */
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal responseMessage = new MessLokal();
    private final umum generalConfig = new umum();
    /**
     * Product entries split from the server reply in IsiSpinerAsyncTask and handed to isicombo.
     */
    private String[] bs;
    String[] demo;
    /**
     * The text between the first and second '-' of the last tapped item, forwarded as NMPRODUK.
     */
    private String namaproduk;
    LocationTrack locationTrack;
    ArrayList<HashMap<String, String>> productList;
    private Button btnCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tvpascaall);
        dbHelper = new DataHelper(this);

        produk =(ListView)findViewById(R.id.listView4);
        carikota = (EditText) findViewById(R.id.txtcari);
        cekdata = (TextView) findViewById(R.id.txtcektag);
        txtprod = (TextView) findViewById(R.id.txtprod);
        saldo = (TextView) findViewById(R.id.txtsaldo);
        inputIDPel = (EditText) findViewById(R.id.txtidpel_tvpasca);

        // The list stays empty until this background load returns.
        new IsiSpinerAsyncTask().execute();

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(14);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        cekdata.setTypeface(type);
        cekdata.setTextSize(16);


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // ListView Clicked item value
                String  itemValue    = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);
                // The fourth character of the item chooses the keyboard: "l" allows text IDs, and
                // anything else allows numbers only. Items need at least four characters.
                if(itemValue.substring(3, 4).equals("l")){
                    inputIDPel.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    inputIDPel.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                // Example: "abcl-Name-X" splits into "abcl", "Name" and "X", so namaproduk is
                // "Name"; the item needs at least one '-'.
                String[] nmproduk=itemValue.toString().split("\\-");
                namaproduk=nmproduk[1];

            }
        });

        cekdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty ID is checked first, so its message wins when both the ID and the
                // product are missing.
                if (inputIDPel.getText().toString().equals("")) {
                    popuppesan(validasi.idpel);
                }else {
                    if ("".equals(txtprod.getText().toString())) {
                        inputIDPel.setEnabled(true);
                        popuppesan(validasi.prod);
                    } else {
                        idpel = inputIDPel.getText().toString();
                        // Example: item "abcl-Name" gives prod "abc" and prod2 "l".
                        prod = txtprod.getText().toString().substring(0, 3);
                        prod2= txtprod.getText().toString().substring(3, 4);
                        new InqLeasingAsyncTask().execute();

                    }
                }
            }
        });

    }



    /**
     * Shows denom as a single-choice list with 12dip text; taps are handled by the item click
     * listener set in onCreate.
     */
    private void isicombo(final String[] denom){
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, denom) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                return view;
            }
        };
        produk.setAdapter(adapter);

        produk.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );

    }


    /**
     * Sends the inquiry for idpel and prod and returns the B39 reply code, or null when no reply
     * came back or parsing threw.
     */
    private class InqLeasingAsyncTask extends AsyncTask<Void, Integer, String>{
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagtvpasca.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
//            Prepare message
            String result = null, hasil=null;
            try {
                result = paramater.reqinq(idpel, prod, "400", umum.OTP,"");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            String response = null;
            try {
                response = KirimMess.sendtoserver(result);
                if (response != null) {
                    // PecahMess fills inquiryMessage; onPostExecute reads its fields directly
                    // rather than only the returned code.
                    inquiryMessage.PecahMess(response);
//                Check response data
                    hasil = inquiryMessage.getB39();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // hasil stays null when no response came back or parsing threw. Any exception is
            // logged, and onPostExecute reports null as a timeout.
            return hasil;
        }


        @Override
        protected void onPostExecute(String result) {
            // Setting the field to null means the next task starts with no dialog left over.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // "00" forwards the reply, "11" forces a new login, and any other code shows B60
                // as the message.
                if(inquiryMessage.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    String contenhasil = inquiryMessage.getB61();
                    // Parsing B4 as a long drops leading zeros before rupiah formats it; for
                    // example "000150000" becomes "150000". contentotal and contenjumlah are built
                    // the same way.
                    String contentotal = param.rupiah( String.valueOf(Long.valueOf(inquiryMessage.getB4())));
                    String contenjumlah = param.rupiah( String.valueOf(Long.valueOf(inquiryMessage.getB4())));

                    String bbit4= inquiryMessage.getB4();
                    String bbit11= inquiryMessage.getB11();
                    String bbit60= inquiryMessage.getB60();
                    String bbit62= inquiryMessage.getB62();
                    String bbit63= inquiryMessage.getB63();
                    String bbit46= inquiryMessage.getB46();
                    // Taken from the list item again: the same first three characters as prod.
                    String bproduk =txtprod.getText().toString().substring(0, 3);

                    Intent tkdaf = new Intent(tagtvpasca.this, tagtvpascabayar.class);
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
                    // The balance is passed as the text currently shown in its view.
                    tkdaf.putExtra("SALDO",saldo.getText().toString());
                    // Finishing keeps this inquiry screen out of the back stack.
                    startActivity(tkdaf);
                    finish();

                } else if(inquiryMessage.getB39().equals("11")){

                    new AlertDialog.Builder(tagtvpasca.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deleting every row of login2_desaku clears the stored login
                                    // before keluar returns to Main2Activity.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();

                }else{
                    inputIDPel.setEnabled(true);
                   // The server's B60 text is shown as the error, and the ID field is unlocked for
                   // another try.
                   popuppesan(inquiryMessage.getB60());
                }
            }else{
                inputIDPel.setEnabled(true);
                popuppesan(validasi.timeout);
            }
        }
    }

    /**
     * Fetches the product list; returns "00" when the reply text is non-empty and null otherwise.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String>{
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(tagtvpasca.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
//            Prepare message
            String result = "",hasil=null;

            try {
                // If building the request throws, result keeps its initial empty string, so the
                // task returns null and the timeout message is shown.
                result = paramater.reqU(validasi.prm,umum.tv);

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }


//          Check if result is not empty
            if(!result.equals("")) {
                // Example: "a|b|c" gives three entries in bs.
                bs = result.split("\\|");
                hasil="00";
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
                if ("00".equals(result)) {
                    isicombo(bs);
                }else{
                    popuppesan(validasi.prodnot);

                }
            }else{
                // A null result comes from an empty or failed request and shows the timeout
                // message.
                popuppesan(validasi.timeout);
            }
        }
    }

    /**
     * Shows pesan in an information dialog whose OK button only closes it.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(tagtvpasca.this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setHeaderColor(R.color.bl)
                .setIcon(R.drawable.warn)
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
    }


    /**
     * Opens Main2Activity with CLEAR_TOP, closing activities above it in the stack, passes an
     * "Exit me" extra set to true, then finishes.
     */
    protected void keluar(){

        Intent intent= new Intent(this,Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }


}
