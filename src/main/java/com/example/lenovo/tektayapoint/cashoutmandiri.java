/*
 * Shows layout_cashoutmandiri only; unlike cash, which uses the same layout, it attaches no click
 * listener to its button.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class cashoutmandiri extends AppCompatActivity {
    Button btncashout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashoutmandiri);
    }
}
