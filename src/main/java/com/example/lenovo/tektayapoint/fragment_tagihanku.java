/*
 * Lists up to seven stored bills from the tagihan2 table as cards, asks a server what is due on
 * each, and pays the rows whose checkbox is ticked. The check and pay buttons each blank five
 * columns of every tagihan2 row, reopen the shared cursor and start a Timer that starts at most
 * one row per tick. The static cek flag gates the ticks, and the static recpros index picks both
 * the cursor row and the card. Whichever code finishes a row sets cek back to 0 and advances
 * recpros. The check flow joins each reply's fields with "%%" into that card's inqu TextView and
 * puts the amount in its ttot TextView; the pay flow splits that text again to build its request,
 * then overwrites it with receipt text that the card's print button hands to output_postpaid5. A
 * background task fetches a balance into saldo when the view is created, and the total in tot is
 * compared with it to choose between the pay and continue buttons.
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Seven parallel view sets, numbered 1 to 7, stand for tagihan2 rows 0 to 6 by position: card cvN,
 * text txttgN, amount ttotN, checkbox chN, request text inquN and print button bctkN. Every flow
 * picks the set whose number is recpros plus one through a chain of if tests, so rows past the
 * seventh have no card of their own.
 */
public class fragment_tagihanku extends Fragment {
    /**
     * Created in onViewCreated; tampilData and the button handlers query through it, so none of
     * them may run before onViewCreated.
     */
    DataHelper dbHelper ;
    String idpel;
    private CardView cv1,cv2,cv3,cv4,cv5,cv6,cv7;
    /**
     * Card texts: tampilData fills them with product and id lines, and the check and pay flows
     * overwrite them with the reply detail or a "KET" line describing the failure.
     */
    private TextView txttg1,txttg2,txttg3,txttg4,txttg5,txttg6,txttg7;
    /**
     * Per-card amounts as shown text. The check flow writes the formatted getB4 value, the
     * checkbox listeners strip '.' and parse it as a long, and the pay flow replaces it with
     * "LUNAS" once the row is paid.
     */
    private TextView ttot1,ttot2,ttot3,ttot4,ttot5,ttot6,ttot7;
    /**
     * Per-card selection: the check flow ticks and locks the box when a row has an amount, and the
     * pay and continue flows act only on rows whose box is ticked when their turn comes.
     */
    private CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7;
    /**
     * inquN carry the "%%"-joined reply fields from the check flow, which the pay and continue
     * flows split back apart; after a row is paid, inquN holds receipt text instead. tot shows the
     * running total and saldo the balance, and both are parsed after removing '.'.
     */
    private TextView inqu1,inqu2,inqu3,inqu4,inqu5,inqu6,inqu7,tot,saldo;
    /**
     * buttoninput opens the data screen, buttoncek runs the check flow, buttonbyr runs the pay
     * flow and btnlanjut runs the continue handler. Comparing tot with saldo decides whether
     * buttonbyr or btnlanjut is shown.
     */
    private Button buttoninput,buttoncek,buttonbyr,btnlanjut;
    /**
     * Print buttons: disabled at creation and hidden by tampilData, they are shown and enabled by
     * the pay flow for a slot whose payment reply came back with "00".
     */
    private Button bctk1,bctk2,bctk3,bctk4,bctk5,bctk6,bctk7;
    private CheckBox chek1,chek2,chek3,chek4,chek5,chek6,chek7;
    /**
     * Shared cursor over SELECT * FROM tagihan2; column 1 is read as the product code and column 2
     * as the id. Whoever reopens it closes the old one first. The timer tasks move it to row
     * recpros and the UI runnables read the same position back, which holds because no tick moves
     * it while cek is 1.
     */
    protected Cursor cursor;
    /**
     * Row count of the current run. It is static, so it and the three fields below are shared by
     * every instance of this fragment rather than kept per view.
     */
    private static int jmlrec;
    /**
     * Index of the row being handled, from 0 up to jmlrec; a timer task cancels its Timer once the
     * index reaches jmlrec.
     */
    private static int recpros;
    /**
     * Sum of getB4 amounts from the check flow's "00" replies in this run. tot is rewritten from
     * it after each reply, so checkbox taps change tot's text but not this sum.
     */
    private static long totrptag;
    /**
     * cek is 1 from the moment a timer task starts a row until the code that finishes the row sets
     * it back to 0; ticks that see 1 at most dismiss the progress dialog.
     */
    private static int cek,cekpay;
    /**
     * Fragment-level progress dialog, cleared in CekSaldoAsyncTask.onPostExecute. The pay and
     * check listeners declare their own pDialog fields, which their timer tasks use instead.
     */
    private ProgressDialog pDialog;
    /**
     * The Timer of the latest pay or check run. Each of those flows cancels it before storing its
     * own, so an older run gets no further ticks.
     */
    private Timer jobTimer;

    private String BBITA60,BBITA4,BBITA11,BBITA62;
    private String BBITB60,BBITB4,BBITB11,BBITB62;
    private String BBITC60,BBITC4,BBITC11,BBITC62;
    private String BBITD60,BBITD4,BBITD11,BBITD62;
    private String BBITE60,BBITE4,BBITE11,BBITE62;
    private String BBITF60,BBITF4,BBITF11,BBITF62;
    private String BBITG60,BBITG4,BBITG11,BBITG62;
    private String BBIT60,BBIT62,BBIT63;

    private String BIDPEL,BPROD,BTAG;
    private String kdproduk,idpelanggan;

    private final umum va = new umum();
    /**
     * Reused for every inquiry reply: the timer thread calls PecahMess on it, and the UI runnable
     * posted afterward reads its getters. The cek gate holds the next row back until that runnable
     * sets cek to 0.
     */
    private final MessLokal inq = new MessLokal();
    /**
     * Holds the parsed payment reply in the pay flow and the parsed balance reply in
     * CekSaldoAsyncTask; both write into this one object.
     */
    private MessLokal resp = new MessLokal();

    private String bs[];
    private adapter adapter;
    private ArrayList<data> dataArrayList;

    /**
     * Creates the fragment with no arguments; its state comes from the tagihan2 table and the umum
     * fields once the view exists.
     */
    public static fragment_tagihanku newInstance(){
        fragment_tagihanku fragment = new fragment_tagihanku();
        return fragment;
    }

    /**
     * Inflates layout_detail1 without attaching it, because the fragment manager adds the returned
     * view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_detail1,container,false);
    }

    /**
     * Looks up every view first, then calls tampilData, which touches all seven view sets, and
     * only then attaches listeners, so no listener can run before its views are bound.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the activity as context, which is available here; every later query goes through
        // this helper.
        dbHelper = new DataHelper(getActivity());
        buttoninput = (Button) view.findViewById(R.id.btn_input);
        buttoncek  = (Button) view.findViewById(R.id.btn_cekdata);
        buttonbyr = (Button) view.findViewById(R.id.btnbayar);
        btnlanjut = (Button) view.findViewById(R.id.btnlanjut);
        tot = (TextView) view.findViewById(R.id.txttot);
        saldo = (TextView) view.findViewById(R.id.txtsaldo);

        cv1 = (CardView) view.findViewById(R.id.vew1);
        cv2 = (CardView) view.findViewById(R.id.vew2);
        cv3 = (CardView) view.findViewById(R.id.vew3);
        cv4 = (CardView) view.findViewById(R.id.vew4);
        cv5 = (CardView) view.findViewById(R.id.vew5);
        cv6 = (CardView) view.findViewById(R.id.vew6);
        cv7 = (CardView) view.findViewById(R.id.vew7);

        inqu1 = (TextView) view.findViewById(R.id.inq1);
        inqu2 = (TextView) view.findViewById(R.id.inq2);
        inqu3 = (TextView) view.findViewById(R.id.inq3);
        inqu4 = (TextView) view.findViewById(R.id.inq4);
        inqu5 = (TextView) view.findViewById(R.id.inq5);
        inqu6 = (TextView) view.findViewById(R.id.inq6);
        inqu7 = (TextView) view.findViewById(R.id.inq7);

        bctk1 = (Button) view.findViewById(R.id.btn1);
        bctk2 = (Button) view.findViewById(R.id.btn2);
        bctk3 = (Button) view.findViewById(R.id.btn3);
        bctk4 = (Button) view.findViewById(R.id.btn4);
        bctk5 = (Button) view.findViewById(R.id.btn5);
        bctk6 = (Button) view.findViewById(R.id.btn6);
        bctk7 = (Button) view.findViewById(R.id.btn7);

        txttg1 = (TextView) view.findViewById(R.id.txttag1);
        // Lets the card text scroll inside its view when the product, id and reply lines run
        // longer than the card.
        txttg1.setMovementMethod(new ScrollingMovementMethod());
        txttg2 = (TextView) view.findViewById(R.id.txttag2);
        txttg2.setMovementMethod(new ScrollingMovementMethod());
        txttg3 = (TextView) view.findViewById(R.id.txttag3);
        txttg3.setMovementMethod(new ScrollingMovementMethod());
        txttg4 = (TextView) view.findViewById(R.id.txttag4);
        txttg4.setMovementMethod(new ScrollingMovementMethod());
        txttg5 = (TextView) view.findViewById(R.id.txttag5);
        txttg5.setMovementMethod(new ScrollingMovementMethod());
        txttg6 = (TextView) view.findViewById(R.id.txttag6);
        txttg6.setMovementMethod(new ScrollingMovementMethod());
        txttg7 = (TextView) view.findViewById(R.id.txttag7);
        txttg7.setMovementMethod(new ScrollingMovementMethod());

        ch1 = (CheckBox) view.findViewById(R.id.chk1);
        ch2 = (CheckBox) view.findViewById(R.id.chk2);
        ch3 = (CheckBox) view.findViewById(R.id.chk3);
        ch4 = (CheckBox) view.findViewById(R.id.chk4);
        ch5 = (CheckBox) view.findViewById(R.id.chk5);
        ch6 = (CheckBox) view.findViewById(R.id.chk6);
        ch7 = (CheckBox) view.findViewById(R.id.chk7);

        ttot1 = (TextView) view.findViewById(R.id.txttot1);
        ttot2 = (TextView) view.findViewById(R.id.txttot2);
        ttot3 = (TextView) view.findViewById(R.id.txttot3);
        ttot4 = (TextView) view.findViewById(R.id.txttot4);
        ttot5 = (TextView) view.findViewById(R.id.txttot5);
        ttot6 = (TextView) view.findViewById(R.id.txttot6);
        ttot7 = (TextView) view.findViewById(R.id.txttot7);

        // Print buttons start disabled; only the pay flow's "00" path enables them again, one per
        // paid slot.
        bctk1.setEnabled(false);
        bctk2.setEnabled(false);
        bctk3.setEnabled(false);
        bctk4.setEnabled(false);
        bctk5.setEnabled(false);
        bctk6.setEnabled(false);
        bctk7.setEnabled(false);

        // Loads a font file from the app's assets and applies it at size 12, with scrolling, to
        // the seven card texts.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Consolas.ttf");
        txttg1.setTypeface(type);
        txttg1.setTextSize(12);
        txttg1.setMovementMethod(new ScrollingMovementMethod());
        txttg2.setTypeface(type);
        txttg2.setTextSize(12);
        txttg2.setMovementMethod(new ScrollingMovementMethod());
        txttg3.setTypeface(type);
        txttg3.setTextSize(12);
        txttg3.setMovementMethod(new ScrollingMovementMethod());
        txttg4.setTypeface(type);
        txttg4.setTextSize(12);
        txttg4.setMovementMethod(new ScrollingMovementMethod());
        txttg5.setTypeface(type);
        txttg5.setTextSize(12);
        txttg5.setMovementMethod(new ScrollingMovementMethod());
        txttg6.setTypeface(type);
        txttg6.setTextSize(12);
        txttg6.setMovementMethod(new ScrollingMovementMethod());
        txttg7.setTypeface(type);
        txttg7.setTextSize(12);
        txttg7.setMovementMethod(new ScrollingMovementMethod());
        // Resets every card and shows one card per tagihan2 row; it must come after all the
        // findViewById calls above.
        tampilData();

        // Fetches the balance off the UI thread. Its onPostExecute writes saldo, which the check
        // flow and the ch2 listener parse later, so a check run that finishes before this reply
        // compares against whatever saldo shows at that moment.
        new CekSaldoAsyncTask().execute();
        // Hands this slot's inqu text to output_postpaid5 under the "isiR" key. The button is
        // enabled only after payment, and by then that text is the receipt built by the pay flow.
        bctk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the extra holds whatever the slot's inqu view shows when
                // the button is pressed.
                String tctk = inqu1.getText().toString();
                Log.d("inqu1:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        // Same as the first print button, for slot 2; each bctkN reads only its own inquN view.
        bctk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu2.getText().toString();
                Log.d("inqu2:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        bctk3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu3.getText().toString();
                Log.d("inqu3:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        bctk4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu4.getText().toString();
                Log.d("inqu4:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        bctk5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu5.getText().toString();
                Log.d("inqu5:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        bctk6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu6.getText().toString();
                Log.d("inqu6:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });
        bctk7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tctk = inqu7.getText().toString();
                Log.d("inqu7:",tctk);
                Intent lay = new Intent(getActivity(),output_postpaid5.class);
                lay.putExtra("isiR",tctk);
                startActivity(lay);
            }
        });

        // Keeps tot in step with this box: a tick adds ttot1 to tot and an untick subtracts it.
        // Calls to setChecked elsewhere do not fire this click listener, so tot changes here only
        // on a user tap.
        ch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already returns the new state inside onClick, because a CheckBox
                // toggles before its click listener runs.
                if(ch1.isChecked()){
                    String t1 = ttot1.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    // Both texts lose their '.' marks before parsing. For example, tot "150.000"
                    // and ttot1 "25.000" give 150000 + 25000 = 175000, which param.rupiah turns
                    // back into text for tot. tot must hold a number, because Long.valueOf throws
                    // a NumberFormatException on empty text.
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot1.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    // The untick path uses the same parse but subtracts; for example, 175000 -
                    // 25000 = 150000 goes back into tot.
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });
        // Does the same add and subtract as the first box, then decides again from the new total
        // which of the pay and continue buttons to show.
        ch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch2.isChecked()){
                    String t1 = ttot2.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                    // saldo is parsed as a double and tot as an int, both after removing '.', so
                    // tot's digits must fit in an int (at most 2147483647) or parseInt throws.
                    double mor = Double.parseDouble(saldo.getText().toString().replace(".",""));
                    int after = Integer.parseInt(tot.getText().toString().replace(".",""));
                    // A total at or below the balance shows the pay button and hides continue.
                    // Above the balance, only continue is made visible, and the pay button keeps
                    // its current visibility.
                    if(after <= mor){
                        buttonbyr.setVisibility(View.VISIBLE);
                        btnlanjut.setVisibility(View.GONE);
                    }else{
                        btnlanjut.setVisibility(View.VISIBLE);
                    }
                }else{
                    String t1 = ttot2.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                    double mor = Double.parseDouble(saldo.getText().toString().replace(".",""));
                    int after = Integer.parseInt(tot.getText().toString().replace(".",""));
                    if(after <= mor){
                        buttonbyr.setVisibility(View.VISIBLE);
                        btnlanjut.setVisibility(View.GONE);
                    }else{
                        btnlanjut.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Boxes 3 to 7 repeat the first box's add and subtract on their own ttot views, without
        // deciding the buttons again.
        ch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch3.isChecked()){
                    String t1 = ttot3.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot3.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });
        ch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch4.isChecked()){
                    String t1 = ttot4.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot4.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });
        ch5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch5.isChecked()){
                    String t1 = ttot5.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot5.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });
        ch6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch6.isChecked()){
                    String t1 = ttot6.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot6.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });
        ch7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ch7.isChecked()){
                    String t1 = ttot7.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) + Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));

                }else{
                    String t1 = ttot7.getText().toString().replace(".","");
                    String tt1 = tot.getText().toString().replace(".","");
                    String ttt1 = String.valueOf(Long.valueOf(tt1) - Long.valueOf(t1));
                    tot.setText(param.rupiah(String.valueOf(ttt1)));
                }
            }
        });

        // Opens datatagihanku. The card list here is rebuilt only through tampilData, which
        // onViewCreated and the check button call.
        buttoninput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent i = new Intent(getActivity(), datatagihanku.class);
                        startActivity(i);
            }
        });

        // Pay flow: after a confirm dialog, walks the tagihan2 rows on a Timer and sends a payment
        // request for each row whose checkbox is ticked, using the reply fields the check flow
        // stored in the matching inqu view.
        buttonbyr.setOnClickListener(new View.OnClickListener() {
            // Receipt text built on the timer thread and read by the UI runnable that marks the
            // slot paid; it is a listener field so both inner classes can reach it.
            String HasilRpt=null;
            // Shadows the fragment's pDialog; the timer task below shows and dismisses this one.
            private ProgressDialog pDialog;

            @Override
            public void onClick(View view) {

                // Because of setCancelable(false), the dialog closes only through "Ya", which runs
                // the payment, or "Tidak", which cancels it.
                new android.app.AlertDialog.Builder(getActivity())
                        .setMessage("Akan melakukan pembayaran ?")
                        .setCancelable(false)
                        .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {

                                // Writable handle used for the blanking update below.
                                final SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                                // A fresh Timer for each run; the previous run's Timer is
                                // cancelled before this one is stored, so its later ticks are
                                // dropped.
                                Timer timer = new Timer();
                                if (jobTimer != null) jobTimer.cancel();
                                jobTimer = timer;
                                // With no WHERE clause, nama, periode, rptag, ket and mess are
                                // blanked in every row, while the other columns keep their values.
                                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                                SQLiteDatabase db  = dbHelper.getReadableDatabase();
                                // Closes the cursor left by tampilData or an earlier run before
                                // replacing it; the timer task and the UI runnables then share
                                // this new cursor.
                                if (cursor != null) cursor.close();
                                cursor = db.rawQuery("SELECT * FROM tagihan2",null);
                                cursor.moveToFirst();

                                // Resets the shared counters before the first tick. jmlrec fixes
                                // how many rows this run visits.
                                jmlrec=0; jmlrec = cursor.getCount();
                                recpros=0; totrptag=0; cek=0;

                                // The first tick comes after 50 ms, then one every 3000 ms.
                                // Timer.schedule with a period runs at fixed delay, and a row
                                // whose reply takes longer simply spans several ticks behind the
                                // cek gate.
                                int startingTime = 50;
                                int delayTime = 3000;
                                // With no rows, the Timer is cancelled without being scheduled,
                                // and nothing else happens.
                                if(cursor.getCount()>0) {

                                    // pays one checked bill per tick; cek blocks the next tick until the UI thread has handled the reply
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Ticks that find cek at 1 skip the row logic, so at
                                            // most one row is in flight; the row's finishing code
                                            // resets cek.
                                            if (cek == 0) {

                                                // Once recpros reaches jmlrec, the else branch
                                                // cancels and purges this Timer, which ends the run.
                                                if (recpros < jmlrec) {
                                                    // Set before any work so that later ticks stay out
                                                    // until this row is finished.
                                                    cek = 1;
                                                    // The UI runnables for this row read the cursor
                                                    // again later. The position stays here because no
                                                    // tick moves it while cek is 1.
                                                    cursor.moveToPosition(recpros);
                                                    // Column 2 is the id and column 1 the product code.
                                                    // kprod is the first three characters of the code,
                                                    // so a product code shorter than three characters
                                                    // makes substring throw.
                                                    final String idpel = cursor.getString(2).toString();
                                                    final String prod = cursor.getString(1).toString();
                                                    final String kprod = cursor.getString(1).toString().substring(0, 3);
                                                    String tt = null;
                                                    String mskirim = null;

                                                    Log.d("idpel=", idpel);
                                                    Log.d("prod=", prod);
                                                    // Becomes "1" only when the checkbox for this row's
                                                    // slot is ticked; rows past the seventh never match
                                                    // and are skipped.
                                                    String cekch = "0";
                                                    // A row with an empty id is passed over without a
                                                    // request, by the else branch that resets cek and
                                                    // advances.
                                                    if (!"".equals(idpel)) {
                                                        if (recpros == 0) {
                                                            // The box is read on the timer thread when this
                                                            // row's turn comes, so ticking or unticking it
                                                            // before that turn still counts.
                                                            if (ch1.isChecked()) {
                                                                tt = inqu1.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 1) {
                                                            if (ch2.isChecked()) {
                                                                tt = inqu2.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 2) {
                                                            if (ch3.isChecked()) {
                                                                tt = inqu3.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 3) {
                                                            if (ch4.isChecked()) {
                                                                tt = inqu4.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 4) {
                                                            if (ch5.isChecked()) {
                                                                tt = inqu5.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 5) {
                                                            if (ch6.isChecked()) {
                                                                tt = inqu6.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (recpros == 6) {
                                                            if (ch7.isChecked()) {
                                                                tt = inqu7.getText().toString();
                                                                cekch = "1";
                                                            }
                                                        }
                                                        if (cekch.equals("1")) {
                                                            // The progress dialog is created on the UI thread;
                                                            // it is stored in this listener's pDialog and
                                                            // dismissed later by the tick code.
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    pDialog = ProgressDialog.show(getActivity(), "", "Request to server ...", true);
                                                                }
                                                            });
                                                            Log.d("tt=", tt);
                                                            // The regex \\%% matches the literal "%%" the check
                                                            // flow used as a separator. It gives six parts in
                                                            // the order getB4, getB11, getB60, getB62, getB63,
                                                            // getB46 of the inquiry reply. For example,
                                                            // "50000%%12%%a%%b%%c%%d" gives b4 "50000" and tb46
                                                            // "d". Text with fewer than six parts makes the
                                                            // index reads throw.
                                                            String[] pec = tt.split("\\%%");
                                                            String b4 = pec[0];
                                                            String b11 = pec[1];
                                                            String b60 = pec[2];
                                                            String b62 = pec[3];
                                                            String b63 = pec[4];
                                                            String tb46 = pec[5];

                                                            String tjam = parame.JamNow();
                                                            // Joins umum.PASS, umum.OTP, the inquiry's getB46
                                                            // value and umum.Imei with '|'; the check flow sends
                                                            // a single space where tb46 goes here.
                                                            String b46 = umum.PASS + "|" + umum.OTP + "|" + tb46 + "|" + umum.Imei;
                                                            String b47 = null;
                                                            try {
                                                                // b47 is the result of parame.MD5 over the current
                                                                // time string, today's date, the fixed code
                                                                // "170000", umum.USER and a fixed string. If
                                                                // parame.MD5 throws either checked exception, the
                                                                // message is built with b47 null.
                                                                b47 = parame.MD5(tjam + parame.TglNow() + "170000" + umum.USER + "SIGNING_SALT_PLACEHOLDER");
                                                            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Chooses the request fields from the product code.
                                                            // kprod "200" and "150" are tested first, then the
                                                            // fourth character of the full code (A, B, H, P),
                                                            // then kprod "402", so a code such as "200A" takes
                                                            // the first branch. Codes that reach the
                                                            // fourth-character tests need at least four
                                                            // characters, or substring throws.
                                                            if (kprod.equals("200")) {
                                                                // The "200" form sends kprod itself, and an empty
                                                                // field where the other forms send a "CC0" value;
                                                                // its time fields come from parame.
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, parame.WaktuGMT(), b11, tjam, parame.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, kprod, b60, "", b62, b63, "b", "");

                                                            } else if (kprod.equals("150")) {
                                                                // The "150" form sends kprod, and "CC0" followed by
                                                                // the three-character kprod.
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, kprod, b60, "CC0" + kprod, b62, b63, "b", "");

                                                            } else if (prod.substring(3, 4).equals("A")) {
                                                                // The A form sends the fixed product field "400"
                                                                // with "CC0" plus kprod, while the B, H, P and "402"
                                                                // forms below put "CC0" plus the full product code
                                                                // in that field.
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, "400", b60, "CC0" + kprod, b62, b63, "b", "");
                                                            } else if (prod.substring(3, 4).equals("B")) {
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, "400", b60, "CC0" + prod, b62, b63, "b", "");
                                                            } else if (prod.substring(3, 4).equals("H")) {
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, "400", b60, "CC0" + prod, b62, b63, "b", "");
                                                            } else if (prod.substring(3, 4).equals("P")) {
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, "400", b60, "CC0" + prod, b62, b63, "b", "");
                                                            } else if (kprod.equals("402")) {
                                                                mskirim = resp.CreateMess("0200", "0" + umum.Mbit62 + "00000000", "170000", b4, param.WaktuGMT(), b11, tjam, param.MMDD(),
                                                                        "", "", "", umum.VerApp, umum.USER, umum.Mresi, "", b46, b47, idpel, "400", b60, "CC0" + prod, b62, b63, "b", "");
                                                            }

                                                            try {
                                                                // A null response means no reply and is shown on the
                                                                // card as "Server Tidak Respon". Any exception from
                                                                // sending, parsing or building the receipt lands in
                                                                // the catch below as "Error lokal".
                                                                String response = KirimMess.sendtoserver(mskirim);
                                                                if (response != null) {
                                                                    // Fills resp with the parsed reply; every getter
                                                                    // read below, including those in the posted
                                                                    // runnables, reads this shared object.
                                                                    resp.PecahMess(response);
                                                                    if (resp != null) {
                                                                        // Only the "00" path marks the slot paid. Any other
                                                                        // getB39 value shows the reply's getB60 text on the
                                                                        // card and leaves the amount and print button as
                                                                        // they were.
                                                                        if ("00".equals(resp.getB39())) {
                                                                            if (kprod.equals("200")) {
                                                                                // umum.Mresi is parsed as an int, raised by one and
                                                                                // passed through param.nolkiri with width 6. For
                                                                                // example, "000041" becomes 42, then
                                                                                // param.nolkiri("42", 6). In this branch the new
                                                                                // value is also handed to the receipt builder. A
                                                                                // non-numeric Mresi makes Integer.valueOf throw into
                                                                                // the catch.
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String jbln = "";
                                                                                String jstan = "";
                                                                                String jtotnon = "";
                                                                                String jtottag = "";
                                                                                // getB60 is split on '|' into fields read by fixed
                                                                                // index. d60[1] is the number of blocks (1 to 4),
                                                                                // and block k starts at index 11 + 6(k-1), so the
                                                                                // per-block values sit at 11/17/23/29, 13/19/25/31,
                                                                                // 15/21/27/33 and 16/22/28/34.
                                                                                String[] d60 = resp.getB60().split("\\|");
                                                                                // sel is d60[0] minus d60[1]; for example, "5" and
                                                                                // "2" give 3, which is passed to the receipt
                                                                                // builder.
                                                                                int sel = Integer.valueOf(d60[0]) - Integer.valueOf(d60[1]);
                                                                                // For a count of "2": jbln = d60[11] + "," +
                                                                                // d60[17], jstan = d60[12] + "-" + d60[19], and
                                                                                // jtotnon and jtottag are the long sums of d60[15] +
                                                                                // d60[21] and d60[16] + d60[22]; for example, "3000"
                                                                                // and "2500" give "5500". A count outside 1 to 4
                                                                                // leaves all four strings empty.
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
                                                                                // Receipt text for this row, built by
                                                                                // bentukresi.resiplngabung from the year plus
                                                                                // getB13, getB12, the fixed "CA" value, sel, the d60
                                                                                // fields and the four joined strings, ending with
                                                                                // umum.USER and the new umum.Mresi.
                                                                                String hasilR = bentukresi.resiplngabung(param.YYYY() + resp.getB13(),
                                                                                        resp.getB12(), "CA"
                                                                                        , sel,d60[10], d60[6], d60[1], d60[2], d60[3], jbln, jstan, d60[4] + "/" + d60[5]
                                                                                        , jtotnon, jtottag, d60[9], d60[7], d60[8], umum.USER, umum.Mresi);
                                                                                // Stored in the listener field so the UI runnable
                                                                                // below can put it in the slot's inqu view.
                                                                                HasilRpt = hasilR;
                                                                                // umum.PKdPrd is cleared after a paid row in each
                                                                                // product branch of this chain.
                                                                                umum.PKdPrd = "";

                                                                            } else if (kprod.equals("150")) {
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA"
                                                                                        , resp.getB60(), resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";

                                                                            } else if (prod.substring(3, 4).equals("A")) {
                                                                                String hasilc = "";
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                if ("432".equals(prod)) {
                                                                                    String[] PecahData = resp.getB61().split("\\~");
                                                                                    String[] PecahBil1 = PecahData[1].split("\\|");
                                                                                    for (int h = 1, u = 0; u < Integer.valueOf(PecahData[0]); h++, u++) {
                                                                                        String hasilR = bentukresi.resipdambali_4(PecahData[h], PecahBil1[0], PecahBil1[1], PecahBil1[2]
                                                                                                , PecahBil1[26], PecahBil1[27], "CA");
                                                                                        hasilc = hasilc + hasilR;
                                                                                    }
                                                                                    HasilRpt = hasilc;

                                                                                } else if ("443".equals(prod)) {
                                                                                    resp.getB61().split("\\~");
                                                                                    String[] rec = resp.getB61().split("\\~");
                                                                                    for (int u = 0; u < rec.length; u++) {
                                                                                        String hasilR = bentukresi.resimultilembar_4_15(param.YYYY() + resp.getB13(), resp.getB12(), "CA",
                                                                                                resp.getB60(), rec[u]);
                                                                                        hasilc = hasilc + hasilR;
                                                                                    }
                                                                                    HasilRpt = hasilc;
                                                                                } else {
                                                                                    String[] rec = resp.getB61().split("\\~");
                                                                                    for (int u = 0; u < rec.length; u++) {
                                                                                        String hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",
                                                                                                resp.getB60(), rec[u]);
                                                                                        hasilc = hasilc + hasilR;
                                                                                    }
                                                                                    HasilRpt = hasilc;
                                                                                }
                                                                                umum.PKdPrd = "";

                                                                            } else if (prod.substring(3, 4).equals("B")) {
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA"
                                                                                        , resp.getB60(), resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";

                                                                            } else if (prod.substring(3, 4).equals("H")) {
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA"
                                                                                        , resp.getB60(), resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";

                                                                            } else if (prod.substring(3, 4).equals("P")) {
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String[] rec = resp.getB61().split("\\~");
                                                                                String hasilR = bentukresi.resimultilembar_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA",
                                                                                        resp.getB60(), rec[0]);
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";

                                                                            } else if (prod.substring(3, 4).equals("M")) {
                                                                                umum.Mresi = param.nolkiri(String.valueOf(Integer.valueOf(umum.Mresi) + 1), 6);
                                                                                String hasilR = bentukresi.resimulti_4(param.YYYY() + resp.getB13(), resp.getB12(), "CA"
                                                                                        , resp.getB60(), resp.getB47());
                                                                                HasilRpt = hasilR;
                                                                                umum.PKdPrd = "";
                                                                            }

                                                                            // Posted to the UI thread because it changes views.
                                                                            // It reads recpros before advancing it, so the
                                                                            // receipt lands in the slot of the row just paid:
                                                                            // ttot shows "LUNAS", the print button appears, and
                                                                            // inqu holds the receipt in place of the inquiry
                                                                            // fields. Setting cek to 0 here lets the next tick
                                                                            // start the following row.
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (recpros == 0) {
                                                                                        ttot1.setText("LUNAS");
                                                                                        bctk1.setVisibility(View.VISIBLE);
                                                                                        bctk1.setEnabled(true);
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
                                                                                    cek = 0;
                                                                                    recpros++;
                                                                                }
                                                                            });
                                                                            // Once any row is paid the pay button is disabled,
                                                                            // which also keeps a second run from splitting
                                                                            // receipt text as if it were inquiry fields; the
                                                                            // check flow's "00" path enables it again.
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    buttonbyr.setEnabled(false);
                                                                                }
                                                                            });

                                                                        } else {
                                                                            getActivity().runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // The card text is rebuilt from the cursor's current
                                                                                    // row, which is still this row because no tick has
                                                                                    // moved it, with the reply's getB60 text shown as
                                                                                    // "KET".
                                                                                    String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : " + resp.getB60();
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
                                                                        // No reply: the card shows "Server Tidak Respon" and
                                                                        // the run moves on to the next row.
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : Server Tidak Respon";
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
                                                                    cek = 0;
                                                                    recpros++;
                                                                }
                                                            } catch (Exception e) {
                                                                // Any exception in the try, including a missing d60
                                                                // index or a failure in a receipt builder, shows
                                                                // "Error lokal" on the card and still advances, so
                                                                // one bad row does not stop the run.
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : Error lokal";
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
                                                            // Unticked row: nothing is sent, and the timer
                                                            // thread itself advances to the next row.
                                                            cek = 0;
                                                            recpros++;
                                                        }

                                                    } else {
                                                        cek = 0;
                                                        recpros++;
                                                    }
                                                    if (pDialog != null) {
                                                        pDialog.dismiss();
                                                        pDialog = null;
                                                    }
                                                } else {
                                                    // All rows are done, so the Timer is cancelled and
                                                    // purged and no further ticks run for this
                                                    // confirmation.
                                                    timer.cancel();
                                                    timer.purge();
                                                    if (pDialog != null) {
                                                        pDialog.dismiss();
                                                        pDialog = null;
                                                    }
                                                }

                                            }
                                            if (pDialog != null) {
                                                pDialog.dismiss();
                                                pDialog = null;
                                            }
                                        }

                                    }, startingTime, delayTime);
                                } else {
                                    // Empty table: the unscheduled Timer is cancelled so its
                                    // background thread ends.
                                    timer.cancel();
                                }

                            }
                        })
                        .setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                            // "Tidak" only closes the dialog; no column is blanked and no Timer is
                            // started.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Runs on the UI thread with no Timer and no request. It blanks the same five columns and
        // reloads the rows; then, for each row whose checkbox is ticked, it appends one entry to
        // Tb60 and adds the row's amount to Ttottag.
        btnlanjut.setOnClickListener(new View.OnClickListener() {
            // kodebayar is a listener field, so a row whose code matches none of the tests below
            // keeps the value set for an earlier row.
            String kodebayar;
            String HasilRpt=null,Tb60 = "",Tb62 = "",Tb63="",Tkdpay="";
            double Ttottag = 0;

            @Override
            public void onClick(View view) {
                final SQLiteDatabase db2 = dbHelper.getWritableDatabase();

                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                SQLiteDatabase db  = dbHelper.getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("SELECT * FROM tagihan2",null);
                cursor.moveToFirst();

                jmlrec=0; jmlrec = cursor.getCount();
                recpros=0; totrptag=0; cek=0;

                if(cursor.getCount()>0) {
                    recpros = 0;
                    // Visits rows 0 to jmlrec-1 in order on this thread; only rows 0 to 6 have a
                    // box to read.
                    while (recpros < jmlrec) {
                        cursor.moveToPosition(recpros);
                        final String idpel = cursor.getString(2).toString();
                        final String prod = cursor.getString(1).toString();
                        final String kprod = cursor.getString(1).toString().substring(0, 3);
                        String tt = null;

                        // Tests the product code in the same order as the request builders, kprod
                        // "200" and "150" first and then the fourth character; this chain also
                        // handles V and K.
                        if (kprod.equals("200")) {
                            kodebayar = "pln";
                        } else if (kprod.equals("150")) {
                            kodebayar = "tkm";
                        } else if (prod.substring(3,4).equals("A")) {
                            kodebayar = "pdm";
                        } else if (prod.substring(3,4).equals("B")) {
                            kodebayar = "bks";
                        } else if (prod.substring(3,4).equals("H")) {
                            kodebayar = "pbh";
                        } else if (prod.substring(3,4).equals("P")) {
                            kodebayar = "pbb";
                        } else if (prod.substring(3,4).equals("M")) {
                            kodebayar = "mtb";
                        } else if (prod.substring(3,4).equals("V")) {
                            kodebayar = "tvp";
                        } else if (prod.substring(3,4).equals("K")) {
                            kodebayar = "kms";
                        }

                        String cekch = "0";
                        if (recpros == 0) {
                            if (ch1.isChecked()) {
                                tt = inqu1.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 1) {
                            if (ch2.isChecked()) {
                                tt = inqu2.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 2) {
                            if (ch3.isChecked()) {
                                tt = inqu3.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 3) {
                            if (ch4.isChecked()) {
                                tt = inqu4.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 4) {
                            if (ch5.isChecked()) {
                                tt = inqu5.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 5) {
                            if (ch6.isChecked()) {
                                tt = inqu6.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (recpros == 6) {
                            if (ch7.isChecked()) {
                                tt = inqu7.getText().toString();
                                cekch = "1";
                            }
                        }
                        if (cekch.equals("1")) {
                            // Only parts 0 and 3 of the "%%"-joined inquiry text are used here:
                            // the amount, and the getB62 value, which Tb62 keeps from the last
                            // ticked row.
                            String[] pec = tt.split("\\%%");
                            String b4 = pec[0];
                            String b62 = pec[3];
                            Tb62=b62;

                            // Entries have the form kprod|idpel|b4|kodebayar, with '~' after every
                            // entry except the one for the table's last row. For example, rows 0
                            // and 1 both ticked in a two-row table give "E0~E1", while an unticked
                            // last row leaves a trailing '~'.
                            if(recpros == jmlrec-1){
                                Tb60 = Tb60+kprod+"|"+idpel+"|"+b4+"|"+kodebayar;
                            }else{
                                Tb60 = Tb60+kprod+"|"+idpel+"|"+b4+"|"+kodebayar+"~";
                            }
                            // The amount is parsed as a double here, unlike the long and int
                            // parses elsewhere.
                            Ttottag += Double.valueOf(b4);

                        }
                        // Advances on this thread whether or not the row was ticked.
                        recpros++;
                    }
                }
            }
        });

        // Check flow: blanks the result columns and rebuilds the cards, then on a Timer sends an
        // inquiry for each row with a non-empty id and fills that row's card with the reply.
        buttoncek.setOnClickListener(new View.OnClickListener() {
            // Shadows the fragment's pDialog, so this listener's timer task shows and dismisses
            // its own dialog.
            private ProgressDialog pDialog;

            @Override
            public void onClick(View view) {
                final SQLiteDatabase db2 = dbHelper.getWritableDatabase();

                // Cancelling the previous Timer before storing this one also stops a pay run still
                // in progress from getting more ticks.
                Timer timer = new Timer();
                if (jobTimer != null) jobTimer.cancel();
                jobTimer = timer;

                // Blanks the same five columns as the pay flow, in every row, before the new
                // inquiries.
                db2.execSQL("update tagihan2 set nama='',periode='',rptag='',ket='',mess=''");

                SQLiteDatabase db  = dbHelper.getReadableDatabase();
                if (cursor != null) cursor.close();
                cursor = db.rawQuery("SELECT * FROM tagihan2",null);
                cursor.moveToFirst();

                // The counters restart for this run; totrptag goes back to 0, so tot reflects only
                // this run's replies.
                jmlrec=0; jmlrec = cursor.getCount();
                recpros=0; totrptag=0; cek=0;

                int startingTime = 50;
                int delayTime = 3000;

                // tampilData resets every card, box and amount and reopens cursor over the same
                // query, replacing the cursor opened just above. The timer task reads the field,
                // so it uses tampilData's cursor.
                tampilData();

                // Empty table: the Timer is cancelled without being scheduled, and the cards stay
                // hidden.
                if(cursor.getCount()>0) {
                    // inquires one bill per tick; cek blocks the next tick until the UI thread has handled the reply
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The same one-row-at-a-time gate as in the pay flow.
                            if (cek == 0) {
                                if (recpros < jmlrec) {
                                    cek = 1;
                                    // Moves to this row before reading it; the UI runnables below
                                    // read the cursor at this same position.
                                    cursor.moveToPosition(recpros);
                                    final String idpel = cursor.getString(2).toString();
                                    final String prod = cursor.getString(1).toString();
                                    final String kprod = cursor.getString(1).toString().substring(0,3);

                                    // Rows with an empty id are skipped by the else branch, which
                                    // leaves their card showing only the product and id lines from
                                    // tampilData.
                                    if(!"".equals(idpel)){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pDialog = ProgressDialog.show(getActivity(), "", "Request to server ...", true);
                                            }
                                        });

                                        String tjam = parame.JamNow();
                                        // b46 here carries a single space between umum.OTP and
                                        // umum.Imei, where the pay flow puts the inquiry's getB46
                                        // value.
                                        String b46 =umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
                                        String b47 = null;
                                        try {
                                            // Same b47 recipe as the pay flow, but with the code
                                            // "380000"; on either checked exception b47 stays
                                            // null.
                                            b47 = parame.MD5(tjam+parame.TglNow()+"380000"+umum.USER+"SIGNING_SALT_PLACEHOLDER");
                                        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        // A fresh MessLokal builds each request, while the reply
                                        // is parsed into the shared inq.
                                        MessLokal kirim = new MessLokal();
                                        String mskirim = null;
                                            // Request variants by product code, tested in the same
                                            // order as the pay flow. "200" sends umum.Imei and no
                                            // "CC0" value; "150" sends an empty field where the
                                            // others send umum.Imei; B appends "01" to the id; P
                                            // sends the id followed by param.YYYY() where the
                                            // others send umum.OTP. A code matched by none of
                                            // these leaves mskirim null.
                                            if(kprod.equals("200")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",parame.WaktuGMT(),parame.JamNow()
                                                        ,tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,kprod,umum.Imei,"",umum.Mbit62,umum.OTP,"b","");

                                            }else if(kprod.equals("150")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,kprod,"","CC0"+kprod,umum.Mbit62,umum.OTP,"b","");

                                            }else if(prod.substring(3,4).equals("A")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,"400",umum.Imei,"CC0"+kprod,umum.Mbit62,umum.OTP,"b","");
                                            }else if(prod.substring(3,4).equals("B")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel+"01","400",umum.Imei,"CC0"+kprod,umum.Mbit62,umum.OTP,"b","");

                                            }else if(prod.substring(3,4).equals("H")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,"400",umum.Imei,"CC0"+kprod,umum.Mbit62,umum.OTP,"b","");

                                            }else if(prod.substring(3,4).equals("P")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,"400",umum.Imei,"CC0"+kprod,umum.Mbit62,(idpel+param.YYYY()),"b","");
                                            }else if(prod.substring(3,4).equals("M")){
                                                mskirim = kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","",param.WaktuGMT(),param.JamNow(),tjam
                                                        ,param.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                                                        ,b46,b47,idpel,"400",umum.Imei,"CC0"+kprod,umum.Mbit62,umum.OTP,"b","");
                                            }
                                            try{
                                                // A null reply shows "TIMEOUT, Server Tidak Respon";
                                                // an exception shows the same text from the catch
                                                // below.
                                                String response = KirimMess.sendtoserver(mskirim);
                                                if(response != null){
                                                    inq.PecahMess(response);
                                                    if (inq != null) {
                                                        // On "00" with a non-empty getB61 the card is filled
                                                        // and ticked. With an empty getB61 the run just
                                                        // advances, leaving that card's box unticked and
                                                        // locked.
                                                        if ("00".equals(inq.getB39())) {
                                                            if (!inq.getB61().equals("")) {
                                                                getActivity().runOnUiThread(new Runnable() {
                                                                    @SuppressLint("SetTextI18n")
                                                                    @Override
                                                                    public void run() {
                                                                        // The inqu text joins getB4, getB11, getB60, getB62,
                                                                        // getB63 and getB46 with "%%" in that order, which
                                                                        // is the order the pay flow reads back as pec[0] to
                                                                        // pec[5]; changing one side means changing both.
                                                                        if (recpros == 0) {
                                                                            txttg1.setText(inq.getB61().trim());
                                                                            inqu1.setText((BBITA4 = inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46()));
                                                                            // getB4 goes through Long.valueOf and back to a
                                                                            // string before formatting, so leading zeros drop
                                                                            // out; for example, "000050000" becomes "50000".
                                                                            ttot1.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            // The box is ticked and locked so the row is
                                                                            // included in payment and cannot be unticked by a
                                                                            // tap. setChecked does not fire the click listener,
                                                                            // so tot is updated below instead.
                                                                            ch1.setEnabled(false);
                                                                            ch1.setChecked(true);
                                                                        }
                                                                        if (recpros == 1) {
                                                                            txttg2.setText(inq.getB61().trim());
                                                                            inqu2.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot2.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch2.setEnabled(false);
                                                                            ch2.setChecked(true);
                                                                        }
                                                                        if (recpros == 2) {
                                                                            txttg3.setText(inq.getB61().trim());
                                                                            inqu3.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot3.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch3.setEnabled(false);
                                                                            ch3.setChecked(true);
                                                                        }
                                                                        if (recpros == 3) {
                                                                            txttg4.setText(inq.getB61().trim());
                                                                            inqu4.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot4.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch4.setEnabled(false);
                                                                            ch4.setChecked(true);
                                                                        }
                                                                        if (recpros == 4) {
                                                                            txttg5.setText(inq.getB61().trim());
                                                                            inqu5.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot5.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch5.setEnabled(false);
                                                                            ch5.setChecked(true);
                                                                        }
                                                                        if (recpros == 5) {
                                                                            txttg6.setText(inq.getB61().trim());
                                                                            inqu6.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot6.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch6.setEnabled(false);
                                                                            ch6.setChecked(true);
                                                                        }
                                                                        if (recpros == 6) {
                                                                            txttg7.setText(inq.getB61().trim());
                                                                            inqu7.setText(inq.getB4() + "%%" + inq.getB11() + "%%" + inq.getB60() + "%%" + inq.getB62() + "%%" + inq.getB63() + "%%" + inq.getB46());
                                                                            ttot7.setText(param.rupiah(String.valueOf(Long.valueOf(inq.getB4()))));
                                                                            ch7.setEnabled(false);
                                                                            ch7.setChecked(true);
                                                                        }
                                                                        // Advancing here, on the UI thread after the views
                                                                        // are set, is what lets the next tick start a row.
                                                                        cek = 0;
                                                                        recpros++;
                                                                        // Adds this row's amount to the run total and
                                                                        // rewrites tot from it; for example, replies of
                                                                        // 50000 and 25000 set tot to param.rupiah("75000").
                                                                        totrptag = totrptag + Long.valueOf(inq.getB4());
                                                                        tot.setText(param.rupiah(String.valueOf(totrptag)));

                                                                        // Compares the new total with the balance in saldo,
                                                                        // both parsed after removing '.'; tot's digits must
                                                                        // fit in an int.
                                                                        double mor = Double.parseDouble(saldo.getText().toString().replace(".", ""));
                                                                        int after = Integer.parseInt(tot.getText().toString().replace(".", ""));

                                                                        // Within the balance, the pay button is shown; above
                                                                        // it, the continue button appears and the pay button
                                                                        // is hidden.
                                                                        if (after <= mor) {
                                                                            buttonbyr.setVisibility(View.VISIBLE);
                                                                        } else {
                                                                            btnlanjut.setVisibility(View.VISIBLE);
                                                                            buttonbyr.setVisibility(View.GONE);
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                cek = 0;
                                                                recpros++;
                                                            }
                                                            // Posted on any "00" reply, including one with an
                                                            // empty getB61; it enables the pay button that an
                                                            // earlier payment disabled.
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    buttonbyr.setEnabled(true);
                                                                }
                                                            });
                                                        } else {
                                                            // Other getB39 values: the card shows the reply's
                                                            // getB60 as "KET", and its box and print button are
                                                            // unticked and locked, so the pay flow skips this
                                                            // row.
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : " + inq.getB60();
                                                                    if (recpros == 0) {
                                                                        txttg1.setText(tem1);
                                                                        ch1.setChecked(false);
                                                                        ch1.setEnabled(false);
                                                                        bctk1.setEnabled(false);
                                                                    }
                                                                    if (recpros == 1) {
                                                                        txttg2.setText(tem1);
                                                                        ch2.setChecked(false);
                                                                        ch2.setEnabled(false);
                                                                        bctk2.setEnabled(false);
                                                                    }
                                                                    if (recpros == 2) {
                                                                        txttg3.setText(tem1);
                                                                        ch3.setChecked(false);
                                                                        ch3.setEnabled(false);
                                                                        bctk3.setEnabled(false);
                                                                    }
                                                                    if (recpros == 3) {
                                                                        txttg4.setText(tem1);
                                                                        ch4.setChecked(false);
                                                                        ch4.setEnabled(false);
                                                                        bctk4.setEnabled(false);
                                                                    }
                                                                    if (recpros == 4) {
                                                                        txttg5.setText(tem1);
                                                                        ch5.setChecked(false);
                                                                        ch5.setEnabled(false);
                                                                        bctk5.setEnabled(false);
                                                                    }
                                                                    if (recpros == 5) {
                                                                        txttg6.setText(tem1);
                                                                        ch6.setChecked(false);
                                                                        ch6.setEnabled(false);
                                                                        bctk6.setEnabled(false);
                                                                    }
                                                                    if (recpros == 6) {
                                                                        txttg7.setText(tem1);
                                                                        ch7.setChecked(false);
                                                                        ch7.setEnabled(false);
                                                                        bctk7.setEnabled(false);
                                                                    }
                                                                    cek = 0;
                                                                    recpros++;
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : ERROR PARSING MESSAGE";
                                                                if (recpros == 0) {
                                                                    txttg1.setText(tem1);
                                                                    ch1.setChecked(false);
                                                                    ch1.setEnabled(false);
                                                                }
                                                                if (recpros == 1) {
                                                                    txttg2.setText(tem1);
                                                                    ch2.setChecked(false);
                                                                    ch2.setEnabled(false);
                                                                }
                                                                if (recpros == 2) {
                                                                    txttg3.setText(tem1);
                                                                    ch3.setChecked(false);
                                                                    ch3.setEnabled(false);
                                                                }
                                                                if (recpros == 3) {
                                                                    txttg4.setText(tem1);
                                                                    ch4.setChecked(false);
                                                                    ch4.setEnabled(false);
                                                                }
                                                                if (recpros == 4) {
                                                                    txttg5.setText(tem1);
                                                                    ch5.setChecked(false);
                                                                    ch5.setEnabled(false);
                                                                }
                                                                if (recpros == 5) {
                                                                    txttg6.setText(tem1);
                                                                    ch6.setChecked(false);
                                                                    ch6.setEnabled(false);
                                                                }
                                                                if (recpros == 6) {
                                                                    txttg7.setText(tem1);
                                                                    ch7.setChecked(false);
                                                                    ch7.setEnabled(false);
                                                                }
                                                                cek = 0;
                                                                recpros++;
                                                            }
                                                        });
                                                    }
                                                }else{
                                                    // No reply: the card gets the same text as in the
                                                    // catch below, and the box is unticked and locked.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String tem1 = "PRODUK : " + cursor.getString(1).toString() + "\nIDPEL  : " + cursor.getString(2).toString() + "\n\nKET    : TIMEOUT, Server Tidak Respon";
                                                            if (recpros == 0) {
                                                                txttg1.setText(tem1);
                                                                ch1.setChecked(false);
                                                                ch1.setEnabled(false);
                                                            }
                                                            if (recpros == 1) {
                                                                txttg2.setText(tem1);
                                                                ch2.setChecked(false);
                                                                ch2.setEnabled(false);
                                                            }
                                                            if (recpros == 2) {
                                                                txttg3.setText(tem1);
                                                                ch3.setChecked(false);
                                                                ch3.setEnabled(false);
                                                            }
                                                            if (recpros == 3) {
                                                                txttg4.setText(tem1);
                                                                ch4.setChecked(false);
                                                                ch4.setEnabled(false);
                                                            }
                                                            if (recpros == 4) {
                                                                txttg5.setText(tem1);
                                                                ch5.setChecked(false);
                                                                ch5.setEnabled(false);
                                                            }
                                                            if (recpros == 5) {
                                                                txttg6.setText(tem1);
                                                                ch6.setChecked(false);
                                                                ch6.setEnabled(false);
                                                            }
                                                            if (recpros == 6) {
                                                                txttg7.setText(tem1);
                                                                ch7.setChecked(false);
                                                                ch7.setEnabled(false);
                                                            }
                                                            cek = 0;
                                                            recpros++;
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                // Any exception from sending or parsing is reported
                                                // with the same timeout text, and the row's box is
                                                // unticked so the pay flow skips it.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String tem1 = "PRODUK : "+cursor.getString(1).toString()+"\nIDPEL  : "+cursor.getString(2).toString()+"\n\nKET    : TIMEOUT, Server Tidak Respon";
                                                        if(recpros==0){
                                                            txttg1.setText(tem1);
                                                            ch1.setChecked(false);
                                                            ch1.setEnabled(false);
                                                        }
                                                        if(recpros==1){
                                                            txttg2.setText(tem1);
                                                            ch2.setChecked(false);
                                                            ch2.setEnabled(false);
                                                        }
                                                        if(recpros==2){
                                                            txttg3.setText(tem1);
                                                            ch3.setChecked(false);
                                                            ch3.setEnabled(false);
                                                        }
                                                        if(recpros==3){
                                                            txttg4.setText(tem1);
                                                            ch4.setChecked(false);
                                                            ch4.setEnabled(false);
                                                        }
                                                        if(recpros==4){
                                                            txttg5.setText(tem1);
                                                            ch5.setChecked(false);
                                                            ch5.setEnabled(false);
                                                        }
                                                        if(recpros==5){
                                                            txttg6.setText(tem1);
                                                            ch6.setChecked(false);
                                                            ch6.setEnabled(false);
                                                        }
                                                        if(recpros==6){
                                                            txttg7.setText(tem1);
                                                            ch7.setChecked(false);
                                                            ch7.setEnabled(false);
                                                        }
                                                        cek=0;
                                                        recpros++;
                                                    }
                                                });
                                            }
                                    }else{
                                        // Empty id: the timer thread advances without sending a
                                        // request.
                                        cek = 0;
                                        recpros++;
                                    }
                                    if (pDialog != null) {
                                        pDialog.dismiss();
                                        pDialog = null;
                                    }
                                }else{
                                    // All rows visited: the Timer is cancelled and purged.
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
                // Empty table: the Timer is cancelled without being scheduled.
                timer.cancel();
            }
            }
        });
    }

    /**
     * Rebuilds the card list from tagihan2. It reopens the shared cursor, hides and clears all
     * seven view sets, unticks and locks every box, then shows one card per row and writes each
     * card's product and id lines. The check flow calls it before its Timer starts, so each check
     * run begins with blank cards and an empty tot.
     */
    void tampilData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Closes the cursor from a previous call or run before replacing it; code that reads
        // cursor afterward gets this one.
        if (cursor != null) cursor.close();
        cursor = db.rawQuery("SELECT * FROM tagihan2",null);
        cursor.moveToFirst();

        cv1.setVisibility(View.GONE);
        cv2.setVisibility(View.GONE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        cv5.setVisibility(View.GONE);
        cv6.setVisibility(View.GONE);
        cv7.setVisibility(View.GONE);
        // Print buttons stay hidden until the pay flow marks a slot paid.
        bctk1.setVisibility(View.GONE);
        bctk2.setVisibility(View.GONE);
        bctk3.setVisibility(View.GONE);
        bctk4.setVisibility(View.GONE);
        bctk5.setVisibility(View.GONE);
        bctk6.setVisibility(View.GONE);
        bctk7.setVisibility(View.GONE);
        // Boxes are unticked and locked; only the check flow's "00" path ticks one again.
        ch1.setChecked(false);
        ch2.setChecked(false);
        ch3.setChecked(false);
        ch4.setChecked(false);
        ch5.setChecked(false);
        ch6.setChecked(false);
        ch7.setChecked(false);
        ch1.setEnabled(false);
        ch2.setEnabled(false);
        ch3.setEnabled(false);
        ch4.setEnabled(false);
        ch5.setEnabled(false);
        ch6.setEnabled(false);
        ch7.setEnabled(false);

        // tot becomes empty text, which the checkbox listeners cannot parse until the check flow
        // writes a number into it.
        tot.setText("");
        ttot1.setText("");
        ttot2.setText("");
        ttot3.setText("");
        ttot4.setText("");
        ttot5.setText("");
        ttot6.setText("");
        ttot7.setText("");
        inqu1.setText("");
        inqu2.setText("");
        inqu3.setText("");
        inqu4.setText("");
        inqu5.setText("");
        inqu6.setText("");
        inqu7.setText("");
        txttg1.setText("");
        txttg2.setText("");
        txttg3.setText("");
        txttg4.setText("");
        txttg5.setText("");
        txttg6.setText("");
        txttg7.setText("");

        // Shows the first N cards for a count N from 1 to 7; a count above seven matches no test,
        // so every card stays hidden.
        if(cursor.getCount()>0) {
            if(cursor.getCount()==1){
                cv1.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==2){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==3){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==4){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.VISIBLE);cv4.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==5){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.VISIBLE);cv4.setVisibility(View.VISIBLE);cv5.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==6){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.VISIBLE);cv4.setVisibility(View.VISIBLE);cv5.setVisibility(View.VISIBLE);cv6.setVisibility(View.VISIBLE);
            }
            if(cursor.getCount()==7){
                cv1.setVisibility(View.VISIBLE);cv2.setVisibility(View.VISIBLE);cv3.setVisibility(View.VISIBLE);cv4.setVisibility(View.VISIBLE);cv5.setVisibility(View.VISIBLE);cv6.setVisibility(View.VISIBLE);cv7.setVisibility(View.VISIBLE);
            }
            // Writes the product (column 1) and id (column 2) of rows 0 to 6 into their cards as
            // "PRODUK : " + code + "\nIDPEL  : " + id; later rows are visited but not written
            // anywhere.
            int cc=0;
            while(cc <cursor.getCount()){
                cursor.moveToPosition(cc);
                String tem =  "PRODUK : "+cursor.getString(1).toString()+"\nIDPEL  : "+cursor.getString(2).toString();
                if(cc==0){
                    txttg1.setText(tem);
                }
                if(cc==1){
                    txttg2.setText(tem);
                }
                if(cc==2){
                    txttg3.setText(tem);
                }
                if(cc==3){
                    txttg4.setText(tem);
                }
                if(cc==4){
                    txttg5.setText(tem);
                }
                if(cc==5){
                    txttg6.setText(tem);
                }
                if(cc==6){
                    txttg7.setText(tem);
                }
                cc++;
            }
        }
    }


    /**
     * Starts Main2Activity with FLAG_ACTIVITY_CLEAR_TOP and the boolean extra "Exit me" set to
     * true, so an existing Main2Activity in the task comes to the top with the activities above it
     * cleared; then it calls finish() below.
     */
    protected void keluar(){
        Intent intent = new Intent(getActivity().getApplication(), Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    public void finish(){}

    /**
     * Fetches the balance once per view creation. doInBackground sends a request with code
     * "580002" and returns the reply's getB39 value; it returns null when the SDK check fails, the
     * reply is null or anything throws. onPostExecute turns that into the saldo text, a re-login
     * prompt or an alert.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            String tjam;
            String b46;
            String b47 = null;
            String b60;
            String hasil = null;

            // On SDK levels up to FROYO nothing is sent and null is returned, which onPostExecute
            // shows as "Server Tidak Respon".
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                tjam = parame.JamNow();
                new umum();
                b46 =umum.PASS+"|"+umum.OTP+"|"+umum.gps;
                // b60 joins umum.USER, umum.KdAgent, umum.KdMain, umum.KdMbis and umum.KdBank with
                // '|', and goes in the message position where the check flow puts umum.Imei.
                b60 =umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;

                try {
                    // Same b47 recipe as the other requests, with the code "580002"; the two
                    // checked exceptions are caught separately and leave b47 null.
                    b47 = parame.MD5(tjam+parame.TglNow()+"580002"+umum.USER+"SIGNING_SALT_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms = new MessLokal();
                new KirimMess();
                String message = ms.CreateMess("0200","","580002","",parame.WaktuGMT(),parame.JamNow()
                        ,tjam,parame.MMDD(),"","","",umum.VerApp,umum.USER,"",""
                        ,b46,b47,"","",b60,umum.OTP,"","","b","");
                try{
                    // Any exception from sending or parsing is swallowed and leaves hasil null,
                    // which the user sees as the "Server Tidak Respon" alert.
                    String response = KirimMess.sendtoserver(message);
                    if(response != null){
                        // Parses into the shared resp, which onPostExecute reads again for getB39
                        // and getB4.
                        resp.PecahMess(response);
                        hasil = resp.getB39();
                    }
                }catch(Exception e){
                }
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Dismisses the fragment-level dialog, if one is set, before the detach check, so it
            // is released even when the fragment has left its activity.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The fragment may have been detached while the request ran; without an activity there
            // is nothing to show, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            if (result != null){
                // Reads the code again from resp, the same object doInBackground parsed the reply
                // into.
                if(resp.getB39().equals("00")){
                    // saldo receives getB4 as is; the check flow and the ch2 listener later strip
                    // '.' from it and parse it as a double.
                    saldo.setText(resp.getB4());
                }else if(resp.getB39().equals("11")){
                    // On "11", a non-cancelable dialog deletes every row of login2_desaku and
                    // calls keluar. A non-null result with any other code changes nothing on
                    // screen.
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    final SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();
                }
            }else {
                // A null result, from no reply, an exception or the SDK check, shows a warning
                // alert with "Server Tidak Respon" and an OK button that only closes it.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
