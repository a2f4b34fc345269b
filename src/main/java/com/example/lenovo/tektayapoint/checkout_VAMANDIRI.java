/*
 * Fills layout_pembayaran_mandiri with the virtual account number and amount due, read as strings
 * from the launching Intent's "VA" and "total" extras, with no further styling.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class checkout_VAMANDIRI extends AppCompatActivity {
    private TextView Va,total;
    private String Nova;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pembayaran_mandiri);
        Va = (TextView) findViewById(R.id.txtnova);
        total = (TextView) findViewById(R.id.txttotbayar);
        Va.setText(getIntent().getStringExtra("VA"));
        total.setText(getIntent().getStringExtra("total"));
    }
}
