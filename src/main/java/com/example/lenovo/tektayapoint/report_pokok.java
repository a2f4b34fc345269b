/*
 * Shows one of three server reports as text, chosen by the "data1" intent extra: "pokok" and
 * "wajib" each run their own task, and any other value runs the general report task. Every task
 * builds the same id token from session values in umum, fetches one HTTPS endpoint on a background
 * thread and stores the body in its own field. Back on the UI thread, a status of "00" and a body
 * not starting with "err" send that field through bentukresi and into the datas text view.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.apache.commons.codec.binary.Base64;

public class report_pokok extends AppCompatActivity {

    private final umum umumSession = new umum();
    private SliderLayout mSlider;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private TextView datas;
    /**
     * HasilREPORT, HasilWAJIB and HasilPOKOK are written in doInBackground and read in
     * onPostExecute, which AsyncTask runs after the background step finishes, so each task reads
     * its own write.
     */
    private String HasilREPORT = null, HasilRpt = null;
    MessLokal resp = new MessLokal();
    /**
     * tglrpt1 and tglrpt2 are forwarded as they stand to bentukresi together with the body; hasilR
     * holds the formatted text last shown.
     */
    private String tglrpt1, tglrpt2, hasilR = null;
    DataHelper dbHelper;
    private String HasilPRM = null, HasilWAJIB = null, HasilPOKOK = null;
    private String datareport;

    ProgressDialog pDialog;
    LinearLayout pokok,wajib;
    ScrollView akses1,akses2;

    public ZXingScannerView mScannerView;

    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    private static final int REQUEST_PERMISSION_SETTING = 102;
    private String jenisLaporan;
    private Bitmap bitmap;
    private int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_report);

        // The only view any task writes to; each onPostExecute replaces its whole text.
        datas = (TextView) findViewById(R.id.textView315);

        jenisLaporan = getIntent().getStringExtra("data1");
        // The match is exact and case-sensitive, so a value such as "Pokok" falls through to
        // ReportAsyncTask.
        if(jenisLaporan.equals("pokok")){
            new POKOKAsyncTask().execute();
        } else if(jenisLaporan.equals("wajib")){
            new WAJIBAsyncTask().execute();
        }else{
            new ReportAsyncTask().execute();
        }
    }

    /**
     * Fetches the general report from angsuran_sp.php and formats it with bentukresi.wajib, the
     * same formatter the WAJIB task uses.
     */
    private class ReportAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // "16" is the status returned unless a non-empty body arrives; onPostExecute acts only
            // on "00".
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch, 5);
            // Three leading pipes, then USER, KdAgent, KdMain, KdMbis and KdBank joined by pipes;
            // e.g. USER "u1" with codes "a", "b", "c", "d" gives "|||u1|a|b|c|d" before Base64.
            String prm = "|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // Digest of USER followed by param.TglNow(); if either exception is caught, pmes
                // stays null and the concatenation below appends the text "null".
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Token layout: what param.rands returns for ch and 5, the Base64 text, a second
            // param.rands result, then the digest; it is appended unencoded as the id query
            // parameter.
            String st = prefix + new String(encodedBytes)+param.rands(ch, 5)
                    +pmes;

            String result = "";
            String urlString = "https://pay.example:4433/dev/angsuran_sp.php?id="+st;

            try {
                //Connect to the URL using java's native library
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                //Read from the URL
                BufferedReader rd = new BufferedReader
                        (new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    // readLine strips line terminators, so a multi-line body is joined with no
                    // separators, e.g. "a\nb" becomes "ab".
                    while ((line = rd.readLine()) != null)
                        result = result + line;
                } finally {
                    rd.close();
                }
                // An empty body keeps status "16" and nothing is displayed, the same outcome as an
                // IOException.
                if (!result.equals("")) {
                    HasilREPORT = result;
                    hasil = "00";
                }
            } catch (IOException e) {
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

            // A body beginning with "err" is not displayed; the text view keeps whatever it
            // already shows.
            if (result.equals("00") && !HasilREPORT.substring(0, 3).equals("err")) {
                hasilR = bentukresi.wajib(HasilREPORT,tglrpt1,tglrpt2);
                datas.setText(hasilR);}
        }
    }

    /**
     * Same request flow as ReportAsyncTask, against simpananwajib.php and storing into HasilWAJIB.
     */
    private class WAJIBAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch, 5);
            String prm = "|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + new String(encodedBytes)+param.rands(ch, 5)
                    +pmes;

            String result = "";
            String urlString = "https://pay.example:4433/dev/simpananwajib.php?id="+st;

            try {
                //Connect to the URL using java's native library
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                //Read from the URL
                BufferedReader rd = new BufferedReader
                        (new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null)
                        result = result + line;
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    HasilWAJIB = result;
                    hasil = "00";
                }
            } catch (IOException e) {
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

            if (result.equals("00") && !HasilWAJIB.substring(0, 3).equals("err")) {
                hasilR = bentukresi.wajib(HasilWAJIB,tglrpt1,tglrpt2);
                datas.setText(hasilR);}
        }
    }

    /**
     * Same request flow against simpananpokok.php, storing into HasilPOKOK; this task alone
     * formats with bentukresi.pokok.
     */
    private class POKOKAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch, 5);
            String prm = "|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + new String(encodedBytes)+param.rands(ch, 5)
                    +pmes;

            String result = "";
            String urlString = "https://pay.example:4433/dev/simpananpokok.php?id="+st;

            try {
                //Connect to the URL using java's native library
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                //Read from the URL
                BufferedReader rd = new BufferedReader
                        (new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null)
                        result = result + line;
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    HasilPOKOK = result;
                    hasil = "00";
                }
            } catch (IOException e) {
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

            if (result.equals("00") && !HasilPOKOK.substring(0, 3).equals("err")) {
                hasilR = bentukresi.pokok(HasilPOKOK,tglrpt1,tglrpt2);
                datas.setText(hasilR);}
        }
    }
}
