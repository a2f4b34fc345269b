/*
 * Shows the bill summary handed over by the inquiry screen and passes the payment fields on to the
 * payment-method screen. onCreate requests the location permissions that are not yet granted on
 * API 23 and up. It fills the two text views from the intent extras and copies the BIT*, IDPEL,
 * PROD and SALDO extras into fields. The pay button derives a B50 value from the first three
 * characters of the product code, forwards the stored fields to metodepembyarar and finishes this
 * activity. After a permission result, every requested permission is checked again, and a dialog
 * can request the rejected ones again when Android asks for a rationale.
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

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class tagtelkombayar extends AppCompatActivity {
    private EditText inputIDPel,inputthnpbb;
    private TextView contenttotal,payButton,contentHasil,saldo,btnlanjut;
    DataHelper dbHelper;
    private String idpel,thnpbb,bproduk,bidpel;
    private String kode= "tkm";
    private String[] bs;
    private Spinner cboprod;
    private String prod,bbit4,bbit11,bbit60,bbit63,bbit62,settlementCurrency;
    /**
     * Set once from the launching intent in onCreate and read later by the pay button; an extra
     * the caller did not supply stays null and is passed on as null.
     */
    private String BBIT4, BBIT11,BBIT46,BBIT60,BBIT62,BBIT63,BIDPEL,BPROD,BSALDO;
    private Switch cek;
    private ProgressDialog pDialog;
    private final MessLokal inquiryMessage = new MessLokal();
    private MessLokal responseMessage= new MessLokal();
    private final umum generalConfig= new umum();

    private Button btnCheck;
    LocationTrack locationTrack;
    private ArrayList<String> permissionsToRequest;
    /**
     * Collects requested permissions still not granted after a result callback; the rationale
     * dialog re-requests exactly this list.
     */
    private ArrayList<String> permissionsRejected = new ArrayList();
    private ArrayList<String> permissions = new ArrayList();
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored.
     */
    private final static int ALL_PERMISSIONS_RESULT = 101;

    int sal=20000,tot=50000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_telkomallbayar);
        dbHelper = new DataHelper(this);

        // Both location permissions are checked, and only those not yet granted are requested.
        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);


        // requestPermissions exists only from API 23 (M); below that hasPermission reports
        // everything as granted, so the list is empty anyway.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(permissionsToRequest.size() > 0 )
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
        }


        payButton = (TextView) findViewById(R.id.btnpaytel);
        contentHasil =(TextView)findViewById(R.id.txttagtel);
        contenttotal = (TextView)findViewById(R.id.txttotbaytel);
        // A missing extra leaves the view showing empty text.
        contentHasil.setText(getIntent().getStringExtra("CONTENHASIL"));
        contenttotal.setText(getIntent().getStringExtra("CONTENTOTAL"));
        BBIT4 = getIntent().getStringExtra("BIT4");
        BBIT11 = getIntent().getStringExtra("BIT11");
        BBIT46 = getIntent().getStringExtra("BIT46");
        BBIT60 = getIntent().getStringExtra("BIT60");
        BBIT62 = getIntent().getStringExtra("BIT62");
        BBIT63 = getIntent().getStringExtra("BIT63");
        BIDPEL = getIntent().getStringExtra("IDPEL");
        BPROD = getIntent().getStringExtra("PROD");
        BSALDO =getIntent().getStringExtra("SALDO");
        // The summary text is shown in this asset font at 12sp.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);


        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Example: a product code "15012" gives B50 "150"; any other prefix, such as
                // "abc12", gives "400". substring(0, 3) needs BPROD to have at least three
                // characters.
                if ("150".equals(BPROD.toString().substring(0, 3))) {
                    settlementCurrency = "150";
                }else {
                    settlementCurrency = "400";
                }
                // Every stored field except SALDO is forwarded; IDPAY and IDKODE are fixed values
                // for the next screen.
                Intent tkdaf = new Intent(tagtelkombayar.this, metodepembyarar.class);
                tkdaf.putExtra("BIT4",BBIT4);
                tkdaf.putExtra("BIT11",BBIT11);
                tkdaf.putExtra("BIT60",BBIT60);
                tkdaf.putExtra("BIT62",BBIT62);
                tkdaf.putExtra("BIT63",BBIT63);
                tkdaf.putExtra("BIT46",BBIT46);
                tkdaf.putExtra("IDPEL",BIDPEL);
                tkdaf.putExtra("BPROD",BPROD);
                tkdaf.putExtra("B50",settlementCurrency);
                tkdaf.putExtra("IDPAY","PAYMENTKUNCI");
                tkdaf.putExtra("IDKODE","ALLTKM");
                startActivity(tkdaf);
                // Finishing removes this screen, so going back from the payment-method screen does
                // not return here.
                finish();

            }

       });



    }

    /**
     * Returns, in input order, the members of wanted that hasPermission reports as not granted; an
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
     * Reports true below API 23, where permissions are granted at install time; otherwise asks
     * checkSelfPermission.
     */
    private boolean hasPermission(String permission) {
        if(needsRuntimePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * API levels above 22 (LOLLIPOP_MR1), that is 23 and up, grant dangerous permissions at
     * runtime.
     */
    private boolean needsRuntimePermissions() {
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults is not read; each requested permission is checked again through
        // hasPermission instead.
        switch(requestCode){

            case ALL_PERMISSIONS_RESULT:
                for(String perms : permissionsToRequest){
                    if(!hasPermission(perms)){
                        permissionsRejected.add(perms);
                    }
                }

                if(permissionsRejected.size() > 0){
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Only the first rejected permission decides whether the dialog appears;
                        // if no rationale is wanted, the method falls through and does nothing
                        // further.
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // OK re-requests all rejected permissions with the
                                                // same code, so this callback runs again; Cancel
                                                // only closes the dialog.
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

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(tagtelkombayar.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * Opens Main2Activity with CLEAR_TOP, closing activities above it in the stack, passes an
     * "Exit me" extra set to true, then finishes.
     */
    protected void keluar(){

        Intent intent= new Intent(tagtelkombayar.this,Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Exit me", true);
        startActivity(intent);
        finish();
    }

    /**
     * Back only closes this screen, without the keluar exit path.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
