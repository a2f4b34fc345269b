/*
 * The screen first fetches the upload base URL, then lets the user pick a photo and send it.
 * LaporAsyncTask starts as soon as the activity is created and stores the first field of reqU's
 * reply in umum.urlkomplain. The pick goes through ACTION_GET_CONTENT, and onActivityResult
 * decodes the chosen image into bitmap. Sending is refused until a bitmap exists. UploadAsyncTask
 * posts the photo, and only when that upload succeeds does it build and send the premium message.
 * onPostExecute then shows B60 and closes the screen only on "00". Both tasks share the resp and
 * pDialog fields with the UI thread.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import retrofit2.Response;

/**
 * Premium upgrade, last step (after uprade_primer, which left the form in umum.d*): the ID-card
 * photo goes to upload.php through ApiClient/ApiInterface (base URL from lapor.php, as komplain
 * gets it), then the data goes in profil's premium message (0800/580000 B63 022) with the photo's
 * name in the slot profil leaves blank.
 */
public class detail_fotoktp extends AppCompatActivity {
    /**
     * This request code pairs the image picker's result with the check in onActivityResult.
     */
    private static final int PILIH_FOTO = 1;
    private ProgressDialog pDialog;
    /**
     * Written by PecahMess in the background and read in onPostExecute.
     */
    private MessLokal resp = new MessLokal();
    private ImageView fotoktp;
    /**
     * Stays null until a photo is picked, which is what the send button checks.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fotoktp);
        fotoktp = (ImageView) findViewById(R.id.imgktp);
        Button foto = (Button) findViewById(R.id.btnfotoktp);
        Button kirim = (Button) findViewById(R.id.btnkirimktp);

        foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, PILIH_FOTO);
            }
        });
        kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    popuppesan("Foto KTP belum ada");
                } else {
                    new UploadAsyncTask().execute();
                }
            }
        });
        new LaporAsyncTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, keeps whatever photo was chosen before.
        if (requestCode == PILIH_FOTO && resultCode == RESULT_OK && data != null) {
            try {
                // The image is decoded at full size; an IOException leaves the earlier bitmap as
                // it was.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                fotoktp.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(detail_fotoktp.this)
                .setIcon(R.drawable.warn)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Peringatan :")
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Set here rather than in onPostExecute: tasks run one after another, so the upload that
    // follows always finds the base URL.
    private class LaporAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Starting from "" means a failed reqU leaves umum.urlkomplain unchanged.
            String responses = "";
            try {
                responses = paramater.reqU(validasi.prm, umum.kp);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!responses.equals("")) {
                // Only the first field is kept, so a reply of "X|Y" gives "X", and a reply with no
                // "|" is kept whole.
                umum.urlkomplain = responses.split("\\|")[0];
            }
            return responses;
        }
    }

    private class UploadAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(detail_fotoktp.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // The KTP number names the uploaded photo and is also sent as the name field of the
            // message.
            String nmfoto = umum.dnoktp;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail but makes the largest payload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // Base64.DEFAULT breaks the text into lines, and the string is sent in that form.
                String image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
                // The call runs synchronously, which is allowed here because this is the
                // background thread.
                Response<Img_Pojo> up = api.uploadImage(nmfoto, image).execute();
                // If the upload fails or returns no body, no message is sent and hasil stays null,
                // which shows "Server Tidak Respon".
                if (up.isSuccessful() && up.body() != null) {
                    String tjam = parame.JamNow();
                    // tjam feeds the hash and is also passed into CreateMess, so the time in the
                    // hash matches the time sent.
                    String msupx = parame.MD5(tjam + parame.TglNow() + "580000" + "SALT_PLACEHOLDER");
                    // Thirteen fields are joined with "|", and the photo name is the sixth.
                    String networkData = umum.dnama + "|" + umum.dalamat + "|" + umum.dkota + "|" + umum.dprov + "|" + umum.demail + "|" + nmfoto + "|"
                            + umum.dnoktp + "|" + umum.bagama + "|" + umum.dtempat + "|" + umum.dtanggal + "|" + umum.dibu + "|"
                            + umum.dpekerjaan + "|" + umum.jeniskelamin;
                    // The third field is a single space.
                    String addinfo5 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei;
                    MessLokal ms = new MessLokal();
                    String mskirim = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                            "", "", "", "", umum.USER, "", "", addinfo5, msupx, "", "", networkData,
                            "", "", "022", "b", "");
                    // A null reply leaves hasil null.
                    String a = KirimMess.sendtoserver(mskirim);
                    if (a != null) {
                        resp.PecahMess(a);
                        hasil = resp.getB39();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // On "00" the screen closes when OK is tapped; any other code shows B60 and keeps
                // the screen open, so the user can send again.
                if (resp.getB39().equals("00")) {
                    new MaterialStyledDialog.Builder(detail_fotoktp.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Informasi :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    popuppesan(resp.getB60());
                }
            } else {
                popuppesan("Server Tidak Respon");
            }
        }
    }
}
