/*
 * Two-button menu: btniuran opens simpananpokok and btnsumbangan opens simpananwajib. Each
 * listener is attached only if its button is found in the layout.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class simpanan extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_simpanan);
        final Button iuran = (Button) findViewById(R.id.btniuran);
        Button sumbangan = (Button) findViewById(R.id.btnsumbangan);
        // findViewById returns null when the layout lacks this id. Skipping the listener avoids a
        // crash in that case.
        if(sumbangan!=null){
            sumbangan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent simpananwajib = new Intent(simpanan.this,simpananwajib.class);//simpananwajib
                    startActivity(simpananwajib);
                }

            });
        }
        if(iuran!=null){
            iuran.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent simpananpokok = new Intent(simpanan.this,simpananpokok.class);//simpananpokok
                    startActivity(simpananpokok);
                }

            });

        }
    }
}
