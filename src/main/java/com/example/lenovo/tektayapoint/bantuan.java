/*
 * Shows a help screen with support contact details. onCreate binds the icon and text views, starts
 * viewcsAsyncTask to fetch the contact details, and attaches tap handlers to the icons. The task
 * builds a request with MessLokal.CreateMess and sends it with KirimMess.sendtoserver off the UI
 * thread. It parses the reply into the shared resp field, and back on the UI thread it fills the
 * labels from the pipe-separated getB60 text when getB39 is "00". The SMS and call handlers read
 * the no_wa field, which holds "" until that reply arrives. The share handlers each target one app
 * package and show an alert when no app with that package can handle the intent.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class bantuan extends AppCompatActivity {
    private Button btnemail,btnsms,btntelepon,btnwa,btnbbm,btnline,btntelegram;
    ImageView imgtelegram,imgtlp,imgsms,imgwa,imgbbm,imgemail;
    ImageView imgtelegram1,imgtlp1,imgsms1,imgwa1,imgbbm1,imgemail1;
    TextView txttelegram,txttlp,txtsms,txtwa;
    private TextView txtnochat,txtbbm;
    private TextView txtemail;
    /**
     * Starts as "" rather than null because Uri.fromParts throws NullPointerException on a null
     * part, and the SMS and call handlers can run before the reply sets this field.
     */
    private String  no_wa = "";
    private String  no_sms;
    private String  no_email;
    private String  no_telp;
    private ProgressDialog pDialog;
    /**
     * Written by doInBackground through PecahMess and read again in onPostExecute, so it carries
     * the parsed reply from the worker thread to the UI thread; each run of the task overwrites
     * it.
     */
    private MessLokal resp = new MessLokal();

    /**
     * One request/reply round trip: the work is done in doInBackground off the UI thread, and
     * onPostExecute then updates the views on the UI thread.
     */
    private class viewcsAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null unless the server returns a non-null reply and parsing succeeds, so null
            // in onPostExecute means no usable reply.
            String hasil = null;
            // The time is captured once so that the digest and the matching CreateMess argument
            // hold the same value; the other parame.JamNow() call in CreateMess is made separately
            // and can differ.
            String tjam = parame.JamNow();
            new umum();

            // Pipe-joined layout: PASS, OTP, a single space (not an empty slot), then Imei.
            String fieldComm = umum.PASS + "|" + umum.OTP + "| " + "|" + umum.Imei;
            String divComm = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            String md5=null;
            try {
                // The digest input joins time, date, the request code, the user and a fixed
                // suffix. If either exception occurs, md5 stays null and the message is still
                // built and sent.
                md5 = parame.MD5(tjam+parame.TglNow()+"580011"+umum.USER+"SECRET_KEY");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MessLokal param = new MessLokal();
            new KirimMess();

            // Arguments are positional and must follow CreateMess's parameter order; fieldComm,
            // md5 and divComm each go in their own slot.
            String hsl= param.CreateMess("0200","","580011","",parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"","",fieldComm,md5,"","",divComm,umum.OTP,umum.Mbit62,"","b","");

            String rsp;
            try {
                // Any exception from sending or parsing is only printed, which leaves hasil null.
                rsp = KirimMess.sendtoserver(hsl);

                if (rsp != null) {
                    resp.PecahMess(rsp);

                    hasil = resp.getB39();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String rslt) {
            // mengecek dialog ketika akan di close
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A non-null rslt means PecahMess ran, so resp holds this reply.
            if (rslt!= null )  {
                if (resp.getB39().equals("00")) {
                    // split takes a regex, so the pipe must be escaped. The reply needs at least
                    // five fields, because indices 1 to 4 are read and index 0 is ignored; fewer
                    // fields throw ArrayIndexOutOfBoundsException on the UI thread.
                    String[] kontak = resp.getB60().split("\\|");

                    // These locals shadow the same-named fields, which stay unset; only no_wa is
                    // stored on the activity for the click handlers.
                    String no_telp = kontak[1];
                    String no_sms = kontak[2];
                    no_wa = kontak[3];
                    String no_email = kontak[4];
                    // Field 3 feeds the phone label and the SMS/call taps, field 2 feeds both the
                    // PIN and SMS labels, and field 1 feeds both the Telegram and WhatsApp labels.
                    txttlp.setText("Nomor:  "+no_wa);
                    txtbbm.setText("PIN BB: "+no_sms);
                    txtemail.setText("Email: "+no_email);
                    txttelegram.setText("Telegram :"+no_telp);
                    txtsms.setText("SMS :"+no_sms);
                    txtwa.setText("Whatsapp :"+no_telp);


                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bantuan);

        // ikon telegram, telepon, sms dan wa
        imgtelegram = (ImageView)findViewById(R.id.imgteleg);
        imgtlp = (ImageView)findViewById(R.id.imgtlp);
        imgsms = (ImageView)findViewById(R.id.imgsms);
        imgwa = (ImageView)findViewById(R.id.imgwa);
        imgbbm = (ImageView)findViewById(R.id.imgbbm);
        // imgbbm, imgemail and imgemail1 all look up R.id.imgbbm, so they refer to one view; only
        // the imgbbm listener is attached to it.
        imgemail = (ImageView)findViewById(R.id.imgbbm);

        // Uses the same id as imgtelegram, so the listener set later on imgtelegram1 replaces the
        // earlier one on that view; both do the same thing.
        imgtelegram1 =(ImageView)findViewById(R.id.imgteleg);
        imgtlp1 = (ImageView)findViewById(R.id.imgtlpn);
        imgsms1 = (ImageView)findViewById(R.id.imageView35);
        imgwa1 = (ImageView)findViewById(R.id.imageView22);
        imgbbm1 = (ImageView)findViewById(R.id.imageView36);
        imgemail1 = (ImageView)findViewById(R.id.imgbbm);

        txttelegram = (TextView)findViewById(R.id.txttelegram);
        txttlp = (TextView)findViewById(R.id.txtnohp);

        txtsms = (TextView)findViewById(R.id.txtsms);
        txtwa = (TextView)findViewById(R.id.txtwa);
        txtbbm = (TextView)findViewById(R.id.txtbbm);
        txtemail = (TextView)findViewById(R.id.txtemail);

        // memulai AsyncTask
         viewcsAsyncTask  cs = new  viewcsAsyncTask ();
         // The task finishes only after onCreate returns, so the labels are filled later, once the
         // listeners below are already attached.
         cs.execute();

        imgbbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND of plain text restricted to one package with setPackage.
                // resolveActivity returns null when no installed activity in that package can take
                // it, which leads to the alert branch.
                Intent bbmIntent = new Intent(Intent.ACTION_SEND);
                bbmIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                bbmIntent.setPackage("com.bbm");
                if (bbmIntent.resolveActivity(getPackageManager()) != null) {
                    bbmIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(bbmIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("BBM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });


        imgwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                waIntent.setPackage("com.whatsapp");
                if (waIntent.resolveActivity(getPackageManager()) != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("WhatsApp belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });
        imgsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a messaging screen addressed to no_wa; before the reply arrives that is an
                // empty address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", no_wa, null)));

            }
        });


        imgtlp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL dials immediately and needs the CALL_PHONE permission; without it,
                // startActivity throws SecurityException.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", no_wa, null)));

            }
        });


        imgtelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                telegramIntent.setPackage("org.telegram.messenger");
                if (telegramIntent.resolveActivity(getPackageManager()) != null) {
                    telegramIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(telegramIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("TELEGRAM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        // A second icon (R.id.imageView36) with the same share behaviour as imgbbm.
        imgbbm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bbmIntent = new Intent(Intent.ACTION_SEND);
                bbmIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                bbmIntent.setPackage("com.bbm");
                if (bbmIntent.resolveActivity(getPackageManager()) != null) {
                    bbmIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(bbmIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("BBM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });


        // A second icon (R.id.imageView22) with the same share behaviour as imgwa.
        imgwa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                waIntent.setPackage("com.whatsapp");
                if (waIntent.resolveActivity(getPackageManager()) != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("WhatsApp belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });
        // A second SMS icon; it also reads no_wa at tap time, so it picks up the number once the
        // reply has arrived.
        imgsms1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", no_wa, null)));

            }
        });


        imgtlp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", no_wa, null)));

            }
        });


        imgtelegram1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                String text = "YOUR TEXT HERE";
                telegramIntent.setPackage("org.telegram.messenger");
                if (telegramIntent.resolveActivity(getPackageManager()) != null) {
                    telegramIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(telegramIntent, "Share with"));
                } else {
                    //Create an alert dialog
                    AlertDialog.Builder alert=new AlertDialog.Builder(bantuan.this);
                    alert.setTitle(null);
                    alert.setMessage("TELEGRAM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

    }
}
