/*
 * Lets the user trade points either for balance or for another item picked from a downloaded list.
 * onCreate wires the views, selects the "saldo" mode and starts CekSaldoAsyncTask, which shows the
 * current point figure and enables the exchange button. Choosing the other radio option starts
 * IsiSpinerAsyncTask, whose pipe-separated reply fills the ListView through isicombo; tapping an
 * entry fills txtproduk and the two denom labels. The exchange button then either hands the amount
 * to paymentsumbangan ("saldo") or sends a request through TukarPAsyncTask ("lain"). All three
 * tasks share pDialog and the parsed response object resp.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.adap.GridListAdapter;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class tukarpoint2  extends AppCompatActivity {
    private TextView tukar,denomValue,pointanda,denomDetail;
    private EditText txtproduk,cari,jmlpoint,jmlpoint1;
    private Spinner cboprod;
    private ListView produk;
    /**
     * Only one progress dialog is tracked; each task's onPreExecute overwrites it and each
     * onPostExecute dismisses and nulls it.
     */
    private ProgressDialog pDialog;
    /**
     * Filled by IsiSpinerAsyncTask from the '|'-separated reply and handed to isicombo as the list
     * rows.
     */
    private String[] denominations;
    /**
     * Raw text of the last list download; onPostExecute checks its first three characters for
     * "err".
     */
    private String HasilRpt = null;
    /**
     * pilihan is either "saldo" or "lain" and decides which branch the exchange button takes; bit4
     * and bit63 are filled in the confirmation dialog before a request or Intent uses them.
     */
    private String TdenomRec,TdenomRec1,pilihan,prod,bit4,bit63;
    String bit62;
    private ArrayList<String> arrayList;
    private GridListAdapter adapter;
    /**
     * A single parsed response shared by the tasks: PecahMess overwrites its fields, so
     * TukarPAsyncTask's getB46() reads whatever the last parsed reply held.
     */
    private MessLokal resp = new MessLokal();
    private Context context;
    private final umum common = new umum();
    DataHelper dbHelper;
    private CardView view;

    /**
     * Installs the downloaded rows as a single-choice list; row taps are handled by the item click
     * listener set in onCreate, not here.
     */
    private void isicombo(String[] deno) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_single_choice,deno) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Reuses the base row and only shrinks the text1 view to 12dip, so it relies on
                // the single-choice layout containing android.R.id.text1.
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                return view;
            }
        };

        produk.setAdapter(adapter);
        // On a ListView this listener fires for focus or keyboard selection rather than taps, and
        // both callbacks do nothing.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tukarpoint3);

        // Used only to delete the rows of login2_desaku when the server answers with code "11".
        dbHelper = new DataHelper(this);

        RadioGroup rg = (RadioGroup)findViewById(R.id.radio_group);
        cboprod = (Spinner)findViewById(R.id.spin_jenis);
        produk = (ListView)findViewById(R.id.listView);
        tukar = (TextView) findViewById(R.id.btn_tukarpoint);
        pointanda = (TextView)findViewById(R.id.txtpoint);
        denomValue = (TextView) findViewById(R.id.txtdenom);
        denomDetail = (TextView)findViewById(R.id.textView148);
        jmlpoint = (EditText)findViewById(R.id.txtjumlahpoint);
        jmlpoint1 = (EditText)findViewById(R.id.txtpoint1);
        txtproduk = (EditText)findViewById(R.id.txtproduk);
        cari = (EditText)findViewById(R.id.txtcari);
        view = (CardView)findViewById(R.id.view9);
        // The card stays hidden in "saldo" mode and is shown only when the "lain" option is
        // picked.
        view.setVisibility(View.GONE);


        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        jmlpoint1.setTypeface(typ);
        jmlpoint1.setTextSize(14);
        jmlpoint.setTypeface(typ);
        jmlpoint.setTextSize(14);

        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        tukar.setTypeface(type);
        tukar.setTextSize(16);

        // The initial state matches the "saldo" radio branch: amount field shown, product field
        // hidden.
        if(jmlpoint!=null)
            jmlpoint.setVisibility(View.VISIBLE);
        txtproduk.setVisibility(View.GONE);

        Toast.makeText(getBaseContext(),"TUKAR POINT DENGAN SALDO",Toast.LENGTH_SHORT).show();
        pilihan = "saldo";
        // The point figure is requested as soon as the screen opens; the exchange button stays
        // disabled until that request answers "00".
        new CekSaldoAsyncTask().execute();


        if(rg!=null) {
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Switching back to balance mode clears any picked product labels and hides
                    // the list so only the amount field remains.
                    if(checkedId==R.id.radiosaldo) {
                        // do operations specific to this selection
                        tukar.setEnabled(true);


                        denomValue.setText("");
                        denomDetail.setText("");

                        jmlpoint.setVisibility(View.VISIBLE);
                        jmlpoint1.setVisibility(View.GONE);
                        txtproduk.setVisibility(View.GONE);
                        produk.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(),"TUKAR POINT DENGAN SALDO",Toast.LENGTH_SHORT).show();
                        pilihan = "saldo";
                    }
                    else if(checkedId==R.id.radiolain) {
                        // do operations specific to this selection
                        tukar.setEnabled(false);

                        // In "lain" mode the button stays disabled until a list row is tapped or
                        // the download finishes with txtproduk already filled.
                        jmlpoint.setVisibility(View.GONE);
                        jmlpoint1.setVisibility(View.VISIBLE);
                        produk.setVisibility(View.VISIBLE);
                        txtproduk.setVisibility(View.GONE);

                        Toast.makeText(getBaseContext(),"TUKAR POINT DENGAN LAINNYA",Toast.LENGTH_SHORT).show();
                        // execute returns at once and onPostExecute runs later on the UI thread,
                        // so pilihan is already "lain" when the list arrives.
                        new IsiSpinerAsyncTask().execute();
                        pilihan = "lain";
                        view.setVisibility(View.VISIBLE);

                    }
                }
            });
        }

        if(tukar!=null) {
            tukar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each mode validates its own amount field; an empty field only shows a
                    // warning and nothing is sent.
                    if (pilihan.equals("saldo")) {
                        if (("".equals(jmlpoint.getText().toString())) && pilihan.equals("saldo")) {
                            new MaterialStyledDialog.Builder(tukarpoint2.this)
                                    .setIcon(R.drawable.warn)
                                    .withDialogAnimation(true)
                                    .setHeaderColor(R.color.bl)
                                    .setTitle("Peringatan :")
                                    .setDescription("Jumlah Point tidak boleh kosong")
                                    .setPositiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        }
                                    })
                                    .show();
                        } else {
                            // Cancelable(false) means only "Ya" or "Tidak" can close the
                            // confirmation.
                            new android.app.AlertDialog.Builder(tukarpoint2.this)
                                    .setMessage("Akan melakukan Tukar Point ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (pilihan.equals("saldo")) {
                                                // The typed amount goes through param.nolkiri with
                                                // 12 as its second argument before it is sent as
                                                // BIT4.
                                                bit4 = param.nolkiri(jmlpoint.getText().toString(), 12);
                                                bit62 = "";

                                            } else {
                                                prod = txtproduk.getText().toString();
                                                String[] pprod = prod.split("\\-");
                                                bit63 = pprod[0];
                                                bit4 = param.nolkiri(jmlpoint1.getText().toString(), 12);
                                            }
                                            // Balance mode does not contact the server here: it
                                            // passes the amount, code 580004, mode and bit63 to
                                            // paymentsumbangan and finishes this screen so Back
                                            // does not return to it.
                                            Intent tkdaf = new Intent(tukarpoint2.this, paymentsumbangan.class);
                                            tkdaf.putExtra("BIT4", bit4);
                                            tkdaf.putExtra("BIT3", "580004");
                                            tkdaf.putExtra("PILIHAN", pilihan);
                                            tkdaf.putExtra("BIT63",bit63);
                                            tkdaf.putExtra("IDKODE","ALL");
                                            startActivity(tkdaf);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }).show();
                        }
                    }
                    else{
                        if (("".equals(jmlpoint1.getText().toString())) && pilihan.equals("lain")) {
                            new MaterialStyledDialog.Builder(tukarpoint2.this)
                                    .setIcon(R.drawable.warn)
                                    .withDialogAnimation(true)
                                    .setHeaderColor(R.color.bl)
                                    .setTitle("Peringatan :")
                                    .setDescription("Jumlah Point tidak boleh kosong")
                                    .setPositiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        }
                                    })
                                    .show();
                        } else {
                            new android.app.AlertDialog.Builder(tukarpoint2.this)
                                    .setMessage("Akan melakukan Tukar Point ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (pilihan.equals("saldo")) {
                                                bit4 = param.nolkiri(jmlpoint.getText().toString(), 12);
                                                bit62 = "";

                                            } else {
                                                // The product id is the text before the first '-',
                                                // e.g. "A1-Detail" gives "A1"; with no '-' the whole
                                                // text is used, and an empty field gives "".
                                                prod = txtproduk.getText().toString();
                                                String[] pprod = prod.split("\\-");
                                                bit63 = pprod[0];
                                                bit4 = param.nolkiri(jmlpoint1.getText().toString(), 12);
                                            }
                                            // Other-item mode sends the exchange from this screen
                                            // instead of opening paymentsumbangan.
                                            new TukarPAsyncTask().execute();
                                        }
                                    })
                                    .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }).show();
                        }
                    }
                }
            });
        }

        // Tapping a row copies it into txtproduk and splits it on '-': "A1-Detail" puts "A1" in
        // denomValue and "Detail" in denomDetail. A row without '-' makes Tdenom[1] throw
        // ArrayIndexOutOfBoundsException.
        produk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                String itemValue = (String) produk.getItemAtPosition(position);

                txtproduk.setText(itemValue);
                String[] Tdenom = itemValue.split("\\-");
                TdenomRec = Tdenom[0];
                TdenomRec1 = Tdenom[1];

                denomValue.setText(TdenomRec);
                denomDetail.setText(TdenomRec1);
                // A picked row is what enables the exchange button in "lain" mode.
                tukar.setEnabled(true);


            }
        });
    }

    /**
     * Sends the other-item exchange (code 580004) with the prepared bit4 and bit63, then reports
     * the server's reply code and text.
     */
    private class TukarPAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tukarpoint2.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            // The same time value goes both into the message and into the MD5 check value, so the
            // two stay consistent.
            String tjam = parame.JamNow();
            // Joins password, OTP, a field from the last parsed response and the device id with
            // '|'.
            String bit122 = umum.PASS + "|" + umum.OTP + "|" + resp.getB46() + "|" + umum.Imei;
            String bit61 = pilihan;
            String bit64 = null;
            try {
                // If MD5 throws, bit64 stays null and the message is still built and sent with it.
                bit64 = parame.MD5(tjam + parame.TglNow() + "580004" + umum.USER + "YOUR_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();

            String mess = ms.CreateMess("0200", "", "580004", bit4, parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp, umum.USER, "", "", bit122, bit64, "000", "099", bit61,umum.OTP,umum.Mbit62,bit63,"b","");

            try {

                // A null reply or any exception leaves hasil null, which onPostExecute reports as
                // "Server tidak respon".
                String reff = KirimMess.sendtoserver(mess);
                if (reff != null) {

                    // Parsing fills the shared resp so onPostExecute can read B39 and B60 back
                    // from it.
                    resp.PecahMess(reff);
                    hasil = resp.getB39();
                }

            }catch (Exception e){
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
            if (result!=null){
                // On "00" the server text is shown and OK calls onBackPressed, which finishes this
                // screen.
                if (resp.getB39().equals("00")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(tukarpoint2.this);
                    builder.setMessage(resp.getB60())
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onBackPressed();

                                }
                            }).show();

                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(tukarpoint2.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info :");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();

                    // For "11" a second dialog opens over the info alert; its OK wipes
                    // login2_desaku and leaves through keluar.
                    if (resp.getB39().equals("11")){
                        new android.app.AlertDialog.Builder(tukarpoint2.this)
                                .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();
                    }

                }
            }else {

                AlertDialog.Builder alert = new AlertDialog.Builder(tukarpoint2.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Requests the point figure with code 580002 and shows field 48's first '|' field in
     * pointanda.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tukarpoint2.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            String bit3 = "580002";
            String tjam = parame.JamNow();
            // Unlike the exchange request, the middle field here holds a single space instead of a
            // value from resp.
            String bit122 = umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei;
            // Joins the user and the agent, main, mbis and bank codes with '|'.
            String bit61 = umum.USER + "|" + umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            String bit64 = null;
            try {
                bit64 = parame.MD5(tjam + parame.TglNow() + bit3 + umum.USER + "YOUR_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            String mess = ms.CreateMess("0200", "", bit3, "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp, umum.USER, "", "", bit122, bit64, "", "", bit61,umum.OTP,umum.Mbit62,"","b","");
            try {

                String reff = KirimMess.sendtoserver(mess);

                if (reff != null) {
                    resp.PecahMess(reff);
                    hasil = resp.getB39();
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
            // The button is disabled first and re-enabled only on a "00" reply; a null result or
            // another code leaves it disabled with no message.
            tukar.setEnabled(false);
            if (result!=null){
                if (resp.getB39().equals("00")) {
                    tukar.setEnabled(true);
                    String[] arrSplit = resp.getB48().split("\\|");
                    // Parsing as a long drops leading zeros before formatting, e.g. "0001500|..."
                    // shows param.rupiah("1500"); a non-numeric first field throws
                    // NumberFormatException on the UI thread.
                    long strToInt = Long.valueOf(arrSplit[0]);
                    pointanda.setText(param.rupiah(String.valueOf(strToInt)));
                } else if (resp.getB39().equals("11")) {
                    new android.app.AlertDialog.Builder(tukarpoint2.this)
                            .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Main2Activity, and the "Exit
     * me" extra is passed for it to read.
     */
    protected void keluar() {
        final Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Downloads the list of exchangeable items over HTTP and stores the '|'-separated reply in
     * denominations and HasilRpt.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            pDialog = ProgressDialog.show(tukarpoint2.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil =null;
            // Character pool for the random parts of the request id.
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch,5);
            // USER appears twice in this '|'-joined parameter string, which is then
            // Base64-encoded.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis
                    + "|" + umum.USER + "|" + umum.PASS+"|"+umum.OTP+"|"+umum.Imei;
            // getBytes() without a charset uses the platform default encoding.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;
            try {
                // A failure in either catch leaves pmes null, and it is then appended as the text
                // "null".
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // random prefix + Base64 parameters + random infix + MD5 check value
            String st = prefix + new String(encodedBytes) + param.rands(ch,5) + pmes;
            String result = "";
            // The built id is appended to the query string as is, without URL encoding.
            String urlString = "https://api.tukarpoint.example:8989/ksp-prod/reftukarpoint.php?id="+st;

            BufferedReader rd = null;
            try {
                URL url =new URL(urlString);

                URLConnection conn = url.openConnection();

                // Lines are joined with no separator, so line breaks in the reply vanish before
                // the split on '|'.
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while ((line = rd.readLine()) != null) {
                    result += line;
                }

                rd.close();

                // An empty body returns "01" (shown as "Data tidak ada"); an IOException leaves
                // hasil null (shown as "Server tidak respon").
                if (!result.equals("")){
                    denominations = result.split("\\|");
                    hasil = "00";
                    HasilRpt = result;
                } else {
                    return "01";

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader on every path, including when readLine throws before the close
                // inside the try.
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            tukar.setEnabled(false);
            if (result!=null){

                if (result.equals("00")){
                    // Replies starting with "err" are treated as no data; a non-empty reply
                    // shorter than three characters makes substring throw
                    // StringIndexOutOfBoundsException.
                    if (!HasilRpt.toString().substring(0, 3).equals("err")) {
                        // The button is re-enabled only if a product was already picked, e.g. from
                        // an earlier visit to this mode.
                        tukar.setEnabled(!"".equals(txtproduk.getText().toString()));
                        isicombo(denominations);
                    } else {
                        new MaterialStyledDialog.Builder(tukarpoint2.this)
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
                    AlertDialog.Builder alert = new AlertDialog.Builder(tukarpoint2.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else {

                AlertDialog.Builder alert = new AlertDialog.Builder(tukarpoint2.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen; the exchange success dialog also uses this to leave.
        finish();
    }

}
