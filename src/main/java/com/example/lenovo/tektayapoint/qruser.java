/*
 * Shows the user's identity card. It loads a profile picture from a fixed file on external storage
 * when one exists, shows umum.NamaAgent, and draws a 200 by 200 QR code that encodes umum.USER.
 */
package com.example.lenovo.tektayapoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.File;

public class qruser extends AppCompatActivity {
    private ImageView qrme,imgprofile;
    /**
     * Worked out once when the class loads, from the external storage root plus
     * "/profile/image.png".
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/profile/image.png";
    private TextView qr,gun,userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrcodeidentitas);
        qrme=(ImageView)findViewById(R.id.imgbarcode);
        qr=(TextView)findViewById(R.id.txtqd);
        gun=(TextView)findViewById(R.id.txtgun);
        userid=(TextView)findViewById(R.id.txtuserid);
        imgprofile=(ImageView)findViewById(R.id.imgprofile);
        File imgFile = new  File(PATH);

        // When the file is absent, the image view keeps whatever the layout gives it.
        if (imgFile.exists()) {
            // decodeFile returns null for a file it cannot decode, and setting a null bitmap
            // clears the view.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgprofile.setImageBitmap(myBitmap);
        }
        userid.setText(umum.NamaAgent);
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        qr.setTypeface(typ);
        qr.setTextSize(14);
        gun.setTypeface(typ);
        gun.setTextSize(14);
        // The QR content is only the user id; the displayed name is not encoded.
        String text2qr = umum.USER;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Asks for a 200 by 200 matrix; if encoding throws WriterException, the trace is
            // logged and the barcode view keeps its layout image.
            BitMatrix bitMatrix = multiFormatWriter.encode(text2qr, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrme.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
