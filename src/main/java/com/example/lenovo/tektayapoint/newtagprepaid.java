/*
 * Looks up a customer ID on a server and lists the denominations the server returns, each with a
 * total. The check button stores the raw input in idpelb48 and a padded form in idpel, then starts
 * InqPreAsyncTask. That task builds the request with paramater.reqinq, sends it with
 * KirimMess.sendtoserver and parses the reply into the shared inq object. onPostExecute then
 * branches on inq's B39 code. "00" shows the details and fills the list through adapterpln, "11"
 * clears the login table and leaves through keluar, and any other code shows a message. The buy
 * button opens topupsaldo instead.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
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

public class newtagprepaid extends AppCompatActivity {

    private EditText inputIDPel;
    private Button btnCheck;
    private TextView contentHasil;
    private ListView produk;
    private Spinner cboprod;
    private CardView card;
    private Button txtbuy;



    /**
     * idpelb48 keeps the text exactly as typed, while idpel holds the padded layout built in the
     * check button's listener; both are passed to paramater.reqinq.
     */
    private String idpelb48,kode="vpre",b4pre,idpel;

    /**
     * Keys for the row maps built in onPostExecute. The literal keys used there equal these values
     * (for example TXTBIT11 is "TXTbit11"), so renaming a value means changing the matching
     * literal too.
     */
    public static String TXTDENOM = "TXTDENOM";
    public static String TXTTOTAL = "TXTTOTAL";
    public static String TXTBIT11 ="TXTbit11";
    public static String TXTBIT60 = "TXTbit60";
    public static String TXTBIT62 = "TXTbit62";
    public static String TXTBIT63 = "TXTbit63";
    public static String TXTBIT46 = "TXTbit46";
    public static String TXTIDPEL = "TXTIDPEL";
    public static String TXTBIT61 = "TXTbit61";

    /**
     * Copies of the inquiry reply fields, taken only when the reply code is "00".
     */
    private String BBIT2,BBIT4,BBIT11,BBIT60,BBIT62,BBIT63,BBIT46;
    ArrayList<HashMap<String, String>> arraylist;

    DataHelper dbHelper;

    /**
     * Puts a single-choice list adapter with 12sp text on produk, replacing whatever adapter the
     * list had.
     */
    private void isicombo(String[] deno) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, deno) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // android.R.id.text1 is the TextView inside the platform layout
                // simple_list_item_single_choice.
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                return view;
            }
        };
        produk.setAdapter(adapter);

    }

    private ProgressDialog pDialog;
    /**
     * inq is shared across threads: doInBackground fills it through PecahMess, then onPostExecute
     * and the item listener read it. AsyncTask runs onPostExecute after doInBackground returns, so
     * those reads see the parsed reply.
     */
    private final MessLokal inq = new MessLokal();
    LocationTrack locationTrack;
    private MessLokal resp = new MessLokal();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_prepaid_newall);
        dbHelper = new DataHelper(this);
        btnCheck = (Button) findViewById(R.id.btninqpre);
        inputIDPel = (EditText) findViewById(R.id.txtidpelpre);
        contentHasil = (TextView) findViewById(R.id.txttagpre);
        produk = (ListView) findViewById(R.id.listView6);
        card = (CardView) findViewById(R.id.view33);
        contentHasil.setMovementMethod(new ScrollingMovementMethod());

           txtbuy = (Button) findViewById(R.id.btnbuy);



txtbuy.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
// Finishing after starting topupsaldo takes this screen off the back stack.
Intent topupsaldo = new Intent(newtagprepaid.this,topupsaldo.class);
        startActivity(topupsaldo);
        finish();
    }
});




        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");


        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        inputIDPel.setTypeface(type);
        inputIDPel.setTextSize(14);


        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");


        btnCheck.setTypeface(typ);
        btnCheck.setTextSize(16);

        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String itemValue = (String) produk.getItemAtPosition(position);
             // Adds the tapped value to inq's B2 as integers before calling param.rupiah. For
             // example, item "20000" and B2 "2500" give "22500". Both must be plain integer
             // strings, or Integer.valueOf throws NumberFormatException.
             final String denom =  param.rupiah(String.valueOf(Integer.valueOf(itemValue) + Integer.valueOf(inq.getB2())));

            }

        });


        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input starts no request; the controls stay enabled and validasi.idpel is
                // shown.
                if ("".equals(inputIDPel.getText().toString()))  {
                    btnCheck.setEnabled(true);
                    inputIDPel.setEnabled(true);
                    popuppesan(validasi.idpel);
                } else {
                    idpelb48 = inputIDPel.getText().toString();

                    // Input longer than 11 characters goes in the 12-wide slot and ends with flag
                    // "1"; shorter input goes in the 11-wide slot and ends with flag "0". For
                    // example, "12345678901" (11 characters) gets flag "0" and "123456789012" gets
                    // flag "1".
                    if (inputIDPel.getText().length() > 11) {
                        idpel = param.nolkiri("", 11) +param.nolkiri(inputIDPel.getText().toString(), 12)+ "1";
                    } else {
                        idpel = param.nolkiri(inputIDPel.getText().toString(), 11) + param.nolkiri("", 12)+"0";
                    }
                    // The input stays editable while the request runs; it is disabled only after a
                    // "00" reply.
                    inputIDPel.setEnabled(true);
                    new InqPreAsyncTask().execute();
                }
            }
        });
    }

    /**
     * Shows pesan in a styled dialog; the OK callback does nothing beyond what the library does
     * when the button is pressed.
     */
    public void popuppesan(String pesan)
    {
        new MaterialStyledDialog.Builder(this)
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
                }).show();
    }


    private class InqPreAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog, kept in pDialog so onPostExecute can dismiss it.
            pDialog = ProgressDialog.show(newtagprepaid.this,"", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // If reqinq throws, result stays null and is still passed to sendtoserver; any
            // exception from that call is caught below and leaves hasil null.
            String result = null;

            try {
                result = paramater.reqinq(idpelb48,"601","400",idpel,"");
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            // hasil stays null unless a non-null reply was parsed, and onPostExecute treats null
            // as a timeout.
            String hasil = null;
            try {
                String reply = KirimMess.sendtoserver(result);
                if (reply!=null)
                {
                    inq.PecahMess(reply);
                    hasil = inq.getB39();

                }



            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed and cleared before the result is handled, so no later step sees a stale
            // dialog.
            if (pDialog != null)
            {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result!=null) {


                if (inq.getB39().equals("00")) {
                    inputIDPel.setEnabled(false);
                    btnCheck.setEnabled(false);
                    contentHasil.setText(inq.getB61());
                    card.setVisibility(View.VISIBLE);
                    produk.setVisibility(View.VISIBLE);


                    // B63 is split on '|' and each piece becomes one row. For example,
                    // "20000|50000" with B2 "2500" gives totals from 22500 and 52500 and
                    // denominations from 20000 and 50000.
                    String[] bs = inq.getB63().split("\\|");

                    BBIT2 = inq.getB2();
                    BBIT4 = inq.getB4();
                    BBIT11 = inq.getB11();
                    BBIT60= inq.getB60();
                    BBIT62= inq.getB62();
                    BBIT63= inq.getB63();
                    BBIT46= inq.getB46();
                    arraylist = new ArrayList<HashMap<String, String>>();
                    for (String rec2:bs) {
                        // The pieces no longer contain '|', so rec3 has one element and rec3[0] is
                        // the whole piece.
                        String[] rec3 = rec2.split("\\|");

                        HashMap<String, String> map = new HashMap<String, String>();
                        // Each piece and B2 must be plain integer strings for Integer.valueOf to
                        // parse them.
                        map.put("TXTTOTAL",param.rupiah(String.valueOf(Integer.valueOf(rec3[0])+ Integer.valueOf(BBIT2))));
                        map.put("TXTDENOM", param.rupiah(String.valueOf(Integer.valueOf(rec3[0]))));
                        map.put("TXTbit11",BBIT11);
                        map.put("TXTbit60",BBIT60);
                        map.put("TXTbit61",inq.getB61());
                        map.put("TXTbit62",BBIT62);
                        map.put("TXTbit63",BBIT63);
                        map.put("TXTbit46",BBIT46);
                        // The row keeps the raw typed text, not the padded idpel.
                        map.put("TXTIDPEL",inputIDPel.getText().toString());
                        arraylist.add(map);

                    }


                    adapterpln adapter = new adapterpln(newtagprepaid.this, arraylist);
                    produk.setAdapter(adapter);
                } else if (inq.getB39().equals("11")){
                    new android.app.AlertDialog.Builder(newtagprepaid.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    }).show();
                } else {
                    // For any other code the controls are re-enabled and B60 is shown as the
                    // message.
                    inputIDPel.setEnabled(true);
                    btnCheck.setEnabled(true);
                    popuppesan(inq.getB60());
                }

            }else{
                // A null result, meaning no reply or a failed send, is reported with
                // validasi.timeout.
                inputIDPel.setEnabled(true);
                btnCheck.setEnabled(true);
                popuppesan(validasi.timeout);

            }
        }
    }





    /**
     * permissionsToRequest is read in onRequestPermissionsResult, and rejected names are appended
     * to permissionsRejected there.
     */
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;

    /**
     * Below API 23 the check always reports granted, because runtime permissions do not exist
     * there.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on.
        return true && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * For request code 101, collects every requested permission that is still not granted. If the
     * first rejected permission warrants a rationale, a dialog's OK button requests all rejected
     * permissions again with the same code, so this method runs again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            // Returning after showing the rationale leaves the re-request to the
                            // dialog's OK button.
                            return;
                        }
                    }

                }

                break;
        }

    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(newtagprepaid.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Brings Main2Activity forward with FLAG_ACTIVITY_CLEAR_TOP and the boolean extra "Exit me",
     * then finishes this screen.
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
