/*
 * Shows the confirmation screen after a store purchase. It fills the order number, address and
 * total from the launching Intent, and the store name and quantity from fields of umum. It applies
 * one bundled bold font to every label. Creating it also empties both local cart tables, so
 * reaching this screen is what clears the cart. The single button moves on to statusbarang and
 * closes this screen.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

public class pembayaranwarung extends AppCompatActivity {
    private TextView header,Noorder,detailpengirman, namatoko,namatoko1, alamatpengiriman,alamat, info,metode,saldo,jumlah,qty,barang,total,rp,total1;
    private Button cekstatus;
    DataHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout5_detailpengiriman);
        // dbHelper is used only below, to open a writable database for clearing the cart.
        dbHelper = new DataHelper(this);

        header = (TextView)findViewById(R.id.textView282);//pembelian berhasil
        Noorder = (TextView)findViewById(R.id.textView284); // no order
        detailpengirman = (TextView)findViewById(R.id.dp);// detail pengiriman
        namatoko = (TextView)findViewById(R.id.textView234);
        namatoko1 = (TextView)findViewById(R.id.textView268);
        alamatpengiriman = (TextView)findViewById(R.id.textView255);
        alamat = (TextView)findViewById(R.id.textView270);
        info = (TextView)findViewById(R.id.textView273);
        metode = (TextView)findViewById(R.id.textView274);
        saldo = (TextView)findViewById(R.id.textView275);
        jumlah = (TextView)findViewById(R.id.textView276);
        qty = (TextView)findViewById(R.id.textView279);
        barang = (TextView)findViewById(R.id.textView278);
        total = (TextView)findViewById(R.id.textView277);
        rp = (TextView)findViewById(R.id.textView281);
        total1 = (TextView)findViewById(R.id.textView280);
        cekstatus = (Button) findViewById(R.id.btn_qr);

        // The Intent is expected to carry the extras b60, alamat and btotal; btotal is passed
        // through param.rupiah before display, while b60 and alamat are shown as received.
        Noorder.setText(getIntent().getStringExtra("b60"));
        namatoko1.setText(umum.nmtoko);
        alamat.setText(getIntent().getStringExtra("alamat"));
        total1.setText(param.rupiah(getIntent().getStringExtra("btotal")));
        qty.setText(String.valueOf(umum.qty));


        // Custom Font UI
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/nunito_bold.ttf");

        // Each view gets the same typeface; setTextSize takes scaled pixels, with the order number
        // largest at 16, the header at 14 and the rest at 13.
        header.setTypeface(type);
        header.setTextSize(14);

        Noorder.setTypeface(type);
        Noorder.setTextSize(16);

        detailpengirman.setTypeface(type);
        detailpengirman.setTextSize(13);
        namatoko.setTypeface(type);
        namatoko.setTextSize(13);
        namatoko1.setTypeface(type);
        namatoko1.setTextSize(13);
        alamatpengiriman.setTypeface(type);
        alamatpengiriman.setTextSize(13);
        alamat.setTypeface(type);
        alamat.setTextSize(13);
        info.setTypeface(type);
        info.setTextSize(13);
        namatoko1.setTypeface(type);
        namatoko1.setTextSize(13);
        metode.setTypeface(type);
        metode.setTextSize(13);
        saldo.setTypeface(type);
        saldo.setTextSize(13);
        jumlah.setTypeface(type);
        jumlah.setTextSize(13);
        qty.setTypeface(type);
        qty.setTextSize(13);
        barang.setTypeface(type);
        barang.setTextSize(13);
        total.setTypeface(type);
        total.setTextSize(13);
        rp.setTypeface(type);
        rp.setTextSize(13);
        total1.setTypeface(type);
        total1.setTextSize(13);
        cekstatus.setTypeface(type);
        cekstatus.setTextSize(13);

        // kosongkan keranjang
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both deletes run every time onCreate runs, including when Android recreates the
        // activity, so the cart is cleared as soon as this screen appears, before the user taps
        // anything.
        db.execSQL("delete from cartdesaku");
        db.execSQL("delete from cart3desaku");
        cekstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent statusbarang = new Intent(pembayaranwarung.this, statusbarang.class);
                startActivity(statusbarang);
                // finish removes this screen, so Back from statusbarang does not return to this
                // confirmation.
                finish();
            }
        });
    }
}
