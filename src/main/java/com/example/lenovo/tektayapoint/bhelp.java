/*
 * Shows a help page in a WebView whose address is fetched from a server. onCreate starts
 * helpsyncTask, which builds an id parameter from the session fields and a date digest and reads
 * the server reply over HTTPS. onPostExecute takes the address from that reply and loads it.
 * MyBrowser keeps followed links inside the same WebView.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Base64;

public class bhelp extends Activity {
    private WebView help;
    private final umum va = new umum();
    private ProgressDialog pDialog;		// Progress Dialog
    /**
     * HasilHELP holds the raw reply set in doInBackground and read in onPostExecute; url is filled
     * from it there.
     */
    private String HasilHELP = null,url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        help = findViewById(R.id.webView);
        new helpsyncTask().execute();
        help.getSettings().setJavaScriptEnabled(true);
        help.loadUrl(url);
        // MyBrowser calls loadUrl and returns true, so followed links open in this WebView rather
        // than leaving the app.
        help.setWebViewClient(new MyBrowser());
    }
    class MyTimertask extends TimerTask {
        @Override
        public void run() {

        }
    }
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private class helpsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(bhelp.this, "", "Request to server ...", true);
        }
        protected String doInBackground(Void... params) {
            // "16" is the result unless a non-empty reply arrives, in which case it becomes "00".
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String pmes = null;
            String randPrefix = param.rands(ch,5);
            param.TglNow();
            // The six session values are joined with '|' and Base64-encoded, so the separators
            // travel inside one token of the id parameter.
            String prm = umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The id value is a param.rands result, the Base64 text, a second param.rands result
            // and the MD5 of user plus date, concatenated with no separators.
            String st = randPrefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result = "";
            String urlString = "https://pay.example:4433/dev/help_hdhate.php?id="+st;
            try {
                URL url = null;
                url = new URL(urlString);
                URLConnection con = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
                try {
                    String line = "";
                    // readLine drops line breaks, so a multi-line reply is joined into one string.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                // An empty reply leaves hasil at "16" and HasilHELP unchanged, so onPostExecute
                // skips the load.
                if (!result.equals("")) {
                    HasilHELP = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }
        protected void onPostExecute(String hasil) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A new address is set only for a "00" result whose reply does not start with "err".
            if ((hasil.equals("00"))&&(!HasilHELP.substring(0,3).equals("err"))) {
                String[] rec2 = HasilHELP.split("\\|");
                // Splitting each piece again on '|' returns the piece itself, so after the loop
                // url is the last pipe-separated field; for "a|b" it is "b".
                for (int i=0; i < rec2.length; i++) {
                    String[] ff = rec2[i].split("\\|");
                    url = ff[0];
                }
                // the help page address only arrives after onCreate's load
                help.loadUrl(url);
            }

        }
    }
}
