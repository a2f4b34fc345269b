/*
 * Fragment that, once its view exists, requests the user's transaction status list from the server
 * and fills a ListView with one row per record. The request sends the codes, user, password, OTP
 * and IMEI held in umum. The reply is split into records, and each record becomes a HashMap keyed
 * with the same strings as the public N* constants, which ListViewAdapter receives. A reply that
 * starts with "err", or no reply at all, leaves the list as it was and shows no message.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class status extends Fragment {
    /**
     * These public constants name the map keys; onPostExecute writes the same keys as literals, so
     * both must change together.
     */
    public static String NNo = "noorder";
    public static String NTotal = "totaldet";
    public static String NStatus = "bstatus";
    public static String NTgl = "tglorder";
    public static String NJam = "jamorder";
    public static String NNm = "nama";
    public static String NNorek = "norek";
    public static String NAn = "an";
    public static String NKet = "ket";
    public static String NBatas = "Batas";
    public static String NDETAIL = "detail";

    ArrayList<HashMap<String, String>> arraylist;
    private ListView list;
    private ProgressDialog pDialog;
    private String HasilSTATUS = null;
    private final umum appState = new umum();
    DataHelper dbHelper;

    private MessLokal resp = new MessLokal();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_status, container,
                false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list=(ListView)view.findViewById(R.id.listView2);
        // The task starts only after list is found, because onPostExecute writes to it.
        new TRXAsyncTask().execute();
    }

    private class TRXAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(getContext(), "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // "16" stays when the request throws or the body is empty; only "00" leads to parsing.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch, 5);
            param.TglNow();
            // Fields are joined with '|' in this order and Base64-encoded, then wrapped as the id
            // parameter in the same layout splash uses.
            String prm = umum.KdBank + "|" + umum.KdAgent + "|" + umum.KdMain + "|" +
                    umum.KdMbis + "|" + umum.USER + "|" + umum.PASS + "|" + umum.OTP + "|" + umum.Imei ;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a + new String(encodedBytes) + param.rands(ch, 5)+pmes;
            String result = "";
            String urlString = "https://pay.gateway.example:4433/dev/statustrx.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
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
            if (result.equals("00")) {
                // The reply must be at least three characters long; an "err" prefix skips all
                // parsing.
                if (!HasilSTATUS.substring(0, 3).equals("err")) {
                    list.setVisibility(View.VISIBLE);
                    arraylist = new ArrayList<HashMap<String, String>>();
                    // Records are separated by '*'. Each record splits on '$' into a header and a
                    // detail part. The header splits on '~' into seven fields, and field 5 splits
                    // on '-' into three more. Example: "7~d~t~0015000~s~r-n-a|~b$x" gives noorder
                    // "7", norek "r", nama "n", an "a", Batas "b" and detail "x".
                    String[] rec2 = HasilSTATUS.split("\\*");
                    for(int i = 0; i < rec2.length; i++){
                        String[] rec3 = rec2[i].split("\\$");
                        String[] ff = rec3[0].split("\\~");
                        String[] ds = ff[5].split("\\-");
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // adding each child node to HashMap key => value
                        map.put("noorder", ff[0]);
                        map.put("tglorder", ff[1]);
                        map.put("jamorder", ff[2]);
                        // Long.valueOf drops leading zeros before param.rupiah formats the amount,
                        // so "0015000" is passed as "15000"; non-numeric text throws
                        // NumberFormatException.
                        map.put("totaldet", param.rupiah(String.valueOf(Long.valueOf(ff[3]))));
                        map.put("bstatus", ff[4]);
                        map.put("norek", ds[0]);
                        map.put("nama", ds[1]);
                        // Removes every '|' from the third part of field 5.
                        map.put("an", ds[2].replace("|", ""));
                        map.put("Batas", ff[6]);
                        map.put("detail", rec3[1]);
                        // adding HashList to ArrayList
                        arraylist.add(map);
                    }

                    // A new adapter is built from the fresh list on each run.
                    ListViewAdapter adapter = new ListViewAdapter(getActivity(), arraylist);
                    // Binds the Adapter to the ListView
                    list.setAdapter(adapter);

                }
            }
        }
    }

}
