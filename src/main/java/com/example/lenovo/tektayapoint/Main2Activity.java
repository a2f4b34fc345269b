/*
 * Hosts three fragments behind a bottom navigation bar, with a toolbar whose cart badge follows a
 * locally stored cart. At creation it shows the stored announcement once while umum.peng is 0. If
 * the device has a connected network, it sends a sign-on request after 2 seconds; a "00" reply
 * with new B60 text replaces, stores and shows the announcement, while an "11" reply clears the
 * saved login and returns to login1. A repeating timer recounts the quantities in the cartdesaku
 * table every 15 seconds after a 10-second delay, updating the badge and umum.qty, and onDestroy
 * cancels it. Pressing back writes the exit time into the login table before finishing.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

public class Main2Activity extends AppCompatActivity {

    protected Cursor cursor;
    DataHelper dbHelper;
    private Toolbar toolbar;
    TextView textCartItemCount;
    TextView teatle;
    private TextView mTextMessage;
    /**
     * Sum of column index 6 across all cart rows. The background task writes it and onPostExecute
     * reads it, and being static it is shared by every instance of this activity.
     */
    private static long countcart;
    /**
     * Count shown on the badge. Zero hides the badge, and any value above 99 is shown as 99.
     */
    int mCartItemCount;

    ProgressDialog pDialog;
    ImageView img;
    /**
     * Parsed server reply shared by the network tasks. doInBackground fills it, and onPostExecute
     * reads B39 and B60 from here rather than from its result argument.
     */
    private MessLokal resp = new MessLokal();
    /**
     * Kept in a field so onDestroy can stop the repeating cart refresh.
     */
    private Timer cartTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        teatle = (TextView) findViewById(R.id.toolbar_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        teatle.setText(umum.NamaLogo);

        dbHelper = new DataHelper(this);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/montserrat_semibold.ttf");
        teatle.setTypeface(type);
        teatle.setTextSize(16);

        String.valueOf(umum.qty);
        // The announcement is shown only when it is non-empty and umum.peng is still 0. Setting
        // peng to 1 before showing means later onCreate calls skip it while that flag stays 1.
        if(umum.pengumuman.equals("")==false){
            if(umum.peng==0){
                umum.peng=1;
                MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this)
                        .setIcon(R.drawable.bell)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setDescription(umum.pengumuman)
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        });
                // The dialog is not shown if the activity is already finishing.
                if (!isFinishing()) {
                    builder.show();
                }
            }
        }
        // Connectivity is checked only once, here. With an active connected network the sign-on
        // task is scheduled; without one an error dialog appears and no sign-on is sent for this
        // creation.
        ConnectivityManager cm = (ConnectivityManager) this.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            MyTimertasks mytask = new MyTimertasks();
            // This Timer fires its task once after 2000 ms and is held only in this local
            // variable.
            Timer t = new Timer();
            t.schedule(mytask, 2000);
            }else{
            new MaterialStyledDialog.Builder(this)
                    .setIcon(R.drawable.wifis)
                    .withDialogAnimation(true)
                    .setHeaderColor(R.color.bl)
                    .setTitle("Jaringan Error :")
                    .setDescription("Periksa koneksi internet Anda")
                    .setPositiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    }).show();
        }
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each tab swaps a new fragment instance into frame_layout. replace is
                        // used without addToBackStack, so earlier tabs are not kept for back
                        // navigation.
                        Fragment selectedFragment = null;
                        switch (item.getItemId()) {
                            case R.id.navigation_home:
                                selectedFragment = fragment_menu.newInstance();
                                break;
                            case R.id.navigation_dashboard:
                                selectedFragment = fragment_komplain.newInstance();
                                break;
                            case R.id.navigation_notifications:
                                selectedFragment = fragment_akun.newInstance();
                                break;
                        }
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, selectedFragment);
                        transaction.commit();
                        return true;
                    }
                });
        // The menu fragment is placed at start so the frame shows content before any tab is
        // tapped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment_menu.newInstance());
        transaction.commit();
        MyTimerTask myTask=new MyTimerTask();
        cartTimer=new Timer();
        // The first cart recount runs after 10 s and then every 15 s, on the Timer's own thread.
        cartTimer.schedule(myTask,10000,15000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further cart refreshes once the activity is gone.
        if (cartTimer != null) {
            cartTimer.cancel();
            cartTimer = null;
        }
        super.onDestroy();
    }

    class MyTimertasks extends TimerTask{

        @Override
        public void run() {
            // Runs on the Timer thread and starts the sign-on AsyncTask from there.
            new sigonAsyncTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, so items from either can reach
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        getMenuInflater().inflate(R.menu.menu_wno, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_cart);

        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);

        // The badge reflects mCartItemCount as it is now, which stays 0 until the first cart
        // recount finishes.
        setupBadge();

        // An item with a custom action view does not pass its clicks to onOptionsItemSelected on
        // its own, so the click is forwarded here.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (Main2Activity.this).onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart item opens Maincart and reports the event as handled. Every other item,
        // including menu_not, which also opens the notification screen, returns whatever the
        // superclass reports.
        boolean sss = false;
        switch (item.getItemId()) {

            case R.id.action_cart:
                Intent maincart = new Intent(this, Maincart.class);
                startActivity(maincart);
                sss = true;
                break;

            default:
                switch(item.getItemId()){
                    case R.id.menu_not:
                        Intent i = new Intent(getApplicationContext(), notification.class);
                        startActivity(i);
                        break;
                    default:
                        break;
            }
            sss = super.onOptionsItemSelected(item);
            break;
        }
        return sss;
    }

    /**
     * Hides the badge at zero and caps the shown number at 99; for example, 150 shows "99" and 0
     * hides the view. It does nothing until onCreateOptionsMenu has found the badge view.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Writes param.JamNow into jamkeluar on every login2_desaku row, since the statement has
        // no WHERE clause. It then finishes the activity directly instead of calling super.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "update login2_desaku set jamkeluar='" + param.JamNow() + "'";
        db.execSQL(sql);
        finish();

    }

    /**
     * Builds a "0200" request with processing code "580002" in the same way as the sign-on task.
     * An "11" reply clears the stored login and goes back to login1, and an "00" reply leaves
     * everything unchanged.
     */
    private class CekSaldo_keluarAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params){
            String hasil = null;
            int SDK_INT = Build.VERSION.SDK_INT;
            // The request is sent only above FROYO. On older versions hasil stays null, so
            // onPostExecute only dismisses any progress dialog. permitAll lifts StrictMode checks
            // for this thread before the network call.
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                String tjam = (parame.JamNow());
                new umum();
                // Both values are pipe-joined fields from umum, for example PASS|OTP|gps, and go
                // into fixed argument slots of CreateMess.
                String feeAmount = umum.PASS + "|" + umum.OTP + "|" + umum.gps;
                String networkData = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
                String additionalAmounts = null;
                // If hashing fails, the exception is only printed and the signature argument stays
                // null.
                try {
                    // request signature: MD5 over time, date, processing code, user and the shared key
                    additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580002" + umum.USER + "SIGNATURE_KEY_PLACEHOLDER");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MessLokal ms = new MessLokal();
                KirimMess k = new KirimMess();
                // CreateMess places each argument by position, so swapping arguments changes which
                // message field a value lands in.
                String message = ms.CreateMess("0200", "", "580002", "", parame.WaktuGMT(), (parame.JamNow()), tjam, (parame.MMDD()), "", "", "", umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, "", "", networkData, umum.OTP, "", "", "b", "");
                try {
                    // Any exception from sending or parsing is swallowed, which leaves hasil null
                    // so onPostExecute skips the reply.
                    String response = k.sendtoserver(message);
                    if (response != null) {
                        resp.PecahMess(response);
                        hasil = resp.getB39();
                    }

                } catch (Exception e) {

                }
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result){
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null){
                // The code is read again from resp. The "11" dialog cannot be cancelled, so the
                // user must press OK, which clears the login.
                if (resp.getB39().equals("00")){
                }else if(resp.getB39().equals("11")){
                    new AlertDialog.Builder(Main2Activity.this)
                            .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            // Every stored login row is deleted before keluar(),
                                            // so the next start has no saved session.
                                            db.execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    })
                            .show();
                }
            }
        }

    }

    /**
     * Starts login1 with FLAG_ACTIVITY_CLEAR_TOP and an "Exit me" extra, then finishes. CLEAR_TOP
     * removes activities above an existing login1 in the task.
     */
    protected void keluar(){
        final Intent intent = new Intent(this, login1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sign-on sent once per creation as a "0800" request with processing code "580000" and the
     * extra value "002". On success its B60 text becomes the announcement.
     */
    private class sigonAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params){
            String hasil = null;
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);

                    String tjam = (parame.JamNow());
                    new umum();
                    String feeAmount = umum.PASS + "|" + umum.OTP + "|" + umum.gps;
                    String networkData = umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
                    String additionalAmounts = null;
                    try {
                        // request signature: MD5 over time, date, processing code, user and the shared key
                        additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + umum.USER + "SIGNATURE_KEY_PLACEHOLDER");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MessLokal ms = new MessLokal();
                    KirimMess k = new KirimMess();
                    // Built with the same argument order as the other request, but with a
                    // different message type, processing code and a "002" slot value.
                    String message = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), (parame.JamNow()), tjam, (parame.MMDD()), "", "", "", umum.VerApp, umum.USER, "", "", feeAmount, additionalAmounts, "", "", networkData, umum.OTP, "", "002", "b", "");
                    try {
                        String response = k.sendtoserver(message);
                        if (response != null) {
                            resp.PecahMess(response);
                            hasil = resp.getB39();
                        }

                    } catch (Exception e) {

                    }
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result){
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null){
                // Texts are compared after trimming, so a reply that differs only in surrounding
                // spaces does not show the announcement again. A different text is saved to umum
                // and to the pumum column, then shown.
                if (resp.getB39().equals("00")){
                    String info=resp.getB60();
                    if(umum.pengumuman.trim().equals(info.trim())){

                    }else{
                        umum.pengumuman = info;
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        String sql = "update login2_desaku set pumum=?";
                        // The announcement is passed as a bound argument, so quotes in the text
                        // cannot break the statement.
                        db.execSQL(sql, new Object[]{info});
                        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(Main2Activity.this)
                                .setIcon(R.drawable.bell)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setDescription(resp.getB60())
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Pressing OK opens the notification screen.
                                        Intent b = new Intent(getApplicationContext(), notification.class);
                                        startActivity(b);
                                    }
                                });
                        if (!isFinishing()) {
                            builder.show();
                        }
                    }
                }else if(resp.getB39().equals("11")){
                    new AlertDialog.Builder(Main2Activity.this)
                            .setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                                            db.execSQL("delete from login2_desaku");
                                            keluar();
                                        }
                                    })
                            .show();
                }
            }
        }

    }


    /**
     * Repeating cart refresh. Each tick starts a new counting task from the Timer thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
                new CekSaldoAsyncTask().execute();
        }
    }
    /**
     * Counts cart quantity from the local database only. doInBackground always returns null, and
     * onPostExecute uses the static countcart instead of its result.
     */
    private class CekSaldoAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params){
            String hasil = null;
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.FROYO) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Reads every row of cartdesaku and sums the values in column index 6; for
                // example, rows holding 2 and 3 give countcart 5.
                cursor = db.rawQuery("SELECT * FROM cartdesaku", null);

                cursor.moveToFirst();
                 // countcart is reset before summing so each tick recounts from zero. A
                 // non-numeric value in column 5 or 6 throws NumberFormatException and ends the
                 // task.
                 countcart = 0;
                if (cursor.getCount() > 0) {
                    for (int counts = 0; counts < cursor.getCount(); counts++) {
                        cursor.moveToPosition(counts);
                        long l1=Long.valueOf(cursor.getString(5)) * Long.valueOf(cursor.getString(6));
                        countcart +=Long.valueOf(cursor.getString(6));
                    }
                }
                cursor.close();
            }
            return hasil;
        }
        @Override
        protected void onPostExecute(String result){
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }

            // Converting through String and parseInt throws NumberFormatException when the sum
            // exceeds Integer.MAX_VALUE.
            mCartItemCount = Integer.parseInt(String.valueOf(countcart));

            // umum.qty makes the count visible to other code that reads it.
            umum.qty = Integer.parseInt(String.valueOf(countcart));
            // Same badge rules as setupBadge: hidden at 0 and capped at 99.
            if (textCartItemCount != null) {
                if (mCartItemCount == 0) {
                    if (textCartItemCount.getVisibility() != View.GONE) {
                        textCartItemCount.setVisibility(View.GONE);
                    }
                } else {
                    textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                    if (textCartItemCount.getVisibility() != View.VISIBLE) {
                        textCartItemCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

}
