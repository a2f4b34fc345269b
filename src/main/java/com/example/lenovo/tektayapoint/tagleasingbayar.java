/*
 * Shows the result of a leasing bill inquiry and hands it on to payment-method selection. onCreate
 * reads the inquiry fields and display strings from the launching Intent and puts three of them
 * into text views. The pay button copies those fields into a new Intent for metodepembyarar and
 * closes this screen. onRequestPermissionsResult uses hasPermission to re-check each entry of
 * permissionsToRequest after a request made with ALL_PERMISSIONS_RESULT, and collects refusals in
 * permissionsRejected. keluar returns to Main2Activity.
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

public class tagleasingbayar extends AppCompatActivity {
    private Button btnCheck;
    private EditText inputIDPel;
    /**
     * Raw inquiry fields passed in by the launching screen under the keys BIT4, BIT11 and so on.
     * Each is null if that extra was absent, and each is forwarded unchanged when the user pays.
     */
    private String idpel,BBIT4,BBIT11, BBIT60,BBIT62,BBIT63,BBIT46,BSALDO;
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum umumHelper = new umum();
    private String Totbayar, JUMLAHTRUE;
    private TextView btnpay, contentHasil,contenttotal,contenjumlah;
    private String contentHasilText;
    private String prod ,prod2,bidpel,namaproduk,IDPEL,PROD;
    private String[] splitItems;
    private String nmproduk;
    private Spinner cboprod;
    DataHelper dbHelper;
    private ProgressDialog pDialog;

    private ArrayList<String> permissionsToRequest;
    LocationTrack locationTrack;
    /**
     * Request code matched in onRequestPermissionsResult; results for any other code fall through
     * the switch untouched.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();

    private String kode = "mtb";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_leasingallbayar);
        dbHelper = new DataHelper(this);

        BBIT4=getIntent().getStringExtra("BIT4");
        BBIT11=getIntent().getStringExtra("BIT11");
        BBIT60=getIntent().getStringExtra("BIT60");
        BBIT62=getIntent().getStringExtra("BIT62");
        BBIT63=getIntent().getStringExtra("BIT63");
        BBIT46=getIntent().getStringExtra("BIT46");
        idpel=getIntent().getStringExtra("IDPEL");
        prod2=getIntent().getStringExtra("PROD2");
        nmproduk=getIntent().getStringExtra("NMPRODUK");
        prod=getIntent().getStringExtra("PROD");
        BSALDO=getIntent().getStringExtra("SALDO");
        JUMLAHTRUE=getIntent().getStringExtra("JUMLAHTRUE");

        // Kept as a field so the click listener can forward the same inquiry text that is
        // displayed.
        contentHasilText =getIntent().getStringExtra("CONTENHASIL");
        btnpay=(TextView) findViewById(R.id.btnpayleasing);
        contentHasil=(TextView) findViewById(R.id.txttagleasing);
        contenttotal=(TextView) findViewById(R.id.totalleasing);
        contenjumlah=(TextView) findViewById(R.id.txtjumbayleasing);
        // The three display strings are shown exactly as received, with no reformatting on this
        // screen.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        contenjumlah.setText(getIntent().getStringExtra("CONTENJUMLAH"));
        nmproduk=getIntent().getStringExtra("NMPRODUK");

        // The font is loaded from the app's assets on every onCreate. If the asset file is
        // missing, createFromAsset throws and the screen fails to open.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inquiry result text is forwarded as BIT61
                Intent tkdaf = new Intent(tagleasingbayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4",BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60",BBIT60);
                tkdaf.putExtra("BIT61",contentHasilText);
                tkdaf.putExtra("BIT62",BBIT62);
                tkdaf.putExtra("BIT63",BBIT63);
                tkdaf.putExtra("BIT46",BBIT46);
                tkdaf.putExtra("IDPEL",idpel);
                // Product, secondary product code and balance are forwarded under the keys BPROD,
                // BPROD2 and BSALDO, so the receiver reads those names rather than PROD, PROD2 and
                // SALDO.
                tkdaf.putExtra("BPROD",prod);
                tkdaf.putExtra("BPROD2",prod2);
                tkdaf.putExtra("BSALDO",BSALDO);
                // IDPAY and IDKODE are fixed tags rather than values taken from the inquiry.
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("NMPRODUK",nmproduk);
                tkdaf.putExtra("IDKODE","ALL");

                startActivity(tkdaf);
                // Finishing removes this screen from the back stack, so Back from the
                // payment-method screen does not return here.
                finish();

            }
        });


    }


    /**
     * Filters the wanted list down to permissions not yet granted, keeping input order. On API 22
     * and below hasPermission is always true, so the result is empty.
     */
    private ArrayList<String> findUnAskedPermissions(
            ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<String>();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            // Marshmallow+
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * True from API 23 upward, where permissions are granted at run time; SDK_INT 22 gives false
     * and 23 gives true.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }
                // Only the first refused permission decides whether the rationale dialog appears.
                // If no rationale is needed, nothing further happens and the refusals stay in the
                // list.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Re-requests every refused permission with the same
                                                // request code, so the answer comes back through
                                                // this method again.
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
     * CLEAR_TOP finishes any activities above an existing Main2Activity in the task. The boolean
     * extra is left for that activity to read.
     */
    protected void keluar() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back closes this screen directly, without calling super.onBackPressed().
     */
    public void onBackPressed(){
        finish();
    }


}
