/*
 * Shows an inquiry result that arrives entirely through Intent extras and passes it on to the
 * payment-method screen. onCreate copies the BIT values, customer ID, product codes, balance and
 * display texts from the launching Intent into fields. It shows three of the texts and enables the
 * amount view only when JUMLAHTRUE is exactly "0000". Tapping the pay view builds a new Intent
 * from those stored fields and finishes this screen. The permission helpers share the
 * permissionsToRequest and permissionsRejected lists to check and re-request runtime permissions.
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

public class tagpascahpbayar extends AppCompatActivity {
    private ProgressDialog pDialog;
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal resp = new MessLokal();
    private final umum umumHelper = new umum();

    private Button btnCheck;
    private EditText inputIDPel;
    private Spinner cboprod;
    private String[] splitItems;
    LocationTrack locationTrack;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;

    DataHelper dbHelper;

    private String idpel;
    private String prod;
    private String prod2;
    private String nmproduk;

    private TextView btnpay;
    private TextView btnlanjut;
    private TextView contentHasil;
    private TextView contenttotal;
    private TextView contenjumlah;

    private String BBIT4;
    private String BBIT11;
    private String BBIT60;
    private String BBIT62;
    private String BBIT63;
    private String BBIT46;
    private String IDPEL;
    private String PROD;
    private String JUMLAHTRUE;
    private String BSALDO;
    private String CONTENHASIL;
    private String CONTENTOTAL;
    private String CONTENJUMLAH;
    private String kode="pbh";

    private String Totbayar;
    private String contentHasilText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pascahpallbayar);
        dbHelper = new DataHelper(this);

        // Each extra is read once here. A missing key yields null, and that null is forwarded
        // unchanged when pay is tapped.
        BBIT4 = this.getIntent().getStringExtra("BIT4");
        BBIT11 = this.getIntent().getStringExtra("BIT11");
        BBIT60 = this.getIntent().getStringExtra("BIT60");
        BBIT62= this.getIntent().getStringExtra("BIT62");
        BBIT63= this.getIntent().getStringExtra("BIT63");
        BBIT46= this.getIntent().getStringExtra("BIT46");
        idpel= this.getIntent().getStringExtra("IDPEL");
        prod2= this.getIntent().getStringExtra("PROD2");
        prod= this.getIntent().getStringExtra("PROD");

        BSALDO= this.getIntent().getStringExtra("SALDO");
        JUMLAHTRUE= this.getIntent().getStringExtra("JUMLAHTRUE");
        // The same CONTENHASIL text is also kept in a field because the pay click forwards it
        // under the key "BIT61".
        contentHasilText= this.getIntent().getStringExtra("CONTENHASIL");
        nmproduk= this.getIntent().getStringExtra("NMPRODUK");

        btnpay = (TextView) findViewById(R.id.btnpaypascahp);
        contentHasil=(TextView)findViewById(R.id.txttagpascahp);
        contenttotal=(TextView)findViewById(R.id.totalpascahp);
        contenjumlah=(TextView)findViewById(R.id.txtjumbaypascahp);
        contentHasil.setText(this.getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(this.getIntent().getStringExtra("CONTENTOTAL"));
        contenjumlah.setText(this.getIntent().getStringExtra("CONTENJUMLAH"));

        // createFromAsset loads the font from the app's assets on every onCreate. Only
        // contentHasil uses it, at 12sp.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);


        // The constant is on the left so a missing JUMLAHTRUE extra (null) disables the view
        // instead of throwing.
        if ("0000".equals(JUMLAHTRUE)){
            contenjumlah.setEnabled(true);
        }else {
            contenjumlah.setEnabled(false);
        }

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Some keys are renamed on the way out: prod goes as "BPROD" and the CONTENHASIL
                // text as "BIT61". IDPAY and IDKODE are fixed constants. prod2 and BSALDO are not
                // forwarded. Calling finish right after startActivity removes this screen, so back
                // from the next screen skips it.
                Intent tkdaf = new Intent(tagpascahpbayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4", BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60", BBIT60);
                tkdaf.putExtra("BIT62", BBIT62);
                tkdaf.putExtra("BIT63", BBIT63);
                tkdaf.putExtra("BIT46", BBIT46);
                tkdaf.putExtra("IDPEL",idpel);
                tkdaf.putExtra("BPROD",prod);
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("NMPRODUK", nmproduk);
                tkdaf.putExtra("BIT61", contentHasilText);
                tkdaf.putExtra("IDKODE", "ALLM");
                startActivity(tkdaf);
                finish();
            }
        });


    }

    /**
     * Keeps the input order and returns only the permissions hasPermission reports as not granted.
     * An empty input gives an empty list.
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
     * needsRuntimePermissions is true from API 23 (M) upward, so on those versions
     * checkSelfPermission decides. On older versions every permission counts as granted.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        return (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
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
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Main2Activity in the task.
     * The "Exit me" extra is left for that activity to read, and this screen finishes either way.
     */
    protected void keluar()
    {
        final Intent intent = new Intent(this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back only closes this screen and starts nothing.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
