/*
 * Shows a bill inquiry result passed in by the previous screen and, when the pay control is
 * tapped, forwards the inquiry fields to metodepembyarar. onCreate copies the Intent extras into
 * fields, then displays CONTENHASIL in a monospaced asset font and CONTENTOTAL as passed. The
 * click listener builds a fresh Intent from those fields and picks IDKODE by product code. The
 * permission helpers re-check permissions and re-ask for rejected ones through an OK/Cancel
 * dialog. Both the pay path and the back key finish this activity.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;

public class tagpascaplnbayar extends AppCompatActivity {


    LocationTrack locationTrack;
    DataHelper dbHelper;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private TextView btnpay,contenttotal,contentHasil;
    private Spinner cboprod;
    private String [] bs;
    private final static int ALL_PERMISSIONS_RESULT = 101;
    private ProgressDialog pDialog;
    private EditText inputIDPel;


    private String idpel,prod,nmproduk;
    private String BBIT60;
    private String BBIT62;
    private String BBIT63;
    private String BBIT46;
    private String BBIT4;
    private String BBIT11;
    private String BSALDO;
    private String BIDPEL;
    private String BPROD;
    private String kode = "pln";
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum commonValues = new umum();
    private String hasilContent;
    private String bidpel;
    private String bproduk,bbit60,bbit62,bbit63,bbit4,bbit11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pascaplnbayar);

        dbHelper = new DataHelper(this);

        btnpay = findViewById(R.id.btnpaypdam);
        contentHasil = findViewById(R.id.txttagpln);
        contenttotal = findViewById(R.id.txttotpln);


        // Extras are kept in fields because the click listener runs later and rebuilds its Intent
        // from them; any extra the caller did not supply stays null.
        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BBIT46 = getIntent().getStringExtra("BIT46");
        idpel = getIntent().getStringExtra("IDPEL");
        prod = getIntent().getStringExtra("PROD");
        BSALDO = getIntent().getStringExtra("SALDO");
        nmproduk = getIntent().getStringExtra("NMPRODUK");
        hasilContent = getIntent().getStringExtra("CONTENHASIL");


        //STYLE HEADER
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        // A fixed-width face at size 12 keeps any column layout in the inquiry text aligned
        // character by character.
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product "200" is sent with IDKODE "PST" and also gets the displayed CONTENHASIL
                // text as BIT61. Every other code is sent with "NTG" and no BIT61. Both branches
                // send IDPAY "PAYMENTKUNCI", and PROD is passed on under the key BPROD.
                if (prod.equals("200")){
                    Intent tkdaf = new Intent(tagpascaplnbayar.this,metodepembyarar.class);
                    tkdaf.putExtra("BIT4",BBIT4);
                    tkdaf.putExtra("BIT11",BBIT11);
                    tkdaf.putExtra("BIT60",BBIT60);
                    tkdaf.putExtra("BIT62",BBIT62);
                    tkdaf.putExtra("BIT63",BBIT63);
                    tkdaf.putExtra("BIT46",BBIT46);
                    tkdaf.putExtra("IDPEL",idpel);
                    tkdaf.putExtra("BPROD",prod);
                    tkdaf.putExtra("BIT61",hasilContent);
                    tkdaf.putExtra("NMPRODUK",nmproduk);
                    tkdaf.putExtra("IDKODE","PST");
                    tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                    startActivity(tkdaf);
                    // Finishing right after startActivity means Back from the payment screen skips
                    // this one.
                    finish();
                }else{
                    Intent tkdaf = new Intent(tagpascaplnbayar.this,metodepembyarar.class);
                    tkdaf.putExtra("BIT4",BBIT4);
                    tkdaf.putExtra("BIT11",BBIT11);
                    tkdaf.putExtra("BIT60",BBIT60);
                    tkdaf.putExtra("BIT62",BBIT62);
                    tkdaf.putExtra("BIT63",BBIT63);
                    tkdaf.putExtra("BIT46",BBIT46);
                    tkdaf.putExtra("IDPEL",idpel);
                    tkdaf.putExtra("BPROD",prod);
                    tkdaf.putExtra("NMPRODUK",nmproduk);
                    tkdaf.putExtra("IDKODE","NTG");
                    tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                    startActivity(tkdaf);
                    finish();
                }

            }




        });

    }

    /**
     * Returns the permissions in wanted that are not yet granted, in their original order; an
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
     * Before runtime permissions, everything is granted at install time, so this reports true
     * without asking.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 (M) onward, where permissions are
        // checked at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 101 (ALL_PERMISSIONS_RESULT) is handled; other codes fall through with
        // no effect.
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Each requested permission is re-checked directly instead of reading
                // grantResults. Failures are appended to permissionsRejected, which is not cleared
                // here, so it keeps entries from earlier callbacks.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale decision uses only the first rejected permission. If the
                        // rationale should be shown, OK re-requests every rejected permission with
                        // the same code, which brings control back to this method. Otherwise
                        // nothing further happens.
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
     * Cancel has a null listener, so only OK triggers the caller's action.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(tagpascaplnbayar.this)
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
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Main2Activity instance, and
     * the boolean extra "Exit me" is passed to it as true.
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
        finish();
    }
}
