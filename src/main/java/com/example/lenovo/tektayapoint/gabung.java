/*
 * Registration runs in two phases. The daftar button takes a snapshot of the form, checks the
 * required fields, and sends the data in DaftarAsyncTask. When the server returns "00", the task
 * stores the phone number, name, email and the serial from B48 in umum, saves the serial as the
 * only userlogin row, disables daftar, and shows the OTP field. The lanjut button then needs an
 * OTP, stores it in umum.botp, sends the snapshot as extras to gabung_pass, and finishes this
 * screen.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Registration (first run, or "daftar" on login1). The member's data goes to the server, which
 * texts an OTP to the phone; the OTP typed here is kept in umum.botp and gabung_pass sets the PIN.
 */
public class gabung extends AppCompatActivity {
    /**
     * The local database is used to rewrite the userlogin table after a successful registration.
     */
    DataHelper dbHelper;
    private ProgressDialog pDialog;
    private MessLokal resp = new MessLokal();
    private EditText nama, noktp, tempatlahir, tgllahir, nmibu, alamat, nohp, email, agama, provinsi, kota, pekerjaan, otp;
    private RadioGroup rg;
    private Button daftar, lanjut;
    /**
     * These values are snapshots taken when daftar is tapped. lanjut sends these, not the current
     * field text, so edits made after daftar do not reach gabung_pass.
     */
    private String dnama, dnoktp, dtempat, dtanggal, dibu, dalamat, dnohp, demail, dagama, dprov, dkota, dpekerjaan, djenis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gabung);
        dbHelper = new DataHelper(this);

        nama = (EditText) findViewById(R.id.txtnamagabung);
        noktp = (EditText) findViewById(R.id.txtktpgabung);
        tempatlahir = (EditText) findViewById(R.id.txttempatgabung);
        tgllahir = (EditText) findViewById(R.id.txttglgabung);
        nmibu = (EditText) findViewById(R.id.txtibugabung);
        alamat = (EditText) findViewById(R.id.txtalamatgabung);
        nohp = (EditText) findViewById(R.id.txthpgabung);
        email = (EditText) findViewById(R.id.txtemailgabung);
        agama = (EditText) findViewById(R.id.txtagamagabung);
        provinsi = (EditText) findViewById(R.id.txtprovgabung);
        kota = (EditText) findViewById(R.id.txtkotagabung);
        pekerjaan = (EditText) findViewById(R.id.txtkerjagabung);
        rg = (RadioGroup) findViewById(R.id.radiogabung);
        otp = (EditText) findViewById(R.id.txtotpgabung);
        daftar = (Button) findViewById(R.id.btndaftargabung);
        lanjut = (Button) findViewById(R.id.btnotpgabung);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");
        daftar.setTypeface(type);
        lanjut.setTypeface(type);

        // The OTP row appears only after the server has accepted the data.
        otp.setVisibility(View.GONE);
        lanjut.setVisibility(View.GONE);

        daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dnama = nama.getText().toString();
                dnoktp = noktp.getText().toString();
                dtempat = tempatlahir.getText().toString();
                dtanggal = tgllahir.getText().toString();
                dibu = nmibu.getText().toString();
                dalamat = alamat.getText().toString();
                dnohp = nohp.getText().toString();
                demail = email.getText().toString();
                dagama = agama.getText().toString();
                dprov = provinsi.getText().toString();
                dkota = kota.getText().toString();
                dpekerjaan = pekerjaan.getText().toString();
                // Any selection other than radioperempuan, including none at all, gives "L".
                djenis = rg.getCheckedRadioButtonId() == R.id.radioperempuan ? "P" : "L";

                // Seven fields are required: KTP, mother's name, name, address, email, phone and
                // birthplace. Religion, province, city, job and birth date may be left empty.
                if (dnoktp.equals("") || dibu.equals("") || dnama.equals("") || dalamat.equals("")
                        || demail.equals("") || dnohp.equals("") || dtempat.equals("")) {
                    popuppesan("Mohon Data di Lengkapi !");
                } else {
                    new DaftarAsyncTask().execute();
                }
            }
        });

        // lanjut can only be reached after a "00" reply, because it stays hidden until then.
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otp.getText().toString().equals("")) {
                    popuppesan(validasi.otp);
                } else {
                    // The OTP goes to gabung_pass through the static umum.botp rather than as an
                    // extra.
                    umum.botp = otp.getText().toString();
                    Intent i = new Intent(gabung.this, gabung_pass.class);
                    // umum.userid holds the phone number that the task stored on success.
                    i.putExtra("BIT32", umum.userid);
                    i.putExtra("BKTP", dnoktp);
                    i.putExtra("BNAMA", dnama);
                    i.putExtra("BAGAMA", dagama);
                    i.putExtra("BTMTLAHIR", dtempat);
                    i.putExtra("BNMIBU", dibu);
                    i.putExtra("BTGLLAHIR", dtanggal);
                    i.putExtra("BALAMAT", dalamat);
                    i.putExtra("BHP", dnohp);
                    i.putExtra("BEMAIL", demail);
                    i.putExtra("BPROVINSI", dprov);
                    i.putExtra("BKOTA", dkota);
                    i.putExtra("BKERJAAN", dpekerjaan);
                    // The serial is the B48 value saved from the registration reply.
                    i.putExtra("BSERIAL", umum.serial);
                    i.putExtra("BURL", umum.URL);
                    i.putExtra("BJENIS", djenis);
                    startActivity(i);
                    // This screen closes, so going back from gabung_pass does not return to the
                    // form.
                    finish();
                }
            }
        });
    }

    public void popuppesan(String pesan) {
        new MaterialStyledDialog.Builder(gabung.this)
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
        finish();
    }

    private class DaftarAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(gabung.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String hasil = null;
            // The same tjam goes into both the hash and CreateMess, so the two carry the same
            // time.
            String tjam = parame.JamNow();
            String additionalAmounts = null;
            try {
                // The hash covers time, date, "580000", the phone number and a fixed suffix. If
                // hashing throws, additionalAmounts stays null and is sent that way.
                additionalAmounts = parame.MD5(tjam + parame.TglNow() + "580000" + dnohp + "SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Same field order as profil's premium data (B63 022), which holds the same facts.
            String networkData = dnama + "|" + dalamat + "|" + dkota + "|" + dprov + "|" + demail + "| |" + dnoktp + "|"
                    + dagama + "|" + dtempat + "|" + dtanggal + "|" + dibu + "|" + dpekerjaan + "|" + djenis;
            MessLokal ms = new MessLokal();
            // The phone number fills several slots of the message, and B63 is "001".
            String message = ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", umum.VerApp, dnohp, "", "", dnohp, additionalAmounts, dnohp, "1", networkData, "", "", "001", "b", "");
            try {
                String response = KirimMess.sendtoserver(message);
                if (response != null) {
                    // The reply is parsed into the shared resp, which onPostExecute reads.
                    resp.PecahMess(response);
                    hasil = resp.getB39();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null) {
                // State changes only on "00"; other codes leave the form editable so it can be
                // sent again.
                if (resp.getB39().equals("00")) {
                    umum.userid = dnohp;
                    umum.Hp_reg = dnohp;
                    umum.nama_reg = dnama;
                    umum.email_reg = demail;
                    // The serial comes from B48 and is both saved locally and passed on later as
                    // BSERIAL.
                    umum.serial = resp.getB48();

                    // splash sends a device with a userlogin row on to login1 instead of here.
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Deleting first leaves exactly one userlogin row, with no set to '1'.
                    db.execSQL("delete from userlogin");
                    db.execSQL("insert into userlogin(no,user) values('1',?)", new Object[]{String.valueOf(umum.serial)});

                    // daftar is disabled so the same data cannot be sent twice, and the OTP field
                    // and lanjut appear.
                    daftar.setEnabled(false);
                    otp.setVisibility(View.VISIBLE);
                    lanjut.setVisibility(View.VISIBLE);
                }
                // B60 is shown for every reply code, whether success or failure.
                popuppesan(resp.getB60());
            } else {
                // A null result means the send failed or no reply came.
                popuppesan("Server Tidak Respon");
            }
        }
    }
}
