/*
 * Runs an OVO top-up inquiry and then hands the confirmed transaction to the payment screen. The
 * check button reads the customer id and amount and starts InqSetoranAsyncTask. That task builds a
 * request with paramater.reqinq for product "050", sends it through KirimMess.sendtoserver and
 * parses the reply into the shared MessLokal inq. When the reply code is "00", the task shows the
 * reply text, copies the reply fields into the BBIT fields and enables the pay button. The pay
 * button forwards those fields to metodepembyarar, so it only carries meaningful data after a
 * successful inquiry. The permission helpers re-request runtime permissions that were refused.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ovo extends AppCompatActivity {

    private ProgressDialog pDialog;
    private Button btnCheck, btnpay;

    private EditText inputIDPel, inputnominal, inputket;
    private Spinner cboprod;
    private TextView contentHasil;

    /**
     * BBIT4…BBIT46 hold the fields from the last successful inquiry reply. They are read by the
     * pay button.
     */
    private String idpel, prod, nom, BBIT4, BBIT11,BBIT60, BBIT62, BBIT63, BBIT46, ket;
    DataHelper dbHelper;

    LocationTrack 					locationTrack;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
     * The AsyncTask sequence orders the two accesses.
     */
    private final MessLokal inq	                    	= new MessLokal();
    private MessLokal resp	                     		= new MessLokal();
    private String[] bitSets;

    private final umum umumHelper                      = new umum();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setoran);
        dbHelper = new DataHelper(this);
        btnCheck = (Button) findViewById(R.id.btninqset);
        btnpay = (Button) findViewById(R.id.btnpayset);
        inputIDPel = (EditText) findViewById(R.id.txtidpelset);
        contentHasil = (TextView) findViewById(R.id.txttagset);
        inputnominal = (EditText) findViewById(R.id.txtnominal);
        inputket = (EditText) findViewById(R.id.txtbank);

        // Pay stays disabled until an inquiry returns "00", so the BBIT fields are filled before
        // the pay button can send them.
        btnpay.setEnabled(false);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        contentHasil.setTypeface(type);
        contentHasil.setTextSize(12);
        inputIDPel.setTypeface(type);
        inputIDPel.setTextSize(14);
        inputnominal.setTypeface(type);
        inputnominal.setTextSize(14);

        btnCheck.setTypeface(type);
        btnCheck.setTextSize(16);

        btnpay.setTypeface(type);
        btnpay.setTextSize(16);

        inputIDPel.requestFocus();

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling the button at once blocks a second tap from starting a duplicate
                // request while one is running.
                btnCheck.setEnabled(false);
                // Both the customer id and the amount must be non-empty. Otherwise the inputs are
                // re-enabled and the validasi.idpel message is shown.
                if (!"".equals(inputIDPel.getText().toString()) && !"".equals(inputnominal.getText().toString())) {
                    idpel = inputIDPel.getText().toString();
                    nom 	 = inputnominal.getText().toString();
                    prod  = "050";
                    inputIDPel.setEnabled(false);
                    inputnominal.setEnabled(false);
                    new InqSetoranAsyncTask().execute();
                } else {
                    btnCheck.setEnabled(true);
                    inputIDPel.setEnabled(true);
                    inputnominal.setEnabled(true);
                    popuppesan(validasi.idpel);
                }
            }
        });

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inputs were disabled after the successful inquiry, so these values match the
                // ones that were inquired.
                idpel = inputIDPel.getText().toString();
                nom = inputnominal.getText().toString();
                ket = inputket.getText().toString();
                inputket.setEnabled(false);

                Intent tkdaf = new Intent(ovo.this, metodepembyarar.class);
                tkdaf.putExtra("IDPAY", "PAYMENTPURCHASE");
                tkdaf.putExtra("NMPRODUK", "OVO");
                tkdaf.putExtra("BIT4", BBIT4 );
                tkdaf.putExtra("BIT11", BBIT11);
                tkdaf.putExtra("BIT60", BBIT60);
                tkdaf.putExtra("BIT62", BBIT62);
                tkdaf.putExtra("BIT63", BBIT63);
                tkdaf.putExtra("BIT46", BBIT46);
                tkdaf.putExtra("IDPEL", idpel);
                // "050" matches the product code sent in the inquiry.
                tkdaf.putExtra("BPROD", "050");
                tkdaf.putExtra("IDKODE", "BSET");
                tkdaf.putExtra("BKET", ket);
                startActivity(tkdaf);
                // Finishing removes this screen from the back stack, so returning from payment
                // does not come back to a stale inquiry.
                finish();
            }
        });

    }

    /**
     * Keeps the order of wanted and returns only the permissions that are not granted. If
     * everything is granted, the list is empty.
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
     * Below API 23 this always returns true. For example, on API 22 needsRuntimePermissions is
     * false and the permission counts as held.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermissions()) {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean needsRuntimePermissions() {
        // True from API 23 (M) on, the first level where permissions are granted at run time.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {

            case ALL_PERMISSIONS_RESULT:
                // Rechecks each requested permission instead of reading grantResults. Rejected
                // entries are appended and the list is not cleared here, so it also keeps
                // rejections from earlier calls.
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                if (permissionsRejected.size() > 0) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only the first rejected permission decides whether the explanation is
                        // shown. Choosing OK requests every rejected permission again under the
                        // same code, which brings the answer back to this method.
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
                            return;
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

    /*
     * Sends the inquiry request to the server in the background
     * */

    private class InqSetoranAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(ovo.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // hasil stays null unless a reply arrives and parses. A null result makes
            // onPostExecute report a timeout.
            String hasil = null;
            String result	= null;
            try {
                // The arguments are customer id, product "050", code "400", umum.OTP and amount.
                // If hashing or encoding fails, the exception is printed and result stays null.
                result = paramater.reqinq(idpel, prod, "400", umum.OTP, nom);
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }

            try {
                String response = KirimMess.sendtoserver(result);
                if (response != null) {
                    inq.PecahMess(response);
                    hasil = inq.getB39();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss(); pDialog = null;
            }

            if (result != null) {
                // Reply code "00" means success. The reply's B61 text is shown, and the inputs
                // stay locked so the displayed bill matches what pay will send.
                if (inq.getB39().equals("00")) {
                    btnpay.setEnabled(true);
                    inputIDPel.setEnabled(false);
                    inputnominal.setEnabled(false);
                    btnCheck.setEnabled(false);
                    contentHasil.setText(inq.getB61());
                    BBIT4			= inq.getB4();
                    BBIT11 		= inq.getB11();
                    BBIT60 		= inq.getB60();
                    BBIT62 		= inq.getB62();
                    BBIT63 		= inq.getB63();
                    BBIT46 		= inq.getB46();
                    // The note field is editable only when B16 equals "0000".
                    if ("0000".equals(inq.getB16())) {
                        inputket.setEnabled(true);
                    } else {
                        inputket.setEnabled(false);
                    }
                } else {
                    // "11" forces a new login: the stored login2_desaku rows are deleted, then keluar
                    // returns to Main2Activity.
                    if (inq.getB39().equals("11")) {
                        new android.app.AlertDialog.Builder(ovo.this)
                                .setMessage("Data Parameter Anda berubah, silahkan Login ulang")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dbHelper.getWritableDatabase().execSQL("delete from login2_desaku");
                                        keluar();
                                    }

                                })
                                .show();
                    } else {
                        // For any other code, the inputs are unlocked for a retry, and the message
                        // shown is the reply's B60 field.
                        inputIDPel.setEnabled(true);
                        inputnominal.setEnabled(true);
                        btnCheck.setEnabled(true);
                        popuppesan(inq.getB60());
                    }
                }
            } else {
                inputIDPel.setEnabled(true);
                inputnominal.setEnabled(true);
                btnCheck.setEnabled(true);
            popuppesan(validasi.timeout);
            }
        }
    }

    /**
     * Shows a single-button information dialog. The OK callback is empty, so pressing it only
     * dismisses the dialog.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(this)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :" )
                .setHeaderColor(R.color.bl)
                .setIcon(R.drawable.warn)
                .setDescription(pesan )
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }


    protected void keluar() {
        Intent intent = new Intent(ovo.this, Main2Activity.class);
        // CLEAR_TOP removes the activities stacked above an existing Main2Activity instance, so
        // the user does not come back into this flow after logging out.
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
