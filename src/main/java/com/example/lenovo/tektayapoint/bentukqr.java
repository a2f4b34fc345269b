/*
 * Shows the BDATA intent extra as a QR code. ZXing's MultiFormatWriter encodes it into a 200 by
 * 200 BitMatrix, BarcodeEncoder turns that into a Bitmap, and the ImageView displays it.
 */
package com.example.lenovo.tektayapoint;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class bentukqr extends AppCompatActivity {
    private ImageView qrme;
    private String BDATA;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrcode);
        qrme = findViewById(R.id.imgbarcode);
        BDATA = getIntent().getStringExtra("BDATA");
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(BDATA, BarcodeFormat.QR_CODE,200,200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrme.setImageBitmap(bitmap);
        } catch(WriterException e) {
            e.printStackTrace();
        }
    }
}
