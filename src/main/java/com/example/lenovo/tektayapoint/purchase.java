/*
 * Purchase menu screen with five buttons. Each button starts the screen for its product type:
 * phone credit, prepaid token, data package, prepaid TV or voucher. This activity is not finished
 * when one of those screens opens, so pressing back returns to this menu. All buttons are looked
 * up from layout_beli before any listener is attached, so a missing view id fails at once in
 * onCreate.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class purchase extends AppCompatActivity {
    Button btnvoucher,btntoken,btnpulsahp,btntvprabayar,btnpaketdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_beli);
        btnpulsahp=(Button) findViewById(R.id.btnpulsahp);
        btntoken=(Button) findViewById(R.id.btntoken);
        btnpaketdata=(Button) findViewById(R.id.btnpaketdata);
        btntvprabayar=(Button) findViewById(R.id.btntvprabayar);
        btnvoucher=(Button) findViewById(R.id.btnvoucher);
        // Unlike the upgrade screen, this does not call finish, so the menu stays on the back
        // stack.
        btnpulsahp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newtagpusa= new Intent(purchase.this, newtagpusa.class);
                startActivity(newtagpusa);
            }
        });

        btntoken.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newtagprepaid= new Intent(purchase.this, newtagprepaid.class);
                startActivity(newtagprepaid);
            }
        });

        btnpaketdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newtagaketdata= new Intent(purchase.this, newtagaketdata.class);
                startActivity(newtagaketdata);
            }
        });

       btntvprabayar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newtagtvprabayar= new Intent(purchase.this, newtagtvprabayar.class);
                startActivity(newtagtvprabayar);
            }
        });
        btnvoucher.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newtagvoucher= new Intent(purchase.this, newtagvoucher.class);
                startActivity(newtagvoucher);
            }
        });
    }
}
