/*
 * Shows up to seven bill rows from the tagihan3 table, sends one inquiry per row, then one payment
 * per ticked row, and fetches the balance on opening. The inquiry and payment buttons each start a
 * Timer task that walks the shared cursor by the static index recpros, with the static flag cek
 * holding off the next row until the runnable posted to the UI thread has advanced recpros. A
 * successful inquiry saves its response fields %%-joined in the row's inqu view and ticks its
 * checkbox; payment splits that text into message fields and, on success, replaces it with receipt
 * text. Payment and CekSaldoAsyncTask parse replies into the same resp object.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The row views come in fixed sets of seven, and every per-row step picks its view by comparing
 * recpros or a loop index with 0 to 6. Work happens on three kinds of thread: button handlers and
 * posted runnables on the UI thread, Timer tasks on each Timer's own thread, and the balance
 * request on an AsyncTask worker.
 */
public class ingpayovo extends AppCompatActivity {

    private adapter adapter;
    private ArrayList<data> dataArrayList;
    DataHelper dbHelper;
    /**
     * One cursor is shared by tampilData and all three button handlers. Each of them closes the
     * old cursor before assigning a new one. The Timer tasks and the runnables they post read it
     * at position recpros, so replacing it while a run is active changes which rows they read.
     */
    protected Cursor cursor;
    String idpel;

    /**
     * tot shows the running inquiry total kept in totrptag; saldo shows the balance field from the
     * reply to CekSaldoAsyncTask. The ttot views show each row's amount after inquiry and "LUNAS"
     * after a successful payment.
     */
    private TextView tot, saldo, ttot1, ttot2, ttot3, ttot4, ttot5, ttot6, ttot7;
    /**
     * txttg views show each row's product and customer id, plus the inquiry text or an error line.
     * inqu views are used as per-row storage: first for the %%-joined inquiry fields, then for the
     * receipt text.
     */
    private TextView txttg1, txttg2, txttg3, txttg4, txttg5, txttg6, txttg7;
    private TextView inqu1, inqu2, inqu3, inqu4, inqu5, inqu6,inqu7;
    private CardView cv1, cv2, cv3, cv4, cv5, cv6, cv7;
    /**
     * A checkbox marks a row as payable. tampilData unticks and disables all seven, and only a
     * successful inquiry with non-empty data ticks one, leaving it disabled, so the user cannot
     * change the selection.
     */
    private CheckBox ch1, ch2, ch3, ch4, ch5, ch6, ch7;
    private CheckBox chek1, chek2, chek3, chek4, chek5, chek6, chek7;
    private Button buttoninput, buttoncek, buttonbyr, btnlanjut;
    private EditText inputIDPel;
    private Spinner cboprod;
    /**
     * Print buttons start disabled and hidden. Only a successful payment for that row shows and
     * enables them.
     */
    private Button bctk1, bctk2, bctk3, bctk4, bctk5, bctk6, bctk7;

    /**
     * These are static, so they are shared by every instance of this activity and outlive it while
     * the process runs. jmlrec is the row count, recpros is the row being worked on, and cek is 1
     * while a row's request or its posted UI update is still pending. totrptag is the summed
     * inquiry amount.
     */
    private static int jmlrec, recpros, cek, cekpay;
    private static long totrptag;
    /**
     * Only onPostExecute dismisses this activity-level dialog. The payment and inquiry listeners
     * each declare their own pDialog field, which shadows this one inside their Timer tasks.
     */
    private ProgressDialog pDialog;
    /**
     * This holds the Timer of the latest inquiry or payment run. Starting a new run cancels it
     * first, so two runs never advance the shared static counters at the same time.
     */
    private Timer jobTimer;
    private String idpelanggan;
    private String[] bs;
    private RecyclerView recyclerView;

    /**
     * Of these per-row holders, only BBITA4 is used. It is a scratch value rebuilt for every
     * successful inquiry row before being copied into that row's inqu view.
     */
    private String BBITA4, BBITA11, BBITA60, BBITA62;
    private String BBITB4, BBITB11, BBITB60, BBITB62;
    private String BBITC4, BBITC11, BBITC60, BBITC62;
    private String BBITD4, BBITD11, BBITD60, BBITD62;
    private String BBITE4, BBITE11, BBITE60, BBITE62;
    private String BBITF4, BBITF11, BBITF60, BBITF62;
    private String BBITG4, BBITG11, BBITG60, BBITG62;
    private String BIDPEL, BPROD, BTAG, BBIT60, BBIT62, BBIT63, kdproduk, prod;

    private final umum va = new umum();

    /**
     * The inquiry Timer task parses every reply into this one object and then reads it inside
     * runnables on the UI thread. That is safe only because cek keeps the next request from
     * starting until the runnable has run.
     */
    private final MessLokal inq = new MessLokal();
    /**
     * Payment replies and the balance reply are both parsed into this object. onPostExecute reads
     * its getters again instead of relying only on the returned code.
     */
    private MessLokal resp = new MessLokal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first, and tampilData needs
        // all of these views to be assigned.
        setContentView(R.layout.layout_detail1);

        dbHelper = new DataHelper(this);
        buttoninput = (Button) findViewById(R.id.btn_input);
        buttoncek = (Button) findViewById(R.id.btn_cekdata);
        buttonbyr = (Button) findViewById(R.id.btnbayar);
        btnlanjut = (Button) findViewById(R.id.btnlanjut);

        tot=(TextView)findViewById(R.id.txttot);
        saldo=(TextView)findViewById(R.id.txtsaldo);

        cv1 = (CardView) findViewById(R.id.vew1);
        cv2 = (CardView) findViewById(R.id.vew2);
        cv3 = (CardView) findViewById(R.id.vew3);
        cv4 = (CardView) findViewById(R.id.vew4);
        cv5 = (CardView) findViewById(R.id.vew5);
        cv6 = (CardView)findViewById(R.id.vew6);
        cv7 = (CardView)findViewById(R.id.vew7);

        inqu1=(TextView)findViewById(R.id.inq1);
        inqu2=(TextView)findViewById(R.id.inq2);
        inqu3=(TextView)findViewById(R.id.inq3);
        inqu4=(TextView)findViewById(R.id.inq4);
        inqu5=(TextView)findViewById(R.id.inq5);
        inqu6=(TextView)findViewById(R.id.inq6);
        inqu7=(TextView)findViewById(R.id.inq7);

        bctk1=(Button)findViewById(R.id.btn1);
        bctk2=(Button)findViewById(R.id.btn2);
        bctk3=(Button)findViewById(R.id.btn3);
        bctk4=(Button)findViewById(R.id.btn4);
        bctk5=(Button)findViewById(R.id.btn5);
        bctk6=(Button)findViewById(R.id.btn6);
        bctk7=(Button)findViewById(R.id.btn7);

        // Print buttons stay disabled until a row is paid. The payment success runnable enables
        // the one that matches recpros.
        bctk1.setEnabled(false);
        bctk2.setEnabled(false);
        bctk3.setEnabled(false);
        bctk4.setEnabled(false);
        bctk5.setEnabled(false);
        bctk6.setEnabled(false);
        bctk7.setEnabled(false);

        txttg1 = (TextView) findViewById(R.id.txttag1);
        txttg1.setMovementMethod(new ScrollingMovementMethod());
        txttg2 = (TextView) findViewById(R.id.txttag2);
        txttg2.setMovementMethod(new ScrollingMovementMethod());
        txttg3 = (TextView) findViewById(R.id.txttag3);
        txttg3.setMovementMethod(new ScrollingMovementMethod());
        txttg4 = (TextView) findViewById(R.id.txttag4);
        txttg4.setMovementMethod(new ScrollingMovementMethod());
        txttg5 = (TextView) findViewById(R.id.txttag5);
        txttg5.setMovementMethod(new ScrollingMovementMethod());
        txttg6 = (TextView)findViewById(R.id.txttag6);
        txttg6.setMovementMethod(new ScrollingMovementMethod());
        txttg7 = (TextView)findViewById(R.id.txttag7);
        txttg7.setMovementMethod(new ScrollingMovementMethod());

        ch1 = (CheckBox) findViewById(R.id.chk1);
        ch2 = (CheckBox) findViewById(R.id.chk2);
        ch3 = (CheckBox) findViewById(R.id.chk3);
        ch4 = (CheckBox) findViewById(R.id.chk4);
        ch5 = (CheckBox) findViewById(R.id.chk5);
        ch6 = (CheckBox) findViewById(R.id.chk6);
        ch7 = (CheckBox) findViewById(R.id.chk7);

        // A font from the app's assets, at 12sp, is applied to all seven row texts, which show the
        // multi-line inquiry and receipt blocks.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        txttg1.setTypeface(type);txttg1.setTextSize(12);
        txttg1.setMovementMethod(new ScrollingMovementMethod());

        txttg2.setTypeface(type);txttg2.setTextSize(12);
        txttg2.setMovementMethod(new ScrollingMovementMethod());

        txttg3.setTypeface(type);txttg3.setTextSize(12);
        txttg3.setMovementMethod(new ScrollingMovementMethod());

        txttg4.setTypeface(type);txttg4.setTextSize(12);
        txttg4.setMovementMethod(new ScrollingMovementMethod());

        txttg5.setTypeface(type);txttg5.setTextSize(12);
        txttg5.setMovementMethod(new ScrollingMovementMethod());

        txttg6.setTypeface(type);txttg6.setTextSize(12);
        txttg6.setMovementMethod(new ScrollingMovementMethod());

        txttg7.setTypeface(type);txttg7.setTextSize(12);
        txttg7.setMovementMethod(new ScrollingMovementMethod());

        ttot1=(TextView)findViewById(R.id.txttot1);
        ttot2=(TextView)findViewById(R.id.txttot2);
        ttot3=(TextView)findViewById(R.id.txttot3);
        ttot4=(TextView)findViewById(R.id.txttot4);
        ttot5=(TextView)findViewById(R.id.txttot5);
        ttot6=(TextView)findViewById(R.id.txttot6);
        ttot7=(TextView)findViewById(R.id.txttot7);
        // These arrays let the inquiry task reach row views by index, as tgs[recpros], instead of
        // through seven ifs. Index 0 is row 1 and index 6 is row 7, so any index of 7 or more must
        // be guarded.
        final TextView[] tgs = {txttg1, txttg2, txttg3, txttg4, txttg5, txttg6, txttg7}, inqs = {inqu1, inqu2, inqu3, inqu4, inqu5, inqu6, inqu7},
                tots = {ttot1, ttot2, ttot3, ttot4, ttot5, ttot6, ttot7};
        final CheckBox[] chs = {ch1, ch2, ch3, ch4, ch5, ch6, ch7};

        dbHelper = new DataHelper(this);

        // tampilData fills the rows from tagihan3 before any button can be pressed. The balance
        // request then runs on a worker thread and reports back through onPostExecute.
        tampilData();
        new CekSaldoAsyncTask().execute();

        // Payment handler. After the user confirms, it sends one payment per ticked row of
        // tagihan3, every three seconds at most, using the inquiry data that the inquiry handler
        // stored in that row's inqu view.
        buttonbyr.setOnClickListener(new View.OnClickListener() {
            private ProgressDialog pDialog;
            // HasilRpt carries the receipt text from the Timer thread, where it is built, to the
            // runnable posted on the UI thread, which writes it into the row. It belongs to this
            // listener, so it keeps its value between clicks.
            String HasilRpt = null;
            @Override
            public void onClick(View v) {
                // setCancelable(false) means the back key cannot dismiss the question; only "Ya",
                // which starts the payment run, or "Tidak" closes it.
                new AlertDialog.Builder(ingpayovo.this)
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The earlier Timer is cancelled before the new one is stored.
                                // Otherwise an unfinished inquiry or payment run would keep moving
                                // the shared static recpros and cek alongside this one.
                                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                                final Timer timer = new Timer();
                                if (jobTimer != null) jobTimer.cancel();
                                jobTimer = timer;
                                // With no WHERE clause, this blanks nama, periode, rptag, ket and
                                // mess in every tagihan2 row. The rows to pay are read from
                                // tagihan3 below.
                                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                                SQLiteDatabase db = dbHelper.getReadableDatabase();
                                // The old cursor is closed before the field is replaced, because
                                // tampilData and the other handlers also assign this field.
                                if (cursor != null) cursor.close();
                                cursor = db.rawQuery("SELECT * FROM tagihan3", null);
                                cursor.moveToFirst();
                                jmlrec = 0;
                                // jmlrec is the number of tagihan3 rows. Rows after the seventh
                                // have no checkbox, so none of the seven selection tests matches
                                // them; the task skips them but still steps through them.
                                jmlrec = cursor.getCount();
                                recpros = 0;
                                totrptag = 0;
                                cek = 0;
                                // The first run comes 50 ms after scheduling, then every 3000 ms
                                // after each run ends. Timer runs its tasks on one thread, so runs
                                // never overlap.
                                int startingTime = 50;
                                int delayTime = 3000;
                                // With an empty tagihan3 no task is scheduled, and the else branch
                                // cancels the Timer so its thread stops.
                                if (cursor.getCount() > 0) {

                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // cek is 1 from the moment a row is picked until its
                                            // UI runnable resets it. A run that sees 1 only
                                            // reaches the dismissal at the end. This covers the
                                            // gap after the synchronous send returns but before
                                            // the posted runnable has advanced recpros.
                                            if (cek == 0) {
                                                // Once recpros reaches jmlrec, the else branch
                                                // cancels and purges this Timer.
                                                if (recpros < jmlrec) {
                                                    cek = 1;
                                                    // The cursor is moved here on the Timer thread. The
                                                    // runnables posted for this row read the cursor
                                                    // again with getString(1) and getString(2), and they
                                                    // see this same row because cek blocks any further
                                                    // move until they finish.
                                                    cursor.moveToPosition(recpros);
                                                    String idpel = cursor.getString(2).toString();
                                                    String prod = cursor.getString(1).toString();
                                                    // kprod is the first three characters of the product
                                                    // code. For example, a product "402B" gives kprod
                                                    // "402", and prod.substring(3, 4) gives its fourth
                                                    // character, "B". Products shorter than four
                                                    // characters work only if one of the three-character
                                                    // tests matches first; otherwise substring throws.
                                                    String kprod = cursor.getString(1).toString().substring(0, 3);
                                                    String tt = null;
                                                    String mskirim = null;
                                                    Log.d("idpel=", idpel);
                                                    Log.d("prod=", prod);
                                                    String cekch="0";

                                                    // A row with an empty customer id sends nothing. The
                                                    // else branch at the end advances straight to the
                                                    // next row.
                                                    if (!"".equals(idpel)) {
                                                        // Only a ticked row is paid, and its request data is
                                                        // the text the inquiry handler stored in the inqu
                                                        // view at the same position. For example, recpros 2
                                                        // reads ch3 and inqu3.
                                                        if (recpros == 0 && ch1.isChecked()) {tt = inqu1.getText().toString();cekch="1";}
                                                        if (recpros == 1 && ch2.isChecked()) {tt = inqu2.getText().toString();cekch="1";}
                                                        if (recpros == 2 && ch3.isChecked()) {tt = inqu3.getText().toString();cekch="1";}
                                                        if (recpros == 3 && ch4.isChecked()) {tt = inqu4.getText().toString();cekch="1";}
                                                        if (recpros == 4 && ch5.isChecked()) {tt = inqu5.getText().toString();cekch="1";}
                                                        if (recpros == 5 && ch6.isChecked()) {tt = inqu6.getText().toString();cekch="1";}
                                                        if (recpros == 6 && ch7.isChecked()) {tt = inqu7.getText().toString();cekch="1";}
                                                        // cekch is "1" only when tt was assigned, so tt is
                                                        // not null inside this block when split is called.
                                                        if(cekch.equals("1")==true){
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // ProgressDialog.show needs the UI thread, so it is
                                                                    // posted. The Timer thread goes on to send the
                                                                    // request without waiting for the dialog to appear.
                                                                    pDialog = ProgressDialog.show(ingpayovo.this, "", "Request to server ...", true);
                                                                }
                                                            });

                                                            Log.d("tt=", tt);
                                                            // The stored text splits on "%%" into the fields
                                                            // saved by the inquiry handler, in order: amount,
                                                            // trace number, network data, private data, reserved
                                                            // data, and a last field. For example,
                                                            // "15000%%000123%%X%%Y%%Z%%W" gives amount "15000"
                                                            // and traceNumber "000123". The indexing needs six
                                                            // parts, and String.split drops trailing empty
                                                            // parts.
                                                            final String pec[] = tt.split("\\%%");
                                                            final String amount=pec[0];
                                                            final String traceNumber=pec[1];
                                                            final String networkData=pec[2];
                                                            final String privateData=pec[3];
                                                            final String reservedData=pec[4];
                                                            final String tb46=pec[5];
                                                            // The time string is taken once, so the hash input
                                                            // and the message carry the same value.
                                                            String tjam = parame.JamNow();
                                                            // The fee field joins PASS, OTP, the sixth stored
                                                            // inquiry field and Imei, separated by "|".
                                                            String feeAmount = umum.PASS +"|"+umum.OTP +"|"+tb46+"|"+umum.Imei;
                                                            String additionalAmounts = null;
                                                            try {
                                                                // The hash input is the time, the date, the code
                                                                // 170000 (also sent as the third message field), the
                                                                // user and a fixed string literal. If MD5 throws
                                                                // either checked exception, the trace is printed,
                                                                // additionalAmounts stays null, and the message is
                                                                // still built and sent.
                                                                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "SIGNING_SECRET_PLACEHOLDER");
                                                            } catch (NoSuchAlgorithmException e) {
                                                                e.printStackTrace();
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The product codes are tested in this order: kprod
                                                            // "200", "150", "040", then the fourth character A,
                                                            // B, H or P, then kprod "402". The first match wins.
                                                            // If nothing matches, mskirim stays null and that
                                                            // null is what gets sent.
                                                            if (kprod.equals("200") == true) {
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, parame.WaktuGMT()
                                                                        , traceNumber, tjam, parame.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "200"
                                                                        , networkData
                                                                        , ""
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            } else if (kprod.equals("150") == true) {
                                                                //Telkom
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "150"
                                                                        , networkData
                                                                        , "CC0" + kprod
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            } else if (kprod.equals("040") == true) {
                                                                //OVO, as its inquiry (inqovo's product)
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + prod
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            } else if (prod.substring(3, 4).equals("A") == true) {
                                                                //pdam
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + kprod
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            } else if (prod.substring(3, 4).equals("B") == true) {
                                                                // BPJS KESEHATAN
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + prod
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            } else if (prod.substring(3, 4).equals("H") == true) {
                                                                // KARTU HALO
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi, ""
                                                                        , feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + prod
                                                                        , privateData
                                                                        , reservedData, "b", "");

                                                            }else if (prod.substring(3, 4).equals("P") == true) {
                                                                //PBB
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + prod
                                                                        , privateData
                                                                        , reservedData, "b", "");
                                                            } else if (kprod.equals("402") == true) {
                                                                // Because this test comes last, a product starting
                                                                // "402" whose fourth character is A, B, H or P is
                                                                // built by one of the branches above. The message
                                                                // takes this branch only for other fourth
                                                                // characters.
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", amount, param.WaktuGMT()
                                                                        , traceNumber, tjam, param.MMDD()
                                                                        , "", "", "", umum.VerApp, umum.USER, umum.Mresi
                                                                        , "", feeAmount, additionalAmounts, idpel, "400"
                                                                        , networkData
                                                                        , "CC0" + prod
                                                                        , privateData
                                                                        , reservedData, "b", "");
                                                            }
                                                            // Any exception from the send or from parsing the
                                                            // reply is caught here. It ends in the "Error lokal"
                                                            // row text, and the run then moves on to the next
                                                            // row.
                                                            try {
                                                                // The request is synchronous on the Timer thread.
                                                                // Because Timer uses a single thread, no other run
                                                                // of this task can start until the call returns.
                                                                String response = KirimMess.sendtoserver(mskirim);
                                                                if (response != null) {
                                                                    // The reply is parsed into the shared resp field.
                                                                    // Its getters then return the fields of this reply
                                                                    // until the next parse, here or in
                                                                    // CekSaldoAsyncTask.
                                                                    resp.PecahMess(response);
                                                                    if (resp != null) {
                                                                        // Putting the literal first means a null response
                                                                        // code is treated as a failure rather than throwing.
                                                                        if ("00".equals(resp.getB39())) {
                                                                            if (kprod.equals("200") == true) {
                                                                                // The receipt counter is raised by one and passed
                                                                                // through param.nolkiri with width 6. For example,
                                                                                // "000041" becomes 41, then 42, then "42" before
                                                                                // nolkiri. Integer.valueOf throws if Mresi is not
                                                                                // numeric, and that lands in the catch below.
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String jbln="", jstan="", jtotnon="", jtottag="";
                                                                                // The result field splits on "|". d60[1] is the
                                                                                // number of billing periods, and each period takes
                                                                                // six positions starting at index 11. The period
                                                                                // value is at 11, 17, 23 and 29, and the two amounts
                                                                                // are at 15/16, 21/22, 27/28 and 33/34.
                                                                                String d60[] = resp.getB60().split("\\|");
                                                                                // sel is d60[0] minus d60[1]. For example, "5" and
                                                                                // "2" give 3.
                                                                                int sel = (Integer.valueOf(d60[0])) - (Integer.valueOf(d60[1]));
                                                                                // With two periods, jbln is d60[11] + "," + d60[17],
                                                                                // and jstan runs from d60[12] to the last period's
                                                                                // d60[19]. jtotnon sums d60[15] and d60[21], for
                                                                                // example 2500 + 3000 = "5500", and jtottag sums
                                                                                // d60[16] and d60[22]. Any count outside 1 to 4
                                                                                // leaves all four strings empty. Case "4" needs at
                                                                                // least 35 fields.
                                                                                switch (d60[1]){
                                                                                    case "1":
                                                                                        jbln=d60[11]; jstan=d60[12]+"-"+d60[13]; jtotnon=d60[15]; jtottag=d60[16];
                                                                                        break;
                                                                                    case "2":
                                                                                        jbln=d60[11]+","+d60[17]; jstan=d60[12]+"-"+d60[19];
                                                                                        jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21]));
                                                                                        jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22]));
                                                                                        break;
                                                                                    case "3":
                                                                                        jbln=d60[11]+","+d60[17]+","+d60[23]; jstan=d60[12]+"-"+d60[25];
                                                                                        jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27]));
                                                                                        jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28]));
                                                                                        break;
                                                                                    case "4":
                                                                                        jbln=d60[11]+","+d60[17]+","+d60[23]+","+d60[29]; jstan=d60[12]+"-"+d60[31];
                                                                                        jtotnon=String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27])+Long.valueOf(d60[33]));
                                                                                        jtottag=String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28])+Long.valueOf(d60[34]));
                                                                                        break;
                                                                                }
                                                                                // The first argument is the four-digit year followed
                                                                                // by field 13 of the reply. The already-raised Mresi
                                                                                // goes last, so each receipt carries the new number.
                                                                                String hasilR = bentukresi.resiplngabung(param.YYYY() + resp.getB13(), resp.getB12()
                                                                                        , "CA", sel, d60[10], d60[6], d60[1], d60[2], d60[3]
                                                                                        , jbln, jstan, d60[4]+"/"+d60[5],jtotnon,jtottag
                                                                                        , d60[9], d60[7], d60[8], umum.USER, umum.Mresi);
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            } else if (kprod.equals("150") == true) {
                                                                                // For this branch and for B, H and M, the receipt is
                                                                                // built from fields 60 and 47 of the reply in one
                                                                                // call.
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            } else if (kprod.equals("040") == true) {
                                                                                // OVO (inqovo's product)
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                // Unlike the neighbouring branches, this one does
                                                                                // not reset umum.PKdPrd.
                                                                                HasilRpt = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),resp.getB47());
                                                                            } else if (prod.substring(3, 4).equals("A") == true) {
                                                                                // PDAM
                                                                                String hasilc = "";
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                // This compares the whole product string, not kprod.
                                                                                // The first "~" part is the number of bills, and the
                                                                                // second is split on "|" for fields shared by every
                                                                                // page.
                                                                                if ("432".equals(prod)) {
                                                                                    String PecahData[] = resp.getB61().split("\\~");
                                                                                    String PecahBil1[]= PecahData[1].split("\\|");
                                                                                    // h starts at 1, so a count of "2" passes
                                                                                    // PecahData[1] and PecahData[2] as the per-bill
                                                                                    // data. Fields 0, 1, 2, 26 and 27 always come from
                                                                                    // PecahData[1]. The count must not be larger than
                                                                                    // the number of parts after the first.
                                                                                    int h=1;
                                                                                    for (int u = 0; u < Integer.valueOf(PecahData[0]); u++) {
                                                                                        String hasilR = bentukresi.resipdambali_4 (PecahData[h], PecahBil1[0], PecahBil1[1]
                                                                                                , PecahBil1[2], PecahBil1[26], PecahBil1[27], "CA");
                                                                                        hasilc = hasilc + hasilR;
                                                                                        h++;
                                                                                    }
                                                                                    HasilRpt = hasilc;
                                                                                } else if ("443".equals(prod)) {
                                                                                    String PecahData[] = resp.getB61().split("\\~");
                                                                                    // Each "~" record of field 61 becomes one receipt
                                                                                    // page, and the pages are joined in the same order.
                                                                                    // With no "~", the whole field is one page.
                                                                                    String rec[] = resp.getB61().split("\\~");
                                                                                    for (int u = 0; u < rec.length; u++) {
                                                                                        String hasilR = bentukresi.resimultilembar_4_15(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),rec[u]);
                                                                                        hasilc = hasilc + hasilR;
                                                                                    }
                                                                                    HasilRpt = hasilc;
                                                                                } else {
                                                                                    String rec[] = resp.getB61().split("\\~");
                                                                                    for (int u = 0; u < rec.length; u++) {
                                                                                        String hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),rec[u]);
                                                                                        hasilc = hasilc + hasilR;
                                                                                    }
                                                                                    HasilRpt = hasilc;
                                                                                }
                                                                                umum.PKdPrd = "";
                                                                            } else if (prod.substring(3, 4).equals("B") == true) {
                                                                                // BPJS
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            } else if (prod.substring(3, 4).equals("H") == true) {
                                                                                // TELKOMSEL HALO
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            } else if (prod.substring(3, 4).equals("P") == true ) {
                                                                                // PBB
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                // Only the first "~" record is made into a receipt,
                                                                                // even if there are more.
                                                                                String rec[] = resp.getB61().split("\\~");
                                                                                String hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),rec[0]);
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            } else if (prod.substring(3, 4).equals("M") == true) {
                                                                                // MULTIFINANCE
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",resp.getB60(),resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            }
                                                                            // The row update and the advance of recpros are
                                                                            // posted together. recpros still names this row when
                                                                            // the runnable runs, because cek keeps the Timer
                                                                            // from picking another row first.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    if (recpros == 0) {
                                                                                        ttot1.setText("LUNAS");
                                                                                        bctk1.setVisibility(View.VISIBLE);
                                                                                        bctk1.setEnabled(true);
                                                                                        // The receipt replaces the %%-joined inquiry data,
                                                                                        // so this row's stored request fields are gone after
                                                                                        // it is paid.
                                                                                        inqu1.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 1) {
                                                                                        ttot2.setText("LUNAS");
                                                                                        bctk2.setVisibility(View.VISIBLE);
                                                                                        bctk2.setEnabled(true);
                                                                                        inqu2.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 2) {
                                                                                        ttot3.setText("LUNAS");
                                                                                        bctk3.setVisibility(View.VISIBLE);
                                                                                        bctk3.setEnabled(true);
                                                                                        inqu3.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 3) {
                                                                                        ttot4.setText("LUNAS");
                                                                                        bctk4.setVisibility(View.VISIBLE);
                                                                                        bctk4.setEnabled(true);
                                                                                        inqu4.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 4) {
                                                                                        ttot5.setText("LUNAS");
                                                                                        bctk5.setVisibility(View.VISIBLE);
                                                                                        bctk5.setEnabled(true);
                                                                                        inqu5.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 5) {
                                                                                        ttot6.setText("LUNAS");
                                                                                        bctk6.setVisibility(View.VISIBLE);
                                                                                        bctk6.setEnabled(true);
                                                                                        inqu6.setText(HasilRpt);
                                                                                    }
                                                                                    if (recpros == 6) {
                                                                                        ttot7.setText("LUNAS");
                                                                                        bctk7.setVisibility(View.VISIBLE);
                                                                                        bctk7.setEnabled(true);
                                                                                        inqu7.setText(HasilRpt);
                                                                                    }
                                                                                    buttonbyr.setEnabled(false); // on the UI thread: a button's state change runs its ripple animator
                                                                                    // Resetting cek here, after the row is drawn, is
                                                                                    // what allows the next Timer run to start the
                                                                                    // following row.
                                                                                    cek = 0;
                                                                                    recpros++;
                                                                                }
                                                                            });
                                                                        } else {
                                                                            // A reply whose response code is not "00" leaves the
                                                                            // row unpaid and writes field 60 of the reply under
                                                                            // the row's product and id.
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {

                                                                                    // This runs on the UI thread but still reads the
                                                                                    // cursor, which the Timer thread left at this row.
                                                                                    String tem1 = "PRODUK : "
                                                                                            + cursor.getString(1).toString()
                                                                                            + "\nIDPEL  : "
                                                                                            + cursor.getString(2).toString()
                                                                                            + "\n\nKET    : "
                                                                                            + resp.getB60();
                                                                                    if (recpros == 0) {
                                                                                        txttg1.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 1) {
                                                                                        txttg2.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 2) {
                                                                                        txttg3.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 3) {
                                                                                        txttg4.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 4) {
                                                                                        txttg5.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 5) {
                                                                                        txttg6.setText(tem1);
                                                                                    }
                                                                                    if (recpros == 6) {
                                                                                        txttg7.setText(tem1);
                                                                                    }
                                                                                    // A failed row still advances recpros, so one
                                                                                    // failure does not stop the rows after it.
                                                                                    cek = 0;
                                                                                    recpros++;
                                                                                }
                                                                            });

                                                                        }
                                                                    } else {
                                                                        //error parsing message
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // This text appears only in the branch where resp is
                                                                                // null after parsing.
                                                                                String tem1 = "PRODUK : "
                                                                                        + cursor.getString(1).toString()
                                                                                        + "\nIDPEL  : "
                                                                                        + cursor.getString(2).toString()
                                                                                        + "\n\nKET    : Server Tidak Respon";
                                                                                if (recpros == 0) {
                                                                                    txttg1.setText(tem1);
                                                                                }
                                                                                if (recpros == 1) {
                                                                                    txttg2.setText(tem1);
                                                                                }
                                                                                if (recpros == 2) {
                                                                                    txttg3.setText(tem1);
                                                                                }
                                                                                if (recpros == 3) {
                                                                                    txttg4.setText(tem1);
                                                                                }
                                                                                if (recpros == 4) {
                                                                                    txttg5.setText(tem1);
                                                                                }
                                                                                if (recpros == 5) {
                                                                                    txttg6.setText(tem1);
                                                                                }
                                                                                if (recpros == 6) {
                                                                                    txttg7.setText(tem1);
                                                                                }
                                                                                cek = 0;
                                                                                recpros++;
                                                                            }
                                                                        });
                                                                    }
                                                                } else {
                                                                    // When no reply comes back, the row text is left as
                                                                    // it is and the run just moves on.
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            cek = 0;
                                                                            recpros++;
                                                                        }
                                                                    });
                                                                }
                                                            } catch (final Exception e) {
                                                                //error lokal
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // This is the row text for any exception caught
                                                                        // around the send and the receipt building.
                                                                        String tem1 = "PRODUK : "
                                                                                + cursor.getString(1).toString()
                                                                                + "\nIDPEL  : "
                                                                                + cursor.getString(2).toString()
                                                                                + "\n\nKET    : Error lokal";
                                                                        if (recpros == 0) {
                                                                            txttg1.setText(tem1);
                                                                        }
                                                                        if (recpros == 1) {
                                                                            txttg2.setText(tem1);
                                                                        }
                                                                        if (recpros == 2) {
                                                                            txttg3.setText(tem1);
                                                                        }
                                                                        if (recpros == 3) {
                                                                            txttg4.setText(tem1);
                                                                        }
                                                                        if (recpros == 4) {
                                                                            txttg5.setText(tem1);
                                                                        }
                                                                        if (recpros == 5) {
                                                                            txttg6.setText(tem1);
                                                                        }
                                                                        if (recpros == 6) {
                                                                            txttg7.setText(tem1);
                                                                        }
                                                                        cek = 0;
                                                                        recpros++;
                                                                    }
                                                                });
                                                            }
                                                        }else{
                                                            // An unticked row advances directly on the Timer
                                                            // thread, since no view needs to change. The next
                                                            // Timer run then sees cek 0.
                                                            cek = 0; recpros++;
                                                        }
                                                    }else{
                                                        cek = 0; recpros++;
                                                    }

                                                    // The dialog field is cleared after dismissing, so
                                                    // the later checks in this run do not dismiss it
                                                    // twice.
                                                    if (pDialog != null) {
                                                        pDialog.dismiss();
                                                        pDialog = null;
                                                    }
                                                } else {
                                                    // Every row has been handled. cancel stops the Timer
                                                    // thread after this run, and purge drops any
                                                    // cancelled tasks from its queue.
                                                    timer.cancel();
                                                    timer.purge();
                                                    if (pDialog != null) {
                                                        pDialog.dismiss();
                                                        pDialog = null;
                                                    }
                                                }
                                            }
                                            // This runs on every Timer run, including the ones
                                            // that skip because cek is 1.
                                            if (pDialog != null) {
                                                pDialog.dismiss();
                                                pDialog = null;
                                            }
                                        }
                                    }, startingTime, delayTime);
                                } else {
                                    // Nothing was scheduled, so the new Timer's thread is stopped
                                    // at once.
                                    timer.cancel();
                                }

                            }
                        })

                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Choosing "Tidak" only closes the question; nothing is changed or
                                // sent.
                                dialog.cancel();

                            }
                        })
                        .show();
            }
        });


        // This handler builds a payment summary from tagihan2 and the ticked rows, without a Timer
        // or any network call. The loop below runs entirely on the UI thread.
        btnlanjut.setOnClickListener(new View.OnClickListener() {
            String kodebayar;
            String HasilRpt = null;
            // kept across clicks, so the totals accumulate
            String Tb60="",Tb62="",Tb63="",Tkdpay="";
            double Ttottag=0;
            @Override
            public void onClick(View v) {

                // Like the other handlers, it blanks the detail columns of every tagihan2 row.
                // Columns 1 and 2, which the loop reads, are not among them.
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                final Timer timer = new Timer();
                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if (cursor != null) cursor.close();
                // Positions here are tagihan2 rows. The checkboxes and inqu views they are matched
                // against were filled by position from tagihan3 rows.
                cursor = db.rawQuery("SELECT * FROM tagihan2", null);
                // No task is ever scheduled on this Timer; cancelling it only stops the thread it
                // started.
                timer.cancel();
                cursor.moveToFirst();
                jmlrec = 0;
                jmlrec = cursor.getCount();
                recpros = 0;
                totrptag = 0;
                cek = 0;

                if (cursor.getCount() > 0) {
                    recpros=0;
                    // This loop also resets and advances the static recpros that the Timer tasks
                    // of the other two buttons use, and leaves it equal to jmlrec.
                    while(recpros<jmlrec){
                        cursor.moveToPosition(recpros);
                        String idpel = cursor.getString(2).toString();
                        String prod = cursor.getString(1).toString();
                        String kprod = cursor.getString(1).toString().substring(0, 3);
                        String tt = null;

                        // kodebayar is a field of this listener. A row that matches none of these
                        // codes keeps the previous row's three-letter code, or null if no row has
                        // matched yet. The tests run in order, so kprod "200" or "150" wins over
                        // any fourth-character test.
                        if(kprod.equals("200")==true){
                            //PLN
                            kodebayar="pln";
                        }else if(kprod.equals("150")==true){
                            //TELKOM
                            kodebayar="tkm";
                        }else if(prod.substring(3, 4).equals("A") ==true){
                            //PDAM
                            kodebayar="pdm";
                        }else if(prod.substring(3, 4).equals("B") ==true){
                            //BPJS
                            kodebayar="bks";
                        }else if(prod.substring(3, 4).equals("H") ==true) {
                            //HALO
                            kodebayar="pbh";
                        }else if(prod.substring(3, 4).equals("P") ==true){
                            //PBB
                            kodebayar="pbb";
                        }else if(prod.substring(3, 4).equals("M") ==true ){
                            //MULTIFINANCE
                            kodebayar="mtb";
                        }else if(prod.substring(3, 4).equals("V") ==true ){
                            //TV
                            kodebayar="tvp";
                        }else if(prod.substring(3, 4).equals("K") ==true ){
                            //KMS
                            kodebayar="kms";
                        }
                        // Only ticked positions 0 to 6 contribute. Any other row adds nothing to
                        // the summary.
                        String cekch="0";
                        if (recpros == 0 && ch1.isChecked()) {tt = inqu1.getText().toString();cekch="1";}
                        if (recpros == 1 && ch2.isChecked()) {tt = inqu2.getText().toString();cekch="1";}
                        if (recpros == 2 && ch3.isChecked()) {tt = inqu3.getText().toString();cekch="1";}
                        if (recpros == 3 && ch4.isChecked()) {tt = inqu4.getText().toString();cekch="1";}
                        if (recpros == 4 && ch5.isChecked()) {tt = inqu5.getText().toString();cekch="1";}
                        if (recpros == 5 && ch6.isChecked()) {tt = inqu6.getText().toString();cekch="1";}
                        if (recpros == 6 && ch7.isChecked()) {tt = inqu7.getText().toString();cekch="1";}
                        if(cekch.equals("1")==true) {
                            // Only the amount (first part) and the private data (fourth part) of
                            // the stored inquiry text are used here.
                            final String pec[] = tt.split("\\%%");
                            final String amount = pec[0];
                            final String privateData = pec[3];
                            // Each ticked row overwrites Tb62, so after the loop it holds the
                            // private data of the last ticked row.
                            Tb62=privateData;
                            // The "~" separator is left off only when the entry belongs to the
                            // last row. Two ticked rows of two give
                            // "200|123|15000|<code>~150|456|20000|<code>". If the last row is not
                            // ticked, the summary ends with "~".
                            if(recpros==jmlrec-1){
                                Tb60 = Tb60+kprod+"|"+idpel+"|"+amount+"|"+kodebayar;
                            }else{
                                Tb60 = Tb60+kprod+"|"+idpel+"|"+amount+"|"+kodebayar+"~";
                            }
                            // The amount is parsed as a double and added to the total. For
                            // example, 15000 + 20000 gives 35000.0. A non-numeric amount throws
                            // NumberFormatException.
                            Ttottag= Ttottag+(Double.valueOf(amount));
                        }
                        recpros++;
                    }
                }
            }
        });

        // Inquiry handler. It resets the rows, then sends one inquiry per tagihan3 row from a
        // Timer task, at most every three seconds. It fills each row's text, amount, stored
        // request data and checkbox, and keeps the total in totrptag.
        buttoncek.setOnClickListener(new View.OnClickListener() {
            private ProgressDialog pDialog;
            @Override
            public void onClick(View v) {

                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                final Timer timer = new Timer();
                // The earlier payment or inquiry Timer is cancelled, so only this run advances the
                // shared static counters.
                if (jobTimer != null) jobTimer.cancel();
                jobTimer = timer;
                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if (cursor != null) cursor.close();
                // The count is read from this cursor before tampilData closes it and opens a new
                // one on the same table. The Timer task below reads the new cursor.
                cursor = db.rawQuery("SELECT * FROM tagihan3", null);
                cursor.moveToFirst();
                jmlrec = 0;
                jmlrec = cursor.getCount();
                recpros = 0;
                totrptag = 0;
                cek = 0;
                int startingTime = 50;
                int delayTime = 3000;
                // tampilData clears every row, the amounts, the total and the checkboxes before
                // new results arrive. It also replaces the cursor field.
                tampilData();

                if (cursor.getCount() > 0) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // cek holds off the next request until the posted runnable has drawn
                            // the current row and advanced recpros.
                            if (cek == 0) {
                                if (recpros < jmlrec) {
                                    cek = 1;
                                    cursor.moveToPosition(recpros);
                                    String idpel = cursor.getString(2).toString();
                                    String prod = cursor.getString(1).toString();
                                    // Column 8 of the row is sent as the amount of the inquiry.
                                    String nominal = cursor.getString(8).toString();
                                    String kprod = cursor.getString(1).toString().substring(0, 3);
                                    if (!"".equals(idpel)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pDialog = ProgressDialog.show(ingpayovo.this, "", "Request to server ...", true);
                                            }
                                        });

                                        String tjam = parame.JamNow();
                                        // The third part of the fee field is a single space here,
                                        // where payment puts the sixth stored inquiry field.
                                        String feeAmount = umum.PASS +"|"+umum.OTP +"| |"+umum.Imei;
                                        String additionalAmounts = null;
                                        try {
                                            // The code 380000 is both the third message field and
                                            // part of the hash input. If MD5 fails, the request is
                                            // still sent with a null hash field.
                                            additionalAmounts = parame.MD5(tjam + parame.TglNow() + "380000" + umum.USER + "SIGNING_SECRET_PLACEHOLDER");
                                        } catch (NoSuchAlgorithmException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // A fresh object builds each request, while every reply is
                                        // parsed into the shared inq field.
                                        MessLokal kirim = new MessLokal();

                                        // Here the trace-number slot gets a fresh param.JamNow()
                                        // value, the product code sent is "400", and the routing
                                        // field is "CC0" followed by the full product code.
                                        String message = kirim.CreateMess("0200", "0" + umum.B123 + "|" + umum.OTP, "380000", nominal,
                                                param.WaktuGMT(), param.JamNow(), tjam
                                                , param.MMDD(), "", "", "", umum.VerApp, umum.USER, "", ""
                                                , feeAmount, additionalAmounts, idpel, "400", umum.Imei
                                                , "CC0" + prod
                                                , umum.Mbit62, umum.OTP, "b", "");
                                        try {
                                            // The send blocks the Timer thread until the server
                                            // replies or the call fails.
                                            String response = KirimMess.sendtoserver(message);
                                            if (response != null) {
                                                inq.PecahMess(response);
                                                if (inq != null) {
                                                    if ("00".equals(inq.getB39())) {
                                                        // Success with an empty field 61 draws nothing for
                                                        // the row and leaves it unticked, so payment will
                                                        // skip it. It still enables the pay button.
                                                        if (!inq.getB61().equals("")) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                @SuppressLint("SetTextI18n")
                                                                public void run() {
                                                                    // Only rows 0 to 6 have views. Rows beyond them are
                                                                    // still counted and still added to the total below.
                                                                    if (recpros < 7) {
                                                                        tgs[recpros].setText(inq.getB61().trim());
                                                                        // The six fields are joined with "%%" in the order
                                                                        // that payment splits them: 4, 11, 60, 62, 63, 46.
                                                                        // Payment relies on exactly this order.
                                                                        BBITA4 = inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46();
                                                                        // Long.valueOf drops leading zeros before
                                                                        // formatting. For example, "000000015000" becomes
                                                                        // "15000" before it is passed to param.rupiah.
                                                                        inqs[recpros].setText(BBITA4); tots[recpros].setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                        // Ticking the row makes payment send it. Disabling
                                                                        // the checkbox stops the user from unticking it.
                                                                        chs[recpros].setEnabled(false); chs[recpros].setChecked(true);
                                                                    }
                                                                    cek = 0; recpros++;
                                                                    // The pay button is enabled after any successful
                                                                    // inquiry. Payment disables it again after its first
                                                                    // paid row.
                                                                    buttonbyr.setEnabled(true);
                                                                    // The total adds this reply's field 4 as a long. For
                                                                    // example, rows of 15000 and 20000 show 35000. It is
                                                                    // read from inq again on the UI thread, which is
                                                                    // safe only because cek blocks the next parse.
                                                                    totrptag = totrptag+Long.valueOf(inq.getB4());
                                                                    tot.setText(param.rupiah(String.valueOf(totrptag)));
                                                                }
                                                            });
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    cek = 0; recpros++;
                                                                    buttonbyr.setEnabled(true);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // On a failed response code, the row shows field 60
                                                                // of the reply under its product and id; the row
                                                                // stays unticked.
                                                                String message
                                                                        = "PRODUK : " + cursor.getString(1).toString()
                                                                        + "\nIDPEL  : " + cursor.getString(2).toString()
                                                                        + "\n\nKET    : " + inq.getB60();
                                                                if (recpros < 7) tgs[recpros].setText(message);
                                                                cek = 0;
                                                                recpros++;
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String message
                                                                    = "PRODUK : " + cursor.getString(1).toString()
                                                                    + "\nIDPEL  : " + cursor.getString(2).toString()
                                                                    + "\n\nKET    : ERROR PARSING MESSAGE";
                                                            if (recpros < 7) tgs[recpros].setText(message);
                                                            cek = 0;
                                                            recpros++;
                                                        }
                                                    });
                                                }
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // No reply is shown as a timeout for this row, and
                                                        // the run moves on to the next row.
                                                        String message
                                                                = "PRODUK : " + cursor.getString(1).toString()
                                                                + "\nIDPEL  : " + cursor.getString(2).toString()
                                                                + "\n\nKET    : TIMEOUT, Server Tidak Respon";
                                                        if (recpros < 7) tgs[recpros].setText(message);
                                                        cek = 0;
                                                        recpros++;
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            // Any exception from the send or from parsing shows
                                            // the same timeout text, so the two cases cannot be
                                            // told apart on screen.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String message
                                                            = "PRODUK : " + cursor.getString(1).toString()
                                                            + "\nIDPEL  : " + cursor.getString(2).toString()
                                                            + "\n\nKET    : TIMEOUT, Server Tidak Respon";
                                                    if (recpros < 7) tgs[recpros].setText(message);
                                                    cek = 0;
                                                    recpros++;
                                                }
                                            });
                                        }
                                    } else {
                                        // A row with an empty id sends nothing and advances at
                                        // once on the Timer thread.
                                        cek = 0;
                                        recpros++;
                                    }
                                    // The dialog is dismissed once the row's request has returned,
                                    // even though its UI update may still be waiting to run.
                                    if (pDialog != null) {
                                        pDialog.dismiss();
                                        pDialog = null;
                                    }
                                } else {
                                    // After the last row, the Timer is stopped and any dialog
                                    // still showing is closed.
                                    timer.cancel();
                                    timer.purge();
                                    if (pDialog != null) {
                                        pDialog.dismiss();
                                        pDialog = null;
                                    }
                                }
                            }
                        }
                    }, startingTime, delayTime);
                } else {
                    // With an empty tagihan3 nothing is scheduled, so the Timer is stopped
                    // straight away.
                    timer.cancel();
                }
            }
        });

    }

    /**
     * Reloads tagihan3 into the shared cursor and resets all seven rows to the state before any
     * inquiry. It then shows one card per row, with that row's product and id.
     */
    void tampilData() {
        // The previous cursor is closed here, including one that a handler has just opened.
        // Callers must reread the cursor field after calling this.
        if (cursor != null) cursor.close();
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tagihan3", null);
        cursor.moveToFirst();

        // Every card and print button is hidden first, so rows left over from a longer earlier
        // list disappear.
        cv1.setVisibility(View.GONE);cv2.setVisibility(View.GONE);cv3.setVisibility(View.GONE);cv4.setVisibility(View.GONE);
        cv5.setVisibility(View.GONE);cv6.setVisibility(View.GONE);cv7.setVisibility(View.GONE);
        bctk1.setVisibility(View.GONE);bctk2.setVisibility(View.GONE);bctk3.setVisibility(View.GONE);bctk4.setVisibility(View.GONE);
        bctk5.setVisibility(View.GONE);bctk6.setVisibility(View.GONE);bctk7.setVisibility(View.GONE);
        // Unticking and disabling every checkbox means payment sends nothing until a new inquiry
        // ticks rows.
        ch1.setChecked(false);ch2.setChecked(false);ch3.setChecked(false);ch4.setChecked(false);
        ch5.setChecked(false);ch6.setChecked(false);ch7.setChecked(false);
        ch1.setEnabled(false);ch2.setEnabled(false);ch3.setEnabled(false);ch4.setEnabled(false);
        ch5.setEnabled(false);ch6.setEnabled(false);ch7.setEnabled(false);

        // Amounts, the total, the stored inquiry data and the row texts are all cleared. totrptag
        // itself is reset by the inquiry handler, not here.
        tot.setText("");ttot1.setText("");ttot2.setText("");ttot3.setText("");ttot4.setText("");ttot5.setText("");ttot6.setText("");ttot7.setText("");
        inqu1.setText("");inqu2.setText("");inqu3.setText("");inqu4.setText("");inqu5.setText("");inqu6.setText("");inqu7.setText("");
        txttg1.setText("");txttg2.setText("");txttg3.setText("");txttg4.setText("");txttg5.setText("");txttg6.setText("");txttg7.setText("");

        // Counts 1 to 7 each show that many cards, starting from the first. A count above seven
        // matches none of the cases, so every card stays hidden, while the loop below still fills
        // the first seven texts.
        if (cursor.getCount() > 0) {
            if (cursor.getCount() == 1) {
                cv1.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 2) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 3) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE); cv3.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 4) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE); cv3.setVisibility(View.VISIBLE); cv4.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 5) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE); cv3.setVisibility(View.VISIBLE); cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 6) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE); cv3.setVisibility(View.VISIBLE); cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);cv6.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 7) {
                cv1.setVisibility(View.VISIBLE); cv2.setVisibility(View.VISIBLE); cv3.setVisibility(View.VISIBLE); cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);cv6.setVisibility(View.VISIBLE);cv7.setVisibility(View.VISIBLE);
            }
            // Each row's text starts as just its product code and id. A later inquiry result or
            // error replaces this text.
            for (int cc = 0; cc < cursor.getCount(); cc++) {
                cursor.moveToPosition(cc);
                String tem = "PRODUK : " + cursor.getString(1).toString()
                        + "\nIDPEL  : " + cursor.getString(2).toString();
                if (cc == 0) {txttg1.setText(tem);}
                if (cc == 1) {txttg2.setText(tem);}
                if (cc == 2) {txttg3.setText(tem);}
                if (cc == 3) {txttg4.setText(tem);}
                if (cc == 4) {txttg5.setText(tem);}
                if (cc == 5) {txttg6.setText(tem);}
                if (cc == 6) {txttg7.setText(tem);}
            }
        }
    }

    /**
     * Used when the server reports changed parameters. It returns to Main2Activity with the "Exit
     * me" extra set to true and finishes this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing Main2Activity in the task
        // are closed, rather than a new one being added above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back simply finishes this screen. It does not cancel jobTimer, so a running Timer task keeps
     * going after the screen closes.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Requests the balance on a worker thread and returns the reply's response code, or null when
     * there is no reply, a failure, or an old SDK. The parsed reply is left in the shared resp for
     * onPostExecute.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            //kirim cek saldo
            int SDK_INT = Build.VERSION.SDK_INT;
            // On SDK levels up to FROYO, nothing is sent and null is returned, which shows the
            // "Server Tidak Respon" alert.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                // setThreadPolicy changes only the policy of this worker thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String tjam = parame.JamNow();
                umum var = new umum();
                // Unlike the payment and inquiry requests, the fee field here ends with gps
                // instead of Imei.
                String feeAmount = var.PASS +"|"+var.OTP +"|"+var.gps;
                // networkData joins the user and four codes from umum, separated by "|".
                String networkData = var.USER + "|" + var.KdAgent
                        + "|" + var.KdMain + "|" + var.KdMbis + "|" + var.KdBank;
                String additionalAmounts = null;
                try {
                    // The hash uses the code 580002, which is also sent as the third message
                    // field. If MD5 throws, the request still goes out with a null hash field.
                    additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580002" + umum.USER + "SIGNING_SECRET_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms = new MessLokal();
                KirimMess mk=new KirimMess();
                // This message carries no amount, customer id or product. OTP goes where the
                // payment and inquiry messages put their routing field.
                String message = ms.CreateMess("0200", "", "580002"
                        , "", parame.WaktuGMT(), parame.JamNow(), tjam
                        , parame.MMDD(), "", "", "", umum.VerApp
                        , umum.USER, "", ""
                        , feeAmount, additionalAmounts, "", "", networkData
                        , umum.OTP, "", "", "b", "");

                try {
                    // A null reply or an exception leaves hasil null.
                    String response = mk.sendtoserver(message);
                    if (response != null) {
                        resp.PecahMess(response);
                        // The parsed fields stay in resp, and onPostExecute reads them from there
                        // on the UI thread.
                        hasil = resp.getB39();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//end kirim cek saldo
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // This dismisses the activity-level dialog, which none of the shown button handlers
            // assign.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A non-null result means a reply was parsed, so reading resp.getB39() below does not
            // see a missing reply.
            if (result != null) {
                // On "00", saldo shows field 4 of the reply as it was received, without
                // formatting.
                if (resp.getB39().equals("00")) {
                    saldo.setText(resp.getB4());
                } else if (resp.getB39().equals("11")) {
                    // Code "11" shows a dialog with no cancel: the only way out is OK.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ingpayovo.this);
                    alert.setMessage("Your Parameter Data changed, please Login again");
                    alert.setCancelable(false);
                    alert.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // OK deletes every row of login2_desaku and then leaves
                                    // through keluar.
                                    SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                                    db2.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            });
                    alert.show();
                } else {

                    // Any other code shows field 60 of the reply as an info message. Its OK button
                    // only closes it.
                    AlertDialog.Builder alert = new AlertDialog.Builder(ingpayovo.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else {
                // No reply, or an SDK too old to send, shows the same no-response alert.
                AlertDialog.Builder alert = new AlertDialog.Builder(ingpayovo.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

}
