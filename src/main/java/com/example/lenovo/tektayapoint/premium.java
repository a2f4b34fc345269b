/*
 * Shows the premium screen and hides its upgrade button when umum.akses is exactly "PREMIUM". For
 * any other value, the button opens uprade_primer and closes this screen.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class premium extends AppCompatActivity {
    private Button upgrade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_premium);
        upgrade = (Button) findViewById(R.id.btnbayar);
        // Only the exact, case-sensitive string "PREMIUM" hides the button.
        if (umum.akses.equals("PREMIUM")){
            upgrade.setVisibility(View.GONE);
        }else{
            upgrade.setVisibility(View.VISIBLE);
        }
        upgrade.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent uprade_primer = new Intent(premium.this, uprade_primer.class);
                startActivity(uprade_primer);
                // Finishing means backing out of the upgrade screen skips this page.
                finish();

            }
        });
    }
}
