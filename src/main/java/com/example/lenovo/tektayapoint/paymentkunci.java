/*
 * Gates a payment behind a six-digit PIN. The entered PIN is stored in umum.PASS, a login request
 * is sent, and only a "00" login reply starts the payment request built from the values the
 * launching Intent passed in. Both background tasks send through KirimMess.sendtoserver and parse
 * replies into the one shared resp object, so the payment task works on the same instance the
 * login task just filled. The payment reply code decides the outcome: "00" builds receipt text
 * with bentukresi and opens output_postpaid5 with it under "isiR", "11" clears the stored login
 * table and closes, and any other code shows the reply's B60 text. A null reply at either step
 * shows a "Server Tidak Respon" alert and leaves the screen open.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class paymentkunci extends Activity {
    /**
     * Shared by both tasks: each onPreExecute shows a new progress dialog here and each
     * onPostExecute dismisses and clears it. The payment task's dialog therefore only appears
     * after the login dialog is gone.
     */
    private ProgressDialog pDialog;
    /**
     * Single reply holder reused by both tasks. PecahMess overwrites it, and both onPostExecute
     * methods read its getters rather than only the returned string.
     */
    private MessLokal resp = new MessLokal();

    /**
     * Copied from the launching Intent in onCreate. An extra that was not supplied stays null and
     * is passed on as null.
     */
    private String BIDPEL,BPROD,BBIT4,BBIT11,BBIT60,BBIT62,BBIT63,BBIT46;
    private String B50,BKET;
    private String BIDKODE,BPROD2;

    final StringBuilder sb = new StringBuilder();

    /**
     * Used only to wipe the login2_desaku table when the payment reply code is "11".
     */
    DataHelper dbHelper;

    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private TextView pin, lupa, masukan, pindah;
    public String PINPASS;
    private static final String TAG = paymentkunci.class.getSimpleName();

    private static final String TRUE_CODE = "123";

    /**
     * Wires the PIN pad and reads the payment fields. Nothing is sent until a full PIN has been
     * entered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lockpayment);

        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        pindah = (TextView) findViewById(R.id.txtpindah);
        masukan = (TextView) findViewById(R.id.masukkan);
        dbHelper = new DataHelper(this);

        mPinLockView.attachIndicatorDots(mIndicatorDots);
        // With length 6, onComplete fires only once the sixth digit is entered, so every login
        // attempt carries a six-digit PIN.
        mPinLockView.setPinLength(6);

        // BIDKODE, read from "IDKODE", later selects both the request layout and the receipt
        // builder. BPROD2 must be non-null for the ALL and ALLKM receipts.
        BBIT4= (getIntent().getStringExtra("BIT4"));
        BBIT11= (getIntent().getStringExtra("BIT11"));
        BBIT60= (getIntent().getStringExtra("BIT60"));
        BBIT62= (getIntent().getStringExtra("BIT62"));
        BBIT63= (getIntent().getStringExtra("BIT63"));
        BBIT46= (getIntent().getStringExtra("BIT46"));
        BIDPEL= (getIntent().getStringExtra("IDPEL"));
        BPROD= (getIntent().getStringExtra("BPROD"));
        BPROD2= (getIntent().getStringExtra("BPROD2"));
        BIDKODE= (getIntent().getStringExtra("IDKODE"));
        B50 = (getIntent().getStringExtra("B50"));

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");

        Typeface custom_fontR = Typeface.createFromAsset(getAssets(),  "fonts/Lato-Regular.ttf");
        masukan.setTypeface(custom_fontR);
        masukan.setTextSize(16);
        pindah.setTypeface(custom_fontR);
        pindah.setTextSize(18);


        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Stores the PIN where both tasks read it for field 46, then starts the login. The
                // payment task is only started from the login task's onPostExecute.
                umum.PASS = (pin);
                Log.d(TAG, "lock code entered");
                new LoginAsyncTask().execute();
            }

            @Override
            public void onEmpty() {
                Log.d(TAG, "lock code is empty!");
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
                Log.d(TAG, "Pin changed, new length " + pinLength);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used by the code-"11" dialog to close the screen after the login table has been cleared.
     */
    protected void keluar ()
    {
        finish();
    }

    /**
     * Closes the screen directly, without the superclass handling. The payment-error dialog also
     * routes through here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the payment once login has succeeded and turns the reply into receipt text. It depends
     * on the PIN in umum.PASS, the Intent fields and the shared resp.
     */
    private class PaySetoranAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {pDialog = ProgressDialog.show(paymentkunci.this, "", "Request to server ...", true);}

        /**
         * Returns the reply's B39 code. It returns null when the server gives no reply, or when
         * sending or parsing throws.
         */
        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String mskirim,a="",tjam ="";

            tjam = parame.JamNow();

            // Field 46 joins the PIN, OTP, the Intent's BIT46, Imei and gps with "|". The login
            // request sends a blank in the BIT46 position instead.
            String b46 =umum.PASS+"|"+umum.OTP+"|"+BBIT46+"|"+umum.Imei+"|"+umum.gps;

            String b47=null;
            try {
                // The digest covers the time string, the date, the processing code "170000", the
                // user and a fixed suffix. If MD5 throws, b47 stays null and the request is still
                // sent.
                b47 = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // Every branch sends a "0200" message with processing code "170000", and BIDKODE only
            // changes a few slots. PST sends BPROD where the others send a product value, and
            // leaves empty the slot where the others send "CC0" plus BPROD.
            if ("PST".equals(BIDKODE)) {
                mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4,
                        parame.WaktuGMT(),
                        BBIT11, tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL, BPROD, BBIT60, "", BBIT62, BBIT63, "b", "saldo|0|0"));
            }else if ("PRD".equals(BIDKODE)) {
                // PRD sends "400" and puts umum.Mbit62 where the others put BBIT62. This shifts
                // BBIT62 into the last slot, where BBIT63 goes otherwise.
                mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4,
                        param.WaktuGMT(),
                        BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL,"400", BBIT60, "CC0"+BPROD, umum.Mbit62, BBIT62, "b", "saldo|0|0"));
            }else if ("ALLKM".equals(BIDKODE)) {
                    // ALLKM differs from the default layout only by sending "500" instead of
                    // "400".
                    mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4,
                            param.WaktuGMT(),
                            BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47,BIDPEL, "500", BBIT60, "CC0"+BPROD, BBIT62, BBIT63, "b", "saldo|0|0"));

            }else if ("ALLTKM".equals(BIDKODE)) {
                    // ALLTKM forwards the Intent's B50 value in that slot instead of a fixed code.
                    mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4,
                            param.WaktuGMT(),
                            BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL, B50, BBIT60, "CC0"+BPROD, BBIT62, BBIT63, "b", "saldo|0|0"));
            }else if ("DANA".equals(BIDKODE)) {
                    // DANA passes BBIT4 through param.nolkiri with width 12. Like PRD, it sends
                    // umum.Mbit62 in BBIT62's slot, but it keeps BBIT63 last.
                    mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000",param.nolkiri( BBIT4,12),
                            param.WaktuGMT(),
                            BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "400", BBIT60, "CC0"+BPROD, umum.Mbit62, BBIT63, "b", "saldo|0|0"));
            }else{
                    // Any other BIDKODE is sent with "400" and the raw BBIT62 and BBIT63. That
                    // includes NTG, ALL, PBB and ALLM, which are handled below.
                    mskirim = (resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", BBIT4,
                            param.WaktuGMT(),
                            BBIT11, tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, BIDPEL, "400", BBIT60, "CC0"+BPROD, BBIT62, BBIT63, "b", "saldo|0|0"));

            }
            // A null reply leaves hasil null, and onPostExecute reports that as no server
            // response. An exception thrown while sending or parsing ends the same way.
            try {
                a = KirimMess.sendtoserver(mskirim);

                if (a != null) {

                    resp.PecahMess(a);

                    hasil = resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }
        /**
         * Maps the payment reply to a receipt screen, a forced re-login or an error dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                // Reads the code again from resp. It equals result, because doInBackground
                // returned resp.getB39().
                if (resp.getB39().equals("00")) {
                    // Each success branch except DANA advances umum.Mresi. Every success branch
                    // then builds the receipt, sets umum.PKdPrd, opens output_postpaid5 with
                    // "isiR" and finishes this screen.
                    if (BIDKODE.equals("PST")){
                        Log.d("resp :", resp.getB39());
                        // Example: Mresi "000041" parses to 41 and becomes 42, and "42" goes to
                        // param.nolkiri with width 6. A non-numeric Mresi throws
                        // NumberFormatException here.
                        umum.Mresi =param.nolkiri(String.valueOf( Integer.valueOf(umum.Mresi) + 1),6);
                        String jbln="";
                        String jstan="";
                        String jtotnon="";
                        String jtottag="";
                        int sel=0;
                        String hasilR = null;
                        // B60 is "|"-separated. Bills sit in six-field groups from index 11:
                        // months at 11, 17, 23 and 29, range ends at 13, 19, 25 and 31, and amount
                        // pairs at 15/16, 21/22, 27/28 and 33/34.
                        String[] d60 = resp.getB60().split("\\|");
                        // Fields 0 and 1 are counts, and their difference becomes sel. For
                        // example, "3|2|..." gives sel 1, and field 1 then chooses the case below.
                        sel =Integer.valueOf(d60[0])-Integer.valueOf(d60[1]);
                        //tampilin blth, stan, total nom-tag
                        switch (d60[1]) {
                            case "1":
                                jbln=d60[11];
                                jstan=d60[12]+"-"+d60[13];
                                jtotnon=d60[15];
                                jtottag=d60[16];
                                break;
                            case "2":
                                jbln=d60[11]+","+d60[17];
                                jstan=d60[12]+"-"+d60[19];
                                // With two bills, d60[15]="1000" and d60[21]="2500" make jtotnon
                                // "3500". Long is used for these sums.
                                jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21]));
                                jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22]));
                                break;
                            case "3":
                                jbln=d60[11]+","+d60[17]+","+d60[23];
                                jstan=d60[12]+"-"+d60[25];
                                jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27]));
                                jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28]));
                                break;
                            case "4":
                                jbln=d60[11]+","+d60[17]+","+d60[23]+","+d60[29];
                                jstan=d60[12]+"-"+d60[31];
                                jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27])+Long.valueOf(d60[33]));
                                jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28])+Long.valueOf(d60[34]));
                                break;
                            // A count outside 1 to 4 leaves all four strings empty, and the
                            // receipt is still built with them.
                            default:
                                break;
                        }
                        try {
                            // The receipt date is param.YYYY() prefixed to B13. If the builder
                            // throws, hasilR stays null and output_postpaid5 still opens with a
                            // null "isiR".
                            hasilR = bentukresi.resiplngabung(param.YYYY()+ resp.getB13(), resp.getB12(), "CA",sel,d60[10],d60[6],d60[1],d60[2],d60[3],jbln,jstan,d60[4]+"/"+d60[5],jtotnon,jtottag,d60[9],d60[7],d60[8],umum.USER,umum.Mresi);
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        umum.PKdPrd = "";

                        Intent lay;
                        lay = new Intent(paymentkunci.this,output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();
                    }else if (BIDKODE.equals("NTG")) {
                        umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            // NTG hands the whole B60 and B47 to its receipt builder instead of
                            // splitting B60 here.
                            hasilR = bentukresi.resipln603_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //deklarasi buat lapor
                        umum.PKdPrd= "";

                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();
                    }else if (BIDKODE.equals("PRD")) {
                        // PRD is the only branch that sets PKdPrd to "601". The other branches
                        // reset it to an empty string.
                        umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);

                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resipln601_4_pb(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //deklarasi buat lapor
                        umum.PKdPrd= "601";

                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);
                        finish();
                    } else if (BIDKODE.equals("ALL")) {
                        umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                        String hasilR = null;
                        try {
                            // A BPROD2 equal to "l" picks resimulti_4_lain, and any other non-null
                            // value picks resimulti_4.
                            if (BPROD2.equals("l")) {
                                hasilR = bentukresi.resimulti_4_lain(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                            }else {
                                hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                            }
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //deklarasi buat lapor
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);

                        finish();

                    } else if (BIDKODE.equals("ALLKM")) {
                        umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                        String hasilR = null;
                        try {
                            if (BPROD2.equals("l")) {
                                hasilR = bentukresi.resimulti_4_lain(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                            }else {
                                hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                            }
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        //deklarasi buat lapor
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);

                        finish();

                    } else if (BIDKODE.equals("PBB")) {
                        umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                        // For PBB, only the first "~"-separated record of B61 is printed, unlike
                        // the loop over every record in the final branch.
                        String[] rec = resp.getB61().split("\\~");
                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[0]);
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        //deklarasi buat lapor
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);

                        finish();

                    } else if (BIDKODE.equals("DANA")) {
                        // DANA leaves umum.Mresi unchanged, unlike the other success branches.
                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this, output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);

                        finish();

                    } else if (BIDKODE.equals("ALLM")) {
                        umum.Mresi = param.nolkiri(String.valueOf( Integer.valueOf(umum.Mresi) + 1),6);
                        String hasilR = null;
                        try {
                            hasilR = bentukresi.resimulti_4(param.YYYY()+ resp.getB13(), resp.getB12(), "CA", resp.getB60(), resp.getB47());
                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this,output_postpaid5.class);
                        lay.putExtra("isiR", hasilR);
                        startActivity(lay);

                        finish();
                    } else {
                        // Fallback for every other BIDKODE. BPROD chooses how the records are
                        // split, and the receipt text for each record is concatenated into hasilc.
                        String hasilR;

                        String hasilc="";
                        umum.Mresi = param.nolkiri(String.valueOf( Integer.valueOf(umum.Mresi) + 1),6);
                            if ("432".equals(BPROD)) {
                                // For "432", B61's first "~" field is the record count and the
                                // fields after it are records. Header values come from "|" fields
                                // 0, 1, 2, 26 and 27 of the first record. Example: "2~A~B" builds
                                // receipts from A and then B, both with A's header.
                                String[] PecahData = resp.getB61().split("\\~");
                                String[] PecahBil1 = PecahData[1].split("\\|");
                                int h=1;
                                // h starts at 1, so index 0, which holds the count, is never
                                // passed as a record.
                                for (int u = 0; u < Integer.valueOf(PecahData[0]); u++) {
                                    try {
                                        hasilR = bentukresi.resipdambali_4(PecahData[h++], PecahBil1[0], PecahBil1[1], PecahBil1[2], PecahBil1[26], PecahBil1[27], "CA");
                                        hasilc += hasilR;
                                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if ("443".equals(BPROD)) {
                                String[] rec = resp.getB61().split("\\~");

                                rec = resp.getB61().split("\\~");
                                // For "443", each "~" record of B61 gives one receipt page,
                                // appended in order.
                                for (int u = 0; u < rec.length; u++) {
                                    try {
                                        hasilR = bentukresi.resimultilembar_4_15(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u]);
                                        hasilc += hasilR;
                                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }else if ("070".equals(BPROD)) {
                                // For "070", B61 is split by "|" instead, and each piece is
                                // printed together with B47. An exception from the builder skips
                                // that piece without adding text.
                                String[] rec = resp.getB61().split("\\|");
                                for (int u = 0; u < rec.length; u++) {
                                    try {
                                        hasilR = bentukresi.resimultilembar_serang(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u], resp.getB47());
                                        hasilc += hasilR;
                                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

                                    }
                                }

                            } else {

                                // Default layout: one receipt per "~" record of B61. This is the
                                // same builder as PBB, but applied to every record.
                                String[] rec = resp.getB61().split("\\~");
                                for (int u = 0; u < rec.length; u++) {
                                    try {
                                        hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA", resp.getB60(), rec[u]);
                                        hasilc += hasilR;
                                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                        }
                        umum.PKdPrd = "";
                        Intent lay;
                        lay = new Intent(paymentkunci.this,output_postpaid5.class);
                        // Sends the concatenated text, which is empty if no record produced a
                        // receipt.
                        lay.putExtra("isiR", hasilc);
                        startActivity(lay);

                        finish();
                    }
                }else if (resp.getB39().equals("11"))
                {
                    // Code "11" forces a new login. The dialog can only be closed with OK, which
                    // deletes every row of login2_desaku and then closes the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(paymentkunci.this);
                    builder.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();
                }else
                {
                    // Any other code shows the server's B60 text. OK closes the screen through
                    // onBackPressed, so the payment is not retried from here.
                    new MaterialStyledDialog.Builder(paymentkunci.this)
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

            }
            else {
                // Reached when doInBackground returned null. The alert's OK has no action, so the
                // screen stays open.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentkunci.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }

    /**
     * Checks the entered PIN with the server before any payment is sent. Only its success path
     * starts PaySetoranAsyncTask.
     */
    private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {pDialog = ProgressDialog.show(paymentkunci.this, "", "Login to server ...", true);}

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;

            String mskirim,a="";
            String tjam =parame.JamNow();
            // Same field-46 layout as the payment request, with a blank in place of BIT46.
            String b46 =umum.PASS+"|"+umum.OTP+"| |"+umum.Imei+"|"+umum.gps;

            String b47 =null;
            try {
                // The digest uses processing code "580015". A failing MD5 leaves b47 null, and the
                // exception is swallowed.
                b47 = parame.MD5(tjam+parame.TglNow()+"580015"+ umum.USER +"YOUR_SECRET_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            }

            // Builds the request with its own MessLokal, but the reply is still parsed into the
            // shared resp.
            MessLokal ms = new MessLokal();
            // umum.Imei is sent both inside field 46 and in its own slot of this message.
            mskirim = ms.CreateMess("0200", "", "580015", "", parame.WaktuGMT(),
                    parame.JamNow(), tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", b46,b47, "", "", umum.Imei, "", "", "","b","");

            try {
                a = KirimMess.sendtoserver(mskirim);

                if (a != null) {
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

            if (result != null) {
                // Starting the payment here comes after the login dialog was dismissed above, so
                // the two progress dialogs never overlap in pDialog.
                if (resp.getB39().equals("00")) {
                    new PaySetoranAsyncTask().execute();
                }else
                {
                    new MaterialStyledDialog.Builder(paymentkunci.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // A rejected login clears the pad so another PIN can be
                                    // entered. The next full entry starts a new login.
                                    mPinLockView.resetPinLockView();
                                }
                            })
                            .show();
                }

            }
            else {
                // No reply during login. Unlike a rejection, the pad is not reset here.
                AlertDialog.Builder alert = new AlertDialog.Builder(paymentkunci.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }
}
