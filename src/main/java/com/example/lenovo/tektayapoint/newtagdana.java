/*
 * An Android screen where the user enters a number, sees their balance and gets a grid of choices
 * returned by a server inquiry. On creation, a background task sends one request and shows the
 * balance from the reply. The check button reads the typed number into `idpelb48` and starts a
 * second task. That task builds a request from it, parses the reply into the shared `inq` message
 * and, on code "00", fills a three-column `RecyclerView` with one `kontendana` per pipe-separated
 * entry of field B63. Both tasks share `pDialog`, and each clears it when it finishes. A reply
 * code of "11" wipes the stored login and returns to `Main2Activity`.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class newtagdana extends AppCompatActivity {
    public static String TXTDENOM = "TXTDENOM";
    public static String TXTTOTAL = "TXTTOTAL";
    public static String TXTBIT11 = "TXTbit11";
    public static String TXTBIT60 = "TXTbit60";
    public static String TXTBIT62 = "TXTbit62";
    public static String TXTBIT63 = "TXTbit63";
    public static String TXTBIT46 = "TXTbit46";
    public static String TXTIDPEL = "TXTIDPEL";
    private Button btnCheck,btnlanjut,btnpay,txtbuy;
    private TextView contentHasil,contenttotal,txtsaldo,txtrp,txtjumlah,txtpilih,txtprod;
    private EditText inputIDPel;
    private ListView produk;
    private String idpel,kode="vpre",bproduk;
    private Spinner cboprod;
    /**
     * Progress dialog shown only by the inquiry task; whichever task finishes first dismisses it
     * and sets it to null, so later dismissals are skipped.
     */
    private ProgressDialog pDialog;
    /**
     * Typed number, copied on the UI thread before the inquiry starts so the background thread
     * never touches the `EditText`; it is sent in the request and stored in every grid item.
     */
    private String idpelb48,BIDPEL,BPROD;
    private String b4pre,bbit4,bbit11,bbit60,bbit62,bbit63,bidpel;
    /**
     * Inquiry reply holder, filled by `PecahMess` in `doInBackground` and read afterwards in
     * `onPostExecute` on the UI thread.
     */
    private final MessLokal inq=new MessLokal();
    /**
     * Balance reply holder, filled and read the same way by the balance task.
     */
    private MessLokal resp=new MessLokal();
    DataHelper dbHelper;
    RecyclerView recyclerView;
    RecyclerView.Adapter mAdapter;
    private CardView card;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    /**
     * Fields copied from a successful inquiry reply and passed unchanged into every grid item.
     */
    private String BBIT2,BBIT4,BBIT11,BBIT60,BBIT62,BBIT63,BBIT46;
    /**
     * Created once in `onCreate`; each successful inquiry appends to it, and the grid adapter is
     * built over this same list.
     */
    List<kontendana> personUtilsList;
    LocationTrack locationTrack;
    ArrayList<HashMap<String, String>> arraylist;
    /**
     * Shows `deno` in the `produk` list with single-choice rows, each drawn at 12dip through the
     * overridden `getView`.
     */
    private void isicombo(String[] deno){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,deno){
            // Reuses the stock row view and only changes its text size, so recycling and the check
            // state stay with `ArrayAdapter`.
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                return view;
            }
        };
        produk.setAdapter(adapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dana);
        dbHelper=new DataHelper(this);
        recyclerView=(RecyclerView) findViewById(R.id.sc);
        btnCheck=(Button)findViewById(R.id.btninqpre);
        inputIDPel=(EditText)findViewById(R.id.txtidpelpre);
        contentHasil=(TextView) findViewById(R.id.txttagpre);
        produk=(ListView)findViewById(R.id.listView6);
        card=findViewById(R.id.view33);
        contentHasil.setMovementMethod(new ScrollingMovementMethod());
        txtsaldo=(TextView)findViewById(R.id.txtsaldo);
        txtsaldo=(TextView)findViewById(R.id.txtsaldo);
        txtbuy=(Button)findViewById(R.id.btnbuy);
        // The top-up button opens `topupsaldo` and finishes this screen, so going back from there
        // does not return here.
        txtbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent topupsaldo=new Intent(newtagdana.this,topupsaldo.class);
                startActivity(topupsaldo);
                finish();
            }
        });
        // The balance request starts as soon as the screen is created; `pDialog` is still null at
        // this point, so no progress dialog appears for it.
        new CekSaldoAsyncTask().execute();
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type1);
        contentHasil.setTextSize(12);
        inputIDPel.setTypeface(type1);
        inputIDPel.setTextSize(14);
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        btnCheck.setTypeface(typ);
        btnCheck.setTextSize(16);
        // vertical grid with 3 columns
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        personUtilsList=new ArrayList<>();

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is rejected; input made of spaces goes on to the
                // inquiry.
                if ("".equals(inputIDPel.getText().toString())) {
                    btnCheck.setEnabled(true);
                    inputIDPel.setEnabled(true);
                    new MaterialStyledDialog.Builder(newtagdana.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription("NOMOR HP TIDAK BOLEH KOSONG")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                }
                else {
                    // Read here on the UI thread, because the task's `doInBackground` uses this
                    // field from a worker thread.
                    idpelb48 = inputIDPel.getText().toString();
                    inputIDPel.setEnabled(true);
                    new InqPreAsyncTask().execute();
                }
            }
        });
    }
    /**
     * Keeps the input order and returns only the permissions that `hasPermission` reports as not
     * granted; an empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    /**
     * Treats every permission as granted below API 23, where permissions are fixed at install time
     * and `checkSelfPermission` is not available.
     */
    private boolean hasPermission(String permission) {
        if(needsRuntimePermissions()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }
    /**
     * True from API 23 onward, since `LOLLIPOP_MR1` is API 22.
     */
    private boolean needsRuntimePermissions(){
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Only handles `ALL_PERMISSIONS_RESULT`, and it iterates `permissionsToRequest`, so that list
     * must be non-null before this callback runs.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }
                // A rationale dialog appears only if the first rejected permission still allows
                // one; OK re-requests just the rejected ones with the same code, so the answer
                // comes back to this method.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }

                break;
        }

    }
    /**
     * Cancel has no listener, so it just closes the dialog and nothing is re-requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(newtagdana.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * `FLAG_ACTIVITY_CLEAR_TOP` removes activities above an existing `Main2Activity` in the task,
     * and the boolean extra is there for the receiving activity to read.
     */
    protected void keluar(){
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back press just closes this screen, without going through `keluar`.
        finish();
    }

    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays null unless a reply arrives, which `onPostExecute` takes as no balance to
            // show.
            String hasil=null;
            int SDK_INT = Build.VERSION.SDK_INT;
            // On API 8 and below no request is made and the task returns null.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                // Relaxes the StrictMode thread policy on this worker thread before the network
                // call.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                // Captured once so that the hash input and the time field of the message use the
                // same value.
                String tjam=parame.JamNow();
                umum uu=new umum();
                String revPASS=uu.PASS+"|"+uu.OTP+"|"+uu.gps;
                String mAdd=uu.USER+"|"+uu.KdAgent+"|"+uu.KdMain+"|"+uu.KdMbis+"|"+uu.KdBank;
                String revLOG = null;
                try {
                    // The hash covers time, date, the request code, the user and a suffix; on
                    // either exception `revLOG` stays null and the message is still built and
                    // sent.
                    revLOG = parame.MD5(tjam+parame.TglNow()+"580002"+uu.USER+"YOUR_SALT_HERE");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms=new MessLokal();
                KirimMess KM=new KirimMess();
                String s=ms.CreateMess("0200","","580002","",parame.WaktuGMT(),parame.JamNow()
                        ,tjam,parame.MMDD()
                        ,"","","",uu.VerApp,uu.USER,"","",revPASS
                        , revLOG
                        ,"","",mAdd,uu.OTP,"","","b","");
                try {
                    // Any exception from sending or parsing is swallowed, leaving `hasil` null.
                    String reply = KirimMess.sendtoserver(s);
                    if (reply!=null) {
                        resp.PecahMess(reply);
                        // Returns the B39 reply field, which `onPostExecute` compares with "00".
                        hasil = resp.getB39();
                    }
                } catch (Exception e) {
                }
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // This task never opens a dialog itself, but this dismisses an inquiry dialog if one
            // is showing.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if(result!=null && resp.getB39().equals("00")){
                String [] datagabung=resp.getB48().split("\\|");
                // B4 goes through `Long` before formatting to drop leading zeros, e.g.
                // "000000150000" becomes 150000 and then "150000"; a non-numeric B4 throws
                // `NumberFormatException` here.
                txtsaldo.setText(param.rupiah(String.valueOf(Long.valueOf(resp.getB4()))));
            }
        }
    }
    private class InqPreAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Indeterminate and shown until `onPostExecute` dismisses it.
            pDialog = ProgressDialog.show(newtagdana.this, "", "Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... voids) {
            String hasil=null;
            String tjam = parame.JamNow();
            // Unlike the balance request, this one has a blank segment and the `Imei` value inside
            // the pipe-joined string.
            String revPASS = umum.PASS + "|" + umum.OTP + "| |" + umum.Imei + "|" + umum.gps;
            String revLOG = null;
            try {
                // Same hash layout as the balance request but with this request's code, so the two
                // hashes differ even within the same second.
                revLOG = parame.MD5(tjam + parame.TglNow() + "380000" + umum.USER + "YOUR_SALT_HERE");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal kirim=new MessLokal();
            // The typed number goes into two separate fields of the message.
            String s=kirim.CreateMess("0200","0"+umum.B123+"|"+umum.OTP,"380000","0",param.WaktuGMT()
                    ,param.JamNow(),tjam,param.MMDD(),"","","",umum.VerApp,umum.USER,"","",revPASS,revLOG
                    ,newtagdana.this.idpelb48,"400",umum.Imei, "CC0075",umum.Mbit62,newtagdana.this.idpelb48,"b","");
            try {
                String reply = KirimMess.sendtoserver(s);
                if (reply!=null) {
                    // Parses into the shared `inq` and returns its B39, so a non-null result means
                    // `inq` holds a parsed reply.
                    inq.PecahMess(reply);
                    hasil=inq.getB39();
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
            // A null result means no reply or a failure while sending, which is reported as no
            // server response.
            if (result != null){
                if (inq.getB39().equals("00")) {
                    // On success the input and the button are locked, so the grid cannot receive a
                    // second set of items from this screen.
                    inputIDPel.setEnabled(false);
                    btnCheck.setEnabled(false);
                    contentHasil.setText(inq.getB61());
                    card.setVisibility(View.VISIBLE);
                    produk.setVisibility(View.VISIBLE);
                    // For example, B63 "10000|20000|50000" gives three grid items; an empty B63
                    // gives one item with an empty value, because `split` returns a single empty
                    // string.
                    String[] data=inq.getB63().split("\\|");
                    BBIT2=inq.getB2();
                    BBIT4=inq.getB4();
                    BBIT11=inq.getB11();
                    BBIT60=inq.getB60();
                    BBIT62=inq.getB62();
                    BBIT63=inq.getB63();
                    BBIT46=inq.getB46();
                    arraylist = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < data.length ; i++){
                        // Elements are already free of pipes after the outer split, so `mcount[0]`
                        // is the whole element.
                        String[] mcount=data[i].split("\\|");
                        personUtilsList.add(
                                new kontendana( BBIT2,BBIT4,BBIT11,BBIT46,BBIT60,BBIT62,BBIT63,mcount[0],idpelb48)
                        );
                    }
                    // A new adapter is built over the shared list each time and replaces the
                    // previous one.
                    mAdapter=new Customdana(newtagdana.this,personUtilsList);
                    recyclerView.setAdapter(mAdapter);
                } else {
                    // Code "11" shows a dialog that cannot be cancelled; OK deletes every row of
                    // `login2_desaku` and returns to `Main2Activity` through `keluar`.
                    if(inq.getB39().equals("11")){
                        new android.app.AlertDialog.Builder(newtagdana.this)
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() { // jika tombol ini diklik, akan kembali ke form activity utama
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                })
                                .show();
                    }else{
                        // For any other code the controls are enabled again for a retry, and the
                        // server's B60 text is shown as the message.
                        inputIDPel.setEnabled(true);
                        btnCheck.setEnabled(true);
                        new MaterialStyledDialog.Builder(newtagdana.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setDescription(inq.getB60())
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                })
                                .show();
                    }
                }
            }else{
                // Same recovery as for a rejected inquiry, but with a fixed message because there
                // is no reply to read.
                inputIDPel.setEnabled(true);
                btnCheck.setEnabled(true);
                new MaterialStyledDialog.Builder(newtagdana.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setDescription("server not response")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .show();
            }
        }
    }
}
