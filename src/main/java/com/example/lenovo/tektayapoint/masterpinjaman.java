/*
 * Offers three buttons: two open the pinjaman and pengajuanpinjaman screens, and the third fetches
 * a report on a background thread. The request packs user and agent codes from umum into a
 * pipe-separated string and Base64-encodes it. It then places that between two param.rands(ch,5)
 * values, appends an MD5 of the user and today's date, and sends the result as the id query
 * parameter. A non-empty reply is kept in HasilREPORT and shown in a dialog, formatted by
 * bentukresi.wajib unless it starts with "err"; an empty reply or a failed request brings a
 * no-response alert.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class masterpinjaman extends AppCompatActivity {
    /**
     * HasilREPORT is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards, so the UI thread sees the stored value.
     */
    private String HasilRpt = null,HasilREPORT = null,tglrpt1, tglrpt2;
    ProgressDialog pDialog;
    private final umum umumData = new umum();
    private String hasilR = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_pinjaman);
        Button angsuran  = (Button) findViewById(R.id.btniuran);
        Button pengajuan = (Button) findViewById(R.id.btnpengajuan);
        Button report = (Button) findViewById(R.id.btnreport);
        // Each listener is attached only if findViewById found that button; both navigation
        // buttons keep this screen on the back stack.
        if(angsuran != null) {
            angsuran.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent pinjaman = new Intent(masterpinjaman.this,pinjaman.class);
                    startActivity(pinjaman);
                }
            });
        }
        if(pengajuan != null) {
            pengajuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent pengajuanpinjaman = new Intent(masterpinjaman.this,pengajuanpinjaman.class);
                    startActivity(pengajuanpinjaman);
                }
            });
        }
        if(report != null){
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new task is created per tap, since an AsyncTask instance can be executed
                    // only once.
                    new ReportAsyncTask().execute();
                }
            });
        }
    }
    private class ReportAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            // Starts at "16" and becomes "00" only for a non-empty body, so an empty reply and an
            // IOException both end in the no-response alert.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String tpr = param.rands(ch,5);
            // Three empty fields come first, then five values joined by '|'; for example USER "u1"
            // with codes "A", "B", "C", "D" gives "|||u1|A|B|C|D".
            String prm="|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            // The bytes come from the platform default charset; the Base64 output is ASCII, so new
            // String(encodedBytes) gives it back as text.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // If hashing throws, pmes stays null and the concatenation below adds the text
                // "null".
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // random prefix + encoded parameters + random padding + hash
            String st=tpr+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result="";
            String urlString="https://pay.service.example:4433/dev/angsuran_sp.php?id="+st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                // Lines are joined without line breaks, and the finally block closes the reader
                // even if reading throws.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result = result+line;
                    }
                } finally {
                    rd.close();
                }
                if(!result.equals("")){
                    HasilREPORT=result;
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
            // result is never null here, because doInBackground returns either "16" or "00".
            if (result.equals("00")) {
                // A body starting with "err" is shown as it is under an error title; for example
                // "err: no data" is not formatted.
                if(!HasilREPORT.substring(0,3).equals("err")){
                    hasilR = bentukresi.wajib(HasilREPORT,tglrpt1,tglrpt2);
                    // The formatted text goes into a TextView from R.layout.custom, set in the
                    // asset Consolas font at size 12, and that view becomes the dialog content.
                    View subView = LayoutInflater.from(masterpinjaman.this).inflate(R.layout.custom, null);
                    TextView isi = (TextView)subView.findViewById(R.id.texta);
                    isi.setText(hasilR);
                    Typeface typ = Typeface.createFromAsset(masterpinjaman.this.getAssets(), "fonts/Consolas.ttf");
                    isi.setTypeface(typ);
                    isi.setTextSize(12);
                    AlertDialog.Builder builder = new AlertDialog.Builder(masterpinjaman.this);
                    builder.setView(subView);
                    builder.create();
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(masterpinjaman.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage(HasilREPORT);
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(masterpinjaman.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
