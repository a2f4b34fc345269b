/*
 * Collects a member's personal data on one form and passes it on to the next step. On creation it
 * starts background requests that fill the province, occupation and religion spinners from
 * pipe-separated server replies. Choosing a province starts a further request that fills the city
 * spinner. A date picker writes the birth date and a radio group sets a gender letter. The submit
 * button checks the text fields, copies every value into static fields of umum and opens
 * detail_fotoktp. The four request tasks build their requests the same way and share the pDialog
 * field.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * The activity is its own click listener only so that the birth-date field can open the date
 * picker; the submit button has its own anonymous listener.
 */
public class uprade_primer extends AppCompatActivity implements View.OnClickListener{
    /**
     * Only the city request's onPreExecute shows this dialog. Every task's onPostExecute dismisses
     * it and sets it to null if it is set, so the first task to finish after it appears closes it.
     */
    ProgressDialog pDialog;
    /**
     * The background threads fill these arrays from the split replies, and onPostExecute reads
     * them. AsyncTask runs onPostExecute after doInBackground, so an array is already set when its
     * spinner is built.
     */
    private String agamaList[],pekerjaanList[], kotaList[], provinsiList[];
    Spinner pekerjaan, agama;
    private EditText noktp, nmibu, nmlengkap, tempatlahir, alamat, email, nohp;
    private Button lanjut;
    private MessLokal resp = new MessLokal();
    private EditText txttgllahir;
    /**
     * Built once in setDateTimeField with today's date as its start and reused on every click.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Created after the picker in onCreate. Only the date-set callback reads it, and that callback
     * runs later, so the formatter is never null there.
     */
    private SimpleDateFormat dateFormatter;
    Spinner provinsi,kota;
    /**
     * selectedProvinceCode holds the text of the chosen province entry and becomes the fifth
     * request field of the city request. jeniskelamin stays null until a radio button is checked.
     */
    private String selectedProvinceCode,jeniskelamin;
    /**
     * Binds the views, starts the three reference requests, wires the date and gender input, then
     * installs the submit handler. The requests run on AsyncTask's default serial executor in the
     * order started: provinces, then occupations, then religions. Each spinner has no selection
     * until its task ends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_upgradekoperasi);

        provinsi = (Spinner)findViewById(R.id.spinprov);
        kota =(Spinner)findViewById(R.id.spinkota);
        pekerjaan = (Spinner)findViewById(R.id.spinpekerjaan);
        agama = (Spinner)findViewById(R.id.spinagama);
        txttgllahir =(EditText) findViewById(R.id.txttgllahir);
        final RadioGroup rg =(RadioGroup)findViewById(R.id.radio_group);
        nohp = (EditText)findViewById(R.id.txtnohp);
        noktp = (EditText)findViewById(R.id.txtnoktp);
        nmlengkap =(EditText)findViewById(R.id.txtnmlengkap);
        tempatlahir =(EditText)findViewById(R.id.txttempatlahir);
        alamat =(EditText)findViewById(R.id.txtalamat);
        nmibu =(EditText) findViewById(R.id.txtnamaibukandung);
        email =(EditText) findViewById(R.id.txtemail);
        lanjut =(Button) findViewById(R.id.btnbayar);
        new IsiSpinerAsyncTask().execute();
        new IsipekerjaanAsyncTask().execute();
        new IsiagamaAsyncTask().execute();
        // Sets the date field to take no typed input, so no keyboard opens and the value can only
        // come from the picker.
        findViewsById();
        setDateTimeField();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radiosaldo maps to "L" and radiolain to "P"; any other id keeps the previous
                // value.
                if(checkedId == R.id.radiosaldo) {
                    jeniskelamin ="L";
                } else if (checkedId == R.id.radiolain){
                    jeniskelamin ="P";
                }
            }
        });
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dnoktp = noktp.getText().toString();
                String dalamat= alamat.getText().toString();
                String dnama = nmlengkap.getText().toString();
                String dtanggal = txttgllahir.getText().toString();
                // A spinner has no selection until its reply has arrived, so tapping submit
                // earlier does nothing and shows no message.
                if (provinsi.getSelectedItem() == null || kota.getSelectedItem() == null ||
                        agama.getSelectedItem() == null || pekerjaan.getSelectedItem() == null) {
                    return;
                }
                String dprov = provinsi.getSelectedItem().toString();
                String dkota = kota.getSelectedItem().toString();
                String bagama = agama.getSelectedItem().toString();
                String dibu = nmibu.getText().toString();
                String demail = email.getText().toString();
                String dnohp = nohp.getText().toString();
                String dtempat = tempatlahir.getText().toString();
                String dpekerjaan = pekerjaan.getSelectedItem().toString();


                // Only the seven text fields are checked for emptiness. Birth date and gender are
                // not checked, so an empty date string or a null gender can reach umum.
                if (noktp.getText().toString().equals("") || nmibu.getText().toString().equals("") ||
                        nmlengkap.getText().toString().equals("") || alamat.getText().toString().equals("") ||
                        email.getText().toString().equals("") || nohp.getText().toString().equals("") ||
                        tempatlahir.getText().toString().equals("")){
                    new MaterialStyledDialog.Builder(uprade_primer.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan :")
                            .setDescription("Mohon Data di Lengkapi !")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                } else {
                    // The values are handed on through static fields of umum rather than intent
                    // extras, so they stay set after this activity ends.
                    umum.dnama = dnama;
                    umum.dnoktp = dnoktp;
                    umum.dnohp = dnohp;
                    umum.dalamat = dalamat;
                    umum.dtanggal = dtanggal;
                    umum.dprov = dprov;
                    umum.dkota = dkota;
                    umum.bagama = bagama;
                    umum.dtempat = dtempat;
                    umum.dpekerjaan = dpekerjaan;
                    umum.demail = demail;
                    umum.dibu =dibu;
                    umum.jeniskelamin=jeniskelamin;

                    Intent detail_fotoktp = new Intent(uprade_primer.this, detail_fotoktp.class);
                    startActivity(detail_fotoktp);
                    // finish() removes this form from the back stack, so Back from the next screen
                    // does not return to it.
                    finish();
                }
            }
        });
    }
    /**
     * Fills the province spinner with the reply entries and makes each selection start a city
     * request. A Spinner reports its first selection once the adapter is attached, so the cities
     * of the first province are fetched without any user action. Each later selection starts
     * another request, and each request shows the progress dialog.
     */
    private void isiprov(final String deno[])
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);
        provinsi.setAdapter(adapter);
        provinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same array that was given to the adapter, so the stored
                // value is the entry's display text: position 2 of {"A","B","C"} stores "C".
                int index = provinsi.getSelectedItemPosition();
                selectedProvinceCode =deno[index];
                new IsiSpinpulsaAsyncTask().execute();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Each province reply replaces the city spinner's adapter, which drops the previous cities.
     * The listener is empty because the city is read only at submit.
     */
    private void isikota(final String deno[])
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);
        kota.setAdapter(adapter);
        kota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void isipekerjaan(final String deno[])
    {
        // Looks up the view that onCreate already bound, then attaches the occupation list; the
        // selection listener does nothing.
        pekerjaan = (Spinner)findViewById(R.id.spinpekerjaan);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);
        pekerjaan.setAdapter(adapter);
        pekerjaan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void isiagama(final String deno[])
    {
        // Works like isipekerjaan, for the religion spinner.
        agama = (Spinner)findViewById(R.id.spinagama);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);
        agama.setAdapter(adapter);
        agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Registers the click listener and builds the date picker, starting at the current Calendar
     * date. The picker's month is zero-based, the same as in Calendar.set, so it passes through
     * unchanged: picking 17 August 1990 gives "17-08-1990" in the dd-MM-yyyy format.
     */
    private void setDateTimeField() {
        txttgllahir.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txttgllahir.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    @SuppressLint("WrongViewCast")
    private void findViewsById() {
        txttgllahir = (EditText) findViewById(R.id.txttgllahir);
        txttgllahir.setInputType(InputType.TYPE_NULL);
        // Gives the date field the form's first focus.
        txttgllahir.requestFocus();
    }
    /**
     * Only the date field is registered with this listener; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(txttgllahir)) {
            fromDatePickerDialog.show();
        }
    }
    /**
     * Fetches the religion list. Each of the four tasks sends a single id value made of four
     * parts: a param.rands value, the Base64 of the pipe-joined session fields, a second
     * param.rands value, and the param.MD5 result.
     */
    private class IsiagamaAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String Hasil = null;
            String chars = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix;
            prefix = param.rands(chars, 5);
            // Nine fields joined with "|", with USER in both the second and sixth places.
            // getBytes() uses the platform's default charset.
            String prm = umum.HakAkses + "|" + umum.USER + "|"+umum.KdAgent+"|" +umum.KdMain+"|"+ umum.KdMbis + "|" + umum.USER + "|" +umum.PASS+"|"+ umum.OTP +"|" + umum.Imei;
            // Commons Codec encodeBase64 gives unchunked output, so no line breaks go into the
            // URL.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            // If either checked exception is thrown, pmes stays null and the concatenation below
            // appends the text "null".
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + (new String(encodedBytes)) + param.rands(chars, 5) + pmes;
            String result = "";
            String urlString = "https://pay.example:4433/dev/refagama.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                // getInputStream throws IOException when the connection fails, which lands in the
                // catch below with Hasil still null.
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String i;
                    // readLine strips line endings, so the lines of a multi-line reply are joined
                    // with no separator: "A|B" and "C" become "A|BC".
                    while ((i = rd.readLine()) != null) {
                        result += i;
                    }
                } finally {
                    rd.close();
                }
                // An empty body leaves Hasil null, the same as a network failure, so both end in
                // the no-response alert. split drops trailing empty entries, so "A|B|" gives
                // {"A","B"}.
                if (!result.equals("")){
                    agamaList=result.split("\\|");
                    Hasil = "00";

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns "00" only when a non-empty reply was split; otherwise it returns null.
            return Hasil;

        }
        /**
         * Runs on the UI thread. On "00" it fills the religion spinner from agamaList; on null it
         * shows the no-response alert.
         */
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")) {
                    isiagama(agamaList);

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Fetches the occupation list the same way as the religion task. It differs only in the
     * endpoint, in writing pekerjaanList and in filling the occupation spinner.
     */
    private class IsipekerjaanAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String Hasil = null;
            String chars = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix;
            prefix = param.rands(chars, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|"+umum.KdAgent+"|" +umum.KdMain+"|"+ umum.KdMbis + "|" + umum.USER + "|" +umum.PASS+"|"+ umum.OTP +"|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + (new String(encodedBytes)) + param.rands(chars, 5) + pmes;
            String result = "";
            String urlString = "https://pay.example:4433/dev/refpekerjaan.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String i;
                    while ((i = rd.readLine()) != null) {
                        result += i;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")){
                    pekerjaanList=result.split("\\|");
                    Hasil = "00";

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Hasil;

        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")) {
                    isipekerjaan(pekerjaanList);

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Fetches the cities of the chosen province. It differs from the other tasks in two ways: it
     * shows the shared progress dialog first, and the fifth request field is selectedProvinceCode
     * instead of umum.KdMbis.
     */
    private class IsiSpinpulsaAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(uprade_primer.this, "","Request to server ...", true);
        }
        @Override
        protected String doInBackground(Void... params) {
            String Hasil = null;
            String chars = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix;
            prefix = param.rands(chars, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|"+umum.KdAgent+"|" +umum.KdMain+"|"+ selectedProvinceCode + "|" + umum.USER + "|" +umum.PASS+"|"+ umum.OTP +"|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + (new String(encodedBytes)) + param.rands(chars, 5) + pmes;
            String result = "";
            String urlString = "https://pay.example:4433/dev/kota2.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String i;
                    while ((i = rd.readLine()) != null) {
                        result += i;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")){
                    // Each reply replaces kotaList whole. Under the serial executor, replies are
                    // applied in the order in which the selections were made.
                    kotaList=result.split("\\|");
                    Hasil = "00";

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Hasil;

        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")) {
                    isikota(kotaList);

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info:");
                    alert.setMessage("Produk tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Fetches the province list. It starts first in onCreate, and its result goes to isiprov. The
     * first selection there queues the first city request behind the occupation and religion
     * tasks.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(Void... params) {
            String Hasil = null;
            String chars = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix;
            prefix = param.rands(chars, 5);
            String prm = umum.HakAkses + "|" + umum.USER + "|"+umum.KdAgent+"|" +umum.KdMain+"|"+ umum.KdMbis + "|" + umum.USER + "|" +umum.PASS+"|"+ umum.OTP +"|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + (new String(encodedBytes)) + param.rands(chars, 5) + pmes;
            String result = "";
            String urlString = "https://pay.example:4433/dev/prov.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                try {
                    String i;
                    while ((i = rd.readLine()) != null) {
                        result += i;
                    }
                } finally {
                    rd.close();
                }
                if (!result.equals("")){
                    provinsiList=result.split("\\|");
                    Hasil = "00";

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Hasil;

        }
        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null){
                pDialog.dismiss();
                pDialog = null;
            }
            if(result != null){
                if(result.equals("00")) {
                    isiprov(provinsiList);

                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(uprade_primer.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
