/*
 * Shows a menu of bill-payment buttons and opens the screen for a bill type when its button is
 * tapped. onCreate inflates layout_payment1, looks up each button by its layout id, and attaches a
 * click listener that starts one fixed target activity. The listeners share no state beyond the
 * activity itself. Most targets open on top of this menu, so Back returns here, but the btnbpjstk
 * route closes the menu after launching its target.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class payment1 extends AppCompatActivity {

    /**
     * These references are filled by the lookups in onCreate, and each must be set before its
     * listener is attached, or setOnClickListener would throw a NullPointerException.
     */
    private Button btnpln, btnpdam,btnfinanace, btnpbb, btnbpjstk, btnrinjani,
            btnpasca, btnbpjsks, btntelkom, btntvpasca, btnasuransi,btnkomunitas,btntagihanku;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById searches the current content view and
        // returns null without one.
        setContentView(R.layout.layout_payment1);

        btnpln = (Button) findViewById(R.id.btnpln);
        btnpdam = (Button) findViewById(R.id.btnpdam);
        btnfinanace = (Button) findViewById(R.id.btnfinance);
        btnpbb = (Button) findViewById(R.id.btnpbb);
        // Several fields map to ids with other names, such as btnpasca to btnpascahp, btnbpjstk to
        // btn_bpjstk and btnrinjani to btnbooking, so trace a button by its R.id and not by its
        // field name.
        btnpasca = (Button) findViewById(R.id.btnpascahp);
        btnbpjsks = (Button) findViewById(R.id.btnbpjsks);
        btnbpjstk = (Button) findViewById(R.id.btn_bpjstk);
        btntelkom = (Button) findViewById(R.id.btntelkom);
        btntvpasca = (Button) findViewById(R.id.btntvpasca);
        btnasuransi = (Button) findViewById(R.id.btnasuransi);
        btnrinjani = (Button) findViewById(R.id.btnbooking);

        btnpln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener builds an explicit Intent from this activity to one target class
                // and starts it with no extras, leaving this menu on the back stack beneath it.
                Intent tagpascapln = new Intent(payment1.this, tagpascapln.class);
                startActivity(tagpascapln);
            }
        });

        btnpdam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagpdam = new Intent(payment1.this, tagpdam.class);
                startActivity(tagpdam);
            }
        });

        btnfinanace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagleasing = new Intent(payment1.this, tagleasing.class);
                startActivity(tagleasing);
            }
        });



        btnpbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagpbb = new Intent(payment1.this, tagpbb.class);
                startActivity(tagpbb);
            }
        });

        btnpasca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagpascahp = new Intent(payment1.this, tagpascahp.class);
                startActivity(tagpascahp);
            }
        });

       btnbpjsks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagbpjsks = new Intent(payment1.this, tagbpjsks.class);
                startActivity(tagbpjsks);

            }
        });

        btntelkom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagtelkom = new Intent(payment1.this, tagtelkom.class);
                startActivity(tagtelkom);
            }
        });

        btntvpasca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagtvpasca = new Intent(payment1.this, tagtvpasca.class);
                startActivity(tagtvpasca);
            }
        });


        btnasuransi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tagasuransi = new Intent(payment1.this, tagasuransi.class);
                startActivity(tagasuransi);
            }
        });

        btnbpjstk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this route goes to the shared paymenttagih screen and
                // passes the extra IDKODE with the value TK.
                Intent tkdaf=new Intent(payment1.this,paymenttagih.class);
                tkdaf.putExtra("IDKODE","TK");
                startActivity(tkdaf);
                // finish removes this menu from the back stack, so Back from paymenttagih does not
                // return here.
                finish();
            }
        });

    }
}
