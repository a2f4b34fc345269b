/*
 * Displays a fixed menu of 22 service entries as a four-column grid. Titles and icon resources are
 * paired by index into menu_recycle items and handed to CustomLainya. Nothing is loaded from a
 * server or database; the list is rebuilt on each onCreate.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class lainya extends AppCompatActivity{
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
        // Four columns: 22 entries fill five full rows and leave two on a sixth.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager2);

        // Titles and icons are matched by position, so adding, removing or moving a title needs
        // the same change in icons.
        String[] versions = {"Simpanan Pokok", "Simpanan Wajib","Pengajuan","Angsuran","Pulsa","Pln Token","Paket Data","PLN Postpaid","PDAM","Finance","BPJS Kesehatan",
                "Telkom","Pajak PBB","TV Postpaid","BPJS Tenagakerja","Postpaid HP","Asuransi","Tv Prabayar","Voucher","E-cash","Gopay","OVO"};
        int[] icons = {R.drawable.ic_funding,R.drawable.ic_strongbox,R.drawable.ic_busi,R.drawable.ic_account,R.drawable.ic_smartphonea,R.drawable.ic_idea,
                R.drawable.ic_smartphone,R.drawable.ic_idea,R.drawable.ic_drop,R.drawable.ic_money,
                R.drawable.ic_insurance,R.drawable.ic_router,R.drawable.ic_tax,R.drawable.ic_tv,R.drawable.ic_life,
                R.drawable.ic_smartphonea,R.drawable.ic_umbrella,R.drawable.ic_tv,R.drawable.ic_coupon,R.drawable.ic_funds,
                R.drawable.ic_coupon,R.drawable.ic_funds};

        os_versions = new ArrayList<menu_recycle>();
        // The loop runs to versions.length, so a shorter icons array throws
        // ArrayIndexOutOfBoundsException here, and extra icons are ignored.
        for (int i = 0; i < versions.length; i++) {
            menu_recycle feed = new menu_recycle();
            feed.setTitle(versions[i]);
            feed.setThumbnail(icons[i]);
            os_versions.add(feed);
        }

        adapters = new CustomLainya(os_versions);
        //Setting the Adapter with the recyclerview
        recyclerView.setAdapter(adapters);
    }
}
