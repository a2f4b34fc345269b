/*
 * Shows transfer payment details on layout_checkouttransfer: the amount from the Intent's "total"
 * extra, the txtnoocbc and txtnmocbc texts from the "NOOCBC" and "NMOCBC" extras, and a logo
 * loaded by Picasso from the URL in "PTOCBC". onCreate first binds the views, then fills the
 * texts, then applies Lato Bold at 20 to the mp heading and Lato Regular at 14 to the remaining
 * labels.
 */
package com.example.lenovo.tektayapoint;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class checkout_transfer extends AppCompatActivity {
    private TextView nm,Va,mp,st,jb,total,rp1,rp3,foter,rk,nr,an,txtnoocbc,txtnmocbc,
            txtnobri,txtnmbri,txtnomandiri,txtnmmandiri,txtnobca,txtnmbca,
            txtptbca,txtptbri,txtptmandiri,txtptocbc;
    private ImageView logo;
    private String Nova;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_checkouttransfer);
        total = (TextView) findViewById(R.id.txttotbayar);
        txtnoocbc = (TextView) findViewById(R.id.txtnoocbc);
        txtnmocbc = (TextView) findViewById(R.id.txtnmocbc);
        Va = (TextView) findViewById(R.id.txtnova);
        logo = (ImageView) findViewById(R.id.imageView29);
        total = (TextView) findViewById(R.id.txttotbayar);
        // Picasso fetches the image asynchronously, so the logo view can stay empty until the
        // download finishes; the load starts as soon as the view is bound.
        Picasso.with(this).load(getIntent().getStringExtra("PTOCBC")).into(logo);
        mp = (TextView) findViewById(R.id.textView94);
        st = (TextView) findViewById(R.id.textView106);
        nm = (TextView) findViewById(R.id.namabank);
        rp1 = (TextView) findViewById(R.id.textView109);
        foter = (TextView) findViewById(R.id.textView111);
        rk = (TextView) findViewById(R.id.textView92);
        nr = (TextView) findViewById(R.id.textView117);
        an = (TextView) findViewById(R.id.textView119);
        // Each extra is read as a String; a missing key yields null rather than an exception.
        total.setText(getIntent().getStringExtra("total"));
        txtnoocbc.setText(getIntent().getStringExtra("NOOCBC"));
        txtnmocbc.setText(getIntent().getStringExtra("NMOCBC"));
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Lato-Bold.ttf");
        mp.setTypeface(type);
        mp.setTextSize(20);


        // Every view styled below must exist in the layout, otherwise its setTypeface call fails
        // on a null reference.
        Typeface typ = Typeface.createFromAsset(getAssets(),"fonts/Lato-Regular.ttf");
        nm.setTypeface(typ);
        nm.setTextSize(14);
        total.setTypeface(typ);
        total.setTextSize(14);
        rp1.setTypeface(typ);
        rp1.setTextSize(14);
        foter.setTypeface(typ);
        foter.setTextSize(14);
        rk.setTypeface(typ);
        rk.setTextSize(14);
        nr.setTypeface(typ);
        nr.setTextSize(14);
        an.setTypeface(typ);
        an.setTextSize(14);
        txtnoocbc.setTypeface(typ);
        txtnoocbc.setTextSize(14);
        txtnmocbc.setTypeface(typ);
        txtnmocbc.setTextSize(14);

    }
}
