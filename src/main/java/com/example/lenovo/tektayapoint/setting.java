/*
 * Settings menu in which each text item opens its own screen: profile, cetakulang, password
 * change, report or printer setup. The logout item asks for confirmation first; on "Ya" it deletes
 * every row from login2_desaku and closes this screen. Back starts Main2Activity and then closes
 * this screen.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

public class setting extends AppCompatActivity{
    DataHelper dbHelper ;
    private TextView profil;
    private TextView cu;
    private TextView gantipass;
    private TextView keluar;
    private TextView report,printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        profil = findViewById(R.id.txtprofile);
        cu = findViewById(R.id.txtcu);
        gantipass = findViewById(R.id.txtpass);
        keluar = findViewById(R.id.txtlogout);
        report = findViewById(R.id.txtreport);
        printer = findViewById(R.id.txtprinter);

        // Used only by the logout confirmation, which needs a writable database.
        dbHelper = new DataHelper(this);
        profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),profil.class);
                startActivity(i);
            }
        });
        cu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "cu" item opens cetakulang.
                Intent i = new Intent(getApplicationContext(),cetakulang.class);
                startActivity(i);
            }
        });
        gantipass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),ubahpass.class);
                startActivity(i);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),report.class);
                startActivity(i);
            }
        });
        printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),SetPrinter.class);
                startActivity(i);
            }
        });
        keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by tapping outside or pressing Back, so one of
                // the two buttons must be chosen. "Tidak" only closes it.
                new AlertDialog.Builder(setting.this).setMessage("Apakah Mau Keluar Dari Aplikasi?").setCancelable(false).setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Removes the saved login. finish closes only this activity and starts no
                        // other screen.
                        db.execSQL("delete from login2_desaku");
                        finish();
                    }
                }).setNegativeButton("Tidak", null).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this,Main2Activity.class);
        startActivity(i);
        finish();
    }
}
