/*
 * Screen that inflates layout_cashoutmandiri and wires its btncashout button to open cashoutecash,
 * leaving this screen in the back stack.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class cash extends AppCompatActivity {
    Button btncashout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashoutmandiri);
        // The layout must contain btncashout, since the listener is set without a null check.
        btncashout = (Button)findViewById(R.id.btncashout);
        btncashout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent cashoutecash = new Intent(cash.this,cashoutecash.class);
                startActivity(cashoutecash);
            }
        });

    }
}
