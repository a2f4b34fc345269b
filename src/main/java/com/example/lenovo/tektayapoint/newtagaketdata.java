/*
 * Screen for buying a mobile data package for a phone number that is typed in or picked from the
 * contacts. Once the number has at least four characters, its first four digits choose a provider
 * logo and set umum.prodak. Each such change also starts IsiSpinpulsaAsyncTask, which sends a
 * pipe-joined request through paramater.pls and splits the reply into rows. The rows are shown in
 * the ListView through adapterpaketdata, and tapping one fills the detail card with its name and
 * price. The task's background step writes denomRows and HasilRpt, and its result step reads them
 * on the UI thread.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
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

/**
 * Activity holding the number entry, the offer list, the selected-offer card and a buy button that
 * leads to the balance top-up screen.
 */
public class newtagaketdata extends AppCompatActivity {

    private TextView btnlanjut;
    private EditText txtnominal, inputIDPel;
    private TextView labelnominal;
    private Spinner cboprod, cboprod2;
    private String prod;
    private String kdarea, idpel, kdarea1;
    private TextView txtnominal2, txtsaldo, txtprod, btnpay, ss, dnm, hrg;
    private ImageView kontak, imgprovider;

    private String kdprd1;
    ArrayList<HashMap<String, String>> arraylist;
    private ListView produk;
    private CardView kon, cvd;
    /**
     * Map keys for each offer row built in onPostExecute; TXTKDAREA's value is "TXTIDPEL", the key
     * under which the four-digit prefix is stored.
     */
    public static String TXTKDAREA = "TXTIDPEL";
    public static String TXTKDDENOM = "TXTKDDENOM";
    public static String TXTDENOM = "TXTDENOM";
    public static String TXTHARGA = "TXTHARGA";
    public static String TXTKET = "TXTKET";
    private String Saldo, Tdenomnama, TdenomRec, TdenomRec1, kdprd2;
    private String B4, B60, kdd1;
    private Button txtbuy;

    /**
     * Sent as the last field of every list request, whatever prefix was matched, while the watcher
     * writes its own code only to umum.prodak.
     */
    private String kdprd = "003";
    private String kode = "vpkd";
    private String kdnominal = "y";

    /**
     * Filled by the task's background step with one string per offer and read by onPostExecute
     * after that step finishes.
     */
    private String[] denomRows;
    DataHelper dbHelper;

    /**
     * Binds all views, installs the number watcher and the click handlers, and sets a monospaced
     * asset font on the number field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paketdata);
        dbHelper = new DataHelper(this);
        btnpay = (TextView) findViewById(R.id.txtcektag);
        inputIDPel = (EditText) findViewById(R.id.txtnohp);
        produk = (ListView) findViewById(R.id.listView8);
        labelnominal = (TextView) findViewById(R.id.txtto);
        txtprod = (TextView) findViewById(R.id.txtprod);
        btnlanjut = (TextView) findViewById(R.id.txtlanjut);
        kontak = (ImageView) findViewById(R.id.imgkontak);
        imgprovider = (ImageView) findViewById(R.id.imageView41);
        ss = (TextView) findViewById(R.id.textView158);
        dnm = (TextView) findViewById(R.id.txtdenom);
        hrg = (TextView) findViewById(R.id.txthrg);
        kon = (CardView) findViewById(R.id.view9);
        cvd = (CardView) findViewById(R.id.cvd);
        txtsaldo = (TextView) findViewById(R.id.txtsaldo);
        txtbuy = (Button) findViewById(R.id.btnbuy);
        inputIDPel.addTextChangedListener(inputIDPelWatcher);
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        inputIDPel.setTypeface(typ);
        inputIDPel.setTextSize(16);
        Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        // The buy button opens topupsaldo and closes this screen, so returning from top-up does
        // not come back here.
        txtbuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent topupsaldo = new Intent(newtagaketdata.this, topupsaldo.class);
                startActivity(topupsaldo);
                finish();
            }
        });
        // Tapping an offer copies its text into the detail card; the text must contain at least
        // one "-" so that a second part exists.
        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String itemValue = (String) produk.getItemAtPosition(position);
                txtprod.setText(itemValue);

                // The selected-item card shows once a row is tapped.
                kon.setVisibility(View.VISIBLE);

                // Part [1] is the price. For " Harga Rp.10.000 ", TdenomRec becomes " 10000 "
                // (dots removed) for ss, and TdenomRec1 becomes " 10.000 " for hrg.
                String[] Tdenom = itemValue.split("\\-");
                TdenomRec = Tdenom[1].replace("Harga Rp.", "").replace(".","");
                TdenomRec1 = Tdenom[1].replace("Harga Rp.", "");
                ss.setText(TdenomRec);
                hrg.setText(TdenomRec1);

                // Splits the same text again; part [0], the offer name, goes to dnm.
                String[] Tharga = itemValue.split("\\-");
                Tdenomnama = Tharga[0];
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

    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    static final int RQS_PICK_CONTACT = 1;


    /**
     * Opens the system contact picker; the chosen contact comes back through onActivityResult.
     */
    private void kontak() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, RQS_PICK_CONTACT);
    }

    /**
     * Handles the picked contact by looking up its phone numbers and writing them into the number
     * field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and replies to other requests are ignored.
        if (requestCode == RQS_PICK_CONTACT && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            // The contact URI query returns the chosen contact's row; managedQuery leaves the
            // cursor's lifecycle to the activity, so it is not closed here.
            Cursor cur = managedQuery(contactData, null, null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext())
                {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is stored as text, so it is parsed before the check;
                    // contacts without numbers are skipped.
                    int hasNumber = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasNumber > 0)
                    {
                        // Phone rows are matched by CONTACT_ID, with the id passed as a selection
                        // argument.
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);

                        // If the contact has several numbers, each one is written in turn and the
                        // last one stays in the field.
                        while (pCur.moveToNext())
                        {
                            String nomorHp = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // setText fires inputIDPelWatcher, so a picked number triggers the
                            // prefix lookup and a new list request just as typing would.
                            inputIDPel.setText(nomorHp);
                            // Keeps the first four characters of the number just written, the same
                            // prefix the watcher derives.
                            kdarea1 = inputIDPel.getText().toString().substring(0, 4);


                        }
                        // The phone cursor comes from a plain query, so it is closed here after
                        // the loop.
                        pCur.close();
                    }
                }
            }
        }

    }

    /**
     * Reacts to every edit of the number field; only afterTextChanged does real work.
     */
    private final TextWatcher inputIDPelWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }

        // Runs after each change. From the fourth character on, every keystroke re-matches the
        // prefix and starts another list request.
        public void afterTextChanged(Editable s) {
            if (s.length() > 3) {
                // The first four digits identify the operator prefix
                kdarea = inputIDPel.getText().toString().substring(0, 4);
                // The full current number is stored for other screens, not just the prefix.
                umum.Customerid = inputIDPel.getText().toString();

                // Prefixes are compared one by one. For "08123", kdarea is "0812", which picks the
                // assetts logo, sets umum.prodak to "001" and shows cvd.
                if (kdarea.equals("0895")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.thre);
                    umum.prodak = "003";
                } else if (kdarea.equals("0896")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.thre);
                    umum.prodak = "003";
                } else if (kdarea.equals("0897")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.thre);
                    umum.prodak = "003";
                } else if (kdarea.equals("0898")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.thre);
                    umum.prodak = "003";
                } else if (kdarea.equals("0899")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.thre);
                    umum.prodak = "003";
                } else if (kdarea.equals("0811")) {
                    cvd.setVisibility(View.VISIBLE);
                    umum.prodak = "001";
                    imgprovider.setImageResource(R.drawable.assetts);
                } else if (kdarea.equals("0812")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0813")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0821")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0822")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0823")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0852")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0853")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0851")) {
                    cvd.setVisibility(View.VISIBLE);
                    imgprovider.setImageResource(R.drawable.assetts);
                    umum.prodak = "001";
                } else if (kdarea.equals("0814")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0815")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0816")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0855")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0856")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0857")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0858")) {
                    imgprovider.setImageResource(R.drawable.indosat);
                    umum.prodak = "003";
                } else if (kdarea.equals("0817")) {
                    imgprovider.setImageResource(R.drawable.three);
                    umum.prodak = "003";
                } else if (kdarea.equals("0818")) {
                    imgprovider.setImageResource(R.drawable.three);
                    umum.prodak = "003";
                } else if (kdarea.equals("0819")) {
                    imgprovider.setImageResource(R.drawable.three);
                    umum.prodak = "003";
                } else if (kdarea.equals("0859")) {
                    imgprovider.setImageResource(R.drawable.three);
                } else if (kdarea.equals("0877")) {
                    imgprovider.setImageResource(R.drawable.three);
                    umum.prodak = "003";
                } else if (kdarea.equals("0878")) {
                    imgprovider.setImageResource(R.drawable.three);
                    umum.prodak = "003";
                } else if (kdarea.equals("0881")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0882")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0883")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0859")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0877")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0878")) {
                    imgprovider.setImageResource(R.drawable.smart);
                    umum.prodak = "003";
                } else if (kdarea.equals("0838")) {
                    imgprovider.setImageResource(R.drawable.axis);
                    umum.prodak = "003";
                } else if (kdarea.equals("0831")) {
                    imgprovider.setImageResource(R.drawable.axis);
                    umum.prodak = "003";
                } else if (kdarea.equals("0832")) {
                    imgprovider.setImageResource(R.drawable.axis);
                    umum.prodak = "003";
                } else if (kdarea.equals("0833")) {
                    imgprovider.setImageResource(R.drawable.axis);
                    umum.prodak = "003";
                } else {
                    imgprovider.setImageResource(R.drawable.photo);
                }
                // Each call creates a new task instance, because an AsyncTask can run only once.
                new IsiSpinpulsaAsyncTask().execute();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                }
            } else {
                produk.setAdapter(null);
                cvd.setVisibility(View.GONE);
            }
        }
    };

    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum umumSettings = new umum();

    /**
     * Fetches the offer list for the current prefix in the background and fills the ListView on
     * the UI thread.
     */
    private class IsiSpinpulsaAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns "00" when offer rows were parsed and "05" for an empty reply or one starting
         * with "err".
         */
        @Override
        protected String doInBackground(Void... params) {
            // Seven fields joined by "|": the access and agent values from umum, then the prefix
            // kdarea and kdprd.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + kdarea + "|" + kdprd;
            String hasil = "", result = "";
            try {

                // If either checked exception is thrown, result stays "" and the task reports
                // "05".
                result = paramater.pls(prm, umum.pls);


            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            if (result.equals("")) {
                hasil = "05";
            } else {
                // Reads the first three characters, so a non-empty reply must be at least three
                // characters long.
                if (result.substring(0, 3).equals("err")) {
                    hasil = "05";
                } else {
                    // Offer records are separated by "|"; the untrimmed reply is kept in HasilRpt
                    // for onPostExecute.
                    denomRows = result.trim().split("\\|");
                    HasilRpt = result;
                    hasil = "00";
                }
            }

            return hasil;

        }

        /**
         * Runs on the UI thread, builds the offer rows or shows a message, then re-enables the
         * number field.
         */
        @Override
        protected void onPostExecute(String result) {

            // Dismisses any progress dialog still held in pDialog and clears the reference.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                if (result.equals("00")) {
                    String wrt = HasilRpt.toString().substring(0, 3);
                    if (!wrt.equals("err")) {
                        arraylist = new ArrayList<HashMap<String, String>>();

                        // Each record needs at least four "-"-separated parts. " A - Harga
                        // Rp.5.000 - K1 - note" gives TXTDENOM " A ", TXTHARGA " 5.000 ",
                        // TXTKDDENOM "K1" and TXTKET "note".
                        for (String rec : denomRows) {
                            //RECORD FIELD SEPARATOR
                            String[] rec2 = rec.split("\\-");
                            HashMap<String, String> map;
                            map = new HashMap<String, String>();

                            map.put("TXTDENOM", rec2[0]);
                            map.put("TXTHARGA", rec2[1].replace("Harga Rp.",""));
                            map.put("TXTKDDENOM", rec2[2].trim());
                            map.put("TXTKET", rec2[3].trim());
                            map.put("TXTIDPEL", kdarea);
                            // Each row also carries the full number as it reads when the reply
                            // arrives, which may differ from the number the request used.
                            map.put("IDPELPULSA", inputIDPel.getText().toString());

                            arraylist.add(map);
                        }
                        // Set the above ArrayList into the ListView array
                        adapterpaketdata adapter2 = new adapterpaketdata(newtagaketdata.this, arraylist);
                        // Replaces the previous adapter, so only the latest reply's offers are
                        // listed.
                        produk.setAdapter(adapter2);
                    } else {
                        cvd.setVisibility(View.GONE);
                        popuppesan(validasi.prod);
                    }
                } else {
                    // A "05" result, an empty or "err" reply, shows the not-available message.
                    popuppesan(validasi.prodnot);
                }

            } else {
                // The timeout message is shown only when the result string is null.
                popuppesan(validasi.timeout);

            }
            // Re-enables the number field whether or not the request succeeded.
            inputIDPel.setEnabled(true);

        }
    }





    private String HasilSTATUS = null;
    private String HasilRpt = null;
    private ProgressDialog pDialog;

    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList();
    private ArrayList<String> permissions = new ArrayList();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    LocationTrack locationTrack;

    /**
     * Shows a modal information dialog with the given text; the OK callback adds no action of its
     * own.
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
     * Goes to Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
     * existing instance. It passes "Exit me" as true and closes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back closes only this screen, with no confirmation and no navigation elsewhere.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
