/*
 * Shows the breakdown of a transaction passed in the "BIT" intent extra as a list. The string is
 * split into '#'-separated records of '~'-separated fields, and each record becomes a map whose
 * keys equal kdprod, iddet and totdet. ListViewDetail then renders the list.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class detailtransaksi extends Activity {

    private ListView ls;
    public static String iddet="idpel";
    public static String kdprod="kodeprod";
    public static String totdet="totaldetail";

    private String BIT;

    ArrayList<HashMap<String, String>> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_detailtransaksi);

        ls=(ListView)findViewById(R.id.listView5);

        arraylist=new ArrayList<HashMap<String, String>>();

        Intent intent = getIntent();

        BIT=intent.getStringExtra("BIT");

        // The caller must supply BIT. For "P1~123~0015000#P2~456~2500" two rows are made. The
        // third field of each record must be a whole number that fits a long, because it goes
        // through Long.valueOf, so "0015000" reaches param.rupiah as "15000".
        String[] outer = BIT.split("\\#");

        for (int i = 0; i < outer.length; i++) {
            String[] Inner = outer[i].split("\\~");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("kodeprod", Inner[0]);
            map.put("idpel",Inner[1]);
            map.put("totaldetail", param.rupiah(String.valueOf(Long.valueOf(Inner[2]))));
            arraylist.add(map);

            ListViewDetail adapter= new ListViewDetail(this,arraylist);
            ls.setAdapter(adapter);
        }



    }
}
