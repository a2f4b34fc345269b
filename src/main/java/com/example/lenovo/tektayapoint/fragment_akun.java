/*
 * Account menu screen: onCreateView inflates layout5_akun, and onViewCreated looks up its
 * TextViews and gives each one a click listener. Ten of the listeners each open one activity
 * through an explicit Intent with no extras. The exit entry instead asks for confirmation, deletes
 * every row of the login2_desaku table through DataHelper and finishes the host activity. dbHelper
 * is created on each view creation and is used only by that exit dialog.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;

public class fragment_akun extends Fragment {



    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter adapters;
    RecyclerView.Adapter adapters1;
    DataHelper dbHelper;
    Button btnexit;

    TextView txtstatus,txtreport,txtcu,txtubahpassword,txtcs,txtpanduan,txtexit,txtpoin,txtubahprinter,txtprofil,upgrade;

    private ArrayList<menu_akun> os_versions;

    public fragment_akun() {
        // Required empty public constructor
    }



    /**
     * Takes no arguments, so the instance carries no Bundle state; this matches the public
     * no-argument constructor that the framework calls when it recreates the fragment.
     */
    public static fragment_akun newInstance() {
       fragment_akun fragment = new fragment_akun();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout5_akun, container, false);


    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each id must exist in layout5_akun; otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        txtstatus = (TextView)view.findViewById(R.id.statusbarang);
        txtreport = (TextView)view.findViewById(R.id.laporan);
        txtcu=(TextView)view.findViewById(R.id.cetakulang);
        txtubahpassword=(TextView)view.findViewById(R.id.password);
        txtubahprinter=(TextView)view.findViewById(R.id.printer);
        txtcs=(TextView)view.findViewById(R.id.cs);
        txtpanduan=(TextView)view.findViewById(R.id.panduan);
        txtexit=(TextView)view.findViewById(R.id.exit);
        txtpoin=(TextView)view.findViewById(R.id.poin);
        txtprofil=(TextView)view.findViewById(R.id.profile);
        upgrade=(TextView)view.findViewById(R.id.upgrade);

        dbHelper = new DataHelper(getActivity());
        txtexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) means neither back nor a touch outside closes the dialog.
                // "Tidak" has a null listener, so it only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Apakah Mau Keluar Dari Aplikasi?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // A delete with no WHERE clause removes every row, and it runs
                                // before finish, so the table is already empty when the host
                                // activity closes.
                                db.execSQL("delete from login2_desaku");


                                // Only the host activity is finished; any other activities in the
                                // task stay.
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("Tidak", null)
                        .show();
            }
        });

        // This and each listener below start a new instance of one activity class from the host
        // activity and pass no extras to it.
        upgrade .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent premium = new Intent(getActivity(),premium.class);
                startActivity(premium);
            }
        });
        txtpoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tukarpoint2 = new Intent(getActivity(),tukarpoint2.class);
                startActivity(tukarpoint2);
            }
        });
        txtstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent statusbarang = new Intent(getActivity(),statusbarang.class);
                startActivity(statusbarang);
            }
        });

        txtprofil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profil = new Intent(getActivity(),profil.class);
                startActivity(profil);
            }
        });

        txtreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent report = new Intent(getActivity(),report.class);
                startActivity(report);
            }
        });
        txtcu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cetakulang = new Intent(getActivity(),cetakulang.class);
                startActivity(cetakulang);
            }
        });
        txtubahpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ubahpass = new Intent(getActivity(),ubahpass.class);
                startActivity(ubahpass);
            }
        });

        txtubahprinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ubahatur = new Intent(getActivity(),SetPrinter.class);
                startActivity(ubahatur);
            }
        });



        txtcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bantuan = new Intent(getActivity(),bantuan.class);
                startActivity(bantuan);
            }
        });
        txtpanduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bhelp = new Intent(getActivity(),bhelp.class);
                startActivity(bhelp);
            }
        });


    }
}
