/*
 * Lets the user pick a photo, write a subject and a message, and send them as a complaint in two
 * steps on a background task. The picked image is decoded in onActivityResult into the bitmap
 * field. The send button checks all three inputs, copies the texts into fields and starts
 * KirimKomplainAsyncTask. That task uploads the photo first, and it builds and sends the complaint
 * message only if the upload succeeds, parsing the reply into the shared resp field. onPostExecute
 * then reads resp's B39 and either shows a success dialog that closes the screen or a warning that
 * keeps it open.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Response;

/**
 * New complaint (e-Lapor), opened by komplain's button once umum.gps and umum.urlkomplain are set.
 * The photo goes to upload.php through ApiClient/ApiInterface, then the complaint (subject,
 * message, photo name; location in B46) goes to the server as 0800/580000 B63 011.
 */
public class pesan_komplain extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int PILIH_FOTO = 1;
    private ProgressDialog pDialog;
    /**
     * Written by the background task's PecahMess and read afterwards in onPostExecute; AsyncTask
     * runs onPostExecute only after doInBackground returns, so the parsed reply is complete by
     * then.
     */
    private MessLokal resp = new MessLokal();
    private EditText subjek, pesan;
    private ImageView foto;
    /**
     * Null until a pick succeeds; while it is null, the send button refuses to start the task.
     */
    private Bitmap bitmap;
    private String tsubjek, tpesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pesankomplain);
        subjek = (EditText) findViewById(R.id.txtsubjekkomplain);
        pesan = (EditText) findViewById(R.id.txtisikomplain);
        foto = (ImageView) findViewById(R.id.imgkomplain);
        Button ambil = (Button) findViewById(R.id.btnfotokomplain);
        Button kirim = (Button) findViewById(R.id.btnkirimkomplain);

        ambil.setOnClickListener(new View.OnClickListener() {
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
                tsubjek = subjek.getText().toString();
                tpesan = pesan.getText().toString();
                // All three inputs are required; whitespace-only text passes, because only the
                // empty string is checked.
                if (tsubjek.equals("") || tpesan.equals("") || bitmap == null) {
                    popuppesan("Lengkapi Data anda");
                } else {
                    new KirimKomplainAsyncTask().execute();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves any earlier photo in place.
        if (requestCode == PILIH_FOTO && resultCode == RESULT_OK && data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                foto.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void popuppesan(String isi) {
        new MaterialStyledDialog.Builder(pesan_komplain.this)
                .setIcon(R.drawable.warn)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Peringatan :")
                .setDescription(isi)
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

    private class KirimKomplainAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(pesan_komplain.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // The same string names the uploaded file and ends networkData, so both requests carry
            // the identical name.
            String nmfoto = umum.USER + param.TglNow() + param.JamNow();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The photo is re-encoded as JPEG at quality 100, whatever format the picked file
                // had.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // android.util.Base64 with DEFAULT wraps its output with line breaks.
                String image = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
                // execute() blocks until the upload replies; this is allowed here because
                // doInBackground runs off the main thread.
                Response<Img_Pojo> up = api.uploadImage(nmfoto, image).execute();
                // A failed or empty upload skips the complaint entirely and leaves hasil null, so
                // the user sees "Server Tidak Respon".
                if (up.isSuccessful() && up.body() != null) {
                    String tjam = parame.JamNow();
                    // Signature for this request: an MD5 of the time string, the date, the 580000
                    // code, the user and a fixed suffix. tjam is reused as the seventh CreateMess
                    // argument, so both places carry the same time.
                    String additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + umum.USER + "SALT_PLACEHOLDER");
                    // Despite its name, this holds the pipe-separated PIN, OTP, device id and
                    // location slots.
                    String feeAmount = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
                    String networkData = tsubjek + "|" + tpesan + "|" + nmfoto;
                    MessLokal ms = new MessLokal();
                    String message = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                            "", "", "", umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, "", "", networkData, umum.OTP, "", "011", "b", "");
                    String response = KirimMess.sendtoserver(message);
                    // A null reply leaves hasil null; a non-null reply is parsed into resp before
                    // its B39 is returned.
                    if (response != null) {
                        resp.PecahMess(response);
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
            // result is resp's B39, so null here means no reply was parsed at all.
            if (result != null) {
                // Success is exactly "00"; any other code shows B60 as a warning and keeps the
                // form, so it can be sent again.
                if (resp.getB39().equals("00")) {
                    new MaterialStyledDialog.Builder(pesan_komplain.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Informasi :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The screen closes only when the success dialog is
                                    // acknowledged.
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
