/*
 * Shows the payment total passed in the intent and fetches two lists of payment destinations from
 * the server: one for virtual accounts and one for bank transfer. Each list is fetched by its own
 * AsyncTask, both started from onCreate. The two tasks build the request id the same way from the
 * static access fields in umum and read the whole response body as text. On success, each parses
 * the body into pipe-separated records of tilde-separated fields for a list adapter. The tasks
 * share pDialog and arraylist: the first to finish dismisses the dialog shown by the
 * virtual-account task, and each replaces arraylist with its own rows.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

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

public class newmetodetransfersaldo extends AppCompatActivity {

    /**
     * Holds the rows of whichever list was built last, because each task's onPostExecute assigns a
     * fresh list here before creating its adapter.
     */
    ArrayList<HashMap<String, String>> arraylist;
    ArrayList<HashMap<String, String>> arraylist1;

    private ListView list;
    private ListView transferatm;
    private ListView transferva;
    /**
     * Map keys for the three fields of a virtual-account record; data4 to data6 play the same role
     * for transfer records.
     */
    public static String data1 = "isi1";
    public static String data2 = "isi2";
    public static String data3 = "isi3";

    public static String data4 = "isi4";
    public static String data5 = "isi5";
    public static String data6 = "isi6";

    /**
     * Keys for amount values copied into every row: Totag holds the displayed total without dots,
     * BTotbayar the displayed text unchanged, and B4 and BTOTAL the raw intent extra.
     */
    public static String Totag = "Totag";
    public static String B4 = "BI4";
    public static String BTOTAL = "BTOTAL";
    public static String BTotbayar = "Totbayar";
    private MessLokal resp = new MessLokal();
    /**
     * Shown by vasyncTask and dismissed by whichever task's onPostExecute runs first; it is set to
     * null after dismissal so the other task skips it.
     */
    private ProgressDialog pDialog;
    private TextView tva;
    private TextView ttf;
    /**
     * Raw response bodies, set only when the body is non-empty, which is also the only case where
     * the task returns "00".
     */
    private String HasilVa = null;
    private String HasilATM = null;
    private final umum va = new umum();
    private TextView total;
    DataHelper dbHelper;
    private String BBIT4;
    private String Totbayar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_newtransfersaldo);

        transferatm = (ListView) findViewById(R.id.listtrfsaldo);
        transferva = (ListView) findViewById(R.id.listvasaldo);
        tva=(TextView) findViewById(R.id.txtva);
        ttf=(TextView) findViewById(R.id.transfer);
        total=(TextView)findViewById(R.id.txttotal);

        // Both fields take the same TOTAL extra, and rows receive them unchanged under B4 and
        // BTOTAL.
        BBIT4 = getIntent().getStringExtra("TOTAL");
        Totbayar=getIntent().getStringExtra("TOTAL");

        total.setText(Totbayar);
        // Both results come back on the UI thread through onPostExecute, where the list views are
        // filled.
        new transfersyncTask().execute();
        new vasyncTask().execute();


    }



    /**
     * Fetches the virtual-account list; returns "00" when the server sent a non-empty body and
     * "16" otherwise, including after any IOException.
     */
    private class vasyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //tampilkan progress dialog
            pDialog = ProgressDialog.show(newmetodetransfersaldo.this, "", "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays "16" unless a non-empty body is read, so an empty response is handled the same
            // way as a failed request.
            String hasil="16";
            String ch="abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix=param.rands(ch,5);

            param.TglNow();
            // The access fields are joined with '|' in a fixed order, then Base64-encoded from
            // getBytes() in the platform default charset.
            String prm=umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;


            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                param.MD5(umum.USER+param.TglNow());

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // request id: Base64 of the access parameters wrapped in 5 random characters on each side
            String st=prefix+new String(encodedBytes)+param.rands(ch,5);
            String result="";
            String urlString = "https://api.payment.example:4433/dev/refva.php?id="+st;
            BufferedReader rd = null;

            try {
                URL url = new URL(urlString);

                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                // Lines are concatenated with no separator, so line breaks in the body are dropped
                // before it is split into records.
                while((line = rd.readLine()) != null) {
                    result += line;
                }

                rd.close();

                if(!result.equals("")){
                    HasilVa=result;
                    hasil="00";
                }

            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
            finally {
                // Closes the reader if an IOException was thrown after the stream was opened.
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


            // Only a "00" result reaches parsing, so HasilVa is non-null here.
            if(result.equals("00")){

                // A body starting with "err" leaves the list unset and shows no alert; the body
                // must be at least three characters long for this check.
                if(!HasilVa.substring(0,3).equals("err")){
                    tva.setVisibility(View.VISIBLE);
                    arraylist = new ArrayList<HashMap<String, String>>();
                    // Example: "A~B~C|D~E~F" yields two rows, with data1 to data3 set to A, B, C
                    // and then D, E, F; every record needs at least three tilde-separated fields.
                    String[]rec2 = HasilVa.split("\\|");
                    for(int i=0;i<rec2.length;i++){
                        String[]ff = rec2[i].split("\\~");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(data1, ff[0]);
                        map.put(data2, ff[1]);
                        map.put(data3, ff[2]);
                        map.put(B4, BBIT4);
                        map.put(BTOTAL,Totbayar);
                        // If the displayed total is "1.500.000", Totag becomes "1500000" while
                        // BTotbayar keeps "1.500.000".
                        map.put(Totag,total.getText().toString().replace(".",""));
                        map.put(BTotbayar,total.getText().toString());

                        arraylist.add(map);

                    }
                    ListViewAdapterva adapter = new ListViewAdapterva(newmetodetransfersaldo.this, arraylist);
                    transferva.setAdapter(adapter);


                }

            }else{
                // Shown when no body was received, whether from an IOException or an empty
                // response.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(newmetodetransfersaldo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }

    }


    /**
     * Follows the same request flow as vasyncTask but calls refnorek.php, and its rows fill the
     * transfer list through data4 to data6.
     */
    private class transfersyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Shows no dialog of its own; its onPostExecute may still dismiss the one vasyncTask
            // shows.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil="16";
            String ch="abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix=param.rands(ch,5);

            param.TglNow();
            String prm=umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;


            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                param.MD5(umum.USER+param.TglNow());

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The random prefix and suffix are drawn anew for each request, so the id differs on
            // every call even for the same access fields.
            String st=prefix+(new String(encodedBytes))+param.rands(ch,5);
            String result="";
            String urlString = "https://api.payment.example:4433/dev/refnorek.php?id="+st;
            BufferedReader rd = null;

            try {
                URL url = new URL(urlString);

                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String line;
                while((line = rd.readLine()) != null) {
                    result += line;
                }

                rd.close();

                if(!result.equals("")){
                    HasilATM=result;
                    hasil="00";
                }

            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
            finally {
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
            // If this task finishes first, the dialog from vasyncTask closes here while the
            // virtual-account request is still running.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result.equals("00")){

                if(!HasilATM.substring(0,3).equals("err")){
                    ttf.setVisibility(View.VISIBLE);
                    // Assigns a new list to the shared arraylist field, the same field vasyncTask
                    // fills.
                    arraylist = new ArrayList<HashMap<String, String>>();
                    String[]rec2 = HasilATM.split("\\|");
                    for(int i=0;i<rec2.length;i++){
                        String[]ff = rec2[i].split("\\~");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(data4, ff[0]);
                        map.put(data5, ff[1]);
                        map.put(data6, ff[2]);
                        map.put(B4, BBIT4);
                        map.put(BTOTAL,Totbayar);
                        map.put(Totag,total.getText().toString().replace(".",""));
                        map.put(BTotbayar,total.getText().toString());
                        arraylist.add(map);

                    }
                    // These rows are bound to transferatm only; transferva keeps whatever
                    // vasyncTask set on it.
                    ListViewAdapterisisaldo_atm adapter = new ListViewAdapterisisaldo_atm(newmetodetransfersaldo.this, arraylist);
                    transferatm.setAdapter(adapter);
                }

            }else{
                // Each task raises its own alert, so if both requests fail, two dialogs are shown.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(newmetodetransfersaldo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }

    }

}
