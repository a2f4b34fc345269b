/*
 * Fetches a shop list through paramater.reqU and shows it in a three-column grid, or shows the sc
 * layout instead when the server answers with an error. onCreate sets up the grid and starts
 * tokosyncTask. Its doInBackground stores the raw reply in Hasiltoko and returns "00" or "16". Its
 * onPostExecute, on the UI thread, parses Hasiltoko into warung rows for a Customwarung adapter.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ewrung extends AppCompatActivity{

    ProgressDialog pDialog;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView rc29;

    List<warung> personUtilsList;

    private ArrayList<menu_kom> os_versions1;
    private ArrayList<menu_special> os_spesial;
    private ArrayList<menu_recycle> os_versions;

    private String Hasiltoko=null;
    LinearLayout sc;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout17_ewarung);
        rc29=(RecyclerView)findViewById(R.id.rc29);
        sc=(LinearLayout)findViewById(R.id.sc);


        layoutManager=new LinearLayoutManager(this);
        GridLayoutManager grid1 = new GridLayoutManager(this,3, GridLayoutManager.VERTICAL,false);

        rc29.setLayoutManager(grid1);

        personUtilsList = new ArrayList<warung>();

        // The task starts after personUtilsList is created, and onPostExecute runs on the UI
        // thread only after onCreate returns.
        new tokosyncTask().execute();
    }



    private class tokosyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... param1) {


            // These are the same pipe-joined session values the dashboard screen uses; reqU
            // receives them together with umum.tk.
            String prm= umum.KdBank+"|"+umum.KdMbis+"|"+umum.KdMain+"|"+umum.USER+"|"+umum.OTP;

            String hasil = "16";
            String result = "";
            // A NoSuchAlgorithmException or UnsupportedEncodingException leaves result empty,
            // which yields "16" and no change on screen.
            try {
                result = paramater.reqU(prm,umum.tk);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (!result.equals("")) {
                Hasiltoko = result;
                hasil="00";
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
                // A reply beginning with "err" hides the grid and shows sc; any other reply makes
                // the grid visible before it is filled.
                if (!Hasiltoko.substring(0, 3).equals("err")) {
                    rc29.setVisibility(View.VISIBLE);
                    String atas = Hasiltoko.trim(); // menghapus spasi di awal dan akhir
                    String[] Inner = null;

                    String[] outer = atas.split("\\|");
                    for (int k = 0; k < outer.length; k++) {
                        // Limit -1 keeps trailing empty fields. Records with fewer than ten fields
                        // are skipped, and field 3 is not passed to warung, so
                        // "a~b~c~d~e~f~g~h~i~j" becomes warung(a, b, c, e, f, g, h, i, j).
                        Inner = outer[k].split("\\~", -1);
                        if (Inner.length < 10) {
                            continue;
                        }
                        String[] InnerDt = outer[k].split("\\|");
                        personUtilsList.add(new warung(Inner[0], Inner[1], Inner[2], Inner[4], Inner[5], Inner[6],Inner[7],Inner[8], Inner[9]));

                    }


                    mAdapter = new Customwarung(ewrung.this, personUtilsList);

                    rc29.setAdapter(mAdapter);


                }else  {
                    rc29.setVisibility(View.GONE);
                    sc.setVisibility(View.VISIBLE);

                }

            }
        }}
}
