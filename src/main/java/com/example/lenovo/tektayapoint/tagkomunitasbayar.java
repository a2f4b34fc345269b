/*
 * Shows the community dues bill prepared by the previous screen and, on pay, forwards the
 * inquiry's reply fields to metodepembyarar. The reply fields arrive as Intent extras in onCreate,
 * are kept in fields and are put unchanged into the next Intent. No request is sent from this
 * screen.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirm screen for community dues (after tagkomunitas's inquiry, B50 "500"). Like
 * tagasuransibayar it shows the bill and hands the reply fields to metodepembyarar; IDKODE "ALLKM"
 * is paymentkunci's branch that pays with B50 "500".
 */
public class tagkomunitasbayar extends AppCompatActivity {
    /**
     * Each field is filled once in onCreate; a missing extra leaves it null, and putExtra then
     * forwards that null.
     */
    private String BBIT4, BBIT11, BBIT60, BBIT62, BBIT63, BBIT46, idpel, prod, prod2, nmproduk, JUMLAHTRUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_komunitasallbayar);

        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BBIT46 = getIntent().getStringExtra("BIT46");
        idpel = getIntent().getStringExtra("IDPEL");
        prod = getIntent().getStringExtra("PROD");
        prod2 = getIntent().getStringExtra("PROD2");
        nmproduk = getIntent().getStringExtra("NMPRODUK");
        JUMLAHTRUE = getIntent().getStringExtra("JUMLAHTRUE");

        TextView contentHasil = (TextView) findViewById(R.id.txttagkom);
        TextView contenttotal = (TextView) findViewById(R.id.txttotkom);
        TextView contenjumlah = (TextView) findViewById(R.id.txtjumbaykom);
        Button btnpay = (Button) findViewById(R.id.btnpaykom);

        // The caller prepares the three texts; this screen only displays them.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        contenjumlah.setText(getIntent().getStringExtra("CONTENJUMLAH"));
        // Only "0000" in the inquiry's B16 makes the amount field editable.
        contenjumlah.setEnabled("0000".equals(JUMLAHTRUE));

        // Consolas, loaded from the app's assets, is a fixed-width font; it and size 12 apply only
        // to the bill text.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tkdaf = new Intent(tagkomunitasbayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4", BBIT4);
                tkdaf.putExtra("BIT11", BBIT11);
                tkdaf.putExtra("BIT60", BBIT60);
                tkdaf.putExtra("BIT62", BBIT62);
                tkdaf.putExtra("BIT63", BBIT63);
                tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
                tkdaf.putExtra("BIT46", BBIT46);
                tkdaf.putExtra("IDPEL", idpel);
                // PROD and PROD2 are passed on under the new keys BPROD and BPROD2.
                tkdaf.putExtra("BPROD", prod);
                tkdaf.putExtra("BPROD2", prod2);
                tkdaf.putExtra("NMPRODUK", nmproduk);
                tkdaf.putExtra("IDKODE", "ALLKM");
                startActivity(tkdaf);
                // Finishing removes this confirm screen from the back stack, so Back from the
                // payment screen does not return here.
                finish();
            }
        });
    }
}
