/*
 * Screen for reprinting a past transaction receipt from a date, a customer ID and a product chosen
 * in a spinner. At startup it asks for location permissions and runs IsiSpinerAsyncTask, which
 * fetches a '|'-separated product list from the server and loads it into the spinner. The button
 * handler stores the date, the ID and the three-character product code in fields, then starts
 * CUAsyncTask. That task builds and sends a "0200" request off the UI thread, then parses the
 * reply into the shared resp object. Back on the UI thread it turns the reply into receipt text
 * with a formatter chosen by product, and opens output_postpaid5 with that text.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class cetakulang extends AppCompatActivity implements View.OnClickListener  {
    private static final int ALL_PERMISSIONS_RESULT = 101;
    /**
     * One progress dialog field shared by both AsyncTasks: each onPreExecute assigns it and each
     * onPostExecute dismisses it and sets it back to null.
     */
    private ProgressDialog pDialog;
    DataHelper dbHelper;
    /**
     * Written by the button handler just before CUAsyncTask starts, and read by its
     * doInBackground, so they hold the values from the latest click.
     */
    String tglrpt,idpelcu;
    /**
     * Holds the parsed server reply: doInBackground fills it and onPostExecute reads its fields,
     * so it must stay the same instance across both steps.
     */
    private MessLokal resp = new MessLokal();
    private final umum va = new umum();
    /**
     * Product labels from the server, split on '|', set in the background and handed to isicombo
     * on the UI thread.
     */
    private String bs[];
    private Spinner cboprod;
    /**
     * First three characters of the selected spinner label, used as the product code in the
     * request and to pick the receipt format.
     */
    private String prod;
    private SimpleDateFormat dateFormatter;
    private TextView Etgl;
    private TextView Eidpelcu;

    private DatePickerDialog fromDatePickerDialog;
    private String hasilR = null;
    /**
     * Receipt text that is built up in onPostExecute, with multi-record products appending one
     * piece per record.
     */
    private String hasilc = "";
    LocationTrack locationTrack;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * Loads the given labels into the spinner as a plain string adapter; the listener does
     * nothing, because the selection is read only when the button is pressed.
     */
    private void isicombo(String denom[]) {
        cboprod = (Spinner) findViewById(R.id.spin_ctkulang);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, denom);
        cboprod.setAdapter(adapter);
        cboprod
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cu1);

        // Must match the dd-MM-yyyy layout that doInBackground slices by position when it builds
        // the request date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Must run before setDateTimeField, which attaches the click listener to Etgl and would
        // otherwise find it unset.
        findViewsById();

        setDateTimeField();

        dbHelper = new DataHelper(this);

        // Both location permissions are checked here, and only those not yet granted are
        // requested, once, with ALL_PERMISSIONS_RESULT as the request code.
        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);

        // permissions that are not granted yet
        permissionsToRequest = findUnAskedPermissions(permissions);

        // Runtime requests only exist from Android M; below that hasPermission reports everything
        // as granted, so the list is empty anyway.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)

            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);


        Button b_cu = (Button) findViewById(R.id.btn_cu);
        Eidpelcu = (EditText) findViewById(R.id.txtidpel_cu);
        Etgl = (TextView) findViewById(R.id.txt_tglcu);
        cboprod = (Spinner) findViewById(R.id.spin_ctkulang);
        Typeface typ = Typeface.createFromAsset( getAssets(),"fonts/Consolas.ttf");
        Etgl.setTypeface(typ); Etgl.setTextSize(15);
        Eidpelcu.setTypeface(typ); Eidpelcu.setTextSize(15);
        b_cu.setTypeface(typ); b_cu.setTextSize(17);
        // Starts the spinner load; until it finishes the spinner has no selection, and the click
        // handler below returns without doing anything.
        new IsiSpinerAsyncTask().execute();
        if (b_cu != null) {
            b_cu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    tglrpt = Etgl.getText().toString();
                    idpelcu = Eidpelcu.getText().toString();
                    // Both the date and the customer ID must be non-empty; otherwise the warning
                    // dialog is shown and no request is sent.
                    if (!tglrpt.equals("") && !idpelcu.equals("")) {
                        // Guards against a press before the product list has loaded, or after it
                        // failed to load.
                        if (cboprod == null || cboprod.getSelectedItem() == null) return;
                        // The label must have at least three characters; for example, a label
                        // beginning "200" gives prod "200", which later selects the multi-month
                        // receipt branch.
                        prod = cboprod.getSelectedItem().toString().substring(0, 3);
                        new CUAsyncTask().execute();
                    } else {
                        new MaterialStyledDialog.Builder(cetakulang.this)
                                .setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setTitle("PERINGATAN :")
                                .setDescription("Tanggal & Customer ID is not empety")
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                })
                                .show();

                    }
                }
            });
        }
    }

    private void findViewsById() {
        Etgl = (TextView) findViewById(R.id.txt_tglcu);
        // With no input type, a tap does not bring up the keyboard, so the date can only be set
        // through the picker opened in onClick.
        Etgl.setInputType(InputType.TYPE_NULL);
        Etgl.requestFocus();
    }

    private void setDateTimeField() {
        Etgl.setOnClickListener(this);
        final Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date; a chosen date is written back to Etgl in dd-MM-yyyy
        // form through dateFormatter.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Etgl.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                .get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the date field is registered with this activity as its listener; any other view is
        // ignored.
        if (v == Etgl) {
            fromDatePickerDialog.show();
        }
    }

    /**
     * Returns the subset of wanted permissions that are not granted yet, in the same order; an
     * empty input gives an empty list.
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
     * Below API M, and whenever runtime permissions are not needed, this reports the permission as
     * granted, so only M and later actually check.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // Greater than LOLLIPOP_MR1 is the same test as API level M or later.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Rechecks each requested permission against its current state rather than reading
                // grantResults, and adds every one still denied to permissionsRejected.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale dialog is based on the first rejected permission only;
                        // pressing OK asks again for every permission in permissionsRejected,
                        // using the same request code, so this method runs again.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                        }
                    }

                }

                break;
        }

    }

    /**
     * Cancel has no listener, so declining just closes the dialog and leaves the permissions
     * denied.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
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
     * CLEAR_TOP brings an existing Main2Activity to the top and removes the activities above it;
     * the "Exit me" extra is left for that activity to read, and finish closes this screen as
     * well.
     */
    protected void keluar() {
        Intent intent = new Intent(cetakulang.this,
                Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /******************** AsyncTask reprint request ***********************************************/
    private class CUAsyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            pDialog = ProgressDialog.show(cetakulang.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String tjam = param.JamNow();
            // Slices the dd-MM-yyyy text by position (year 6–9, month 3–4, day 0–1) to make
            // yyyyMMdd; a date field shorter than ten characters would throw here.
            String tglcu =tglrpt.substring(6, 10)+tglrpt.substring(3, 5)+tglrpt.substring(0, 2);
            String pcode ="380003";
            // Joins five values with '|' into a single request field; the middle value is a single
            // space.
            String vb24 =umum.PASS+"|"+umum.OTP+"| |"+umum.Imei+"|"+umum.gps;
            String sign =null;
            try {
                // tjam is captured once and reused in both the signature and the request field
                // below, so the two carry the same time. If hashing throws, sign stays null and is
                // sent as it is.
                sign =parame.MD5(tjam+parame.TglNow()+pcode+umum.USER+"SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MessLokal ms = new MessLokal();
            // Builds a "0200" message with processing code 380003; the date and time go in one
            // field as yyyyMMdd|time, and the product code and customer ID are sent along.
            String s = ms.CreateMess("0200",
                    tglcu+"|"+tjam,
                    pcode, "",
                    param.WaktuGMT(),
                    param.JamNow(),
                    tjam,
                    param.MMDD(),
                    "", "", "",
                    umum.VerApp,
                    umum.USER, "", "", vb24,
                    sign, idpelcu,
                    "400", "", prod,
                    umum.Mbit62,
                    umum.OTP, "b", "");
            try {
                // Any exception while sending or parsing is printed and leaves hasil null, which
                // onPostExecute reports as no response from the server.
                final String a = KirimMess.sendtoserver(s);

                if (a != null) {
                    resp.PecahMess(a);
                    // The task result is the reply's B39 response code; onPostExecute compares it
                    // against "00" and "11".
                    hasil=resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        protected void onPostExecute(final String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                String Tprd = "";
                // Both buffers are reset so that a second reprint in the same screen does not
                // append to the previous receipt.
                hasilc ="";
                hasilR ="";
                if (resp.getB39().equals("00"))
                {
                    // The branch is picked by a substring of the lower-cased label first, and by
                    // the product code only within each branch.
                    Tprd = cboprod.getSelectedItem().toString().toLowerCase();
                    if (Tprd.contains("pln")) {
                        if ("200".equals(prod)) {
                            String jbln="",jstan="",jtotnon="", jtottag="";
                            String[] d60=resp.getB60().split("\\|");
                            // For example, with d60[0]="5" and d60[1]="2" this gives sel = 3; both
                            // fields must be numeric or Integer.valueOf throws.
                            int sel =Integer.valueOf(d60[0])-Integer.valueOf(d60[1]);
                            // d60[1] holds the number of billed months (1..4)
                            switch (d60[1])
                                {
                                    case "1":
                                        jbln=d60[11];
                                        jstan=d60[12]+"-"+d60[13];
                                        jtotnon =d60[15];
                                        jtottag =d60[16];
                                        break;
                                    // Each extra month's block sits six fields after the previous
                                    // one: months at 11, 17, 23, 29; last meter reading at 13, 19,
                                    // 25, 31; amounts at 15/21/27/33 and 16/22/28/34. For two
                                    // months with d60[15]="1000" and d60[21]="2500", jtotnon
                                    // becomes "3500".
                                    case "2":
                                        jbln=d60[11]+","+d60[17];
                                        jstan=d60[12]+"-"+d60[19];
                                        jtotnon =String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21]));
                                        jtottag =String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22]));
                                        break;
                                    case "3":
                                        jbln=d60[11]+","+d60[17]+","+d60[23];
                                        jstan=d60[12]+"-"+d60[25];
                                        jtotnon =String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27]));
                                        jtottag =String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28]));
                                        break;
                                    case "4":
                                        jbln=d60[11]+","+d60[17]+","+d60[23]+","+d60[29];
                                        jstan=d60[12]+"-"+d60[31];
                                        jtotnon =String.valueOf(Long.valueOf(d60[15])+Long.valueOf(d60[21])+Long.valueOf(d60[27])+Long.valueOf(d60[33]));
                                        jtottag =String.valueOf(Long.valueOf(d60[16])+Long.valueOf(d60[22])+Long.valueOf(d60[28])+Long.valueOf(d60[34]));
                                        break;
                                }

                            // Any month count outside 1..4 leaves the month, reading and total
                            // strings empty, and the receipt is still built from the remaining d60
                            // fields.
                            try {
                                hasilc = bentukresi.resiplngabung(param.YYYY() + resp.getB13(), resp.getB12(),
                                        "CU",sel, d60[10], d60[6],
                                        d60[1], d60[2], d60[3],
                                        jbln, jstan, d60[4] + "/" + d60[5],
                                        jtotnon, jtottag,
                                        d60[9], d60[7], d60[8],
                                        umum.USER, umum.Mresi);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } else if ("601".equals(prod)) {
                            String rec[] = resp.getB60().split("\\~");
                            try {
                                // This formatter receives the raw B60 and B47 fields and does its
                                // own splitting.
                                hasilc = bentukresi.resipln601_4_pb(
                                        param.YYYY() + resp.getB13(),
                                        resp.getB12(),
                                        "CU",
                                        resp.getB60(), resp.getB47()
                                );
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                hasilc = bentukresi.resipln603_4(
                                        param.YYYY() + resp.getB13(),
                                        resp.getB12(),
                                        "CU",
                                        resp.getB60(), resp.getB47()
                                );
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (Tprd.contains("pdam")) {
                        if ("432".equals(prod)) {
                            // PecahData[0] is the record count and PecahData[1..count] are the
                            // records. For example, a count of 2 passes PecahData[1], then
                            // PecahData[2], through h, while the five bill fields always come from
                            // PecahData[1].
                            String PecahData[] = resp.getB61().split("\\~");
                            String PecahBil1[] = PecahData[1].split("\\|");
                            int h = 1;
                            for (int u = 0; u < Integer.valueOf(PecahData[0]); u++) {
                                try {
                                    hasilR = bentukresi.resipdambali_4(
                                            PecahData[h++],
                                            PecahBil1[0],
                                            PecahBil1[1],
                                            PecahBil1[2],
                                            PecahBil1[26],
                                            PecahBil1[27],
                                            "CA");
                                    // Each record's receipt is appended, so hasilc ends up as all
                                    // the sheets joined in order.
                                    hasilc = hasilc + hasilR;

                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else if ("443".equals(prod)) {
                            resp.getB61().split("\\~");
                            String rec[] = resp.getB61().split("\\~");
                            // One receipt sheet for each '~'-separated record in B61; an empty B61
                            // still yields one empty record, so the loop runs once.
                            for (int u = 0; u < rec.length; u++) {
                                try {
                                    hasilR = bentukresi.resimultilembar_4_15(
                                            param.YYYY() + resp.getB13(),
                                            resp.getB12(),
                                            "CA",
                                            resp.getB60(),
                                            rec[u]
                                    );
                                    hasilc=hasilc+hasilR;

                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (prod.equals("452")) {
                            try {
                                // Codes 452 and 453 produce the same receipt from B61 and B47.
                                hasilc = bentukresi.CUBPJS(
                                        param.YYYY() + resp.getB13(),
                                        resp.getB12(),
                                        "CU",
                                        resp.getB61(), resp.getB47()
                                );
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (prod.equals("453")) {
                            try {
                                hasilc = bentukresi.CUBPJS(
                                        param.YYYY() + resp.getB13(),
                                        resp.getB12(),
                                        "CU",
                                        resp.getB61(), resp.getB47()
                                );
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            resp.getB61().split("\\~");
                            String rec[] = resp.getB61().split("\\~");
                            // Any other product code under this label gets the same per-record
                            // handling as 443, using the resimultilembar_4 formatter.
                            for (int u = 0; u < rec.length; u++) {
                                try {
                                    hasilR = bentukresi.resimultilembar_4(
                                            param.YYYY() + resp.getB13(),
                                            resp.getB12(),
                                            "CA",
                                            resp.getB60(), rec[u]);
                                    hasilc = hasilc + hasilR;
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (Tprd.contains("finance")) {
                        // Labels in this branch, code 300, and every product not matched above all
                        // go through resimulti_4 with the same arguments.
                        try {
                            hasilc = bentukresi.resimulti_4(
                                    param.YYYY() + resp.getB13(),
                                    resp.getB12(),
                                    "CU",
                                    resp.getB60(), resp.getB47()
                            );
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (prod.equals("300")) {
                        try {
                            hasilc = bentukresi.resimulti_4(
                                    param.YYYY() + resp.getB13(),
                                    resp.getB12(),
                                    "CU",
                                    resp.getB60(), resp.getB47()
                            );
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            hasilc = bentukresi.resimulti_4(
                                    param.YYYY() + resp.getB13(),
                                    resp.getB12(),
                                    "CU",
                                    resp.getB60(), resp.getB47()
                            );
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The product code is stored in umum before the output screen starts, and the
                    // receipt text is passed to it under the "isiR" key.
                    umum.PKdPrd =prod;
                    Intent lay = new Intent(cetakulang.this, output_postpaid5.class);
                    lay.putExtra("isiR",hasilc);
                    startActivity(lay);

                } else if (resp.getB39().equals("11")) {
                    // parameter data changed on the server: clear the stored login and leave
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                            cetakulang.this);
                    builder.setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Removes every row of the stored login table before keluar
                                    // leaves the screen; the dialog cannot be cancelled, so this
                                    // path is the only way out.
                                    dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                    keluar();
                                }
                            }).show();

                } else {
                    android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(cetakulang.this);
                    alert.setIcon(com.example.lenovo.tektayapoint.R.drawable.warn);
                    alert.setTitle("Info:");
                    // For any other response code, B60 is shown as the message text.
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                // Reached when the send failed, threw, or returned null, so no response code was
                // read.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(cetakulang.this);
                alert.setIcon(com.example.lenovo.tektayapoint.R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }


    /******************** AsyncTask Isi Spinner ***********************************************/
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        protected void onPreExecute() {
            pDialog = ProgressDialog.show(cetakulang.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String rslt = "";
            try {
                // Any hashing error is printed and leaves rslt empty, which is reported like an
                // empty answer.
                rslt = paramater.reqU(validasi.prm, umum.mt);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // An empty answer leaves hasil null; a non-empty one sets bs and "00", so the result
            // is only ever "00" or null.
            if (!rslt.equals(""))
            {
                bs=rslt.split("\\|");
                hasil="00";
            }
            return hasil;
        }

        protected void onPostExecute(final String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                if (result.equals("00")) {
                    // The spinner is filled on the UI thread, because onPostExecute runs there,
                    // using the bs array set in doInBackground.
                    isicombo(bs);

                } else {
                    new MaterialStyledDialog.Builder(cetakulang.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription("DATA TIDAK ADA")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                }
            } else {
                // Shown when the product list came back empty or could not be fetched; the spinner
                // then stays without entries and the button does nothing.
                new MaterialStyledDialog.Builder(cetakulang.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Peringatan :")
                        .setDescription("Server Tidak Respon")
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
