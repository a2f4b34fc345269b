/*
 * Shows a postpaid TV bill whose details arrive in the launching Intent, and passes them on to the
 * payment-method screen. onCreate copies the message fields and display texts from the Intent
 * extras into fields and fills three TextViews. It enables the amount view only when the
 * JUMLAHTRUE extra is "0000", then sets asset fonts. Tapping pay packs the stored values into a
 * new Intent for metodepembyarar, tags it PAYMENTKUNCI with code ALL, and closes this screen. The
 * permission helpers feed onRequestPermissionsResult, which collects permissions still not granted
 * and can ask for them again after a rationale dialog.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;

public class tagtvpascabayar extends AppCompatActivity {


    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum generalConfig = new umum();
    private TextView continueButton;
    private  TextView payButton;
    DataHelper dbHelper;
    private String[] responseParts;
    /**
     * Message fields received from the Intent and kept only so the pay click can forward them
     * unchanged.
     */
    private String BBIT4, BBIT11, BBIT60, BBIT62, BBIT63, BBIT46, IDPEL, prod, prod2, nmproduk,  bit61, JUMLAHTRUE, CONTENJUMLAH, PROD;
    private EditText inputIDPel;
    private String Totbayar;
    LocationTrack locationTrack;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsToRequest;
    private Spinner cboprod;
    private ProgressDialog pDialog;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private TextView contentHasil, contenttotal, contenjumlah;
    private String kode = "tvp", CONTENHASIL, CONTENTOTAL, BSALDO, idpel;
    private Button btnCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tvpascaallbayar);
        dbHelper = new DataHelper(this);//inisiasi database
        payButton = (TextView) findViewById(R.id.btnpaytvpasca);
        contentHasil = (TextView) findViewById(R.id.txttagtvpasca);
        contenttotal = (TextView) findViewById(R.id.totaltvpasca);
        contenjumlah = (TextView) findViewById(R.id.txtjumbaytvpasca);
        // getStringExtra returns null for any extra the caller did not supply, and such nulls are
        // forwarded as they are.
        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BBIT46 = getIntent().getStringExtra("BIT46");
        idpel = getIntent().getStringExtra("IDPEL");
        prod2 = getIntent().getStringExtra("PROD2");
        prod = getIntent().getStringExtra("PROD");
        BSALDO = getIntent().getStringExtra("SALDO");
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        contenjumlah.setText(getIntent().getStringExtra("CONTENJUMLAH"));
        JUMLAHTRUE = getIntent().getStringExtra("JUMLAHTRUE");
        // bit61 holds the same CONTENHASIL text shown in contentHasil and is forwarded as BIT61.
        bit61 = getIntent().getStringExtra("CONTENHASIL");
        nmproduk = getIntent().getStringExtra("NMPRODUK");
        // The constant comes first, so a missing JUMLAHTRUE extra (null) disables the amount view
        // instead of throwing.
        if ("0000".equals(JUMLAHTRUE)) {
            contenjumlah.setEnabled(true);
        } else {
            contenjumlah.setEnabled(false);
        }

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        payButton.setTypeface(type);
        payButton.setTextSize(17);

        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(typ);
        contentHasil.setTextSize(12);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Some keys change on the way through: PROD goes out as BPROD and PROD2 as BPROD2.
                Intent tkdaf = new Intent(tagtvpascabayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4", BBIT4);
                tkdaf.putExtra("BIT11", BBIT11);
                tkdaf.putExtra("BIT60", BBIT60);
                tkdaf.putExtra("BIT62", BBIT62);
                tkdaf.putExtra("BIT63", BBIT63);
                tkdaf.putExtra("BIT46", BBIT46);
                tkdaf.putExtra("IDPEL", idpel);
                tkdaf.putExtra("BPROD", prod);
                tkdaf.putExtra("BPROD2", prod2);
                tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
                tkdaf.putExtra("NMPRODUK", nmproduk);
                tkdaf.putExtra("BIT61", bit61);
                tkdaf.putExtra("IDKODE", "ALL");
                startActivity(tkdaf);
                // Finishing here means going back from the payment screen does not return to this
                // bill view.
                finish();

            }
        });


    }

    /**
     * Keeps the order of wanted and returns only the entries not yet granted, so an empty input
     * gives an empty list.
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
     * Reports true below API 23, where permissions are granted at install time, and checks the
     * live grant state only from M onward.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 (M) onward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only ALL_PERMISSIONS_RESULT is handled. grantResults is ignored and each permission is
        // checked again through hasPermission.
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale check looks only at the first rejected permission.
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
                            // Returning after the dialog skips the break. Pressing OK asks again
                            // for every rejected permission, which brings the result back into
                            // this method.
                            return;
                        }
                    }


                }

                break;
        }


    }

    /**
     * The Cancel button has no listener, so it only dismisses the dialog.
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
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Main2Activity forward and clears the activities
     * above it. The "Exit me" extra is left for that activity to read.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without forwarding anything.
        finish();
    }
}
