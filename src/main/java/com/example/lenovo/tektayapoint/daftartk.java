/*
 * Registration form that collects four inputs: an ID number, a name, a phone number and a birth
 * date picked from a DatePickerDialog. On start it requests any location permissions not yet
 * granted, and shows a rationale dialog if the user refuses. When all four inputs are filled, the
 * check button stores them in fields and starts InqdaftartkAsyncTask, which sends a "380000"
 * request and parses the reply into inq. A "00" reply whose B61 has at least 12 pipe-separated
 * fields opens daftratkdetail with those fields and closes this screen. A "11" reply clears the
 * stored login and returns to Main2Activity, and other codes show B60.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class daftartk extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog pDialog;
    Button btnCheck;
    private SimpleDateFormat dateFormatter;
    /**
     * Copied from the inputs on each valid click and read by the background task, which builds
     * reservedData from them.
     */
    private String ktp,nama,nohp,tgl,reservedData;
    /**
     * Filled from the B61 fields of a "00" reply and forwarded as extras to daftratkdetail.
     */
    private String bktp,tnama,ttempat,ttgl,talamat,tkel,tkec,tkota,tpos,tnopel,tkode;
    private String[] bdata;
    TextView etgl;
    EditText enohp,ektp,enama;
    private final umum va = new umum();
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    TextView nama2;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    DataHelper dbHelper;
    LocationTrack locationTrack;
    /**
     * permissions lists what is wanted, permissionsToRequest the ones not granted at startup, and
     * permissionsRejected collects those still missing after the permission result comes back.
     */
    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    private String tdomisili;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daftarbpjstk);
        // Birth dates are shown as day-month-year, e.g. 5 March 1990 becomes "05-03-1990", and
        // this text is sent unchanged in the request.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        dbHelper = new DataHelper(this);

        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);


        // Runtime requests exist only from API 23; on older versions hasPermission returns true,
        // so the list is empty anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);


        // findViewsById must run before setDateTimeField, which attaches this activity as etgl's
        // click listener.
        findViewsById();
        setDateTimeField();
        btnCheck = (Button)findViewById(R.id.btncekdatadaf);
        ektp =(EditText) findViewById(R.id.txtektp) ;
        enama =(EditText) findViewById(R.id.txtnama1);
        enohp = (EditText) findViewById(R.id.txtnohp);
        etgl = (TextView) findViewById(R.id.txt_tgllahir);


        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four inputs must be non-empty; otherwise a warning is shown and no request
                // is sent.
                if ("".equals(ektp.getText().toString()) || "".equals(enama.getText().toString()) || "".equals(enohp.getText().toString())
                    || "".equals(etgl.getText().toString())) {

                    btnCheck.setEnabled(true);
                    AlertDialog.Builder alert = new AlertDialog.Builder(daftartk.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("PERINGATAN :");

                    alert.setMessage("NOKTP/NAMA/NOHP/TGLLAHIR HARUS DIISI");
                    alert.setPositiveButton("OK", null);
                    alert.show();

            }
            else {
                    ktp = ektp.getText().toString();
                    nama = enama.getText().toString();
                    nohp = enohp.getText().toString();
                    tgl = etgl.getText().toString();

                    // Each valid tap starts a new task, reading the fields set just above.
                    new InqdaftartkAsyncTask().execute();
                }
            }
        });
    }
    /**
     * The picker opens on today's date; a chosen date replaces the birth-date text, formatted with
     * dateFormatter.
     */
    private void setDateTimeField() {
        etgl.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's monthOfYear and Calendar's MONTH are both zero-based, so the value
                // is passed unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                etgl.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }
    private void findViewsById() {

        etgl = (TextView) findViewById(R.id.txt_tgllahir);
        // TYPE_NULL stops any keyboard from appearing, so the birth date can only be set through
        // the picker.
        etgl.setInputType(InputType.TYPE_NULL);
        etgl.requestFocus();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public void onClick(View v) {
        // The activity listens to clicks only for the birth-date field; any other view is ignored.
        if(v.equals(etgl)){
            fromDatePickerDialog.show();
        }
    }

    /**
     * Returns, in input order, the permissions that hasPermission reports as not granted.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }


    /**
     * Below API 23, permissions are granted at install time, so every permission counts as held.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (ActivityCompat.checkSelfPermission(daftartk.this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 on.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Each requested permission is checked again rather than read from grantResults;
                // those still missing are added to permissionsRejected.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale is checked only for the first rejected permission; tapping
                        // OK requests all rejected ones again, which comes back through this
                        // method.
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
                            // Returns once the rationale dialog is shown; if no rationale is
                            // needed, execution falls through to break and nothing further
                            // happens.
                            return;
                        }
                    }


                }

                break;
        }

    }

    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        new android.support.v7.app.AlertDialog.Builder(daftartk.this)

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

    private class InqdaftartkAsyncTask extends AsyncTask<Void, Integer, String> {


        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request and dismissed in onPostExecute.
            pDialog = ProgressDialog.show(daftartk.this, "","Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String mess = null,hasil = null;

            String tjam = parame.JamNow();

            // Unlike the key, this data string carries the password, OTP and Imei, separated by
            // pipes.
            String mData = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            String mKey = null;
            try {
                // MD5 over the time, the date, the code "380000", the user and a fixed suffix; if
                // hashing throws, mKey is passed on as null.
                mKey = parame.MD5(tjam+parame.TglNow()+"380000"+umum.USER+"YOUR_REQUEST_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MessLokal kirim  = new MessLokal();
            // Joins the four inputs with pipes in this order: ID number, name, birth date, phone.
            reservedData = ktp+"|"+nama+"|"+tgl+"|"+nohp;

            // reservedData goes into the message after the "901381" prefix, and the ID number also
            // fills the field after mKey.
            mess = kirim.CreateMess("0200", "0"+umum.B123+"|"+umum.OTP,"380000", "",
                    parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", mData,
                    mKey,ktp, "452", umum.Imei, "901381"+reservedData, umum.Mbit62, umum.OTP, "b", "");


            try {
                String a = KirimMess.sendtoserver(mess);

                if (a != null) {

                    // The reply is parsed into the inq field, which onPostExecute reads.
                    inq.PecahMess(a);
                    hasil = inq.getB39();
                }


            } catch (Exception e) {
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

            if (result != null) {
                if (inq.getB39().equals("00")) {


                    // Split with limit -1 so that trailing empty fields are kept; a B61 with 12
                    // parts passes even if its last parts are empty, and fewer parts lead to the
                    // warning branch.
                    if(!inq.getB61().equals("") && inq.getB61().split("\\|", -1).length >= 12) {
                        String[] posData = inq.getB61().split("\\|", -1);
                        bktp= posData[0];
                        tnama=posData[1];
                        ttempat=posData[2];
                        ttgl=posData[3];
                        talamat=posData[4];
                        tkel=posData[5];
                        tkec=posData[6];
                        tkota=posData[7];
                        tpos=posData[8];
                        // Index 9 is not read; the customer number and code come from indexes 10
                        // and 11.
                        tnopel=posData[10];
                        tkode=posData[11];

                        Intent tkdaf = new Intent(daftartk.this, daftratkdetail.class);

                        tkdaf.putExtra("toktp", bktp);
                        tkdaf.putExtra("tonama", tnama);
                        tkdaf.putExtra("totempat", ttempat);
                        tkdaf.putExtra("totgl", ttgl);
                        tkdaf.putExtra("toalamat", talamat);
                        tkdaf.putExtra("tokel", tkel);
                        tkdaf.putExtra("tokec", tkec);
                        tkdaf.putExtra("tokota", tkota );
                        tkdaf.putExtra("topos", tpos);
                        tkdaf.putExtra("tonopel", tnopel);
                        tkdaf.putExtra("tokode", tkode);
                        startActivity(tkdaf);
                        // Finishing here means Back from the detail screen does not return to this
                        // form.
                        finish();

                    }else {

                        btnCheck.setEnabled(true);
                        AlertDialog.Builder alert = new AlertDialog.Builder(daftartk.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("Peringatan :");

                        // For a "00" reply with a short or empty B61, the message shown comes from
                        // B60.
                        alert.setMessage(inq.getB60());
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }

                } else if (inq.getB39().equals("11")) {

                    new AlertDialog.Builder(daftartk.this).setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The dialog cannot be cancelled, so the only way out deletes the
                                // login rows and leaves through keluar().
                                public void onClick(DialogInterface dialog, int id) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            })
                            .show();

                } else {

                    btnCheck.setEnabled(true);
                    AlertDialog.Builder alert = new AlertDialog.Builder(daftartk.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Peringatan :");

                    alert.setMessage(inq.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();


                }


            } else {

                // A null result means the send returned nothing or threw, so the generic
                // no-response message is shown.
                btnCheck.setEnabled(true);
                AlertDialog.Builder alert = new AlertDialog.Builder(daftartk.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");

                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }


    }

    /**
     * Starts Main2Activity with FLAG_ACTIVITY_CLEAR_TOP and an "Exit me" extra, then closes this
     * activity.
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
        // Back simply closes this screen; any running request task is not cancelled.
        finish();
    }

}
