/*
 * Wires a single card so that a tap opens transfer_bpr and then finishes this activity, which
 * leaves it off the back stack.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

public class master_bpr extends AppCompatActivity {
    private CardView transferCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_transferbpr);
        transferCard = (CardView) findViewById(R.id.tf1);
        transferCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tkdaf = new Intent(master_bpr.this, transfer_bpr.class);
                // transfer_bpr receives the string TAG under the key IDKODE in the Intent that
                // launches it.
                tkdaf.putExtra("IDKODE", "TAG");
                startActivity(tkdaf);
                finish();
            }
        });
    }
}
