/*
 * Fragment for the help screen that loads support contact details from the server and wires icons
 * to share, SMS and call actions. onViewCreated binds the image and text views, starts
 * viewcsAsyncTask, and attaches click listeners. The task builds a 0200 message with MessLokal,
 * sends it with KirimMess, and when the reply code is 00 it splits getB60 into contact values that
 * fill the text views and set no_wa. A share icon opens a chooser only when an app with its target
 * package is installed, and shows an alert otherwise. The SMS and call icons do nothing until a
 * successful load has set no_wa.
 */
package com.example.lenovo.tektayapoint.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.KirimMess;
import com.example.lenovo.tektayapoint.MessLokal;
import com.example.lenovo.tektayapoint.R;
import com.example.lenovo.tektayapoint.parame;
import com.example.lenovo.tektayapoint.umum;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class dcs extends Fragment{

    private ProgressDialog pDialog;
    /**
     * Number used by the SMS and call handlers. It stays null until onPostExecute stores kontak[3]
     * from a successful reply, and it is not saved across fragment recreation.
     */
    private String no_wa;

    /**
     * Icons come in pairs: each unsuffixed icon and its 1-suffixed partner get listeners with
     * identical behaviour. imgemail and imgemail1 get no listener.
     */
    ImageView imgtelegram;
    ImageView imgtlp;
    ImageView imgwa;
    ImageView imgsms;
    ImageView imgbbm;
    ImageView imgemail;
    ImageView imgtelegram1;
    ImageView imgtlp1;
    ImageView imgwa1;
    ImageView imgsms1;
    ImageView imgbbm1;
    ImageView imgemail1;

    TextView txtbbm;
    TextView txttelegram;
    TextView txtsms;
    TextView txttlp;
    TextView txtemail;
    TextView txtwa;

    private MessLokal resp = new MessLokal();

    /**
     * Empty public no-argument constructor, which the platform needs to recreate the fragment
     * after a configuration change or process death.
     */
    public dcs(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bantuan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up in the view passed to this method, so these fields refer to the
        // current view hierarchy only until it is destroyed.
        imgtelegram = (ImageView)view.findViewById(R.id.imgteleg);
        imgtlp = (ImageView)view.findViewById(R.id.imgtlp);
        imgsms = (ImageView)view.findViewById(R.id.imgsms);
        imgwa = (ImageView)view.findViewById(R.id.imgwa);
        imgbbm = (ImageView)view.findViewById(R.id.imgbbm);
        imgemail = (ImageView)view.findViewById(R.id.imgbbm);
        imgtelegram1 = (ImageView)view.findViewById(R.id.imgteleg);
        imgtlp1 = (ImageView)view.findViewById(R.id.imgtlpn);
        imgsms1 = (ImageView)view.findViewById(R.id.imageView35);
        imgwa1 = (ImageView)view.findViewById(R.id.imageView22);
        imgbbm1 = (ImageView)view.findViewById(R.id.imageView36);
        imgemail1 = (ImageView)view.findViewById(R.id.imgbbm);


        txttelegram = (TextView)view.findViewById(R.id.txttelegram);
        txttlp = (TextView)view.findViewById(R.id.txtnohp);
        txtsms = (TextView)view.findViewById(R.id.txtsms);
        txtwa = (TextView)view.findViewById(R.id.txtwa);
        txtbbm = (TextView)view.findViewById(R.id.txtbbm);
        txtemail = (TextView)view.findViewById(R.id.txtemail);

        // Started before the listeners are attached. A tap on SMS or call that arrives before the
        // reply finds no_wa still null and does nothing.
        new viewcsAsyncTask().execute();

        imgbbm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // setPackage limits the share intent to one app. resolveActivity returns null when
                // that app is not installed, which routes control to the alert instead of letting
                // startActivity throw ActivityNotFoundException.
                Intent bbmIntent = new Intent(Intent.ACTION_SEND);
                bbmIntent.setType("text/plain");
                bbmIntent.setPackage("com.bbm");
                if (bbmIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    bbmIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(bbmIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("BBM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        imgwa.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");
                if (waIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("WhatsApp belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

        imgsms.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Opens the SMS app addressed to no_wa, using an sms URI built by Uri.fromParts,
                // which encodes the number part.
                if (no_wa != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",no_wa, null)));
            }
        });

        imgtlp.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // ACTION_CALL dials immediately, and the platform throws a SecurityException
                // unless the app holds the CALL_PHONE permission.
                if (no_wa != null) startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", no_wa, null)));
            }
        });

        imgtelegram.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                telegramIntent.setPackage("org.telegram.messenger");
                if (telegramIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    telegramIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(telegramIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("TELEGRAM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

        imgbbm1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent bbmIntent = new Intent(Intent.ACTION_SEND);
                bbmIntent.setType("text/plain");
                bbmIntent.setPackage("com.bbm");
                if (bbmIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    bbmIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(bbmIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("BBM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        imgwa1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");
                if (waIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    waIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(waIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("WhatsApp belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

        imgsms1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Same SMS behaviour as imgsms, so both icons depend on no_wa being set.
                if (no_wa != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",no_wa, null)));
            }
        });

        imgtlp1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (no_wa != null) startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", no_wa, null)));
            }
        });

        imgtelegram1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent telegramIntent = new Intent(Intent.ACTION_SEND);
                telegramIntent.setType("text/plain");
                telegramIntent.setPackage("org.telegram.messenger");
                if (telegramIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    telegramIntent.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT HERE");
                    startActivity(Intent.createChooser(telegramIntent, "Share with"));
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(null);
                    alert.setMessage("TELEGRAM belum ter-install");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

    }
    private class viewcsAsyncTask extends AsyncTask<Void , Integer, String> {
        protected void onPreExecute () {
        }
        @Override
        protected String doInBackground(Void... params) {
            // Stays null when sending throws or returns null. onPostExecute treats null as a load
            // failure and shows an alert.
            String hasil = null;
            // jam is read once, so the hash and the jam argument to CreateMess carry the same time
            // value.
            String jam = parame.JamNow();
            String u = umum.USER;
            new umum();
            // m22 joins PASS, OTP, a single space and Imei with pipes. m15 joins USER, KdAgent,
            // KdMain, KdMbis and KdBank with pipes.
            String m22 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei;
            String m15 = umum.USER+"|" + umum.KdAgent + "|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            String m48 = null, b4="";
            try {
                // The hash covers the time, the date, the code 580011, USER and a fixed string. If
                // the digest throws, m48 stays null and is passed on as null.
                m48 = parame.MD5(jam+parame.TglNow()+"580011"+umum.USER+"YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            KirimMess km = new KirimMess();
            String xx;
            // Builds a type 0200 request with code 580011. m22, m48, m15, OTP and Mbit62 are among
            // the positional arguments, whose order must match CreateMess's parameter list.
            xx = ms.CreateMess("0200","",
                    "580011",b4,
                    parame.WaktuGMT(),
                    parame.JamNow(),jam,
                    parame.MMDD(),
                    "","","",
                    umum.VerApp,u, "", "", m22, m48, "", "", m15,umum.OTP,umum.Mbit62,"",
                    "b","");
            try {
                // Any exception from sending or parsing is swallowed, which leaves hasil null.
                String a = KirimMess.sendtoserver(xx);
                if (a != null) {
                    // PecahMess stores the parsed reply inside resp, the same field onPostExecute
                    // reads. AsyncTask runs onPostExecute only after doInBackground has finished,
                    // so the parsed values are visible there.
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A non-null result other than 00 leaves the views unchanged and shows no alert.
            if (result!=null){
                if(resp.getB39().equals("00")){
                    String no_telp = "";
                    String no_sms = "";
                    String no_wa = "";
                    String no_email ="";
                    // The -1 limit keeps trailing empty fields, so the length check counts them;
                    // kontak[0] is not used. For example, x|t|s|w|e gives telephone t, SMS s,
                    // number w and email e. A reply with fewer than five parts returns without
                    // updating anything.
                    String kontak[] = resp.getB60().split("\\|", -1);
                    if (kontak.length < 5) return;
                    no_telp = kontak[1];
                    no_sms = kontak[2];
                    no_wa = kontak[3];
                    no_email = kontak[4];

                    // The local no_wa shadows the field, so only this qualified assignment makes
                    // the number visible to the click handlers.
                    dcs.this.no_wa = no_wa;

                    // The labels draw on different parts: the number label shows kontak[3], the
                    // PIN and SMS labels show kontak[2], and the Telegram and Whatsapp labels show
                    // kontak[1].
                    txttlp.setText("Nomor:  "+no_wa);
                    txtbbm.setText("PIN BB: "+no_sms);
                    txtemail.setText("Email: "+no_email);
                    txttelegram.setText("Telegram :"+no_telp);
                    txtsms.setText("SMS :"+no_sms);
                    txtwa.setText("Whatsapp :"+no_telp);

                }
            } else if (getActivity() != null) {
                // The failure alert needs an attached activity, so it is skipped when the fragment
                // was detached during the request.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(null);
                alert.setMessage("Gagal memuat data");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
