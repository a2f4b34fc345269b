/*
 * Fragment that loads a list of promotions from an HTTPS endpoint and shows it in a ListView
 * through ListViewAdapterpromo. In the background, the task builds a request id, reads the whole
 * response body into HasilPROG and returns "00" on a non-empty body. On the main thread,
 * onPostExecute splits the body into records on "|" and each record into fields on "~". It then
 * maps the first three fields to the keys "imagepromo", "isi1" and "isi2".
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class program extends Fragment {
    ArrayList<HashMap<String, String>> arraylist;
    private ProgressDialog pDialog;
    private ListView list;
    private MessLokal resp=new MessLokal();
    private String HasilPROG=null;
    DataHelper dbHelper;
    private Button btnpayment;
    private final umum umumData = new umum();

    /**
     * These key constants match the literal keys put into each row map below.
     */
    public static String imgpromo = "imagepromo";
    public static String isi1 = "isi1";
    public static String isi2 = "isi2";
    public static String isi3 = "isi3";
    public static String isi4 = "isi4";
    public static String isi5 = "isi5";
    public static String isi6 = "isi6";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_other, container, false);
    }
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list=(ListView)view.findViewById(R.id.listpromo);
        // The list view must be found before the task starts, because onPostExecute sets its
        // adapter.
        new PROGRAMsyncTask().execute();
    }
    private class PROGRAMsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // "16" is kept unless a non-empty body is read, so a failure or an empty reply both
            // skip the list.
            String hasil = "16";
            String ch="abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // Draws 5 characters from ch to pad the front of the request id.
            String a=param.rands(ch,5);
            // The returned date is discarded here; the date used is the one read again on the MD5
            // line.
            param.TglNow();
            String prm=umum.HakAkses+"|"+ umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes= null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The id is 5 random characters, the Base64 of the pipe-joined access, user and code
            // fields, 5 more random characters, then the MD5 of user plus date.
            String st= a+new String(encodedBytes)+ param.rands(ch,5)+pmes;
            String result="";
            String urlString="https://pay.service.example:4433/dev/program.php?id="+st;
            try{
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        // readLine drops line endings, so a multi-line body is joined with no
                        // separators.
                        result += line;}
                } finally {
                    rd.close();
                }
                if (!result.equals("")){
                    HasilPROG=result;
                    hasil="00";}
            }catch(IOException e){ e.printStackTrace();}

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The default "16" is never null, so this comparison always has a value.
            if (result.equals("00")){
                // substring(0, 3) needs at least three characters; a body starting with "err"
                // leaves the list unchanged.
                if (!HasilPROG.substring(0, 3).equals("err"))
                {
                    arraylist = new ArrayList<HashMap<String, String>>();

                    String[] rec2 = HasilPROG.split("\\|");
                    for (int i=0;i<rec2.length;i++) {
                        // Each record needs at least three "~" fields. For example,
                        // "a.png~T1~X1|b.png~T2~X2" gives two rows, and any fields past the third
                        // are ignored.
                        String [] ff=rec2[i].split("\\~");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("imagepromo", ff[0]);
                        map.put("isi1", ff[1]);
                        map.put("isi2", ff[2]);

                        arraylist.add(map);
                    }
                    // The adapter gets the host activity as its context and the rows built above.
                    ListViewAdapterpromo adapter = new ListViewAdapterpromo(program.this.getActivity(), arraylist);
                    list.setAdapter(adapter);
                }
            }
        }
    }
}
