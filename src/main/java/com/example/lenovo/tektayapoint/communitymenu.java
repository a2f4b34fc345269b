/*
 * Presents the community menu on layout_masterkom and routes each of its three buttons to an
 * activity: btnsumbangan opens sumbangan, btniuran opens tagkomunitas, and btnberbagi opens
 * transfersaldo. Each listener is attached only when findViewById found the button.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class communitymenu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_masterkom);

        Button iuran = (Button) findViewById(R.id.btniuran);
        Button sumbangan = (Button) findViewById(R.id.btnsumbangan);
        Button berbagi = (Button) findViewById(R.id.btnberbagi);
        // findViewById returns null when the id is absent from the layout; the check keeps the
        // screen working without that button.
        if(sumbangan!=null){
            sumbangan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The local Intent shares its name with the target activity class; in
                    // sumbangan.class the name is read as a type, so the Intent targets the
                    // activity.
                    Intent sumbangan = new Intent(communitymenu.this, sumbangan.class);
                    communitymenu.this.startActivity(sumbangan);
                }

            });
        }
        if(iuran!=null){
            iuran.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent iuran = new Intent(communitymenu.this, tagkomunitas.class);
                    communitymenu.this.startActivity(iuran);
                }

            });
        }
        if (berbagi!=null){
            berbagi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent transfersaldo = new Intent(communitymenu.this, transfersaldo.class);
                    communitymenu.this.startActivity(transfersaldo);
                }
            });
        }


    }
}
