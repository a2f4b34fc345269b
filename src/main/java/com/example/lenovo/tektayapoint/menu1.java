/*
 * Shows a home screen that displays balances, promo slides and shortcut buttons, and chooses
 * between two button panels from the static access code in umum. onViewCreated binds the views,
 * wires every button to start another activity and starts two background tasks. CekSaldoAsyncTask
 * sends a message built by MessLokal through KirimMess and fills the amount fields from the parsed
 * reply held in resp. PROMOsyncTask fetches pipe-separated promo records over HTTPS and turns them
 * into slides. POKOKAsyncTask and WAJIBAsyncTask run on taps and show the fetched text in a
 * dialog. Each task writes a shared field in doInBackground and reads it in onPostExecute, and the
 * bottom navigation drives a camera-permission flow backed by a SharedPreferences flag.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.apache.commons.codec.binary.Base64;

/**
 * The slider and page-change callbacks below have empty bodies, so registering this fragment with
 * the slider changes nothing visible when pages turn or slides are tapped.
 */
public class menu1 extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    /**
     * There are two button sets: the plain names and the names ending in 1. onViewCreated gives
     * every one of them a click listener, whichever scroll view is showing.
     */
    private Button btnpayment, btntopup, btnpurchase, btncashout, btntagihanku, btnpayment1, btntopup1, btnpurchase1, btncashout1;
    private TextView txtpoint, txtsaldo,headpoin,head,headsaldo,headrp,headwajib;
    private TextView txtuser,rp,txtwajib,txtpokok;
    private final umum sharedUmum = new umum();
    /**
     * HasilRpt holds the raw promo response body. tglrpt1 and tglrpt2 are passed to bentukresi as
     * they stand and are not assigned anywhere in this class.
     */
    private String HasilRpt = null, tglrpt1, tglrpt2;
    private Bitmap bitmap;
    final menu1 context = this;
    /**
     * CekSaldoAsyncTask parses the reply into this shared object in the background and reads it
     * again in onPostExecute, so the post step sees whatever the latest PecahMess call left there.
     */
    MessLokal resp = new MessLokal();
    ScrollView akses1,akses2;
    private String hasilR = null;
    /**
     * Every task's onPostExecute dismisses this dialog if one is set and then nulls it, so
     * whichever task finishes first closes it and the others skip the dismiss.
     */
    ProgressDialog pDialog;
    private String HasilPRM = null;
    private String HasilWAJIB = null,HasilPOKOK = null;
    DataHelper dbHelper;
    LinearLayout wajib, pokok;
    private int PICK_IMAGE_REQUEST = 1;
    ImageView imgProfile;
    /**
     * Set only when the user is sent to the app's system settings page. onResume then rechecks the
     * camera permission. Nothing resets it, so once true, every later resume repeats the check.
     */
    private boolean sentToSettings = false;
    public ZXingScannerView mScannerView;
    private SliderLayout mSlider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The preferences are loaded before the view exists and loaded again in onViewCreated. The
        // navigation listener reads them to tell a first camera request from a repeated one.
        permissionStatus = getActivity().getSharedPreferences("permissionStatus",Context.MODE_PRIVATE);

        return inflater.inflate(R.layout.layout_home, container, false);
    }

    /**
     * The code 101 marks runtime permission requests and is matched in onRequestPermissionsResult.
     * The code 102 marks the trip to system settings and is matched in onActivityResult.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 101;
    private static final int REQUEST_PERMISSION_SETTING = 102;
    /**
     * Holds one boolean per permission name. It becomes true once the camera permission has been
     * requested at least once.
     */
    private SharedPreferences permissionStatus;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Views are looked up in the layout inflated by onCreateView, so they exist only between
        // onViewCreated and the destruction of this view.
        btnpayment = (Button) view.findViewById(R.id.btnpayment);
        btnpurchase = (Button) view.findViewById(R.id.btnpurchase);
        btntopup = (Button) view.findViewById(R.id.btntoup);
        btncashout = (Button) view.findViewById(R.id.btncashout);
        txtpoint = (TextView) view.findViewById(R.id.txtpoin);
        txtsaldo = (TextView) view.findViewById(R.id.txtsaldo);



        headpoin = (TextView) view.findViewById(R.id.txtheadpoin);
        head = (TextView) view.findViewById(R.id.txthead);
        headsaldo = (TextView) view.findViewById(R.id.txtheadsaldo);
        headrp = (TextView) view.findViewById(R.id.txtheadrp);
        headwajib = (TextView) view.findViewById(R.id.txtheadwajib);
        head = (TextView) view.findViewById(R.id.txthead);
        txtwajib = (TextView) view.findViewById(R.id.txtwajib);
        txtpokok = (TextView) view.findViewById(R.id.txtpokok);
        rp = (TextView) view.findViewById(R.id.textView148);
        pokok = (LinearLayout) view.findViewById(R.id.layout_action22);
        wajib = (LinearLayout) view.findViewById(R.id.layout_action2);
        btntagihanku = (Button) view.findViewById(R.id.btntagihanku);


        imgProfile = (ImageView) view.findViewById(R.id.imageView45);

        mSlider = (SliderLayout) view.findViewById(R.id.slider);

        akses1 = (ScrollView)view.findViewById(R.id.scutama);
        akses2 = (ScrollView)view.findViewById(R.id.scutama1);
        btnpayment1 = (Button) view.findViewById(R.id.btnpayment1);
        btnpurchase1 = (Button) view.findViewById(R.id.btnpurchase1);
        btntopup1 = (Button) view.findViewById(R.id.btntopup1);
        btncashout1 = (Button) view.findViewById(R.id.btncashout1);

        String akses = umum.akses;
        // The code "001" shows the scroll view scutama and hides scutama1. Any other value,
        // including one that differs only in case or spacing, shows scutama1 instead. umum.akses
        // must not be null here, because equals is called on it.
        if(umum.akses.equals("001")){
            akses1.setVisibility(View.VISIBLE);
            akses2.setVisibility(View.GONE);
        }else{
            akses2.setVisibility(View.VISIBLE);
            akses1.setVisibility(View.GONE);
        }

        // The slider turns pages with the accordion effect and shows its page indicator centred at
        // the bottom. With a duration of 3000, each slide stays up for three seconds before the
        // next.
        mSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(3000);
        mSlider.addOnPageChangeListener(this);
        // Tapping the profile image opens paymentqr directly, with no permission check.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent paymentqr = new Intent(getActivity(),paymentqr.class);

                startActivity(paymentqr);
            }
        });
        // Each tap starts a new request, so quick repeated taps each fetch again and each opens
        // its own dialog.
        pokok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new POKOKAsyncTask().execute();
            }
        });
        wajib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WAJIBAsyncTask().execute();
            }
        });
        // Both font files must be present in the app's assets. The bold face goes to buttons and
        // headings, the regular face to amounts and the currency label.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Lato-Bold.ttf");
        Typeface typ = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Lato-Regular.ttf");
        btnpayment.setTypeface(type);
        btnpayment.setTextSize(11);
        btnpurchase.setTypeface(type);
        btnpurchase.setTextSize(11);
        btntopup.setTypeface(type);
        btntopup.setTextSize(11);
        btncashout.setTextSize(11);
        btncashout.setTypeface(type);
        txtsaldo.setTypeface(typ);
        txtsaldo.setTextSize(12f);
        txtpoint.setTypeface(typ);
        txtpoint.setTextSize(12f);
        headsaldo.setTypeface(type);
        headsaldo.setTextSize(12f);
        headpoin.setTypeface(type);
        headpoin.setTextSize(12f);
        headwajib.setTypeface(type);
        headwajib.setTextSize(12f);
        headrp.setTypeface(typ);
        headrp.setTextSize(12f);
        head.setTypeface(type);
        head.setTextSize(12f);
        dbHelper = new DataHelper(getActivity());
        permissionStatus = getActivity().getSharedPreferences("permissionStatus",Context.MODE_PRIVATE) ;

        // With the platform's default executor, execute() queues tasks one after another. The
        // promo request therefore starts only after the balance request ends.
        new CekSaldoAsyncTask().execute();
        new PROMOsyncTask().execute();
        // In the plain button set, payment opens simpanan, cashout opens ppob, purchase opens
        // masterpinjaman and topup opens communitymenu.
        btnpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), simpanan.class);
                startActivity(intent);

            }
        });
        btncashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), ppob.class);
                startActivity(intent);

            }
        });
        btnpurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), masterpinjaman.class);
                startActivity(intent);

            }
        });
        btntopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), communitymenu.class);
                startActivity(intent);

            }
        });
        // In the set ending in 1, payment opens payment1, cashout opens topup, purchase opens
        // purchase and topup opens communitymenu, the same screen as the other topup button.
        btnpayment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), payment1.class);
                startActivity(intent);

            }
        });
        btncashout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), topup.class);
                startActivity(intent);

            }
        });
        btnpurchase1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), purchase.class);
                startActivity(intent);

            }
        });
        btntopup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplication(), communitymenu.class);
                startActivity(intent);

            }
        });
        // Opens Mhomewarung with IDKODE set to "TAG". The following finish() is this fragment's
        // own empty method, so the fragment and its activity stay open beneath the new screen.
        btntagihanku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tkdaf = new Intent(getActivity(),Mhomewarung.class);
                tkdaf.putExtra("IDKODE","TAG");
                startActivity(tkdaf);
                finish();
            }
        });



        BottomNavigationView bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(

                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        int id = item.getItemId();
                        // The first item opens tukarpoint2, and the third item reruns the balance
                        // request to refresh the amounts.
                        if(id==R.id.action_item1){
                            Intent intent = new Intent(getActivity().getApplication(), tukarpoint2.class);
                            startActivity(intent);
                        }else if(id==R.id.action_item2){
                            // Without the camera permission, three cases apply. If the platform
                            // wants a rationale, a dialog is shown first. If the flag shows the
                            // permission was asked for before, the user is offered the settings
                            // page. Otherwise the permission is requested directly.
                            int hasPermission = ActivityCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA);
                            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                // The rationale dialog asks again only if the user picks the
                                // positive button. The negative button just closes it.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                    builder.setTitle("Izin Penyimpanan");
                                    builder.setMessage("Aplikasi ini membutuhkan izin penyimpanan");
                                    builder.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                                        }
                                    });
                                    builder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                } else if (permissionStatus.getBoolean(android.Manifest.permission.CAMERA,false)){
                                    // Asked before and denied: send the user to the app settings
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                    builder.setTitle("Izin Penyimpanan");
                                    builder.setMessage(" membutuhkan izin membaca keadaan. pergi ke setting untuk mengaktifkan. caranya > klik Izin > aktifkan");
                                    builder.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            sentToSettings = true;
                                            // Opens this app's details page in system settings.
                                            // The result comes back to onActivityResult under code
                                            // 102, and sentToSettings makes onResume recheck the
                                            // permission as well.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                                            Toast.makeText(getActivity(), "Go to Permissions to Grant Phone", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    builder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    // This is the first request, or a later one after the flag was
                                    // cleared. The answer arrives in onRequestPermissionsResult
                                    // with code 101.
                                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                                }
                                // The flag is written after each of the three cases above. Suppose
                                // the first tap requests the permission and the user denies it for
                                // good. The next tap finds no rationale and the flag true, so it
                                // lands in the settings case. commit() writes the flag
                                // synchronously.
                                SharedPreferences.Editor editor = permissionStatus.edit();
                                editor.putBoolean(android.Manifest.permission.CAMERA,true);
                                editor.commit();
                            } else {
                                //You already have the permission, just go ahead.
                                proceedAfterPermission();
                                // With the permission already held, the scanner screen opens at
                                // once. proceedAfterPermission has an empty body, so only this
                                // path leads to scanqr.
                                Intent intent = new Intent(getActivity().getApplication(), scanqr.class);
                                startActivity(intent);
                            }
                        }else if(id==R.id.action_item3){
                            new CekSaldoAsyncTask().execute();
                        }
                        // Returning true for every item lets the navigation view mark the tapped
                        // item as selected.
                        return true;
                    }

        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Has no body. The grant in onRequestPermissionsResult, the return from settings and onResume
     * all end here without opening the scanner.
     */
    private void proceedAfterPermission() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle("Izin Penyimpanan");
                builder.setMessage("Aplikasi ini membutuhkan izin penyimpanan");
                builder.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the trip to the settings page is handled here. Whatever result code settings
        // returns, the permission itself is checked again.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android
                    .Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sentToSettings) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Main2Activity in this task to the front and
     * closes the activities above it. The boolean is sent under the key "Exit me".
     */
    protected void keluar() {
        Intent intent = new Intent(getActivity().getApplication(), Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    /**
     * Fragment has no back callback of its own. This method answers false to any caller that asks
     * whether the fragment handled back.
     */
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Has an empty body, so the calls in keluar and in the tagihanku click close nothing.
     */
    public void finish() {}

    /**
     * Asks the server for the balances. doInBackground returns the reply's response code, taken
     * from field B39, or null when no reply was parsed.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }
        protected String doInBackground(Void... arg0) {
            String hasil = null;
            // Only devices above FROYO build and send the message. On older ones hasil stays null,
            // and onPostExecute shows the failure toast.
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                // setThreadPolicy affects only the calling thread, so permitAll here relaxes
                // StrictMode for this worker thread alone.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // tjam feeds both the hash and one time field of the message, so those two always
                // carry the same time. The other time field calls JamNow() again.
                String tjam = parame.JamNow();
                String msg = "";
                umum mum = new umum();
                // f61 and f62 are pipe-joined from static values in umum. Empty or null parts
                // still take their slot, because string concatenation turns null into "null".
                String f61 = mum.PASS + "|" + umum.OTP + "|" + umum.gps;
                String f62 = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
                String f63 = null;
                try {
                    // The hash covers the time, today's date, the code "580002", the user and a
                    // fixed suffix. If MD5 throws, f63 stays null and goes into the message that
                    // way.
                    f63 = parame.MD5(tjam + parame.TglNow() + "580002" + umum.USER + "YOUR_SECRET_SALT");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms = new MessLokal();
                KirimMess km = new KirimMess();
                // The message is built with type "0200" and the same code "580002" that was
                // hashed. The argument order must match the field order expected by CreateMess.
                String A = ms.CreateMess("0200", "", "580002", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, msg, "", f61, f63, "", "",
                        f62, umum.OTP, "", "", "b", "");
                String a;
                try {
                    // A null reply, or any exception while sending or parsing, leaves hasil null.
                    // Exceptions are only printed.
                    a = km.sendtoserver(A);
                    if (a != null) {
                        resp.PecahMess(a);
                        hasil = resp.getB39();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return hasil;
        }
        /**
         * A null result shows the failure toast, but only while the fragment is still attached,
         * since getActivity() is null after it detaches. A non-null code other than "00" changes
         * nothing on screen.
         */
        protected void onPostExecute(String result) {
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }
            if(result!=null) {
                if (resp.getB39().equals("00")) {


                    // B48 must hold at least three pipe-separated numeric fields, in the order
                    // shown: txtpoint, txtwajib, txtpokok. Fewer fields, or text that is not a
                    // number, throws on the UI thread.
                    String b48 = resp.getB48();
                    String[] rec2 = b48.split("\\|");
                    // Going through Long drops leading zeros before formatting. For example,
                    // "000150" becomes 150, then "150", and param.rupiah then formats that.
                    Long v_sp = Long.valueOf(rec2[0]);
                    Long v_aw = Long.valueOf(rec2[1]);
                    Long v_ap = Long.valueOf(rec2[2]);
                    txtpoint.setText(param.rupiah(String.valueOf(v_sp)));
                    txtwajib.setText(param.rupiah(String.valueOf(v_aw)));
                    txtpokok.setText(param.rupiah(String.valueOf(v_ap)));
                    // B4 is read the same way: it is parsed as a Long and then formatted into the
                    // balance field.
                    txtsaldo.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));
                    txtsaldo.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));

                }

            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "Gagal memuat saldo", Toast.LENGTH_SHORT).show();
            }
            }
    }

    /**
     * Fetches promo records and adds one slide per record. The task is its own slide click
     * listener, and its handler is empty.
     */
    private class PROMOsyncTask extends AsyncTask<Void, Integer, String> implements BaseSliderView.OnSliderClickListener {

        protected void onPreExecute() {
        }
        protected String doInBackground(Void... arg0) {
            // "16" stays the result unless a non-empty body arrives. onPostExecute acts only on
            // "00", so any other value means nothing is shown.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch,5);
            String tgl = param.TglNow();

            // The user fields are pipe-joined, encoded to Base64 with the platform's default
            // charset and wrapped by two five-character values from param.rands over the alphabet
            // above. An MD5 of the user and today's date is appended last.
            String PRM = umum.HakAkses+"|"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(String.valueOf(PRM).getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result = "";
            URLConnection conn = null;
            String urlString = "https://pay.server.example:4433/dev/promo.php?id="+st;
            BufferedReader rd = null;
            try {
                conn = new URL(urlString).openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // readLine drops line breaks, so a multi-line body is joined with no separator.
                // For example, "a~x" and "b~y" on two lines become "a~xb~y".
                while ((line = rd.readLine()) != null) {
                    result = result + line;
                }
                rd.close();
                // result starts as "" and only grows, so the null test never fires. Only an empty
                // body is rejected.
                if(!(result == null || result.equals(""))) {
                    HasilRpt = result;
                    hasil = "00";
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader may already have been closed inside the try. Closing it again here
                // has no effect, because closing a closed Reader does nothing.
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return hasil;
        }
        protected void onPostExecute(String result) {
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }
            // result is never null, since doInBackground starts from "16". The body must be at
            // least three characters long, or substring(0, 3) throws.
            if (result.equals("00")) {
                boolean err = HasilRpt.substring(0, 3).equals("err");
                if (err != true) {

                    // Records are separated by '|', each record is "image~description"
                    String records[];

                    String rec2[];
                    // Each record must contain a "~". For example, "a.png~Promo A|b.png~Promo B"
                    // yields two slides: "Promo A" with image a.png and "Promo B" with image
                    // b.png. A record without "~" throws at rec2[1].
                    records = HasilRpt.split("\\|");

                    for (int i = 0; i < records.length; i++) {
                        rec2 = records[i].split("\\~");
                        // The map is rebuilt for each record and holds exactly one entry,
                        // description to image, so the inner loop runs once per record.
                        HashMap<String,String> file_maps = new HashMap<String, String>();
                        file_maps.put(rec2[1],rec2[0]);
                        for(String name : file_maps.keySet()){
                            TextSliderView textSliderView = new TextSliderView(getActivity());
                            textSliderView
                                    .description(name)
                                    .image(file_maps.get(name))
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(this);
                            //add your extra information
                            textSliderView.bundle(new Bundle());
                            // The slide's bundle keeps its description under "extra" for click
                            // handling. The click handler here does not read it.
                            textSliderView.getBundle()
                                    .putString("extra",name);

                            // addSlider appends, so running this task again would add a second
                            // copy of every slide. onViewCreated starts it once per view.
                            mSlider.addSlider(textSliderView);
                        }
                    }

                }

            }
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {

        }
    }

    /**
     * Fetches a text on tap, formats it through bentukresi.pokok and shows it in a monospace
     * dialog.
     */
    private class POKOKAsyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
        }
        protected String doInBackground(Void... arg0) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch,5);

            // Unlike the promo payload, this one starts with three empty fields before the user.
            // The server receives it in the same wrapped Base64 form.
            String PRM = "|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(String.valueOf(PRM).getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a+new String(encodedBytes)+param.rands(ch,5)+pmes;

            String result = "";
            URLConnection conn = null;
            String urlString = "https://pay.server.example:4433/dev/simpananpokok.php?id="+st;
            try {
                conn = new URL(urlString).openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result = result + line;
                    }
                } finally {
                    // The inner finally closes the reader even when readLine throws. That
                    // IOException still reaches the outer catch and leaves hasil at "16".
                    rd.close();
                }
                if(!(result == null || result.equals(""))) {
                    HasilPOKOK = result;
                    hasil = "00";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            try{
                // The one-second pause runs on every outcome, so the dialog appears at least one
                // second after the tap.
                Thread.sleep(1000);
            }catch (InterruptedException e){
                e.printStackTrace();
            }

            return hasil;
        }
        protected void onPostExecute(String result) {
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                // The response must be at least three characters long, or substring throws. A body
                // starting with "err" is dropped without any message.
                boolean err = HasilPOKOK.substring(0, 3).equals("err");
                if (err != true) {
                    // The raw response and both date fields go to bentukresi.pokok, and the text
                    // it returns is what the dialog shows.
                    hasilR = bentukresi.pokok(HasilPOKOK, tglrpt1, tglrpt2);
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    View subView = layoutInflater.inflate(R.layout.custom, null);
                    final TextView isi = (TextView) subView.findViewById(R.id.texta);
                    isi.setText(hasilR);
                    // Consolas is monospaced, so column-aligned receipt text keeps its layout. The
                    // font file must exist in the app's assets.
                    Typeface typ = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Consolas.ttf");
                    isi.setTypeface(typ);
                    isi.setTextSize(12f);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(subView);
                    AlertDialog diag = builder.create();
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // show() builds a second dialog from the builder, which now includes the OK
                    // button, and displays it. diag, made before OK was added, is not shown. The
                    // OK handler is empty, and the platform closes the dialog when a button is
                    // tapped.
                    builder.show();
                }
            }
        }
    }

    /**
     * Works like POKOKAsyncTask but calls the wajib endpoint, keeps the body in HasilWAJIB and
     * formats it with bentukresi.wajib.
     */
    private class WAJIBAsyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
        }
        protected String doInBackground(Void... arg0) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch,5);

            // This payload is identical to the one POKOKAsyncTask sends. The endpoint alone
            // decides which text comes back.
            String PRM = "|||"+umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(String.valueOf(PRM).getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String result = "";
            URLConnection conn = null;
            String urlString = "https://pay.server.example:4433/dev/simpananwajib.php?id="+st;
            try {
                conn = new URL(urlString).openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result = result + line;
                    }
                } finally {
                    rd.close();
                }
                if(!(result == null || result.equals(""))) {
                    // The body is stored in HasilWAJIB and not in the field the other tap uses, so
                    // the two dialogs never read each other's response.
                    HasilWAJIB = result;
                    hasil = "00";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            try{
                Thread.sleep(1000);
            }catch (InterruptedException e){
                e.printStackTrace();
            }

            return hasil;
        }
        protected void onPostExecute(String result) {
            if (null != pDialog) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result.equals("00")) {
                // The same three-character rule applies: shorter bodies throw, and bodies starting
                // with "err" show nothing.
                boolean err = HasilWAJIB.substring(0, 3).equals("err");
                if (err != true) {
                    // bentukresi.wajib receives the raw response with both date fields as they
                    // stand, and the dialog shows its return value in the monospace face.
                    hasilR = bentukresi.wajib(HasilWAJIB, tglrpt1, tglrpt2);
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    View subView = layoutInflater.inflate(R.layout.custom, null);
                    final TextView isi = (TextView) subView.findViewById(R.id.texta);
                    isi.setText(hasilR);
                    Typeface typ = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Consolas.ttf");
                    isi.setTypeface(typ);
                    isi.setTextSize(12f);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(subView);
                    AlertDialog diag = builder.create();
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Builds and displays a second dialog with the OK button. The empty handler
                    // leaves closing it to the platform's default button behaviour.
                    builder.show();
                }
            }
        }
    }
}
