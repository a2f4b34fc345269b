/*
 * Shows the inquiry result passed in from tagasuransi and forwards the payment to metodepembyarar.
 * onCreate copies the intent extras into fields and fills the three text views. It enables the
 * amount view only when JUMLAHTRUE is "0000". The pay button re-sends the message fields, ID,
 * product codes and name along with fixed IDPAY and IDKODE values, then finishes this screen. The
 * permission helpers check runtime grants and re-ask for denied ones through an OK/Cancel dialog.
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

public class tagasuransibayar extends AppCompatActivity {

    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;

    private Spinner cboprod;
    private Button btnCheck,btnlanjut;
    private String[] bs;
    private String BBIT4,BBIT11,BBIT60,BBIT62,BBIT63,BBIT46,BSALDO,IDPEL,PROD;
    private String bidpel,kode="asn";
    private String Totbayar, idpel,nmproduk, prod2,prod;
    private TextView contentHasil,contenttotal,contenjumlah;
    private final MessLokal inq = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum va = new umum();
    private ProgressDialog pDialog;
    LocationTrack locationTrack;
    DataHelper dbHelper;
    private Button btnpay;
    private EditText inputIDPel;
    private String CONTENHASIL,CONTENTOTAL,CONTENJUMLAH,JUMLAHTRUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_leasingallbayar);
        dbHelper = new DataHelper(this);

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
        nmproduk = getIntent().getStringExtra("NMPRODUK");

        btnpay = (Button) findViewById(R.id.btnpayleasing);
        btnlanjut = (Button) findViewById(R.id.btnlanjut);
        contentHasil = (TextView) findViewById(R.id.txttagleasing);
        contenttotal = (TextView) findViewById(R.id.totalleasing);
        contenjumlah = (TextView) findViewById(R.id.txtjumbayleasing);


        // The total and amount texts arrive already formatted by the inquiry screen; the
        // unformatted amount travels separately as BIT4.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        contenjumlah.setText(getIntent().getStringExtra("CONTENJUMLAH"));
        JUMLAHTRUE = getIntent().getStringExtra("JUMLAHTRUE");


        Typeface type = Typeface.createFromAsset(getAssets(),
                "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        // Writing the constant first means a missing JUMLAHTRUE extra leaves the amount view
        // disabled instead of throwing.
        if("0000".equals(JUMLAHTRUE)){
            contenjumlah.setEnabled(true);
        }else{
            contenjumlah.setEnabled(false);
        }

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forwarded extras are the values this screen received, unchanged. IDPAY and
                // IDKODE are fixed strings, and the product codes are renamed to BPROD and BPROD2.
                Intent tkdaf = new Intent(tagasuransibayar.this,metodepembyarar.class);
                tkdaf.putExtra("BIT4",BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60",BBIT60);
                tkdaf.putExtra("BIT62",BBIT62);
                tkdaf.putExtra("BIT63",BBIT63);
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("BIT46",BBIT46);
                tkdaf.putExtra("IDPEL",idpel);
                tkdaf.putExtra("BPROD", prod);
                tkdaf.putExtra("BPROD2", prod2);
                tkdaf.putExtra("NMPRODUK", nmproduk);
                tkdaf.putExtra("IDKODE", "ALL");
                startActivity(tkdaf);
                // This screen is finished so that Back from the payment-method screen skips it.
                tagasuransibayar.this.finish();

            }
        });


    }
    //cek permissions

    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }
    private boolean hasPermission(String permission) {
        // needsRuntimePermissions is true from API 23 (M) up, the same threshold as the inner
        // check. Below it, permissions are granted at install, so the method returns true.
        if (needsRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }
    /**
     * Build.VERSION_CODES.LOLLIPOP_MR1 is API 22, so "greater than" means API 23 or later.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Each permission is checked again with hasPermission rather than read from
                // grantResults. Any still denied is added to permissionsRejected.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The explanation dialog appears only when the system says a rationale is
                        // due for the first rejected permission; otherwise nothing further
                        // happens.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Only the rejected permissions are asked for again,
                                                // with the same request code, so the answer comes
                                                // back to this method.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]),
                                                        ALL_PERMISSIONS_RESULT);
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
     * Shows a message with OK running the given listener; Cancel has no listener and only closes
     * the dialog.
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
     * Same exit path as the inquiry screen: it brings Main2Activity forward with the "Exit me"
     * extra and finishes this screen.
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
        // Back just closes this screen; the inquiry screen finished itself when it opened this
        // one, so it is not there to return to.
        finish();
    }
}
