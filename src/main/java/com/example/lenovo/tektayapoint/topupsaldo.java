/*
 * Shows a top-up screen where the user picks a preset amount or types one, and a list of past
 * top-ups. Any chosen amount is passed through param.nolkiri and Long.valueOf, formatted by
 * param.rupiah, sent as the "TOTAL" extra to newmetodetransfersaldo, and then this screen closes.
 * onCreate starts HistoryAsyncTask, which builds an encoded id from the session values in umum,
 * reads a '#'-separated history over HTTPS and fills the list through ListViewhistorisado.
 * CekSaldoAsyncTask builds a "0200" message with MessLokal, sends it through KirimMess and reacts
 * to the response code. Both tasks share pDialog, showing it before their background work and
 * dismissing it afterwards.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class topupsaldo extends AppCompatActivity {
    /**
     * Shared by both async tasks: each assigns it in onPreExecute and sets it back to null after
     * dismissing it, so the field holds only the most recently shown progress dialog.
     */
    ProgressDialog pDialog;
    private Button btnseratus,btnduaratus,btnlimaratus,btnjuta,btnlainya,btnbeli;
    private EditText txtnominal;
    /**
     * Rows for the history list, rebuilt from scratch on each successful history fetch with one
     * map per '#'-separated record, keyed by the static key strings below.
     */
    ArrayList<HashMap<String, String>> arraylist;
    private CardView menu;
    private TextView txthis,txtheader;
    private ImageView imgup;
    private FrameLayout fm;
    private ListView list;
    /**
     * Holds the parsed reply of CekSaldoAsyncTask; onPostExecute reads its code and field 60 only
     * after doInBackground has filled it.
     */
    MessLokal resp = new MessLokal();
    /**
     * Raw body of the history request, set only when the body is non-empty; onPostExecute reads it
     * only when the task returned "00".
     */
    private String HasilRpt = null;
    DataHelper dbHelper;
    private final umum sharedUmum = new umum();
    /**
     * Keys of each history row map, used by the list adapter to find the row's fields.
     */
    public static String Tglh = "jam";
    public static String nominalh = "nominal";
    public static String Nmh = "nama";
    public static String Norekh = "norek";
    public static String Anh = "an";
    public static String Statush = "bstatus";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topupsaldo);
        dbHelper=new DataHelper(this);
        btnbeli=(Button)findViewById(R.id.btnbeli);
        btnseratus=(Button)findViewById(R.id.btnseratus);
        btnduaratus=(Button)findViewById(R.id.btnduaratus);
        btnlimaratus=(Button)findViewById(R.id.btnlimaratus);
        btnjuta=(Button)findViewById(R.id.btnsejuta);
        btnlainya=(Button)findViewById(R.id.btnlainya);
        btnbeli=(Button)findViewById(R.id.btnbeli);
        txtnominal=(EditText)findViewById(R.id.txtnominal);
        txtheader=(TextView)findViewById(R.id.textView123);
        txthis=(TextView)findViewById(R.id.txthis);
        menu=(CardView)findViewById(R.id.menu);
        txtnominal=(EditText)findViewById(R.id.txtnominal);
        list=(ListView)findViewById(R.id.listView7);
        fm=(FrameLayout)findViewById(R.id.frameLayout);
        // The fetch runs off the UI thread, and its result reaches the views in onPostExecute on
        // the UI thread after onCreate has finished wiring them.
        new HistoryAsyncTask().execute();


        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        btnseratus.setTypeface(type1);
        btnseratus.setTextSize(14);

        btnduaratus.setTypeface(type1);
        btnduaratus.setTextSize(14);

        btnlimaratus.setTypeface(type1);
        btnlimaratus.setTextSize(14);

        btnjuta.setTypeface(type1);
        btnjuta.setTextSize(14);

        btnlainya.setTypeface(type1);
        btnlainya.setTextSize(14);

        txtnominal.setTypeface(type1);
        txtnominal.setTextSize(14);


        txtheader.setTypeface(type1);
        txtheader.setTextSize(16);

        txthis.setTypeface(type1);
        txthis.setTextSize(16);


        btnseratus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String seratus="100000";
                // The preset is passed through param.nolkiri with width 12 and then parsed by
                // Long.valueOf, so param.rupiah receives the decimal string of that number; the
                // other preset buttons follow the same steps with their own amounts.
                String nom=param.nolkiri(seratus.toString(),12);
                Intent tkdaf = new Intent(topupsaldo.this,newmetodetransfersaldo.class);
                tkdaf.putExtra("TOTAL", param.rupiah(String.valueOf(Long.valueOf(nom))));
                startActivity(tkdaf);
                // finish() takes this screen off the back stack, so backing out of the
                // transfer-method screen does not return to the amount choice.
                finish();
            }
        });

        btnduaratus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String duaratus="200000";
                String nom=param.nolkiri(duaratus.toString(),12);
                Intent tkdaf = new Intent(topupsaldo.this,newmetodetransfersaldo.class);
                tkdaf.putExtra("TOTAL", param.rupiah(String.valueOf(Long.valueOf(nom))));
                startActivity(tkdaf);
                finish();
            }
        });

        btnlimaratus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String limaratus="500000";
                String nom=param.nolkiri(limaratus.toString(),12);
                Intent tkdaf = new Intent(topupsaldo.this,newmetodetransfersaldo.class);
                tkdaf.putExtra("TOTAL", param.rupiah(String.valueOf(Long.valueOf(nom))));
                startActivity(tkdaf);
                finish();
            }
        });

        btnjuta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String sejuta="1000000";
                String nom=param.nolkiri(sejuta.toString(),12);
                Intent tkdaf = new Intent(topupsaldo.this,newmetodetransfersaldo.class);
                tkdaf.putExtra("TOTAL", param.rupiah(String.valueOf(Long.valueOf(nom))));
                startActivity(tkdaf);
                finish();
            }
        });

        btnlainya.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the custom-amount card and disables the four preset buttons so that only
                // the typed amount can be submitted; nothing in this class re-enables them.
                menu.setVisibility(View.VISIBLE);
                btnseratus.setEnabled(false);
                btnduaratus.setEnabled(false);
                btnlimaratus.setEnabled(false);
                btnjuta.setEnabled(false);
            }
        });



        btnbeli.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

               // Only the empty case is rejected here; any other text is padded and parsed as a
               // long in the same way as the preset amounts.
               if(!txtnominal.getText().toString().equals("")){
                   String nom=param.nolkiri(txtnominal.getText().toString(),12);
                   Intent tkdaf = new Intent(topupsaldo.this,newmetodetransfersaldo.class);
                   tkdaf.putExtra("TOTAL", param.rupiah(String.valueOf(Long.valueOf(nom))));
                   startActivity(tkdaf);
                   finish();
               }else{
                   // Empty input shows a warning whose OK button only closes the dialog, leaving
                   // this screen open for another try.
                   new MaterialStyledDialog.Builder(topupsaldo.this)
                           .setIcon(R.drawable.warn)
                           .withDialogAnimation(true)
                           .setHeaderColor(R.color.bl)
                           .setTitle("PERINGATAN :")
                           .setDescription("Nominal Tidak boleh kosong")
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


    /**
     * Opens Main2Activity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
     * existing Main2Activity instance, adds the boolean extra "Exit me" set to true, and closes
     * this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends one request message and maps the reply to the UI: "00" changes nothing visible, "11"
     * forces a new login, other codes show field 60, and a null result reports that the server did
     * not respond.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(topupsaldo.this, "","Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... arg0) {
            String hasil = null;
            int SDK_INT = Build.VERSION.SDK_INT;
            // On SDK levels at or below this check nothing is sent and null is returned, which
            // onPostExecute reports as no server response.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String tjam 		= parame.JamNow();
                umum sharedUmum = new umum();
                // PASS, OTP and gps are joined with '|' here, and USER, KdAgent, KdMain, KdMbis
                // and KdBank are joined the same way below; both strings go into fixed slots of
                // the message.
                String feeAmount 	= sharedUmum.PASS  +"|"
                                        + umum.OTP +"|"
                                        + umum.gps;
                String networkData 	= umum.USER +"|"
                                        + umum.KdAgent +"|"
                                        + umum.KdMain +"|"
                                        + umum.KdMbis +"|"
                                        + umum.KdBank;

                String additionalAmounts=null;
                try {
                    // Digest over the time, the date, the "580002" code, the user and a fixed
                    // string; if MD5 throws, the value stays null and the message is still built
                    // and sent with it.
                    additionalAmounts = parame.MD5(tjam+parame.TglNow()+ "580002"+umum.USER+ "SECRET_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                MessLokal ms = new MessLokal();

                KirimMess km = new KirimMess();
                // CreateMess fills positional fields for a "0200" message with code "580002": the
                // time values, app version, user, the two pipe strings, the digest and the OTP,
                // with empty strings in the unused slots.
                String s = ms.CreateMess("0200", "", "580002", "", parame.WaktuGMT(), parame.JamNow(),
                        tjam, parame.MMDD(), "", "", "", sharedUmum.VerApp, sharedUmum.USER, "", "", feeAmount,
                        additionalAmounts, "", "", networkData,
                        umum.OTP, "", "", "b", "");

                try {
                    String rpal = km.sendtoserver(s);
                    // A null reply leaves hasil null, and any exception from sending or parsing is
                    // swallowed, so a failure also ends in a null result.
                    if (rpal != null) {
                        resp.PecahMess(rpal);
                        hasil = resp.getB39();
                    }
                } catch (Exception ex) {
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
            // A non-null result is the same code that is read again here from resp; "00" leaves
            // the screen unchanged.
            if (result != null) {
                if(resp.getB39().equals("00")){
                }else if (resp.getB39().equals("11")){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(topupsaldo.this);
                    dialog.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes every row of login2_desaku, then keluar() returns to
                                    // Main2Activity; the dialog cannot be cancelled, so OK is the
                                    // only way out.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(topupsaldo.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK",null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(topupsaldo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        }
    }

    /**
     * Fetches the top-up history and returns "00" when the server sent a non-empty body, stored in
     * HasilRpt, or "16" otherwise, including after an I/O failure.
     */
    private class HistoryAsyncTask extends  AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(topupsaldo.this, "",
                    "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... arg0) {
            String hasil="16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // param.rands draws five characters from ch; one batch goes before the encoded payload
            // and a second batch after it.
            String prefix=param.rands(ch,5);
            param.TglNow();
            // Pipe-joined date and session fields, with USER appearing twice in this order; the
            // whole string is Base64-encoded using the bytes from the platform default charset.
            String prm=param.TglNow()+"|"+ umum.USER +"|"+ umum.KdAgent +"|"+ umum.KdMain +"|"+ umum.KdMbis+"|"+ umum.USER +"|"+ umum.PASS +"|"+umum.OTP+"|"+ umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes=null;
            try {
                pmes=param.MD5(umum.USER +param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }  catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Request id is five random characters, then the Base64 payload, five more random
            // characters and MD5 of USER plus the date; if MD5 threw, pmes is null and string
            // concatenation adds the text "null".
            String st=prefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result = "";
            String urlString = "https://api.example:4433/dev/isisaldo.php?id="+st;
            BufferedReader rd = null;
            try {
                URLConnection conn = new URL(urlString).openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // Lines are joined without separators, so the record format cannot depend on line
                // breaks.
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                // An empty body keeps hasil at "16", which onPostExecute shows as no server
                // response.
                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil="00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                // A body that starts with "err" is ignored quietly, with no list and no dialog.
                if (!HasilRpt.substring(0,3).equals("err")) {
                    fm.setVisibility(View.VISIBLE);
                    arraylist = new ArrayList<HashMap<String, String>>();
                    // Records are split on '#' and fields on '~' as time~amount~details~status,
                    // and the details on '-' into Norekh, Nmh and Anh; for example
                    // "t~150000~123-B-C|~ok" gives amount 150000 through rupiah, 123, B and C.
                    String[] rec2 = HasilRpt.split("\\#");
                    for (int i = 0; i < rec2.length; i++) {
                        String[] rec3 = rec2[i].split("\\~");
                        String[] ds= rec3[2].split("\\-");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(Tglh, rec3[0]);
                        map.put(nominalh,param.rupiah(String.valueOf(Long.valueOf(rec3[1]))));
                        map.put(Statush,rec3[3]);
                        map.put(Norekh,ds[0]);
                        map.put(Nmh,ds[1]);
                        // Every '|' in the third detail part is removed before display.
                        map.put(Anh, ds[2].replace("|", ""));
                        arraylist.add(map);
                    }
                    // A new adapter replaces the list contents on each successful fetch.
                    ListViewhistorisado adapter = new ListViewhistorisado(topupsaldo.this, arraylist);
                    list.setAdapter(adapter);
                }
            }else{
                // Reached for "16": an empty body, a failed connection or a failed read.
                AlertDialog.Builder alert = new AlertDialog.Builder(topupsaldo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK",null);
                alert.show();
            }
        }
    }


}
