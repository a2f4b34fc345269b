/*
 * Receives an inquiry result through the launching intent, shows two of its texts and forwards
 * every value to the next payment screen when the pay button is tapped. onCreate copies each extra
 * into a field once, and the click listener reads those fields, so nothing is fetched again here.
 * The permission helpers and onRequestPermissionsResult work together: rejected permissions are
 * gathered, and after a rationale dialog they are requested again with the same request code.
 * keluar and onBackPressed both finish this screen, and keluar also brings Main2Activity back to
 * the top.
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
import android.widget.Switch;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;

public class tagpbbbayar extends AppCompatActivity {
    private TextView btnpay;
    private Button btnCheck;
    DataHelper dbHelper;
    private String BBIT4,BBIT11,BBIT46,BBIT60,BBIT62,BBIT63,BIDPEL,BPROD,BSALDO;
    private Switch cek;
    private String kode="pbb";
    private EditText inputIDPel,inputthnpbb;
    private String idpel,bbit60,bidpel,bbit62,bbit63,bbit4,bbit11,thnpbb,nmproduk;
    private TextView btnlanjut,contentHasil,contenttotal,saldo;
    private String bit61Content;
    private Spinner cboprod;
    private String[] productOptions;
    private String prod,bproduk;
    private ProgressDialog pDialog;
    private final MessLokal inquiry = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum general = new umum();
    LocationTrack locationTrack;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * ALL_PERMISSIONS_RESULT is the request code that onRequestPermissionsResult matches, and the
     * rationale dialog reuses it when it asks again.
     */
    private static final int ALL_PERMISSIONS_RESULT = 101;    int sal=20000;int tot=50000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pbballbayar);
        dbHelper = new DataHelper(this);
        btnpay = (TextView) findViewById(R.id.btnpaypbb);
        contentHasil=(TextView)findViewById(R.id.txttagpbb);
        contenttotal=(TextView)findViewById(R.id.txttotbaypbb);
        saldo=(TextView)findViewById(R.id.txtsaldo);
        // A missing extra makes getStringExtra return null, so the matching view or field stays
        // empty instead of failing here.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        BBIT4=getIntent().getStringExtra("BIT4");
        BBIT11=getIntent().getStringExtra("BIT11");
        BBIT46=getIntent().getStringExtra("BIT46");
        BBIT60=getIntent().getStringExtra("BIT60");
        BBIT62=getIntent().getStringExtra("BIT62");
        BBIT63=getIntent().getStringExtra("BIT63");
        BIDPEL=getIntent().getStringExtra("IDPEL");
        BPROD=getIntent().getStringExtra("PROD");
        BSALDO=getIntent().getStringExtra("SALDO");
        // bit61Content reads the same CONTENHASIL extra that is shown above and is forwarded later
        // under the key "BIT61".
        bit61Content=getIntent().getStringExtra("CONTENHASIL");
        nmproduk=getIntent().getStringExtra("NMPRODUK");
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Some keys are renamed on the way out: PROD leaves as "BPROD" and SALDO leaves as
                // "BSALDO". IDPAY and IDKODE are fixed values added on every tap.
                Intent tkdaf = new Intent(tagpbbbayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4",BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60",BBIT60);
                tkdaf.putExtra("BIT62",BBIT62);
                tkdaf.putExtra("BIT63",BBIT63);
                tkdaf.putExtra("BIT46",BBIT46);
                tkdaf.putExtra("IDPEL",BIDPEL);
                tkdaf.putExtra("BPROD",BPROD);
                tkdaf.putExtra("BIT61",bit61Content);
                tkdaf.putExtra("BSALDO",BSALDO);
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("NMPRODUK",nmproduk);
                tkdaf.putExtra("IDKODE","PBB");
                startActivity(tkdaf);
                // Finishing here means Back on the next screen skips this one.
                finish();
            }
        });
    }


    /**
     * Keeps the order of wanted and returns only the entries that are not granted, so an empty
     * input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }



    /**
     * Below API 23 the check always reports granted. needsRuntimePermissions (above LOLLIPOP_MR1,
     * 22) and the M check (23 and up) match the same devices, so checkSelfPermission runs only
     * there.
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
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each permission is rechecked with hasPermission instead of reading grantResults.
        // Rejected ones are appended to permissionsRejected, which is not cleared here.
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether the rationale is
                        // shown. If it is not shown, the method falls through to break and does
                        // nothing more.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Asking again with ALL_PERMISSIONS_RESULT sends the
                                                // outcome back into this same method.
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
     * Cancel has a null listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(tagpbbbayar.this)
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
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing Main2Activity in the task
     * and passes it the boolean extra "Exit me".
     */
    protected void keluar(){
        Intent intent = new Intent(tagpbbbayar.this,Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back only finishes this screen and returns to the activity below it in the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
