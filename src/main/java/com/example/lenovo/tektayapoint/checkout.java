/*
 * Displays a payment summary: the virtual account number and total come from the launching
 * Intent's "VA" and "total" extras, and the bank logo is loaded from the URL in its "LOGO" extra.
 * After binding the views to layout_pembayaran, onCreate sets the mp heading in Lato Bold at 20
 * and the other labels in Lato Regular at 14.
 */
package com.example.lenovo.tektayapoint;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class checkout extends AppCompatActivity {
    private TextView nm,Va,mp,st,jb,total,rp1,rp3,foter;
    private Button btncek;
    private String Nova;
    private ImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pembayaran);
        Va = (TextView) findViewById(R.id.txtnova);
        logo = (ImageView) findViewById(R.id.imageView33);
        total = (TextView) findViewById(R.id.txttotbayar);
        mp = (TextView) findViewById(R.id.textView94);
        st = (TextView) findViewById(R.id.textView106);
        nm = (TextView) findViewById(R.id.namabank);
        jb = (TextView) findViewById(R.id.textView108);
        rp1 = (TextView) findViewById(R.id.textView109);
        foter = (TextView) findViewById(R.id.textView111);
        // getStringExtra returns null when the caller did not put the key, so what these views
        // show depends on the launching Intent supplying both extras.
        Va.setText(getIntent().getStringExtra("VA"));
        total.setText(getIntent().getStringExtra("total"));
        Picasso.with(this).load(getIntent().getStringExtra("LOGO")).into(logo);
        // createFromAsset reads the font from the APK's assets folder; if the file is absent it
        // throws and the activity fails to start.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        mp.setTypeface(type);
        mp.setTextSize(20);
        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        Va.setTypeface(typ);
        Va.setTextSize(14);
        st.setTypeface(typ);
        st.setTextSize(14);
        jb.setTypeface(typ);
        jb.setTextSize(14);
        nm.setTypeface(typ);
        nm.setTextSize(14);
        total.setTypeface(typ);
        total.setTextSize(14);
        rp1.setTypeface(typ);
        rp1.setTextSize(14);
        foter.setTypeface(typ);
        foter.setTextSize(14);



    }
}
