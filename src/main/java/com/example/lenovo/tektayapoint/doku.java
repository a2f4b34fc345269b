/*
 * Shows a payment gateway page in a WebView and polls the host for that transaction's status while
 * the user pays there, first after one second and then every five seconds. When a status reply
 * carries code "00", it stops polling, sends the payment message, and turns the reply into a
 * receipt screen or a message. onCreate reads intent extras and shared umum values, builds the
 * page's query string and starts the Timer in TimStatus. Each tick runs InqstatusAsyncTask, which
 * parses into inq; on "00" it launches PaySetoranAsyncTask, which parses into resp and branches on
 * BIDKODE. Both tasks share pDialog, status, and the trxid/sessionid pair that ends every message.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lives for one gateway transaction: the trxid and sessionid read in onCreate go into the page
 * URL, every status check and the payment message.
 */
public class doku extends Activity {
    /**
     * A plain WebViewClient is set on it in onCreate, so pages stay inside this view rather than
     * opening in a browser.
     */
    private WebView linkaja;
    /**
     * Shown only by PaySetoranAsyncTask.onPreExecute. Both tasks' onPostExecute dismiss it and set
     * it back to null, so a second dismiss is skipped.
     */
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    private String url;
    private String token;
    private String amount;
    private String trxid;
    private String sessionid;
    /**
     * Null until a status check returns "00". From then on, the timer task starts no new checks
     * and late check results return early, so this path starts the payment message at most once.
     */
    private String status;
    /**
     * Created in TimStatus. It is cancelled when "00" arrives and again in onDestroy.
     */
    private Timer t;
    /**
     * Keeps the single no-reply dialog, so repeated failed checks don't stack one dialog per tick.
     */
    private MaterialStyledDialog noReply;
    /**
     * The latest status check task. The timer compares its getStatus with FINISHED so that only
     * one check runs at a time.
     */
    private InqstatusAsyncTask poll;
    /**
     * Status check replies are parsed into inq and the payment reply into resp. A check that
     * completes while the payment reply is being read therefore cannot overwrite the payment
     * fields.
     */
    private final MessLokal inq = new MessLokal();
    private final MessLokal resp = new MessLokal();
    /**
     * Copies of intent extras and umum values taken once in onCreate. The message builders mostly
     * read umum directly; BIDKODE, BPROD, BPROD2, BBIT46 and BBIT62 are read from these copies.
     */
    private String BIDPEL;
    private String BBIT60;
    private String BBIT62;
    private String BBIT63;
    private String BBIT46;
    private String BBIT4;
    private String BBIT11;
    private String BPROD;
    private String BPROD2;
    private String BIDKODE;
    private String nmproduk;
    private String biaya;
    private String totaltagihan;
    private String kdbank;
    private String B50;

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_checkoutlinkaja);
        dbHelper = new DataHelper(this);

        linkaja = (WebView) findViewById(R.id.webviewlinkaja);

        // totaltagihan, biaya and amount must be whole-number strings, because Long.valueOf parses
        // them when the query string is built. A null or non-numeric value throws
        // NumberFormatException there, and the page is never loaded.
        token = getIntent().getStringExtra("token");
        trxid = getIntent().getStringExtra("trxid");
        sessionid = getIntent().getStringExtra("sessionid");
        url = getIntent().getStringExtra("URL");
        amount = getIntent().getStringExtra("amount");
        nmproduk = getIntent().getStringExtra("nmproduk");
        totaltagihan = getIntent().getStringExtra("Totaltagihan");
        biaya = getIntent().getStringExtra("biaya");
        kdbank = getIntent().getStringExtra("kdbank");
        BBIT4 = umum.Lbit4;
        BBIT11 = umum.Lbit11;
        BBIT60 = umum.Lbit60;
        BBIT62 = umum.Lbit62;
        BBIT63 = umum.Lbit63;
        BBIT46 = umum.Lbit46;

        BIDPEL = getIntent().getStringExtra("IDPEL");
        BPROD = umum.Lprod;
        BPROD2 = umum.Lprod2;

        // BIDKODE picks both the message layout in PaySetoranAsyncTask and the receipt branch in
        // its onPostExecute. It must not be null, since the sbg check calls equals on it.
        BIDKODE = umum.Lkode;

        B50 = getIntent().getStringExtra("B50");

        // The formatted amount has its commas turned into dots. For example, if the formatter
        // yields "150,000", the gateway gets "150.000".
        String amt= AppsUtil.generateMoneyFormat(amount);
        String prm;
        String Yamount   = amt.toString().replace(",", ".");


        linkaja.setWebViewClient(new WebViewClient());
                // amount carries the dotted form, while additionaldata carries the raw amount
                // followed by the product name. metadata joins total bill, fee and amount with
                // "~", each parsed as a long and printed again before param.rupiah. So "0002500"
                // reaches rupiah as "2500".
                prm =
                        "userid=" + umum.USER +
                        "&password=" + umum.PASS +
                        "&otp=" + umum.OTP+
                        "&token=" + token +
                        "&trxid=" + trxid +
                        "&amount=" + Yamount +
                        "&paychanel=" + kdbank +
                        "&sessionid=" + sessionid+
                        "&additionaldata="+amount + "," + nmproduk +
                        "&metadata="+param.rupiah(String.valueOf(Long.valueOf(totaltagihan)))+"~"+param.rupiah(String.valueOf(Long.valueOf(biaya)))+"~"+param.rupiah(String.valueOf(Long.valueOf(amount)));




        // The credentials and payment values travel in the URL query of this one GET request.
        linkaja.loadUrl("https://api.payment-gateway.example:8990/payment-method/?" + prm);

        WebSettings ws = linkaja.getSettings();
        ws.setJavaScriptEnabled(true);

        // Polling starts as soon as the page is requested, so checks run while the user is still
        // on the gateway page.
        TimStatus();


    }

    /**
     * Timer.schedule with a period runs with fixed delay on the Timer's own thread, not the UI
     * thread. With these values, ticks come at about 1 s, 6 s, 11 s and so on.
     */
    private void TimStatus() {
        t = new Timer();
        int starting_time = 1000;      // determines at what time after scheduling
        int delayTime = 5000;     // time in between

        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A check still waiting for its reply is not joined by another in the queue.
                if (!"00".equals(status) && (poll == null || poll.getStatus() == AsyncTask.Status.FINISHED)) {
                    // poll is replaced before execute, so the next tick tests this new task's
                    // status.
                    poll = new InqstatusAsyncTask();
                    poll.execute();
                }

            }
        };
        // A tick that finds a check still running does nothing and waits for the next period.
        t.schedule(mTimerTask, starting_time, delayTime);
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel only stops further ticks; a check already running still reaches
        // onPostExecute. Calling it again after the "00" branch has already cancelled has no
        // effect.
        t.cancel();
        super.onDestroy();
    }

    /**
     * Called by the "11" dialog after it has cleared the login table.
     */
    protected void keluar() {
        finish();
    }

    /**
     * Back closes the activity directly instead of the default handling. The OK buttons of the
     * result dialogs also close the screen through here.
     */
    @Override
    public void onBackPressed ()
    {
        finish();

    }

    /**
     * Sends the payment message once a status check has returned "00". doInBackground returns only
     * the reply code, or null when the send fails or no reply comes; onPostExecute reads every
     * other field from resp.
     */
    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(doku.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String b47, b47kd;
            String hasil = null;

            // Taken once, so the same time string goes into the MD5 input and into the message's
            // time field.
            String tjam = parame.JamNow();


            // b47kd always matches the third CreateMess argument of the branch chosen below:
            // "580014" for sbg and "170000" for every other code. The hashed code and the sent
            // code therefore agree.
            if (BIDKODE.equals("sbg")){
                b47kd = "580014";
            } else {
                b47kd = "170000";
            }

            // Joins PASS, OTP, BBIT46, Imei and gps with "|".
            String b46 = umum.PASS + "|" + umum.OTP + "|" + BBIT46 + "|" + umum.Imei + "|" + umum.gps;

            // If MD5 throws, b47 stays null and the message is still built and sent with it.
            b47 = null;
            try {
                b47 = parame.MD5(tjam + parame.TglNow() + b47kd + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Every branch sends "0200" and ends with "b" and "DK|" + trxid + "|" + sessionid, the
            // same pair used by the status check. The branches differ only in which values fill
            // the middle slots.
            String mskirim;
            if ("PST".equals(BIDKODE)) {
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        parame.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        parame.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, umum.Lprod,
                        umum.Lbit60, "", umum.Lbit62, umum.Lbit63, "b", "DK|" + trxid + "|" + sessionid);
            } else if ("NTG".equals(BIDKODE)) {
                // NTG sends the fixed "400" and "CC0603" instead of values built from Lprod.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "400",
                        umum.Lbit60, "CC0603", umum.Lbit62, umum.Lbit63, "b","DK|" + trxid + "|" + sessionid);
            } else if ("PRD".equals(BIDKODE)) {
                // PRD sends Mbit62 and the BBIT62 copy in the slots where most branches send
                // Lbit62 and Lbit63.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "400",
                        umum.Lbit60, "CC0" + umum.Lprod, umum.Mbit62, BBIT62, "b", "DK|" + trxid + "|" + sessionid);
            } else if ("ALLKM".equals(BIDKODE)) {
                // ALLKM sends "500" in the product slot.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "500",
                        umum.Lbit60, "CC0" + umum.Lprod, umum.Lbit62, umum.Lbit63, "b", "DK|" + trxid + "|" + sessionid);
            }  else if ("ALLTKM".equals(BIDKODE)) {
                // ALLTKM takes its product slot from umum.b50.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, umum.b50,
                        umum.Lbit60, "CC0" + umum.Lprod, umum.Lbit62, umum.Lbit63, "b", "DK|" + trxid + "|" + sessionid);
            } else if ("PLS".equals(BIDKODE) || "TVP".equals(BIDKODE) || "VC".equals(BIDKODE)) {
                // PLS, TVP and VC send a fresh param.JamNow() in place of Lbit11, "300" as
                // product, and Imei where others send the "CC0" code.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        param.JamNow(),
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "300",
                        umum.Lbit60, umum.Imei, umum.Mbit62, umum.Lprod, "b", "DK|" + trxid + "|" + sessionid);
            } else if ("sbg".equals(BIDKODE)) {
                // sbg sends an empty second field and no Mresi, fixed "000" and "099", and OTP in
                // the code slot.
                mskirim = resp.CreateMess("0200", "",
                        "580014",
                        umum.Lbit4,
                        parame.WaktuGMT(),
                        parame.JamNow(),
                        tjam,
                        parame.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, "", "", b46, b47,
                        "000", "099",
                        umum.Lbit60, umum.OTP, umum.Mbit62, umum.Lbit63, "b", "DK|" + trxid + "|" + sessionid);
            } else if ("BSET".equals(BIDKODE)) {
                // BSET sends umum.Lket as the last data value.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "400",
                        umum.Lbit60, "CC0" + umum.Lprod, umum.Mbit62, umum.Lket, "b", "DK|" + trxid + "|" + sessionid);
            }  else if ("WRG".equals(BIDKODE)) {
                // WRG replaces Lidpel with USER followed by tjam, and sends "560" and "CC0560".
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        param.JamNow(),
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.USER+tjam, "560",
                        umum.Lbit60, "CC0560", umum.Mbit62, umum.Lbit63, "b","DK|" + trxid + "|" + sessionid);
            }
            else {
                // Every other code, including ALL, ALLM and PBB, uses this default layout and is
                // told apart only when the reply is handled.
                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000",
                        "170000",
                        umum.Lbit4,
                        param.WaktuGMT(),
                        umum.Lbit11,
                        tjam,
                        param.MMDD(), "", "", "", umum.VerApp,
                        umum.USER, umum.Mresi, "", b46, b47,
                        umum.Lidpel, "400",
                        umum.Lbit60, "CC0" + umum.Lprod, umum.Lbit62, umum.Lbit63, "b", "DK|" + trxid + "|" + sessionid);
            }


            try {
                // A null reply or any exception leaves hasil null, which onPostExecute shows as no
                // response.
                String resultchecking = KirimMess.sendtoserver(mskirim);
                if (resultchecking != null) {
                    resp.PecahMess(resultchecking);
                    hasil = resp.getB39();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // A non-null result means resp now holds a parsed reply; the code is read again from
            // resp below.
            if (result != null) {
                if (resp.getB39().equals("00")) {
                    if (BIDKODE.equals("PST")) {
                        Log.d("resp :", resp.getB39());

                        // The receipt counter is raised as an integer and passed back through
                        // param.nolkiri with width 6. For example, "000041" becomes 42 and then
                        // nolkiri("42", 6). A non-numeric Mresi throws here.
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String jbln = "", jstan = "", jtotnon = "", jtottag = "", hasilR = null;

                        // PST receipt: B60 is split on "|". d60[1] chooses how many six-field
                        // groups, starting at index 11, are merged. sel is d60[0] minus d60[1];
                        // for example, "3" and "2" give 1.
                        String[] d60 = resp.getB60().split("\\|");
                        int sel = (Integer.valueOf(d60[0]) - Integer.valueOf(d60[1]));
                        // Take d60[1] = "2": jbln is d60[11] + "," + d60[17], and jstan runs from
                        // the first group's d60[12] to the second group's d60[19]. The totals add
                        // d60[15] + d60[21] and d60[16] + d60[22]. Any value outside 1–4 leaves
                        // all four strings empty.
                        switch (d60[1]) {
                            case "1":
                                jbln = d60[11];
                                jstan = d60[12] + "-" + d60[13];
                                jtotnon = d60[15];
                                jtottag = d60[16];
                                break;

                            case "2":
                                jbln = d60[11] + "," + d60[17];
                                jstan = d60[12] + "-" + d60[19];
                                jtotnon = String.valueOf(Long.valueOf(d60[15]) + Long.valueOf(d60[21]));
                                jtottag = String.valueOf(Long.valueOf(d60[16]) + Long.valueOf(d60[22]));
                                break;

                            case "3":
                                jbln = d60[11] + "," + d60[17] + "," + d60[23];
                                jstan = d60[12] + "-" + d60[25];
                                jtotnon = String.valueOf(Long.valueOf(d60[15]) + Long.valueOf(d60[21]) + Long.valueOf(d60[27]));
                                jtottag = String.valueOf(Long.valueOf(d60[16]) + Long.valueOf(d60[22]) + Long.valueOf(d60[28]));
                                break;

                            case "4":
                                jbln = d60[11] + "," + d60[17] + "," + d60[23] + "," + d60[29];
                                jstan = d60[12] + "-" + d60[31];
                                jtotnon = String.valueOf(Long.valueOf(d60[15]) + Long.valueOf(d60[21]) + Long.valueOf(d60[27]) + Long.valueOf(d60[33]));
                                jtottag = String.valueOf(Long.valueOf(d60[16]) + Long.valueOf(d60[22]) + Long.valueOf(d60[28]) + Long.valueOf(d60[34]));
                                break;
                        }


                        try {
                            // The current year is put in front of resp.getB13(). If the builder
                            // throws, hasilR stays null and is still passed on as "isiR".
                            hasilR = bentukresi.resiplngabung(param.YYYY() + resp.getB13(), resp.getB12(), "CA",
                                    sel,
                                    d60[10], d60[6], d60[1], d60[2], d60[3], jbln, jstan, d60[4] + "/" + d60[5],
                                    jtotnon, jtottag, d60[9], d60[7], d60[8],
                                    umum.USER, umum.Mresi);
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        // PKdPrd is cleared before the receipt screen opens; only the PRD branch
                        // sets it to "601".
                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        // Finishing here means Back from the receipt does not return to the
                        // gateway page.
                        doku.this.finish();
                    } else if (BIDKODE.equals("NTG")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            // NTG builds its receipt from B60 and B47 in one call.
                            hasilR = bentukresi.resipln603_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("sbg")) {
                        // sbg shows no receipt and does not raise Mresi. The B60 text appears in a
                        // dialog that cannot be cancelled, and its OK closes the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(doku.this);
                        builder.setMessage(resp.getB60())
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                onBackPressed();

                                            }
                                        });
                        builder.show();
                    } else if ("WRG".equals(BIDKODE)) {
                        // WRG hands B60, the Lbit4 total and Lalamat to pembayaranwarung, and does
                        // not raise Mresi here.
                        Intent ii = new Intent(doku.this, pembayaranwarung.class);
                        ii.putExtra("b60", resp.getB60());
                        ii.putExtra("btotal", umum.Lbit4);
                        ii.putExtra("alamat", umum.Lalamat);
                        startActivity(ii);
                        doku.this.finish();
                    } else if (BIDKODE.equals("NTG")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resipln603_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("PRD")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            // PRD uses the _pb receipt layout, then marks PKdPrd with "601".
                            hasilR = bentukresi.resipln601_4_pb(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "601";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("ALL")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            // When BPROD2 is "l", the _lain layout is used; any other value gets
                            // the standard multi layout.
                            if (BPROD2.equals("l")) {
                                hasilR = bentukresi.resimulti_4_lain(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());

                            } else {
                                hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());

                            }
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("ALLKM")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            if (BPROD2.equals("l")) {
                                hasilR = bentukresi.resimulti_4_lain(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());

                            } else {
                                hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());

                            }
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("PBB")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                        String hasilR = null;
                        // PBB splits B61 on "~" but renders only rec[0], so it gives one page.
                        String[] rec = resp.getB61().split("\\~");

                        try {
                            hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[0]);
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("PLS") || BIDKODE.equals("TVP") || BIDKODE.equals("VC")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        resp.getB61().split("\\~");
                        String hasilR = null;
                        try {
                            // PLS, TVP and VC share the standard multi layout built from B60 and
                            // B47.
                            hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else if (BIDKODE.equals("ALLM")) {
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        doku.this.finish();
                    } else {
                        // Every other code builds one page per B61 entry and joins them into
                        // hasilc; BPROD picks the split and the layout.
                        String[] rec;
                        String hasilR, hasilc = "";
                        umum.Mresi = param.nolkiri(
                                String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        if ("432".equals(BPROD)) {
                            String[] PecahData = resp.getB61().split("\\~");
                            // For "432", PecahData[0] holds the entry count and entries start at
                            // index 1. Name and address fields come from the first entry only
                            // (indices 0, 1, 2, 26 and 27). For example, "2~A~B" gives two pages
                            // for A and B, both using A's fields.
                            String[] PecahBil1 = PecahData[1].split("\\|");

                            int h = 1;

                            // h starts at 1 and goes up once per pass, so pass u renders
                            // PecahData[u + 1].
                            for (int u = 0; u < Integer.valueOf(PecahData[0]); u++) {
                                try {
                                    hasilR = bentukresi.resipdambali_4(PecahData[h++], PecahBil1[0], PecahBil1[1],
                                            PecahBil1[2], PecahBil1[26], PecahBil1[27], "CA");
                                    hasilc = hasilc + hasilR;
                                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if ("443".equals(BPROD)) {
                            resp.getB61().split("\\~");
                            rec = resp.getB61().split("\\~");

                            // For "443", each "~" entry becomes one page in the _15 layout.
                            for (int u = 0; u < rec.length; u++) {
                                try {
                                    hasilR = bentukresi.resimultilembar_4_15(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u]);
                                    hasilc = hasilc + hasilR;
                                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if ("070".equals(BPROD)) {

                            // "070" splits B61 on "|" instead of "~" and also passes B47 to each
                            // page.
                            rec = resp.getB61().split("\\|");
                            for (int u = 0; u < rec.length; u++) {
                                try {
                                    hasilR = bentukresi.resimultilembar_serang(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u], resp.getB47());
                                    hasilc = hasilc + hasilR;
                                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                }
                            }
                        } else {
                            // Default: each "~" entry of B61 becomes one page.
                            rec = resp.getB61().split("\\~");
                            for (int u = 0; u < rec.length; u++) {
                                try {
                                    hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u]);
                                    hasilc = hasilc + hasilR;
                                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        umum.PKdPrd = "";
                        Intent lay = new Intent(doku.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilc);
                        startActivity(lay);
                        doku.this.finish();
                    }


                } else if (resp.getB39().equals("11")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(doku.this);
                    builder.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    });
                    builder.show();

                } else {
                    // Any other reply code shows the host's B60 text; OK closes the screen.
                    new MaterialStyledDialog.Builder(doku.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    onBackPressed();
                                }
                            })
                            .show();

                }
            } else {
                // No reply to the payment message: OK only closes the alert. The timer was already
                // cancelled on "00", so the screen stays with no further checks.
                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(doku.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();

            }

        }
    }

    /**
     * One status check for trxid and sessionid. The reply is parsed into the shared inq and its
     * code returned, or null on no reply; exceptions are dropped.
     */
    private class InqstatusAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {

            String hasil = null;

            String tjam = parame.JamNow();

            // Unlike the payment message, the third slot here is a blank instead of BBIT46.
            String b46 = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;

            String b47 = null;
            try {
                // "331001" is both hashed here and sent as the processing code below.
                b47 = parame.MD5(tjam + parame.TglNow() + "331001" + umum.USER + "SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A new MessLokal builds each request, while replies go to the shared inq.
            MessLokal kirim = new MessLokal();
            // The reference "330001-999-" + tjam changes with each check. The product values are
            // fixed at "999" and "CC0999".
            String s = kirim.CreateMess("0200",
                    "0" + umum.B123 + "|" + umum.OTP,
                    "331001",
                    "",
                    param.WaktuGMT(),
                    param.JamNow(),
                    tjam, param.MMDD(),
                    "", "", "", umum.VerApp,
                    umum.USER, "", "",
                    b46, b47,
                    "330001-999-" + tjam,
                    "999",
                    umum.Imei, "CC0999",
                    umum.Mbit62, umum.BBit63, "b", "DK|" + trxid + "|" + sessionid);

            try {
                String resultchecking = KirimMess.sendtoserver(s);
                if (resultchecking != null) {
                    inq.PecahMess(resultchecking);
                    hasil = inq.getB39();

                }

            } catch (Exception ignored) {
            }

            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            // A check that finishes after another has already reported "00" does nothing, so the
            // payment is not started twice.
            if ("00".equals(status)) {
                return;
            }

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {

                Log.d("LOG RESULT :   ", inq.getB39());
                // status is set before the payment starts, so any later tick or late check sees
                // "00" and stops.
                if (inq.getB39().equals("00")) {
                    status = "00";
                    t.cancel();
                    new PaySetoranAsyncTask().execute();
                } else if (inq.getB39().equals("A1")) {

                } else if (inq.getB39().equals("05")) {
                    finish();
                } else if (inq.getB39().equals("A3") || inq.getB39().equals("A4")) {

                } else if (inq.getB39().equals("A5")) {
                    finish();
                } else if (inq.getB39().equals("11")) {

                }


            } else if (noReply == null || !noReply.isShowing()) {
                // The poll goes on every five seconds; one message stands until it is closed.
                noReply = new MaterialStyledDialog.Builder(doku.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Err :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            // OK only closes the dialog. Polling continues, and a later failed
                            // check can show it again.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();



            }
        }
    }
}
