/*
 * Activity that only shows the layout_otp screen, with no listeners or logic of its own.
 */
package com.example.lenovo.tektayapoint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class daftarotp extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_otp);

    }


}
