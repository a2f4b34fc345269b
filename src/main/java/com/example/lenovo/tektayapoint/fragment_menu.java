/*
 * Builds the home screen. After inflating the layout, it binds many text and image views, applies
 * two asset fonts, fills three fixed icon menus from parallel title/icon arrays, and wires buttons
 * that open other activities. Two AsyncTasks started on each view creation fetch a pipe-delimited
 * shop list and promo list through paramater.reqU. Each task stores the raw reply in a field, and
 * its onPostExecute parses that field into a RecyclerView adapter. A Timer started in TimStatus
 * repeatedly launches a balance-check task that sends a MessLokal message via KirimMess and writes
 * the parsed amounts to views and to static fields on umum; onDestroyView cancels that Timer. The
 * camera button runs a permission flow that records in SharedPreferences whether the permission
 * was asked before.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All views are found in onViewCreated, and every task's onPostExecute writes to them directly, so
 * the tasks rely on that method having run first.
 */
public class fragment_menu extends Fragment {

    /**
     * Shop rows parsed by tokosyncTask. The list is created in onViewCreated after that task is
     * started. This works because onPostExecute is posted to the main thread and cannot run until
     * onViewCreated returns.
     */
    List<warung> personUtilsList;
    /**
     * Promo rows appended by PROGRAMsyncTask and by any MyTimerTasks run. Nothing shown clears the
     * list, so each successful reply adds its records after the earlier ones.
     */
    List<promo> personUtilsList1;
    RecyclerView recyclerView,recyclerView2,recyclerView1,recyclerView3,recyclerView4;
    TextView tsaldo,trp,trp1,tpoin,ts,tp,ts1,txtsaldo,txtpoin,tp1,tpoin1,trp4,sp,trp20,st,st1,st2,tsaldo1,tpoin2,saldopokok,saldowajib,titlekoperasi,textView256;
    private TextView swajib, spokok, saldokoeprasi;
    LinearLayout kom, desa;
    TextView rp2, rp3;
    Button belisaldo,belisaldo1;
    TextView informasi,dt1,dt2,dt3,dt4,dt5,dt6,dt7,dt8,headerwarung,nmnasabah;
    ImageView scan1,bg1,qr1;
    /**
     * Single Timer for the periodic balance check; being final, it is the same object that
     * onDestroyView cancels.
     */
    final Timer timer = new Timer();
    DataHelper dataHelper;
    MessLokal resp = new MessLokal();
    private String HasilRpt = null;
    /**
     * Raw reply from the promo request, written on the background thread and parsed in
     * onPostExecute only when the task returned "00".
     */
    private String HasilPROG = null;
    /**
     * Raw reply from the shop request, written on the background thread and parsed in
     * onPostExecute only when the task returned "00".
     */
    private String Hasiltoko = null;
    /**
     * Shared by all three tasks: whichever onPostExecute runs first dismisses it and sets it to
     * null, so the other tasks skip it.
     */
    ProgressDialog pDialog;

    ArrayList<String> names;
    /**
     * The adapters field first holds the savings menu adapter; PROGRAMsyncTask later reassigns it
     * to the promo adapter. recyclerView2 keeps its own reference, so the menu still shows.
     */
    RecyclerView.Adapter mAdapter,adapters,adapters1,adapters2;

    RecyclerView.LayoutManager layoutManager;
    private ArrayList<menu_recycle> os_versions;
    private ArrayList<menu_kom> os_versions1;
    private ArrayList<menu_special> os_spesial;

    CardView wr;

    LinearLayout layout_action1, layout_action2 ,layout_action3 , layout_action4,layout_action5,layout_action6,layout_action7,layout_action8;

    private int PICK_IMAGE_REQUEST = 1;

    private static final int REQUEST_PERMISSION_SETTING = 102;
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    /**
     * Holds one boolean per permission name, set true once the camera permission has been
     * requested; it tells a first request apart from a repeat.
     */
    private SharedPreferences permissionStatus;
    /**
     * Set true when the user is sent to the app settings screen to grant the camera permission.
     */
    private boolean sentToSettings = false;
    public static int notificationCountCart = 0;

    /**
     * Plain factory with no arguments bundle; all setup happens in onViewCreated.
     */
    public static fragment_menu newInstance() {

        return new fragment_menu();
    }

    /**
     * Cancelling here stops any further CekSaldoAsyncTask launches once the views they write to
     * are gone. A task already running still completes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout3_home, container, false);
    }

    /**
     * Binds views, styles text, builds the menus and starts the network work; where the order of
     * steps matters, it is noted below.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kom= view.findViewById(R.id.sc5);
        desa= view.findViewById(R.id.sc6);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView2= view.findViewById(R.id.ic5);
        recyclerView3= view.findViewById(R.id.ic8);
        recyclerView4= view.findViewById(R.id.ic7);
        tsaldo=view.findViewById(R.id.textView246);
        textView256=view.findViewById(R.id.textView256);
        trp=view.findViewById(R.id.textView248);
        trp20=view.findViewById(R.id.trp1);
        titlekoperasi=view.findViewById(R.id.titlekoperasi);
        trp1=view.findViewById(R.id.textView249);
        tpoin=view.findViewById(R.id.textView250);
        ts=view.findViewById(R.id.txts1);
        tp=view.findViewById(R.id.txtp1);
        trp4=view.findViewById(R.id.trp);
        ts1=view.findViewById(R.id.txts11);
        tp1=view.findViewById(R.id.txtp11);
        tpoin1=view.findViewById(R.id.textView252);
        recyclerView1= view.findViewById(R.id.ic3);
        belisaldo=view.findViewById(R.id.button5);
        belisaldo1=view.findViewById(R.id.button9);
        // Uses the same id as textView256 above, so headerwarung and textView256 refer to one
        // view.
        headerwarung=view.findViewById(R.id.textView256);
        informasi=view.findViewById(R.id.info);
        wr=view.findViewById(R.id.cd10);
        tsaldo1=view.findViewById(R.id.text_action2);
        tpoin2=view.findViewById(R.id.txtpoint);
        txtsaldo=view.findViewById(R.id.textView2543);
        saldopokok=view.findViewById(R.id.saldopokok);
        saldowajib=view.findViewById(R.id.saldowajib);
        txtpoin=view.findViewById(R.id.textView2545);
        scan1=view.findViewById(R.id.scan);
        bg1=view.findViewById(R.id.bagi);
        qr1=view.findViewById(R.id.qr);
        st=view.findViewById(R.id.st);
        st1=view.findViewById(R.id.st1);
        st2=view.findViewById(R.id.st2);
        layoutManager = new LinearLayoutManager(getActivity());
        Fresco.initialize(getActivity());
        // Private preferences file named permissionStatus, read and written only by the camera
        // permission flow.
        permissionStatus = getActivity().getSharedPreferences("permissionStatus", getActivity().MODE_PRIVATE);

        // Semibold face for headings, buttons and the main balance labels; the regular face
        // created below styles the secondary labels.
        Typeface typew = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_semibold.ttf");
        headerwarung.setTypeface(typew);
        headerwarung.setTextSize(16);

        informasi.setTypeface(typew);
        informasi.setTextSize(16);

        belisaldo.setTypeface(typew);
        belisaldo.setTextSize(10);


        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");
        tsaldo.setTypeface(typew);
        tsaldo.setTextSize(12);

        trp.setTypeface(typew);
        trp.setTextSize(14);

        trp1.setTypeface(typew);
        trp1.setTextSize(14);

        tpoin.setTypeface(typew);
        tpoin.setTextSize(14);

        tpoin1.setTypeface(typew);
        tpoin1.setTextSize(14);

        txtpoin.setTypeface(type);
        txtpoin.setTextSize(20);

        txtsaldo.setTypeface(type);
        txtsaldo.setTextSize(14);

        ts.setTypeface(type);
        ts.setTextSize(14);

        tp.setTypeface(type);
        tp.setTextSize(14);

        ts1.setTypeface(type);
        ts1.setTextSize(10);

        tp1.setTypeface(type);
        tp1.setTextSize(10);

        trp4.setTypeface(type);
        trp4.setTextSize(10);

        trp20.setTypeface(type);
        trp20.setTextSize(11);

        saldowajib.setTypeface(type);
        saldowajib.setTextSize(11);

        saldopokok.setTypeface(type);
        saldopokok.setTextSize(11);



        st1.setTypeface(type);
        st1.setTextSize(11);

        st.setTypeface(type);
        st.setTextSize(11);

        st2.setTypeface(type);
        st2.setTextSize(11);

        // Four columns for four entries gives a single row of special services.
        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView4.setLayoutManager(gridLayoutManager5);
        String[] versions11 = new String[]{"e-Billing", "e-Warung", "Donasi", "e-Lapor"};
        int[] icons11 = new int[]{R.drawable.bill, R.drawable.shp, R.drawable.donation, R.drawable.feedback};
        os_spesial= new ArrayList<>();
        // Titles and icons are paired by index, and the loop is bounded by the title array, so
        // each icon array must be at least as long. Here both arrays have four entries.
        for(int i =0;i<versions11.length;i++) {
            menu_special feed = new menu_special();
            feed.setTitle(versions11[i]);
            feed.setThumbnail(icons11[i]);
            os_spesial.add(feed);
        }
        adapters2=new CustomRecyclespesial(os_spesial);
        recyclerView4.setAdapter(adapters2);
        // Both fetches start before personUtilsList and personUtilsList1 are created a few lines
        // later. This ordering works because their onPostExecute runs on the main thread only
        // after this method returns.
        new tokosyncTask().execute();
        new PROGRAMsyncTask().execute();


        // Schedules the repeating balance refresh; see TimStatus for the timing.
        TimStatus();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        personUtilsList = new ArrayList<>();

        // A one-span horizontal grid lays the promo items out as a single scrolling row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(gridLayoutManager1);
        personUtilsList1 = new ArrayList<>();

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(gridLayoutManager2);

        // Eight entries in a four-column grid make two rows; the icon array has the same eight
        // entries in matching order.
        String[] versions = new String[]{"Simpanan Pokok", "Simpanan Wajib", "Pengajuan", "Angsuran", "Laporan Pinjaman", "Histori Pokok", "Histori Wajib", "Saldo Pokok & wajib"};
        int[] icons = new int[]{R.drawable.ic_funding, R.drawable.ic_strongbox, R.drawable.ic_busi, R.drawable.ic_account, R.drawable.ic_score, R.drawable.ic_analysis, R.drawable.ic_analysisq, R.drawable.ic_wallett};
        os_versions= new ArrayList<>();

        for(int i =0;i<versions.length;i++) {
            menu_recycle feed = new menu_recycle();
            feed.setTitle(versions[i]);
            feed.setThumbnail(icons[i]);
            os_versions.add(feed);
        }

        adapters =new CustomRecyclermenu(os_versions);
        recyclerView2.setAdapter(adapters);

        belisaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent master_bpr=new Intent(getActivity(), master_bpr.class);
                startActivity(master_bpr);
            }
        });

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(gridLayoutManager3);

        
        // Payment menu, built the same way as the savings menu: eight titles paired by index with
        // eight icons, shown in two rows of four.
        String[] versions1 = new String[]{"Pln Postpaid", "Pulsa", "Pln Token", "Paket Data", "PDAM","Finance","BPJS Kesehatan","Lainya"};
        int[] icons1 = new int[]{R.drawable.light_bulb, R.drawable.smartph, R.drawable.light_bulb, R.drawable.earth_grid, R.drawable.drop,R.drawable.mon,R.drawable.shld,R.drawable.ic_ui};
        os_versions1= new ArrayList<>();
        for(int i =0;i<versions1.length;i++) {
            menu_kom feed1 = new menu_kom();
            feed1.setTitle(versions1[i]);
            feed1.setThumbnail(icons1[i]);
            os_versions1.add(feed1);
        }
        adapters1=new CustomRecyclekomunitas(os_versions1);
        recyclerView3.setAdapter(adapters1);

       belisaldo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent master_bpr=new Intent(getActivity(), master_bpr.class);
                startActivity(master_bpr);
            }
        });
        
      scan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is missing, there are three paths. The first shows a
                // reason dialog, the second sends the user to app settings if the permission was
                // asked for before, and the third requests it directly.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // True when the user has denied the permission before without choosing not to
                    // be asked again, so a reason is shown before asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Izin Penyimpanan");
                        builder.setMessage("Aplikasi ini membutuhkan izin penyimpanan");
                        builder.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Uses the fragment's own requestPermissions, so the result is
                                // delivered to this fragment under PERMISSION_CALLBACK_CONSTANT.
                                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                            }
                        });
                        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    } else if (permissionStatus.getBoolean(android.Manifest.permission.CAMERA, false)) {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Izin Penyimpanan");
                        builder.setMessage(" membutuhkan izin membaca keadaan. pergi ke setting untuk mengaktifkan. caranya > klik Izin > aktifkan");
                        builder.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                sentToSettings = true;
                                // Opens this app's detail page in system settings, addressed by a
                                // package URI built from the current package name. The result
                                // arrives under REQUEST_PERMISSION_SETTING.
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                Toast.makeText(getActivity(), "Go to Permissions to Grant Phone", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        //just request the permission
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                    }

                    // Runs after each of the three branches, even before the user answers a
                    // dialog. So on the next tap without the permission, and with no reason to
                    // show, the settings path is taken.
                    SharedPreferences.Editor editor = permissionStatus.edit();
                    editor.putBoolean(android.Manifest.permission.CAMERA, true);
                    // commit writes synchronously, so the flag is stored before the click handler
                    // returns.
                    editor.commit();

                } else {
                    //You already have the permission, just go ahead.
                    proceedAfterPermission();
                    Intent cek = new Intent(getActivity().getApplication(), scanqr.class);
                    startActivity(cek);
                }

            }
        });
        qr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent paymentqr=new Intent(getActivity(), paymentqr.class);
                startActivity(paymentqr);
            }
        });

        bg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent transfer_bpr=new Intent(getActivity(), transfer_bpr.class);
                startActivity(transfer_bpr);
            }
        });



    }

    private void proceedAfterPermission() {

    }

    /**
     * The first run comes after 8 seconds, then one every 6 seconds, e.g. at 8 s, 14 s and 20 s
     * after scheduling. Each run starts a new CekSaldoAsyncTask from the timer's own thread.
     */
    private void TimStatus() {
        int startingTime = 8000;
        int delayTime = 6000;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new CekSaldoAsyncTask().execute();
            }
        }, startingTime, delayTime);
    }
    /**
     * TimerTask that starts a new PROGRAMsyncTask each time it fires; every successful run appends
     * to personUtilsList1 and builds a new promo adapter.
     */
    class MyTimerTasks extends TimerTask {
        public void run() {
            new PROGRAMsyncTask().execute();
        }
    }


    /**
     * Fetches balances. doInBackground sends one message and returns the response code from field
     * 39. onPostExecute reads the other fields from this task's own resp, which shadows the
     * fragment field of the same name.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {
        MessLokal resp = new MessLokal();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... arg0) {
            String hasil = null;
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            // On FROYO or older, nothing is sent and null is returned, so onPostExecute leaves the
            // views unchanged.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                // Sets a permit-all policy on the current worker thread, which is the thread the
                // network call below runs on.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                String tjam = parame.JamNow();
                umum ff = new umum();
                // Password, OTP and the static gps value, joined by pipes into a single field of
                // the message.
                String feeAmount = ff.PASS + "|" + ff.OTP + "|" + umum.gps;
                String networkData = ff.USER + "|" + ff.KdAgent + "|" + umum.KdMain + "|" + ff.KdMbis + "|" + ff.KdBank;
                String additionalAmounts = null;
                try {
                    // MD5 digest over the current time, the date, the code also passed as the
                    // message's third argument, the user and a fixed string. If hashing throws,
                    // the field stays null and the message is still sent.
                    additionalAmounts = parame.MD5((tjam + parame.TglNow() + "580002" + ff.USER + "SECRET_PLACEHOLDER"));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal mess = new MessLokal();
                KirimMess konek6 = new KirimMess();
                // The arguments are positional, so an argument's place in the list, not the local
                // variable's name, decides which message field it fills.
                String message = mess.CreateMess("0200", "", "580002", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "", "", ff.VerApp, ff.USER, "", "", feeAmount, additionalAmounts, "", "", networkData, ff.OTP, "", "", "b", "");
                try {
                    // A null reply or any exception leaves hasil null, and onPostExecute then
                    // updates nothing.
                    String response = KirimMess.sendtoserver(message);
                    if (response != null) {
                        resp.PecahMess(response);
                        hasil = resp.getB39();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                if (resp.getB39().equals("00")) {
                    String ms = resp.getB48();
                    String[] separated = ms.split("\\|");
                    // Field 48 holds pipe-separated amounts: index 0 goes to tpoin1, index 1 to
                    // the mandatory savings and index 2 to the principal savings. Long.valueOf
                    // drops leading zeros before formatting, e.g. "000150000" becomes "150000".
                    tpoin1.setText(param.rupiah(String.valueOf(Long.valueOf(separated[0]))));
                    saldowajib.setText(param.rupiah(String.valueOf(Long.valueOf(separated[1]))));
                    saldopokok.setText(param.rupiah(String.valueOf(Long.valueOf(separated[2]))));
                    // The same two amounts are kept as plain digits in static fields on umum, so
                    // any later reader sees the values from the latest refresh.
                    umum.saldopok = String.valueOf(Long.valueOf(separated[2]));
                    umum.saldowaj = String.valueOf(Long.valueOf(separated[1]));
                    trp1.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));
                    txtsaldo.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));
                    // Stores the formatted text, not the raw number, read back from the view that
                    // was just set.
                    umum.simpanandesa = txtsaldo.getText().toString();
                }
            }
        }
    }

    /**
     * Fetches the shop list. It returns "00" and saves the raw reply in Hasiltoko when reqU
     * returns a non-empty string. Otherwise it returns "16", including when hashing throws.
     */
    private class tokosyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {

            String prm = umum.KdBank + "|" + umum.KdMbis + "|" + umum.KdMain + "|" + umum.USER + "|" + umum.OTP;

            String hasil = "16";

            String respon = "";
            try {
                respon = paramater.reqU(prm, umum.tk);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!respon.equals("")) {
                Hasiltoko = respon;
                hasil = "00";
            }

            return hasil;

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                // A reply starting with "err" hides the shop card instead of being parsed.
                if(!Hasiltoko.substring(0,3).equals("err")) {
                    wr.setVisibility(View.VISIBLE);

                    String[] rec2 = Hasiltoko.trim().split("\\|");
                    textView256.setVisibility(View.VISIBLE);
                    for (int i = 0; i < rec2.length; i++) {
                        // Limit -1 keeps trailing empty fields, so a record ending in blanks still
                        // counts toward the 10-field minimum; records with fewer fields are
                        // skipped.
                        String[] rec3 = rec2[i].split("\\~", -1);
                        if (rec3.length < 10) continue;
                        String[] det = rec2[i].split("\\|");
                        // Field 3 is not passed on: for "a~b~c~d~e~f~g~h~i~j" the warung receives
                        // a, b, c, e, f, g, h, i, j.
                        personUtilsList.add(new warung(rec3[0], rec3[1], rec3[2], rec3[4], rec3[5],rec3[6], rec3[7], rec3[8], rec3[9]));
                    }

                    // A new adapter is built over the whole list after every parse.
                    mAdapter = new Customwarung(getActivity(), personUtilsList);
                    recyclerView.setAdapter(mAdapter);
                }
                else
                {
                    wr.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Fetches the promo list with the same "00"/"16" result convention as tokosyncTask. It sends
     * access rights and agent codes instead and passes umum.pm to reqU.
     */
    private class PROGRAMsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            String hasil = "16";
            String respon = "";
            try {
                respon = paramater.reqU(prm, umum.pm);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!respon.equals("")) {
                HasilPROG = respon;
                hasil = "00";
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                // Same "err" prefix check as the shop list, but an error reply leaves the promo
                // row as it is instead of hiding it.
                if(!HasilPROG.substring(0, 3).equals("err")) {
                    String[] rec2 = HasilPROG.split("\\|");
                    for (int i = 0; i < rec2.length; i++) {
                        // Split without a limit, so trailing empty fields are dropped. Only the
                        // first two parts become a promo, e.g. x and y from "x~y~z".
                        String[] ff = rec2[i].split("\\~");
                        personUtilsList1.add(new promo(ff[0], ff[1]));
                    }

                    adapters = new Custompromo(getActivity(), personUtilsList1);
                    recyclerView1.setAdapter(adapters);
                }

            }
        }
    }
}
