/*
 * Shows the inquiry result passed from tagbpjsks and forwards it to metodepembyarar when the pay
 * button is tapped. onCreate reads the extras once into the saved* fields, nmproduk and
 * contentResult, and displays CONTENHASIL and CONTENTOTAL. The pay listener then copies those
 * fields into a new intent. In the permission helpers, hasPermission decides for one permission,
 * findUnAskedPermissions filters a list with it, and onRequestPermissionsResult checks
 * permissionsToRequest again when the system answers request code 101.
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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;

public class tagbpjsksbayar extends AppCompatActivity {


    private Button btnCheck;
    private TextView btnpay;
    private TextView contentHasil, contenttotal;
    private EditText inputIDPel;
    private EditText inputthnpbb;
    private Spinner cboprod;
    private TextView saldo;

    private String bit4, bit11, bit60, bit62, bit63;
    private String bidpel;
    private String bproduk;

    private String thnpbb;
    private String idpel;
    private String prod;
    private String nmproduk;

    /**
     * Set only from the incoming intent in onCreate and read only by the pay button, so these hold
     * exactly what the inquiry screen sent.
     */
    private String savedIdpel;
    private String savedProd;
    private String savedSaldo;
    private String savedBit4;
    private String savedBit11;
    private String savedBit60;
    private String savedBit62;
    private String savedBit63;
    private String savedBit46;

    private String contentResult;
    private String[] productNames;

    private Switch cekSwitch;
    private ArrayList<String> permissionsToRequest;

    /**
     * Request code matched in onRequestPermissionsResult; answers to requests made with any other
     * code are ignored there.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private String kode = "bks";
    private ProgressDialog pDialog;

    /**
     * Entries are appended and never removed, so a permission rejected in two callbacks appears
     * twice.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<String>();
    private ArrayList<String> permissions = new ArrayList<String>();

    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum commonHelper = new umum();

    LocationTrack locationTrack;
    DataHelper dbHelper;

    int saldoLimit = 20000;
    int totalLimit = 50000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bpjsallbayar);

        dbHelper = new DataHelper(this);

        btnpay = (TextView) findViewById(R.id.btnpaypdam);
        contentHasil = (TextView) findViewById(R.id.txttagbpjsks);
        contenttotal = (TextView) findViewById(R.id.txttotbpjsks);

        // contentHasil shows the raw B61 text from the inquiry, and contenttotal shows the amount
        // already formatted by param.rupiah on the previous screen.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));

        savedBit4 = getIntent().getStringExtra("BIT4");
        savedBit11 = getIntent().getStringExtra("BIT11");
        savedBit46 = getIntent().getStringExtra("BIT46");
        savedBit60 = getIntent().getStringExtra("BIT60");
        savedBit62 = getIntent().getStringExtra("BIT62");
        savedBit63 = getIntent().getStringExtra("BIT63");
        savedIdpel = getIntent().getStringExtra("IDPEL");
        savedProd = getIntent().getStringExtra("PROD");
        savedSaldo = getIntent().getStringExtra("SALDO");
        nmproduk = getIntent().getStringExtra("NMPRODUK");
        contentResult = getIntent().getStringExtra("CONTENHASIL");

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);


        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Some keys are renamed on the way: PROD is sent as BPROD and CONTENHASIL as
                // BIT61, while IDPAY and IDKODE are fixed values added here; SALDO is not
                // forwarded. Because this screen finishes, pressing back on the next screen skips
                // it.
                Intent tkdaf = new Intent(tagbpjsksbayar.this, metodepembyarar.class);

                tkdaf.putExtra("BIT4", savedBit4);
                tkdaf.putExtra("BIT11", savedBit11);
                tkdaf.putExtra("BIT60", savedBit60);
                tkdaf.putExtra("BIT62", savedBit62);
                tkdaf.putExtra("BIT63", savedBit63);
                tkdaf.putExtra("BIT46", savedBit46);
                tkdaf.putExtra("IDPEL", savedIdpel);
                tkdaf.putExtra("BPROD", savedProd);
                tkdaf.putExtra("IDPAY", "PAYMENTKUNCI");
                tkdaf.putExtra("BIT61", contentResult);
                tkdaf.putExtra("NMPRODUK", nmproduk);
                tkdaf.putExtra("IDKODE", "ALLM");
                startActivity(tkdaf);
                finish();
            }
        });

    }

    /**
     * Returns the permissions in wanted that are not granted yet, in the same order; an empty
     * input gives an empty list.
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
     * Below API 23 the method returns true without checking; from API 23 on it asks
     * checkSelfPermission.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 (M) upward.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The loop reads permissionsToRequest without a null check, so it must be set before any
        // request made with ALL_PERMISSIONS_RESULT.
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether to explain; if the
                        // system would not show a rationale, nothing more happens and the
                        // rejection stands.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // OK asks again for every permission in
                                                // permissionsRejected with the same code, so this
                                                // method runs again with the new answers.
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
     * Two-button dialog; Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(tagbpjsksbayar.this)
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
     * Same exit path as in tagbpjsks: clears back to Main2Activity with "Exit me" set and closes
     * this screen.
     */
    protected void keluar() {
        Intent intent = new Intent(tagbpjsksbayar.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back only closes this screen; tagbpjsks finished itself before starting this one, so the
     * user lands on the activity below it in the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
