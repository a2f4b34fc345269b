/*
 * Shows a payment-method screen for one order. The order data arrives as intent extras, is
 * displayed (total and balance), and is copied into this activity's fields and into static umum
 * fields, so the Pay handler and later screens read the same values. Four AsyncTask subclasses
 * each fetch one list of methods from a server endpoint, parse the pipe- and tilde-delimited reply
 * and fill one RecyclerView. The Pay button picks a path from the IDPAY extra: start paymentkunci,
 * run PayPreAsyncTask to send a message through MessLokal and KirimMess, or start paymentpurchase.
 * Failures are reported with dialogs on the main thread.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Instance fields last only as long as this screen, while the umum copies made in onCreate stay
 * readable by the activities started from here.
 */
public class metodepembyarar extends AppCompatActivity {
    /**
     * Each list backs one RecyclerView: personUtilsList1 for rc, _va for rcva, _kk for rckredit
     * and _gerai for rcgerai. Each is filled only by the matching task's onPostExecute, with one
     * entry per reply record.
     */
    List<metodepay> personUtilsList1;
    List<metodepay_va> personUtilsList_va;
    List<metodepay_kk> personUtilsList_kk;
    List<metodepay_gerai> personUtilsList_gerai;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapters;
    RecyclerView.Adapter adapters_va;
    RecyclerView.Adapter adapters_kk;
    RecyclerView.Adapter adapters_gerai;
    /**
     * rc lists methods from refinstan.php, rcva from refva.php, rckredit from refkk.php and
     * rcgerai from refritel.php.
     */
    RecyclerView rc,rcva,rckredit,rcgerai;

    private  TextView txtsaldo1,txttotal,txtsaldo,pi,va,sd,detail,detailtagihan,debet,txttotalbayar;
    DataHelper dbHelper;
    private Button pay;
    private ProgressDialog pDialog;
    private String BIDPEL;
    private String  BBIT4;
    private String  BBIT11;
    private String  BBIT60;
    private String  BBIT62;
    private String  BBIT63;
    private String  BBIT46;
    private String  BPROD;
    private String  BPROD2;
    private String  PAYID;
    private String  BIDKODE;
    private String  PROD;
    private String  ALAMAT;
    private String  Totbayar;
    private String  BBIT61;
    private String  nmproduk;
    private  String B50;
    private  String BKET;
    /**
     * Raw reply bodies of the four list requests. Each is written in doInBackground and read in
     * onPostExecute, and AsyncTask makes the background write visible there. Each stays null
     * unless a non-empty body was read, and a task reads its field only when doInBackground
     * returned "00".
     */
    private  String HasilATM=null;
    private  String Hasilva=null;
    private  String Hasilkk=null;
    private  String Hasilretail=null;

    private final MessLokal inq =new MessLokal();
    /**
     * Shared by PayPreAsyncTask. doInBackground builds the message with it and parses the reply
     * into it, then onPostExecute reads B39 and B60 back from the same object, so a second run
     * overwrites the first run's reply.
     */
    private MessLokal resp =new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout17_metodepembayar);
        rc           = (RecyclerView) findViewById(R.id.rc) ;
        rcva         = (RecyclerView) findViewById(R.id.rcva) ;
        rckredit     = (RecyclerView) findViewById(R.id.rcdebet) ;
        rcgerai      = (RecyclerView) findViewById(R.id.rcgerai) ;
        detail       = (TextView) findViewById(R.id.detail) ;
        pi           = (TextView) findViewById(R.id.pi) ;
        va           = (TextView) findViewById(R.id.va) ;
        debet        = (TextView) findViewById(R.id.debet) ;
        txttotal     = (TextView) findViewById(R.id.txttotal) ;
        txtsaldo     = (TextView) findViewById(R.id.txtsaldo) ;
        sd           = (TextView) findViewById(R.id.sd) ;
        txttotalbayar= (TextView)findViewById(R.id.totalbayar) ;
        pay          = (Button)findViewById(R.id.pay) ;

        // Lato is applied to the labels first. txtsaldo, sd and txttotal are restyled with
        // Montserrat at size 12 further down, so their final font and size come from that later
        // block.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        pi.setTypeface(type);pi.setTextSize(16);
        va.setTypeface(type);va.setTextSize(14);
        debet.setTypeface(type);debet.setTextSize(14);
        txttotal.setTypeface(type);txttotal.setTextSize(14);
        sd.setTypeface(type);sd.setTextSize(14);
        txttotalbayar.setTypeface(type);txttotalbayar.setTextSize(14);
        dbHelper            = new DataHelper(this);
        // Every extra is read as a String and is null if the caller did not put it. BIT4 is parsed
        // as a number below and IDPAY is compared in the Pay handler, so both must be present.
        BBIT4               =getIntent().getStringExtra("BIT4");
        BBIT11              =getIntent().getStringExtra("BIT11");
        BBIT60              =getIntent().getStringExtra("BIT60");
        BBIT62              =getIntent().getStringExtra("BIT62");
        BBIT63              =getIntent().getStringExtra("BIT63");
        BBIT46              =getIntent().getStringExtra("BIT46");
        BIDPEL              =getIntent().getStringExtra("IDPEL");
        BPROD               =getIntent().getStringExtra("BPROD");
        BPROD2              =getIntent().getStringExtra("BPROD2");
        ALAMAT              =getIntent().getStringExtra("ALAMAT");
        BBIT61              =getIntent().getStringExtra("BIT61");
        nmproduk            =getIntent().getStringExtra("NMPRODUK");
        BIDKODE             =getIntent().getStringExtra("IDKODE");
        PAYID               =getIntent().getStringExtra("IDPAY");
        BKET                =getIntent().getStringExtra("BKET");
        B50                =getIntent().getStringExtra("B50");
        // Replaced by umum.simpanandesa further down in onCreate, before the screen is first
        // drawn.
        txtsaldo.setText(getIntent().getStringExtra("BSALDO"));

        // Long.valueOf strips leading zeros before formatting: a BIT4 of "000000150000" becomes
        // 150000, and param.rupiah receives "150000". A null or non-numeric BIT4 throws
        // NumberFormatException here, and onCreate fails.
        txttotalbayar.setText(param.rupiah(String.valueOf(Long.valueOf(BBIT4))));

        // Copied into static umum fields because the Pay handler and PayPreAsyncTask read umum
        // rather than these instance fields, and they pass umum's values on to the next
        // activities.
        umum.Lbit4     =BBIT4;
        umum.Lbit11    =BBIT11;
        umum.Lbit60    =BBIT60;
        umum.Lbit62    =BBIT62;
        umum.Lbit63    =BBIT63;
        umum.Lbit46    =BBIT46;
        umum.Lprod     =BPROD;
        umum.Lidpel    =BIDPEL;
        umum.Lkode     =BIDKODE;
        umum.Lprod2    =BPROD2;
        umum.b50       =B50;
        umum.Lket      =BKET;
        umum.Lalamat     =ALAMAT;

        txtsaldo.setText(umum.simpanandesa);
        Typeface typew = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");
        txtsaldo.setTypeface(typew);txtsaldo.setTextSize(12);
        sd.setTypeface(typew);sd.setTextSize(12);
        txttotal.setTypeface(typew);txttotal.setTextSize(12);
        layoutManager  = new LinearLayoutManager(this);
        // A span count of 1 with VERTICAL orientation lays the grid out as a single column, like a
        // plain list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(metodepembyarar.this,1,GridLayoutManager.VERTICAL,false);
        rc.setLayoutManager(gridLayoutManager);
        personUtilsList1 = new ArrayList<>();

        layoutManager  = new LinearLayoutManager(this);
        GridLayoutManager gridLayoutManager_va = new GridLayoutManager(metodepembyarar.this,1,GridLayoutManager.VERTICAL,false);
        rcva.setLayoutManager(gridLayoutManager_va);
        personUtilsList_va = new ArrayList<>();

        // The tasks start before personUtilsList_kk and personUtilsList_gerai are created below.
        // This works because onPostExecute is posted to the main thread, which is busy running
        // onCreate, so no task can add to a list before onCreate returns and all four lists exist.
        new kksyncTask().execute();
        new MetodetransfernyasyncTask().execute();
        new vasyncTask().execute();
        new geraisyncTask().execute();

        layoutManager  = new LinearLayoutManager(this);
        GridLayoutManager gridLayoutManager_kk = new GridLayoutManager(metodepembyarar.this,1,GridLayoutManager.VERTICAL,false);
        rckredit.setLayoutManager(gridLayoutManager_kk);
        personUtilsList_kk = new ArrayList<>();

        layoutManager  = new LinearLayoutManager(this);
        GridLayoutManager gridLayoutManager_gerai = new GridLayoutManager(metodepembyarar.this,1,GridLayoutManager.VERTICAL,false);
        rcgerai.setLayoutManager(gridLayoutManager_gerai);
        personUtilsList_gerai = new ArrayList<>();

        // Reads the transaction values back from the umum copies made above, not from the instance
        // fields.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // PAYID comes from the IDPAY extra and must be non-null here. "PAYMENTKUNCI" hands
               // the order to paymentkunci with B50 and BPROD2 but not BKET, and this activity
               // then finishes so Back does not return to it.
               if(PAYID.equals("PAYMENTKUNCI")) {
                    Intent tkdaf = new Intent(metodepembyarar.this, paymentkunci.class);
                    tkdaf.putExtra("BIT4", umum.Lbit4);
                    tkdaf.putExtra("BIT11", umum.Lbit11);
                    tkdaf.putExtra("BIT60", umum.Lbit60);
                    tkdaf.putExtra("BIT62", umum.Lbit62);
                    tkdaf.putExtra("BIT63", umum.Lbit63);
                    tkdaf.putExtra("BIT46", umum.Lbit46);
                    tkdaf.putExtra("IDPEL", umum.Lidpel);
                    tkdaf.putExtra("BPROD", umum.Lprod);
                    tkdaf.putExtra("BPROD2", umum.Lprod2);
                    tkdaf.putExtra("IDKODE", umum.Lkode);
                    tkdaf.putExtra("B50", umum.b50);
                    startActivity(tkdaf);
                    finish();
                }else if(PAYID.equals("WARUNG")) {
                     // "WARUNG" stays on this screen and sends the request itself. The next screen
                     // opens only after the server answers with "00".
                     new PayPreAsyncTask().execute();
                }else{
                     // Any other IDPAY value goes to paymentpurchase, which receives BKET but not
                     // BPROD2 or B50.
                     Intent tkdaf = new Intent(metodepembyarar.this, paymentpurchase.class);
                     tkdaf.putExtra("BIT4", umum.Lbit4);
                     tkdaf.putExtra("BIT11", umum.Lbit11);
                     tkdaf.putExtra("BIT60", umum.Lbit60);
                     tkdaf.putExtra("BIT62", umum.Lbit62);
                     tkdaf.putExtra("BIT63", umum.Lbit63);
                     tkdaf.putExtra("BIT46", umum.Lbit46);
                     tkdaf.putExtra("IDPEL", umum.Lidpel);
                     tkdaf.putExtra("BPROD", umum.Lprod);
                     tkdaf.putExtra("IDKODE", umum.Lkode);
                     tkdaf.putExtra("BKET", umum.Lket);
                     startActivity(tkdaf);
                     finish();
                }
            }
        });
    }

    /**
     * Returns to Main2Activity. FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing
     * Main2Activity instance in the task, and the "Exit me" extra is left for Main2Activity to
     * handle. Called after the stored login rows are deleted.
     */
    protected void keluar(){

        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the reader only if one was opened, and logs an IOException instead of throwing it. It
     * runs in each task's finally block, where rd is still null if the connection failed. Closing
     * an already closed BufferedReader has no effect, so the earlier rd.close() does no harm.
     */
    private void tutup(BufferedReader rd) {
        if (rd != null) {
            try {
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only finishes this screen; no confirmation and no other navigation.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * Loads the list for rc. kksyncTask, vasyncTask and geraisyncTask repeat the same request
     * steps against another endpoint. They differ only in their result field, list, item type and
     * field order.
     */
    private class MetodetransfernyasyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            //Function to execute before begin of Background Thread.
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays "16" unless a non-empty body is read. An IOException or an empty reply returns
            // it, and onPostExecute treats every value other than "00" as no response.
            String hasil = "16";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randomKey = param.rands(ch, 5);
            // Session values are joined with "|" and then Base64-encoded. getBytes uses the
            // platform default charset to turn the string into bytes.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                String passkey = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The id parameter is the encoded string placed between two separate param.rands(ch,
            // 5) results.
            String st = randomKey + new String(encodedBytes) + param.rands(ch, 5);
            String result = "";

            // Plain GET request; the whole reply body is read into result.
            String urlString = "https://api.payment.example:8989/ksp-dev/refinstan.php?id=" + st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                // readLine drops line terminators, so a multi-line reply is joined into one string
                // without separators.
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    result = result + line;
                }
                rd.close();
                // An empty body leaves hasil at "16" and HasilATM untouched, so onPostExecute
                // shows the error dialog.
                if(!result.equals("")) {
                    HasilATM = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            //Function to execute after background task is finished.

            //closing progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // HasilATM is set whenever "00" is returned, so it is non-null inside this branch.
            if (result.equals("00")) {

                // A reply beginning with "err" leaves the list empty and shows no dialog. The
                // reply must be at least three characters long for substring(0,3).
                if(!HasilATM.substring(0,3).equals("err")) {
                    // Reply format: records are separated by "|" and fields by "~". For example,
                    // "X~Y~Z|P~Q~R" gives two records, and each record needs at least three fields
                    // or ff[2] throws.
                    String[] rec2 =HasilATM.split("\\|");
                    for(int i=0 ; i<rec2.length;i++){
                        String[] ff = rec2[i].split("\\~");
                        {
                            // Fields are passed as ff[2], ff[0], ff[1]: for "X~Y~Z", metodepay
                            // receives Z, X, Y, then the customer id, the BIT4 total and the
                            // product name.
                            personUtilsList1.add(new metodepay(ff[2],ff[0],ff[1],BIDPEL,BBIT4,nmproduk));
                            // The adapter is rebuilt over the growing list after each add, so once
                            // the loop ends rc shows every record.
                            adapters = new custometodebayar(metodepembyarar.this,personUtilsList1);
                            rc.setAdapter(adapters);
                        }
                    }

                }

            }else {
                // Runs for "16": no body, an empty body or an IOException.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(metodepembyarar.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }

    /**
     * Same request as above, but against refva.php. The result goes to Hasilva and is shown in
     * rcva.
     */
    private class vasyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            //Function to execute before begin of Background Thread.
        }

        @Override
        protected String doInBackground(Void... voids) {
            String hasil = "16";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randomKey = param.rands(ch, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {

                String passkey = param.MD5(umum.USER + param.TglNow());

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = randomKey + new String(encodedBytes) + param.rands(ch, 5);
            String result = "";

            String urlString = "https://api.payment.example:8989/ksp-dev/refva.php?id=" + st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while( (line = rd.readLine()) != null ) {
                    result = result + line;
                }
                rd.close();
                if(!result.equals("")) {
                    Hasilva = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            //Function to execute after background task is finished.

            //closing progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                if(!Hasilva.substring(0,3).equals("err")) {
                    String[] rec2 =Hasilva.split("\\|");
                    for(int i=0 ; i<rec2.length;i++){
                        String[] ff = rec2[i].split("\\~");
                        {
                            // Unlike rc and rcgerai, the fields are passed in reply order ff[0],
                            // ff[1], ff[2], followed by a trailing "0".
                            personUtilsList_va.add(new metodepay_va(ff[0],ff[1],ff[2],BIDPEL,BBIT4,nmproduk,"0"));
                            adapters_va = new custometodebayar_va(metodepembyarar.this,personUtilsList_va);
                            rcva.setAdapter(adapters_va);
                        }
                    }

                }

            }else {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(metodepembyarar.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }

    /**
     * Same request against refkk.php. It fills rckredit (layout id rcdebet) from Hasilkk.
     */
    private class kksyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            //Function to execute before begin of Background Thread.
        }

        @Override
        protected String doInBackground(Void... voids) {
            String hasil = "16";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String randomKey = param.rands(ch, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {

                String passkey = param.MD5(umum.USER + param.TglNow());

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = randomKey + new String(encodedBytes) + param.rands(ch, 5);
            String result = "";

            String urlString = "https://api.payment.example:8989/ksp-dev/refkk.php?id=" + st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while( (line = rd.readLine()) != null ) {
                    result = result + line;
                }
                rd.close();
                if(!result.equals("")) {
                    Hasilkk = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            //Function to execute after background task is finished.

            //closing progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                if(!Hasilkk.substring(0,3).equals("err")) {
                    String[] rec2 =Hasilkk.split("\\|");
                    for(int i=0 ; i<rec2.length;i++){
                        String[] ff = rec2[i].split("\\~");
                        {
                            // Same field order and trailing "0" as the va list.
                            personUtilsList_kk.add(new metodepay_kk(ff[0],ff[1],ff[2],BIDPEL,BBIT4,nmproduk,"0"));
                            adapters_kk = new custometodebayar_kk(metodepembyarar.this,personUtilsList_kk);
                            rckredit.setAdapter(adapters_kk);

                        }
                    }

                }

            }else {
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(metodepembyarar.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }

    /**
     * Same request against refritel.php. It fills rcgerai from Hasilretail.
     */
    private class geraisyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
        }

            @Override
            protected String doInBackground (Void...voids){
                String hasil = "16";

                String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
                String randomKey = param.rands(ch, 5);
                String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
                byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
                try {

                    String passkey = param.MD5(umum.USER + param.TglNow());

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String st = randomKey + new String(encodedBytes) + param.rands(ch, 5);
                String result = "";

                String urlString = "https://api.payment.example:8989/ksp-dev/refritel.php?id=" + st;
                BufferedReader rd = null;
                try {
                    URL url = new URL(urlString);
                    URLConnection conn = url.openConnection();

                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result = result + line;
                    }
                    rd.close();
                    if (!result.equals("")) {
                        Hasilretail = result;
                        hasil = "00";
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    tutup(rd);
                }

                return hasil;
            }

            @Override
            protected void onPostExecute (String result){
                //Function to execute after background task is finished.

                //closing progress dialog
                if (pDialog != null) {
                    pDialog.dismiss();
                    pDialog = null;
                }
                if (result.equals("00")) {

                    if(!Hasilretail.substring(0,3).equals("err")) {
                        String[] rec2 =Hasilretail.split("\\|");
                        for(int i=0 ; i<rec2.length;i++){
                            String[] ff = rec2[i].split("\\~");
                            {
                                // Uses the rc field order ff[2], ff[0], ff[1], with no trailing
                                // "0".
                                personUtilsList_gerai.add(new metodepay_gerai(ff[2],ff[0],ff[1],BIDPEL,BBIT4,nmproduk));
                                adapters_gerai = new custometodebayar_gerai(metodepembyarar.this,personUtilsList_gerai);
                                rcgerai.setAdapter(adapters_gerai);
                            }
                        }

                    }

                }else {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(metodepembyarar.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage("Server Tidak Respon");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        }

    /**
     * Sends the WARUNG payment request, built from umum values, through KirimMess. On code "00" it
     * opens pembayaranwarung with the server's B60 text and the total.
     */
    private class PayPreAsyncTask extends AsyncTask<Void, Integer, String> {
        /**
         * Kept on the task instance so onPostExecute can dismiss the dialog this run opened.
         */
        private ProgressDialog payDialog;

        @Override
        protected void onPreExecute() {

            // Indeterminate and, with this overload, not cancelable, so the user waits until
            // onPostExecute dismisses it.
            payDialog = ProgressDialog.show(metodepembyarar.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if the server returns nothing or any exception is thrown. onPostExecute
            // reads null as no response.
            String hasil=null;

            String tjam = parame.JamNow();
            // Pipe-joined security values, passed as the message's b46 argument.
            String b46 = umum.PASS + "|" + umum.OTP + "|" + umum.BBit46 + "|" + umum.Imei + "|" + umum.gps;

            String b47 = null;
            try {
                // MD5 over the time, the date, the literal "170000" (also passed to CreateMess),
                // the user and a fixed trailing string. If MD5 throws, b47 stays null and the
                // message is still built with it.
                b47 = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // tjam is read once and used in b47, as a CreateMess argument and in USER + tjam, so
            // the hash and the message carry the same time value.
            String message = resp.CreateMess("0200","0"+umum.Mbit62+"00000000", "170000",umum.Lbit4,
                    param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46,
                    b47, umum.USER + tjam, "560", umum.Lbit60,"CC0560",umum.Mbit62, umum.Lbit63,"b","saldo|0|0");

            try {
                // If sendtoserver returns null, resp is not parsed and hasil stays null.
                String response = KirimMess.sendtoserver(message);
                if (response != null) {

                    // PecahMess fills resp from the reply, and hasil takes its B39 code.
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if(payDialog != null) {
                payDialog.dismiss();
                payDialog = null;
            }
            // Null means there was no reply or doInBackground failed.
            if(result != null) {
                // Reads resp's B39 again rather than result; both come from the same parsed reply.
                if (resp.getB39().equals("00")) {
                    Intent ii = new Intent(metodepembyarar.this, pembayaranwarung.class);
                    ii.putExtra("b60",resp.getB60());
                    ii.putExtra("btotal",umum.Lbit4);
                    ii.putExtra("alamat",umum.Lalamat);
                    startActivity(ii);
                    finish();
                }else if(resp.getB39().equals("11")){
                    // Code "11" opens a non-cancelable dialog. Once OK is tapped, the stored login
                    // rows are deleted and keluar returns to Main2Activity.
                    new AlertDialog.Builder(metodepembyarar.this)
                            .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // Removes every row of login2_desaku before leaving.
                            dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                            keluar();
                        }

                    }).show();

                }else {
                    // Any other code shows the server's B60 text as the warning. The OK callback
                    // does nothing beyond closing the dialog.
                    new MaterialStyledDialog.Builder(metodepembyarar.this).setIcon(R.drawable.warn).withDialogAnimation(true).setHeaderColor(R.color.bl)
                            .setTitle("PERINGATAN :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            }).show();

                }
            }else {
                // Shown when there was no reply at all.
                new MaterialStyledDialog.Builder(metodepembyarar.this).setIcon(R.drawable.warn).withDialogAnimation(true).setHeaderColor(R.color.bl)
                        .setTitle("PERINGATAN :")
                        .setDescription("Server tidak respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        }).show();
            }

        }
    }

}
