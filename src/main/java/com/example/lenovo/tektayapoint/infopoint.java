/*
 * Shows the layout_infopoint screen and nothing else; it has no fields, listeners or data loading.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class infopoint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_infopoint);



    }
}
