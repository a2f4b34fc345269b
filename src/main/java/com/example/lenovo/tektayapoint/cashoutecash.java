/*
 * A one-screen form whose button checks the fields and then hands off to payment. The checks run
 * in a fixed order: number and amount first, then the OTP, so only one message shows at a time.
 * When all three are filled, their values go as extras to paymentpurchase and this screen
 * finishes, so going back from payment does not return to the form.
 */
package com.example.lenovo.tektayapoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

/**
 * E-cash cash-out (cash's button): number, amount and the e-cash owner's OTP go to
 * paymentpurchase's e-cash branch (IDKODE "ALL", OTP in OTPECASH → B63).
 */
public class cashoutecash extends AppCompatActivity {
    private EditText noecash, nominal, otpecash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cashoutecash);
        noecash = (EditText) findViewById(R.id.txtnoecash);
        nominal = (EditText) findViewById(R.id.txtnominalecash);
        otpecash = (EditText) findViewById(R.id.txtotpecash);
        Button proses = (Button) findViewById(R.id.btnprosesecash);

        proses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number or an empty amount shows the same message, validasi.idpel.
                if (noecash.getText().toString().equals("") || nominal.getText().toString().equals("")) {
                    popuppesan(validasi.idpel);
                } else if (otpecash.getText().toString().equals("")) {
                    popuppesan(validasi.otp);
                } else {
                    Intent tkdaf = new Intent(cashoutecash.this, paymentpurchase.class);
                    // The amount is passed to param.nolkiri with width 12 before it goes out as
                    // BIT4.
                    tkdaf.putExtra("BIT4", param.nolkiri(nominal.getText().toString(), 12));
                    // The e-cash number is sent as the customer ID.
                    tkdaf.putExtra("IDPEL", noecash.getText().toString());
                    tkdaf.putExtra("BPROD", "062");
                    tkdaf.putExtra("IDKODE", "ALL");
                    // The OTP is sent as typed, with no check of its length.
                    tkdaf.putExtra("OTPECASH", otpecash.getText().toString());
                    startActivity(tkdaf);
                    // The form closes once the payment screen starts.
                    finish();
                }
            }
        });
    }

    /**
     * Shows a warning dialog whose OK button only closes it.
     */
    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(this)
                .setIcon(R.drawable.warn)
                .withDialogAnimation(true)
                .setHeaderColor(R.color.bl)
                .setTitle("Informasi :")
                .setDescription(pesan)
                .setPositiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without any check.
        finish();
    }
}
