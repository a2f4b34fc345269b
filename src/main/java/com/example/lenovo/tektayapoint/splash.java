/*
 * Shows a one-second full-screen splash, then reads the saved login data from the local SQLite
 * database into the static fields of umum, Util and related classes, and decides where to go next.
 * With no userlogin row it opens gabung. Otherwise it starts one of two background requests.
 * splash3syncTask runs when a login2_desaku row exists and sets umum.sp to 1. splash1syncTask runs
 * when that row is missing and sets umum.sp to 0. Each request sends the user codes to the server,
 * and on a good reply it passes the first '|' field of that reply to splash2 as the "SP" extra.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class splash extends Activity {
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Delay in milliseconds before the database checks run; postDelayed below uses it, so the
     * splash layout stays on screen for at least this long.
     */
    private static int splashInterval = 1000;

    /**
     * One progress dialog shared by both tasks: onPreExecute shows it, and onPostExecute dismisses
     * it and sets it to null so a second dismiss is skipped.
     */
    private ProgressDialog pDialog;
    protected Cursor cursor;
    protected Cursor cursorkd;
    protected Cursor cursorprinter;
    protected Cursor cursorlogo;
    protected Cursor cursoruser;
    protected Cursor cursorImage;

    DataHelper dbHelper;
    /**
     * Reply body of splash3syncTask, written in doInBackground and read in onPostExecute only when
     * the task returned "00", so it is non-null there.
     */
    private String HasilRpt = null;
    /**
     * Reply body of splash1syncTask, kept apart from HasilRpt and used the same way.
     */
    private String HasilRptt = null;
    private ImageView imgload;
    private final umum appState = new umum();
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LOGO/logo.png";

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_splash2);
        imgload = (ImageView) findViewById(R.id.imgsplash);

        dbHelper = new DataHelper(this);

        // The runnable runs on the main thread once the delay ends, so every query below runs on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the splash closes it; the next screen is then not opened.
                if (isFinishing()) return;
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                // Only the row with no = 1 is read from each table; column 1 of userlogin becomes
                // umum.SN, which splash2 later uses to build the logo file name.
                cursorkd = db.rawQuery("SELECT * FROM userlogin WHERE no = 1", null);
                cursorkd.moveToFirst();
                // When there is no userlogin row, everything below is skipped and the else branch
                // opens gabung instead.
                if (cursorkd.getCount() > 0) {
                    umum.SN = cursorkd.getString(1).toString().trim();

                    cursorprinter = db.rawQuery("SELECT * FROM nprinter WHERE no = 1", null);
                    cursorprinter.moveToFirst();
                    if (cursorprinter.getCount() > 0) {
                        Util.printerName = cursorprinter.getString(1).toString().trim();
                    } else {
                        // A missing printer row gives an empty name rather than leaving the
                        // previous value.
                        Util.printerName = "";
                    }
                    cursorprinter.close();

                    // cursorkd is closed before it is reused for the nto query, so the userlogin
                    // cursor is not left open.
                    cursorkd.close();
                    cursorkd = db.rawQuery("SELECT * FROM nto WHERE no = 1", null);
                    cursorkd.moveToFirst();
                    if (cursorkd.getCount() > 0) {
                        umum.OTP = cursorkd.getString(1).toString().trim();
                    } else {
                        umum.OTP = "";
                    }
                    cursorkd.close();

                    // Columns 1 to 3 of logo hold the default codes that splash2's logo request
                    // sends when there is no session row.
                    cursorlogo = db.rawQuery("SELECT * FROM logo WHERE no = 1", null);
                    cursorlogo.moveToFirst();
                    if (cursorlogo.getCount() > 0) {
                        umum.dKdMain = cursorlogo.getString(1).toString();
                        umum.dKdMbis = cursorlogo.getString(2).toString();
                        umum.dKdBank = cursorlogo.getString(3).toString();
                    } else {
                        umum.dKdBank = "";
                        umum.dKdMbis = "";
                        umum.dKdMain = "";
                    }
                    cursorlogo.close();

                    // Whether this row exists chooses the path: present starts splash3syncTask
                    // with sp = 1, missing starts splash1syncTask with sp = 0.
                    cursor = db.rawQuery("SELECT * FROM login2_desaku WHERE no = 1", null);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        cursor.getColumnCount();
                        umum.USER = cursor.getString(1).toString();
                        umum.PASS = cursor.getString(2).toString();
                        umum.Mbit62 = cursor.getString(3).toString();
                        umum.NamaBank = cursor.getString(4).toString();
                        umum.KdBank = cursor.getString(5).toString();
                        umum.KdMbis = cursor.getString(6).toString();
                        umum.KdMain = cursor.getString(7).toString();
                        umum.KdAgent = cursor.getString(8).toString();
                        umum.Mresi = cursor.getString(9).toString();
                        umum.NamaAgent = cursor.getString(10).toString();
                        umum.HakAkses = cursor.getString(11).toString();
                        // Columns 12 to 14 must hold integer text; Integer.valueOf throws
                        // NumberFormatException on anything else, and nothing here catches it.
                        // Column 18 is not read.
                        umum.TOpos = Integer.valueOf(cursor.getString(12).toString());
                        umum.TOpre = Integer.valueOf(cursor.getString(13).toString());
                        umum.TOpay = Integer.valueOf(cursor.getString(14).toString());
                        umum.B123 = cursor.getString(15).toString();
                        umum.Badm = cursor.getString(16).toString();
                        umum.pengumuman = cursor.getString(17).toString();
                        umum.NamaLogo = cursor.getString(19).toString();
                        // These two are read without toString(), so they can be null, and the null
                        // check on jout below relies on that.
                        umum.jamkeluar = cursor.getString(20);
                        umum.akses = cursor.getString(21);
                        int selisihmenit;

                        String jnow = param.JamNow();
                        String jout = umum.jamkeluar;

                        if (jout != null) {
                            // Both times are HHMMSS strings of at least six characters: digits 0-1
                            // are hours, 2-3 minutes and 4-5 seconds.
                            int jamnow = Integer.valueOf(jnow.substring(0, 2));
                            int menitnow = Integer.valueOf(jnow.substring(2, 4));
                            int detiknow = Integer.valueOf(jnow.substring(4, 6));

                            int jamout = Integer.valueOf(jout.substring(0, 2));
                            int menitout = Integer.valueOf(jout.substring(2, 4));
                            int detikout = Integer.valueOf(jout.substring(4, 6));

                            // Example: jout "093000" gives 34200 s and jnow "101530" gives 36930
                            // s, so Selisih is 2730 and selisihmenit is 45. The result is negative
                            // when now is earlier in the day than jout.
                            int totdetikout = (jamout * 3600) + (menitout * 60) + detikout;
                            int totdetiknow = (jamnow * 3600) + (menitnow * 60) + detiknow;
                            int Selisih = totdetiknow - totdetikout;
                            // Integer division drops the leftover seconds, so 359 seconds counts
                            // as 5 minutes.
                            selisihmenit = Selisih / 60;
                            umum.selisihmenit = selisihmenit;
                            // Setting sp after execute() still takes effect before the task's
                            // result is used, because onPostExecute runs on the main thread only
                            // after this runnable returns.
                            new splash3syncTask().execute();
                            umum.sp = 1;
                        } else {
                            // With no stored leave time, umum.selisihmenit keeps whatever value it
                            // already held when splash2 compares it against 5.
                            new splash3syncTask().execute();
                            umum.sp = 1;
                        }
                    } else {
                        new splash1syncTask().execute();
                        umum.sp = 0;
                    }
                    cursor.close();
                } else {
                    cursorkd.close();
                    // No userlogin row, so the flow goes to gabung and this screen closes.
                    Intent i = new Intent(splash.this, gabung.class);
                    startActivity(i);
                    finish();
                }
            }

            // Lets the runnable's finish() calls close the activity itself.
            private void finish() {
                splash.this.finish();
            }
        }, splashInterval);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows pesan in a styled dialog; the OK callback is empty and adds no action of its own.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setHeaderColor(R.color.bl)
                .setIcon(R.drawable.warn)
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();
    }

    /**
     * Request used when a session row exists; the first '|' field of its reply goes to splash2.
     */
    private class splash3syncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(splash.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // "16" is the fallback result and stays when the request throws or the body is empty;
            // onPostExecute treats only "00" as a reply.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch, 5);
            param.TglNow();
            // Access level, user and the four codes joined with '|' and then Base64-encoded for
            // the id parameter.
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The id value is the first rands result, then the Base64 text, then a second rands
            // result, then the MD5 result of USER plus the current date.
            String st = a + new String(encodedBytes) + param.rands(ch, 5)+pmes;

            String result = "";
            String urlString = "https://api.backend.example:8989/ksp-prod/splash2.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                try {
                    String line;
                    // Lines are joined with no separator, so any line breaks in the body are
                    // dropped.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before branching, so every outcome clears it.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result.equals("00")) {
                // The reply must be at least three characters long; one starting with "err" shows
                // the error alert and keeps the user on this screen.
                if (!HasilRpt.substring(0, 3).equals("err")) {
                    // The first '|' field of the reply is passed as "SP", and splash2 hands it to
                    // Glide as the image to load.
                    String img = HasilRpt.split("\\|")[0];
                    Intent tkdaf = new Intent(splash.this, splash2.class);
                    tkdaf.putExtra("SP", img);
                    startActivity(tkdaf);
                    // Closing here means Back from splash2 does not return to this splash.
                    finish();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(splash.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage("server not response");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(splash.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("server not response");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Same steps as splash3syncTask, but it uses a different endpoint and its own reply field; it
     * runs when there is no login2_desaku row.
     */
    private class splash1syncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(splash.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch, 5);
            param.TglNow();
            String prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.KdBank;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a + new String(encodedBytes) + param.rands(ch, 5)+pmes;

            String result = "";
            // Only the endpoint differs from splash3syncTask; the id is built the same way.
            String urlString = "https://api.backend.example:8989/ksp-prod/splash1_polaris.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")) {
                    HasilRptt = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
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
                // Same rule as before: the reply needs at least three characters, and an "err"
                // prefix shows the alert.
                if (!HasilRptt.substring(0, 3).equals("err")) {
                    String[] rec2 = HasilRptt.split("\\|");
                    String img = rec2[0];

                    Intent tkdaf = new Intent(splash.this, splash2.class);
                    tkdaf.putExtra("SP", img);
                    startActivity(tkdaf);
                    finish();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(splash.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage("server not response");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(splash.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("server not response");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
