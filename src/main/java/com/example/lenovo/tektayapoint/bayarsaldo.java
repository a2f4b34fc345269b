/*
 * Shows a cash-out total passed in the TOTAL extra and asks for confirmation when the pay button
 * is tapped.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class bayarsaldo extends AppCompatActivity {

    private TextView total;
    private Button btnbayar;
    /**
     * These are copied from the launching intent's BIT extras in onCreate and stay null for any
     * extra that was not supplied.
     */
    private String SBIT4;
    private String SBIT11;
    private String SBIT60;
    private String SBIT62;
    private String SBIT63;
    private String TOTAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashoutsaldo);
        total = (TextView)findViewById(R.id.txttotal);
        btnbayar = (Button)findViewById(R.id.btnbayar);

        SBIT4 = getIntent().getStringExtra("BIT4");
        SBIT11 = getIntent().getStringExtra("BIT11");
        SBIT60 = getIntent().getStringExtra("BIT60");
        SBIT62 = getIntent().getStringExtra("BIT62");
        SBIT63 = getIntent().getStringExtra("BIT63");
        TOTAL = getIntent().getStringExtra("TOTAL");

        // If TOTAL is missing, the extra is null and the label shows empty text.
        total.setText(TOTAL);

        btnbayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the back key and outside touches do not close it and the user
                // must choose one of the two buttons; "Tidak" cancels the dialog.
                new AlertDialog.Builder(bayarsaldo.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                       .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                           }
                       })
                        .show();
            }});
    }
}
