/*
 * Collects an e-cash number and an amount, checks that both are filled, then starts
 * paymentpurchase with them as extras and closes itself.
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
 * E-cash top-up (topup's button): number and amount go to paymentpurchase's e-cash branch
 * (IDKODE "ALL": PIN, 170000, receipt resimulti_ecash). No inquiry comes first there.
 */
public class topupecash extends AppCompatActivity {
    private EditText noecash, nominal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topupecash);
        noecash = (EditText) findViewById(R.id.txtnoecash);
        nominal = (EditText) findViewById(R.id.txtnominalecash);
        Button proses = (Button) findViewById(R.id.btnprosesecash);

        proses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty strings are refused; this screen does not check the amount for
                // digits.
                if (noecash.getText().toString().equals("") || nominal.getText().toString().equals("")) {
                    // Either empty field shows the same warning text, validasi.idpel.
                    popuppesan(validasi.idpel);
                } else {
                    Intent tkdaf = new Intent(topupecash.this, paymentpurchase.class);
                    // The typed amount goes through param.nolkiri with width 12 and travels as
                    // BIT4; the number goes unchanged as IDPEL.
                    tkdaf.putExtra("BIT4", param.nolkiri(nominal.getText().toString(), 12));
                    tkdaf.putExtra("IDPEL", noecash.getText().toString());
                    tkdaf.putExtra("BPROD", "061");
                    tkdaf.putExtra("IDKODE", "ALL");
                    // An empty OTPECASH extra is still put, so the key exists for the receiver.
                    tkdaf.putExtra("OTPECASH", "");
                    startActivity(tkdaf);
                    // Finishing drops this form from the back stack once the payment screen opens.
                    finish();
                }
            }
        });
    }

    public void popuppesan(String pesan) {
        // Used only for validation warnings; its OK callback does nothing, so the form stays open
        // for correction.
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
        // Back simply closes the form; nothing typed is kept.
        finish();
    }
}
