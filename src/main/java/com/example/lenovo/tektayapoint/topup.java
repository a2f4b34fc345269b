/*
 * Menu screen whose three buttons each start another activity with an explicit intent and no
 * extras: btngopay opens setoran, btntopupecash opens topupecash and btnisisaldo opens topupsaldo.
 * This screen is not finished, so Back from any of them returns here.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class topup extends AppCompatActivity {
    Button btnisisaldo, btntopupecash, btngopay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topupn);
        // Each findViewById result is used without a null check, so all three ids must exist in
        // layout_topupn.
        btngopay = (Button)findViewById(R.id.btngopay);
        btntopupecash = (Button)findViewById(R.id.btntopupecash);
        btnisisaldo = (Button)findViewById(R.id.btnisisaldo);
        btngopay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent setoran = new Intent(topup.this,setoran.class);
                startActivity(setoran);
            }
        });
        btntopupecash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent topecash = new Intent(topup.this,topupecash.class);
                startActivity(topecash);
            }
        });
        btnisisaldo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent tsaldo = new Intent(topup.this,topupsaldo.class);
                startActivity(tsaldo);
            }
        });
    }
}
