/*
 * Fragment that loads the user's transaction status records from a remote HTTPS endpoint and shows
 * them in a ListView. onActivityCreated starts TRXAsyncTask. Its doInBackground builds a request
 * id from the static fields of umum and keeps the raw reply in HasilSTATUS. onPostExecute then
 * splits that text into one HashMap per record, keyed by this class's public static strings, and
 * hands the list to ListViewAdapter. An IOException or an empty reply produces an alert instead of
 * the list.
 */
package com.example.lenovo.tektayapoint.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.lenovo.tektayapoint.ListViewAdapter;
import com.example.lenovo.tektayapoint.MessLokal;
import com.example.lenovo.tektayapoint.R;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.example.lenovo.tektayapoint.param;
import com.example.lenovo.tektayapoint.umum;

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

public class bstatus extends Fragment {
    /**
     * These are the keys of each row map built in onPostExecute. They are public so code outside
     * this class can use the same keys.
     */
    public static String No = "noorder";
    public static String Total = "totaldet";
    public static String Status = "bstatus";
    public static String Tgl = "tglorder";
    public static String Jam = "jamorder";
    public static String Nm = "nama";
    public static String Norek = "norek";
    public static String An = "an";
    public static String Ket = "ket";
    public static String Batas = "Batas";
    public static String DETAIL = "detail";
    DataHelper dbHelper;
    ArrayList<HashMap<String, String>> arraylist;
    private ListView list;
    private ProgressDialog pDialog;
    private MessLokal resp = new MessLokal();
    private String HasilSTATUS = null;
    private String HasilRpt = null;
    private final umum va = new umum();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_status, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("DetailFragment", "onActivityCreated()");
        // The task starts before list is looked up. This works because onPostExecute is posted to
        // the main thread, so it cannot run until this method has returned and list has been set.
        new TRXAsyncTask().execute();
        list = (ListView) getActivity().findViewById(R.id.listView2);
    }

    private class TRXAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Status code handed to onPostExecute: it stays 16 unless a non-empty body was read,
            // and then it becomes 00.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch, 5);
            String c, sendurl, prm, pmes;
            param.TglNow();
            // Nine pipe-separated values, with USER at both the second and sixth positions.
            // TglNow() is called again for the MD5 below, so each use gets whatever that call
            // returns at that moment.
            prm = param.TglNow() + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" + umum.PASS + "|" + umum.OTP + "|" + umum.Imei;
            // prm.getBytes() uses the platform default charset before the bytes are
            // Base64-encoded.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String b = param.rands(ch, 5);
            // The id joins the first param.rands result, the Base64 text, the second param.rands
            // result and pmes, with no separators. If the digest threw, pmes is null and Java
            // string concatenation appends the text null.
            c = a + new String(encodedBytes) + b + pmes;
            String result = "";
            sendurl = "https://pay.payserver.example:4433/dev/statustrx.php?id=" + c;
            try {
                URL url = new URL(sendurl);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    // Lines are concatenated with their line breaks dropped, so a multi-line reply
                    // becomes one string before parsing.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    HasilSTATUS = result;
                    hasil = "00";
                }
                // Reached both on success and on an empty body. The later return covers an
                // IOException from opening or reading the connection, which leaves the code at 16.
                return hasil;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Stops if the fragment was detached while the request ran, because both the list and
            // the alert need an attached activity.
            if (getActivity() == null) {
                return;
            }
            if (result.equals("00")) {
                // A reply starting with err leaves the list hidden and raises no alert. The check
                // reads three characters, so a 00 result relies on a reply of at least that
                // length.
                String x = HasilSTATUS.substring(0, 3);
                if (!x.equals("err")) {
                    list.setVisibility(View.VISIBLE);
                    arraylist = new ArrayList<HashMap<String, String>>();
                    String pisah[];
                    String pisah2[], d = "-";
                    String fp[] = null, ds[];
                    // records are separated by '*', the detail part follows '$', fields by '~'
                    pisah = HasilSTATUS.split("\\*");
                    // Each record must have a $ part and at least seven ~ fields, with three
                    // hyphen parts in the sixth field; otherwise the indexing below throws.
                    for (int i = 0; i < pisah.length; i++) {
                        pisah2 = pisah[i].split("\\$");
                        fp = pisah2[0].split("\\~");
                        // The hyphen is escaped for the regex. For example, the record
                        // 17~d~t~050000~OK~123-NM-AN|~B$DET gives No 17, norek 123, nama NM, an AN
                        // (pipe removed), Batas B and detail DET.
                        ds = fp[5].split("\\" + d);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(No, fp[0]);
                        map.put(Tgl, fp[1]);
                        map.put(Jam, fp[2]);
                        // Long.valueOf drops leading zeros before formatting, so 050000 reaches
                        // param.rupiah as 50000. A non-numeric total throws NumberFormatException.
                        map.put(Total, param.rupiah(String.valueOf(Long.valueOf(fp[3]))));
                        map.put(Status, fp[4]);
                        map.put(Norek, ds[0]);
                        map.put(Nm, ds[1]);
                        map.put(An, ds[2].replace("|", ""));
                        map.put(Batas, fp[6]);
                        map.put(DETAIL, pisah2[1]);
                        arraylist.add(map);
                    }
                    ListViewAdapter adapter = new ListViewAdapter(getActivity(), arraylist);
                    list.setAdapter(adapter);
                }
            } else {
                // Shown for code 16, which covers both an IOException and an empty body. It uses
                // getContext because the detached case already returned above.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

}
