/*
 * Menu screen with two buttons: btndaftar opens daftartk and btniuran opens iuranbpjstk. This
 * screen stays in the back stack under each one.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class bpjstk extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bpjstk);
        Button iuran = (Button) findViewById(R.id.btniuran);
        Button daftar = (Button) findViewById(R.id.btndaftar);

        // The null checks let a layout without either button load without a crash; that button is
        // simply not wired.
        if(daftar!=null) {
            daftar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent daftar = new Intent(bpjstk.this, daftartk.class);
                    startActivity(daftar);
                }
            });
        }

        if(iuran!=null) {
            iuran.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent iuran = new Intent(bpjstk.this, iuranbpjstk.class);
                    startActivity(iuran);
                }
            });
        }
    }
}
