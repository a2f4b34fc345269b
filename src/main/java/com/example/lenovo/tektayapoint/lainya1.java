/*
 * Builds the same four-column service grid on the same layout as lainya, rendered through
 * CustomLainya1. Its 18 entries start at Pln Postpaid and leave out Simpanan Pokok, Simpanan
 * Wajib, Pengajuan and Angsuran.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class lainya1 extends AppCompatActivity{
    RecyclerView recyclerView;
    private ArrayList<menu_recycle> os_versions;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapters;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout5_lainya);
        recyclerView = (RecyclerView) findViewById(R.id.ic);
        // 18 entries over 4 columns fill four rows and leave two on a fifth.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager2);

        // Each title takes the icon at the same index in icons, so both arrays must change
        // together.
        String[] versions = {"Pln Postpaid","Pulsa","Pln Token","Paket Data","PDAM","Finance","BPJS Kesehatan",
                "Telkom","Pajak PBB","TV Postpaid","BPJS Tenagakerja","Postpaid HP","Asuransi","Tv Prabayar","Voucher","E-cash","Gopay","OVO"};
        int[] icons = {R.drawable.ic_idea,R.drawable.ic_smartphonea,R.drawable.ic_idea,
                R.drawable.ic_smartphone,R.drawable.ic_drop,R.drawable.ic_money,
                R.drawable.ic_insurance,R.drawable.ic_router,R.drawable.ic_tax,R.drawable.ic_tv,R.drawable.ic_life,
                R.drawable.ic_smartphonea,R.drawable.ic_umbrella,R.drawable.ic_tv,R.drawable.ic_coupon,R.drawable.ic_funds,
                R.drawable.ic_coupon,R.drawable.ic_funds};

        os_versions = new ArrayList<menu_recycle>();
        // The loop bound comes from versions alone; icons must hold at least as many entries, or
        // the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < versions.length; i++) {
            menu_recycle feed = new menu_recycle();
            feed.setTitle(versions[i]);
            feed.setThumbnail(icons[i]);
            os_versions.add(feed);
        }

        adapters = new CustomLainya1(os_versions);
        //Setting the Adapter with the recyclerview
        recyclerView.setAdapter(adapters);
    }
}
