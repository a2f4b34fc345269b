/*
 * A phone-number screen that loads a price list while the user types. A TextWatcher fires once the
 * input has more than three characters. It takes the first four as kdarea, stores the full text in
 * umum.Customerid and starts IsiSpinpulsaAsyncTask. That task sends a pipe-joined parameter string
 * through paramater.pls and splits the reply into bs. onPostExecute turns each '-'-separated entry
 * into a row map for adapterpulsa. Tapping a row fills the confirmation card, the contact icon
 * fills the input from a picked number (which goes through the same watcher), and the buy button
 * opens topupsaldo.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class newtagpusa extends AppCompatActivity {
    private EditText inputIDPel;
    private String B4,B60;
    private ListView produk;
    private CardView kon;
    /**
     * kdprd is always sent as the last field of the request built in doInBackground.
     */
    private String kdarea,kdprd="002";
    private ProgressDialog pDialog;
    private Spinner cboprod,cboprod2;
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum umumData = new umum();
private String kdprd2,idpel,kdd1,kdprd1;
    private String[] bs;
    private Button txtbuy;
    private ImageView kontak;
    private TextView    txtsaldo,txtnominal2,txtprod,btnlanjut,btnpay,labelnominal,ss,dnm,hrg;
    private String kode="vpkd",Saldo,HasilRpt,kdarea1;
    private String HasilSTATUS = null;
 private String  prod;
   private EditText txtnominal;
    /**
     * These values equal the literal keys in onPostExecute. TXTKDAREA's value is the key holding
     * kdarea and TXTNOHP's value is the key holding the full phone number.
     */
    public static String TXTDENOM = "TXTDENOM";
    public static String TXTKDAREA = "TXTIDPEL";
    public static String TXTHARGA = "TXTHARGA";
    public static String TXTKDDENOM ="TXTKDDENOM";
    public static String TXTNOHP ="IDPELPULSA";
    ArrayList<HashMap<String, String>> arraylist;
    LocationTrack locationTrack;
    DataHelper dbHelper;
    /**
     * Request code that onActivityResult checks before reading a picked contact.
     */
    static final int RQS_PICK_CONTACT = 1;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private String kdnominal="y";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.layout_pulsa);
        dbHelper = new DataHelper(this);

        btnpay   = (TextView) findViewById(R.id.txtcektag);
        inputIDPel = (EditText) findViewById(R.id.txtnohp);
        produk = (ListView) findViewById(R.id.listView8);
        labelnominal = (TextView) findViewById(R.id.txtto);
       txtprod = (TextView) findViewById(R.id.txtprod);
        btnlanjut = (TextView) findViewById(R.id.txtlanjut);

        kontak = (ImageView) findViewById(R.id.imgkontak);
       ss = (TextView)findViewById(R.id.textView158);
dnm = (TextView)findViewById(R.id.txtdenom);
      hrg = (TextView)findViewById(R.id.txthrg);
        kon = (CardView) findViewById(R.id.view9);
txtsaldo = (TextView) findViewById(R.id.txtsaldo);
txtbuy = (Button) findViewById(R.id.btnbuy);
        // Registered on the input, so text set by onActivityResult also triggers the list load.
        inputIDPel.addTextChangedListener(inputIDPelWatcher);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");

        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(16);

        Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");

txtbuy.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Finishing after starting topupsaldo takes this screen off the back stack.
        Intent topupsaldo = new Intent(newtagpusa.this,topupsaldo.class);
        startActivity(topupsaldo);
        finish();
    }
});


        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String itemValue = (String) produk.getItemAtPosition(position);

               txtprod.setText(itemValue);
kon.setVisibility(View.VISIBLE);

                // The tapped text must contain '-' so that Tdenom[1] exists. For example, "Pulsa
                // 10-Harga Rp.10.500" gives TdenomRec "10500" (dots removed), TdenomRec1 "10.500"
                // and Tdenomnama "Pulsa 10".
                String[] Tdenom = itemValue.split("\\-");
                TdenomRec=Tdenom[1].replace("Harga Rp.","").replace(".","");
                TdenomRec1=Tdenom[1].replace("Harga Rp.","");
ss.setText(TdenomRec);

                hrg.setText(TdenomRec1);
                String[] Tharga = itemValue.split("\\-");
                Tdenomnama=Tharga[0];

                dnm.setText(Tdenomnama);

            }
        });





        kontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                kontak();
            }
        });


    }

    private void kontak(){
        // Picking from the phone-number content URI returns a Uri for a single phone data row,
        // which onActivityResult queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, RQS_PICK_CONTACT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and missing data are ignored.
        if (requestCode == RQS_PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // Column 0 is NUMBER, the only column requested. Setting it fires
                        // inputIDPelWatcher, which reloads the list for the new number.
                        inputIDPel.setText(cursor.getString(0));
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading fails.
                    cursor.close();
                }
            }
        }
    }

    public void popuppesan(String pesan)
    {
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
                }).show();
    }


    /**
     * Set by the row click listener from the tapped entry's name and price.
     */
    String Tdenomnama,TdenomRec,TdenomRec1;


     private final TextWatcher inputIDPelWatcher = new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }
        @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

             }
         }
         public void afterTextChanged(Editable s) {
             // More than three characters guarantees substring(0,4) is in range. For example,
             // "0812" gives kdarea "0812", while "081" clears the list. Each further keystroke
             // starts another task.
             if (s.length() > 3) {
                 kdarea = inputIDPel.getText().toString().substring(0,4);
                // umum.Customerid is a class-level field, so the number stays visible outside this
                // activity.
                umum.Customerid = inputIDPel.getText().toString();

                 new IsiSpinpulsaAsyncTask().execute();

                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                 }
             }else{
                 produk.setAdapter(null);
             }

         }
     };


    private class IsiSpinpulsaAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // The field order is fixed: the access value, user, the three codes, kdarea, then
            // kdprd, all joined by '|'.
            String prm = umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain +"|"+umum.KdMbis+"|"+kdarea+"|"+kdprd;
            // Starting from "" means a failed paramater.pls call falls through to code "05".
            String result ="";
            try {
                result = paramater.pls(prm, umum.pls);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if (!result.equals("")) {
                // A reply beginning with "err" becomes code "05"; any other non-empty reply is
                // trimmed and split on '|' into bs, and the raw text is kept in HasilRpt.
                if (result.substring(0, 3).equals("err")) {
                    hasil = "05";
                } else {
                    bs = result.trim().split("\\|");
                    HasilRpt = result;
                    hasil = "00";
                }
            } else {
                hasil = "05";
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null)
            {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result!=null) {
                if (result.equals("00")) {
                    if (!HasilRpt.toString().substring(0,3).equals("err")) {
                        arraylist = new ArrayList<HashMap<String, String>>();
                        for (String rec2:bs) {
                            // Each entry needs three '-'-separated parts. For example, "Pulsa
                            // 10-Harga Rp.10.500- P10" gives DENOM "Pulsa 10", HARGA "10.500" and
                            // KDDENOM "P10".
                            String[] rec3 = rec2.split("\\-");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("TXTDENOM", rec3[0]);
                            map.put("TXTHARGA", rec3[1].replace("Harga Rp.",""));
                            map.put("TXTKDDENOM",rec3[2].trim());
                            map.put("TXTIDPEL",kdarea);
                            map.put("IDPELPULSA",inputIDPel.getText().toString());
                            arraylist.add(map);
                        }
                        adapterpulsa adapter = new adapterpulsa(newtagpusa.this, arraylist);
                        produk.setAdapter(adapter);
                    } else {
                        popuppesan("Denom Tidak Ada !");
                    }
                } else {
                    // Code "05" (an error reply, an empty reply or a failed call) shows this
                    // message.
                    popuppesan("Produk Tidak Ada !");
                }
            } else {
                popuppesan(validasi.timeout);
            }

            // The input is re-enabled after every load, whatever the outcome.
            inputIDPel.setEnabled(true);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Brings Main2Activity forward with FLAG_ACTIVITY_CLEAR_TOP and the "Exit me" extra, then
     * finishes this screen.
     */
    protected void keluar(){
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

}
