/*
 * Displays a bill that an earlier screen already fetched and hands it on to the payment-method
 * screen. onCreate copies the bit fields, customer ID, product code, balance and product name from
 * the launching Intent into fields. It shows the CONTENHASIL text in a monospaced font, along with
 * the CONTENTOTAL text. The pay button forwards those fields to metodepembyarar and then closes
 * this screen. The runtime-permission methods take no part in that flow.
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

public class tagpdambayar extends AppCompatActivity {

    DataHelper dbHelper;
    private String kode = "pdm";

    private TextView btnpay,contentHasil,contenttotal;
    private EditText inputIDPel;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private ArrayList<String> permissionsToRequest;
    private final static int ALL_PERMISSIONS_RESULT = 101;
    LocationTrack locationTrack;

    private String idpel;

    private String bidpel;
    private String bbit60;
    private String bbit11;
    private String bbit4;
    private String bbit62;
    private String bbit63;

    private String prod;
    private String bproduk;

    private String BIDPEL;
    private String BBIT60;

    private String BBIT11;
    private String BBIT4;

    private String BPROD;

    private String nmproduk;

    private final MessLokal inquiry = new MessLokal();
    private String BBIT46;
    private String BBIT62;
    private String BBIT63;

    private String bit61Content;

    private String BSALDO;

    private ProgressDialog pDialog;
    private String[] productOptions;
    private Spinner cboprod;
    private MessLokal resp = new MessLokal();
    private final umum general = new umum();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pdamallbayar);

        dbHelper = new DataHelper(this);
        btnpay=(TextView) findViewById(R.id.btnpaypdam);
        contentHasil=(TextView) findViewById(R.id.txttagpdam);
        contenttotal=(TextView) findViewById(R.id.txttotpdam);

        // Any extra the launching Intent lacks reads as null here, and the pay button forwards it
        // as null.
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

        bit61Content = getIntent().getStringExtra("CONTENHASIL");

        // The asset font is fixed-width, so column-aligned bill text keeps its layout; setTextSize
        // with a bare number uses sp units.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));

        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));


        btnpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Several extras go out under new keys: PROD as BPROD, CONTENHASIL as BIT61 and
                // SALDO as BSALDO. The bit fields, IDPEL and NMPRODUK keep their names.
                Intent tkdaf = new Intent(tagpdambayar.this,metodepembyarar.class);
                tkdaf.putExtra("BIT4",BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60",BBIT60);
                tkdaf.putExtra("BIT62",BBIT62);
                tkdaf.putExtra("BIT63",BBIT63);
                tkdaf.putExtra("BIT46",BBIT46);
                tkdaf.putExtra("IDPEL",idpel);
                tkdaf.putExtra("BPROD",prod);
                tkdaf.putExtra("BIT61",bit61Content);
                tkdaf.putExtra("BSALDO",BSALDO);
                tkdaf.putExtra("NMPRODUK",nmproduk);
                // IDPAY and IDKODE are fixed constants, not values received from the previous
                // screen.
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("IDKODE","PDA");
                startActivity(tkdaf);
                // Finishing here drops this screen from the back stack, so leaving the payment
                // screen does not land back on this bill.
                finish();
            }
        });


    }


    /**
     * Keeps the order of wanted and returns only the entries that hasPermission reports as not
     * granted; an empty input gives an empty list.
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
     * Below API 23 there are no runtime grants, so every permission counts as held. From API 23
     * up, the answer comes from checkSelfPermission.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M||(checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
        }
        return true;
    }
    /**
     * True from API 23 onward, since LOLLIPOP_MR1 is API 22.
     */
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Ignores the permissions and grantResults arguments and rechecks each requested permission
     * through hasPermission. If some are still missing and the system says a rationale should be
     * shown for the first one, an OK/Cancel dialog appears. Its OK button requests all collected
     * rejected permissions again with the same request code.
     */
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
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]),
                                                        ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });

                        }


                    }

                } else
                    break;
        }

    }


    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(tagpdambayar.this)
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
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing Main2Activity to the front and removes the
     * activities above it; the "Exit me" extra is passed for that activity to read.
     */
    protected void keluar() {
        Intent intent = new Intent(tagpdambayar.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }
    /**
     * Back only closes this screen; it does not go through keluar.
     */
    @Override
    public void onBackPressed() {

        finish();
    }




}
