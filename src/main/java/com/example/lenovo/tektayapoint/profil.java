/*
 * Shows and edits the signed-in user's profile on one screen that has two layouts. Users whose
 * umum.akses is "PREMIUM" get the extended form; everyone else gets the basic card. On start, one
 * of two background tasks loads the current profile from the message server. Three more tasks
 * fetch the province, religion and occupation lists over HTTPS, and picking a province starts a
 * fourth task that fetches its cities. The tasks share the pDialog progress dialog, the resp
 * parser and the stored d*-fields, and they can finish in any order, so stored selections are
 * applied both when the profile arrives and when each list arrives. After a confirmation, an
 * update task sends the form as a pipe-joined payload, and a "11" reply from the server clears the
 * local login table and leaves the screen.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * Activity for the profile form. It is its own click listener, used only for the birth-date field.
 */
public class profil extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used only to delete the rows of login2_desaku when a server reply has code "11".
     */
    DataHelper dbHelper;
    protected String VerApp = "113";
    private EditText nmlengkap,noktp;
    private EditText email,email1,nohp,nohp1,nama,alamat,alamat2,kota,txttgllahir,tempatlahir,nmibu;
    private Spinner cprop;
    private CardView sd1;
    private LinearLayout sd2,sd3,sd4;
    private Button daftar,lanjut;
    LocationTrack locationTrack;
    /**
     * Basic-form values read on confirmation and sent by UpdateAsyncTask. selectedProvinceCode
     * holds the text of the province last picked in the extended form and is sent by
     * IsiSpinpulsaAsyncTask.
     */
    private String Thp,Tkota,Temail,Tnama,Talamat,Tprop,selectedProvinceCode;
    /**
     * One progress dialog shared by every task. Whichever onPostExecute runs first dismisses it
     * and sets it to null, including the list tasks that never show one.
     */
    private ProgressDialog pDialog;
    /**
     * Shared reply parser. Each server task fills it in the background, and onPostExecute then
     * reads getB39/getB60 from it rather than from its result argument.
     */
    private MessLokal resp = new MessLokal();
    /**
     * Sent as the second pipe field of the basic update payload.
     */
    protected String kdpeng = "001";
    private static final int ALL_PERMISSIONS_RESULT = 101;
    Spinner provinsi,bkota,pekerjaan,agama;
    private Bitmap bitmap;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private String jeniskelamin;
    /**
     * Extended-form values. They are read from the widgets on confirmation and sent by
     * UpdateAsyncTask2. Cekprofil1AsyncTask also sets dprov, dkota, bagama and dpekerjaan so the
     * spinners can pick them once their lists load.
     */
    String dnoktp,dnama,dkota,dalamat,dprov,demail,dnohp,dtempat,dtanggal,dibu,dpekerjaan,bagama;
    private static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/profile/image.png";
    /**
     * Filled from pipe-split server bodies by the list tasks, then handed to the isi* methods on
     * the main thread.
     */
    private String[] provinsiList;
    private String[] agamaList;
    private String[] kotaList;
    private String[] pekerjaanList;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Formats picked birth dates as day-month-year with two-digit day and month.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private ImageView imgProfile;
    /**
     * Fills the basic form's province spinner from the list sent in the profile reply. The
     * listener does nothing; the chosen item is read only when the user confirms.
     */
    private void isicombo(String[] deno) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno);
        cprop.setAdapter(adapter);
        cprop.setOnItemSelectedListener(new
            AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                           long arg3) {
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) { }
        });
    }
    /**
     * Selects the item whose text contains the given text as a substring. The loop does not stop
     * at the first hit, so the last match wins: with items "JAWA BARAT" and "JAWA TENGAH", the
     * text "JAWA" selects index 1. If nothing matches, the selection stays as it is.
     */
    public void setSpinText(Spinner spin, String text)
    {
        for(int i = 0; i < spin.getAdapter().getCount(); i++)
        {
            if(spin.getAdapter().getItem(i).toString().contains(text))
            {
                spin.setSelection(i);
            }
        }
    }
    /**
     * Skips spinners that have no adapter yet, and skips null or blank text. Blank text is skipped
     * because contains("") is true for every item, so setSpinText would move to the last item.
     */
    private void selectStored(Spinner spin, String text) {
        if (spin.getAdapter() != null && text != null && !text.trim().isEmpty()) {
            setSpinText(spin, text);
        }
    }
    /**
     * Closes the reader if one was opened, and only logs a close failure so the caller's result is
     * kept.
     */
    private static void tutup(BufferedReader rd) {
        if (rd != null) {
            try {
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Wires the widgets, picks the layout and profile request by access tier, and starts the list
     * fetches. It also sets up the birth-date picker and the confirm-then-update flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile);
        dbHelper = new DataHelper(this);
        daftar = (Button)findViewById(R.id.btnokprofil);
        nohp = (EditText)findViewById(R.id.txtnohp);
        nama = (EditText)findViewById(R.id.txtnama);
        alamat2 = (EditText)findViewById(R.id.txtalamat);
        kota = (EditText)findViewById(R.id.txtkab);
        email = (EditText)findViewById(R.id.txtemail);
        cprop = findViewById(R.id.spin_prop);
        sd1 = (CardView)findViewById(R.id.view62);
        sd2 = (LinearLayout)findViewById(R.id.lL);
        sd3 = (LinearLayout)findViewById(R.id.lt);
        sd4 = (LinearLayout)findViewById(R.id.LS);
        provinsi = findViewById(R.id.spinprov);
        bkota = findViewById(R.id.spinkota);
        pekerjaan = findViewById(R.id.spinpekerjaan);
        agama = findViewById(R.id.spinagama);
        txttgllahir = (EditText)findViewById(R.id.txttgllahir);
        RadioGroup rg = (RadioGroup) findViewById(R.id.radio_group);
        nohp = (EditText)findViewById(R.id.txtnohp);
        noktp = (EditText)findViewById(R.id.txtnoktp);
        nmlengkap = (EditText)findViewById(R.id.txtnmlengkap);
        tempatlahir = (EditText)findViewById(R.id.txttempatlahir);
        alamat = (EditText)findViewById(R.id.txtalamat);
        nmibu = (EditText)findViewById(R.id.txtnamaibukandung);
        email = (EditText)findViewById(R.id.txtemail);
        // The phone field cannot be edited; in the basic form it is filled from umum.USER.
        nohp.setEnabled(false);
        // Premium shows the three extended sections and loads the profile with request code "021".
        // Any other value shows the basic card and uses code "010".
        if (umum.akses.equals("PREMIUM")){
            new Cekprofil1AsyncTask().execute();
            sd2.setVisibility(View.VISIBLE);
            sd3.setVisibility(View.VISIBLE);
            sd4.setVisibility(View.VISIBLE);
            sd1.setVisibility(View.GONE);
        }else{
            new CekprofilAsyncTask().execute();
            sd2.setVisibility(View.GONE);
            sd3.setVisibility(View.GONE);
            sd4.setVisibility(View.GONE);
            sd1.setVisibility(View.VISIBLE);
        }
        // These list fetches start for both tiers and run alongside the profile request. Their
        // completion order is not fixed, which is why stored selections are applied in both
        // places.
        new IsiSpinerAsyncTask().execute();
        new IsipekerjaanAsyncTask().execute();
        new IsiagamaAsyncTask().execute();
        // Turns off the keyboard for the birth-date field so that a click opens the picker dialog
        // instead.
        findViewsById();
        setDateTimeField();
        // Assigned after the picker is built, which works because the formatter is used only
        // inside onDateSet, once the user has chosen a date.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // Maps the first radio button to "L" and the second to "P". If neither is checked,
            // jeniskelamin stays null and the update sends an empty field.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId ==R.id.radiosaldo){
                    jeniskelamin = "L";
                }
                else if(checkedId ==R.id.radiolain){
                    jeniskelamin = "P";
                }
            }
        });
        if(daftar!=null) {
            daftar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Asks for confirmation first; only "Ya" reads the form and starts an update,
                    // and "Tidak" just closes the dialog.
                    new android.app.AlertDialog.Builder(profil.this)
                            .setMessage("Akan melakukan Update Data ?")
                            .setCancelable(false)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Checks the tier again here, so the payload built always
                                    // matches the layout that is showing.
                                    if (umum.akses.equals("PREMIUM")){
                                        dnoktp = noktp.getText().toString();
                                        dalamat = alamat.getText().toString();
                                        dnama = nmlengkap.getText().toString();
                                        dtanggal = txttgllahir.getText().toString();
                                        // The spinners are filled by background tasks, so any of
                                        // them can still be empty. A null selection stops the
                                        // update with a "data incomplete" notice instead of
                                        // calling toString on null.
                                        if (provinsi.getSelectedItem() == null || bkota.getSelectedItem() == null
                                                || agama.getSelectedItem() == null || pekerjaan.getSelectedItem() == null) {
                                            AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                                            alert.setIcon(R.drawable.warn);
                                            alert.setTitle("Info:");
                                            alert.setMessage("Data belum lengkap");
                                            alert.setPositiveButton("OK", null);
                                            alert.show();
                                            return;
                                        }
                                        dprov = provinsi.getSelectedItem().toString();
                                        dkota = bkota.getSelectedItem().toString();
                                        bagama = agama.getSelectedItem().toString();;
                                        dibu = nmibu.getText().toString();
                                        demail = email.getText().toString();
                                        dnohp = nohp.getText().toString();
                                        dtempat = tempatlahir.getText().toString();
                                        dpekerjaan = pekerjaan.getSelectedItem().toString();
                                        // Sends the extended payload; the result is shown in
                                        // UpdateAsyncTask2.onPostExecute.
                                        new UpdateAsyncTask2().execute();
                                    }else {
                                        Thp = nohp.getText().toString();
                                        Tkota = kota.getText().toString();
                                        Temail = email.getText().toString();
                                        Tnama = nama.getText().toString();
                                        Talamat = alamat2.getText().toString();
                                        // The province comes from the basic form's own spinner,
                                        // which the profile reply filled.
                                        Tprop = cprop.getSelectedItem().toString();
                                        Temail = email.getText().toString();
                                        // Sends the basic payload; the result is shown in
                                        // UpdateAsyncTask.onPostExecute.
                                        new UpdateAsyncTask().execute();
                                    }
                                }
                            })
                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            }).show();

                }
            });
        }
    }
    /**
     * Sets the province list, reapplies the stored province from the profile, and fetches cities
     * for each selection.
     */
    private void isiprov(final String[] deno) {

        provinsi.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno));
        // Covers the case where the profile reply arrived before this list.
        selectStored(provinsi, dprov);

        provinsi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Because the adapter was built from deno, the value at the selected position is
                // the displayed province text itself, and that text is sent as the city-request
                // key.
                int index = provinsi.getSelectedItemPosition();
                selectedProvinceCode = deno[index];
                // Each new selection starts another city fetch; the last one to finish replaces
                // the city spinner's list.
                new IsiSpinpulsaAsyncTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Replaces the city list and then reapplies the stored city. A province change reloads this
     * list, so the stored city only matches items of the selected province.
     */
    private void isikota(final String[] deno) {

        bkota.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno));
        // Keeps the profile's city selected when its list arrives after the profile.
        selectStored(bkota, dkota);

        bkota.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Looks the spinner up again and fills it with the occupations, then reapplies the stored
     * occupation if the profile is already loaded.
     */
    private void isipekerjaan(final String[] deno) {
        pekerjaan = (Spinner) findViewById(R.id.spinpekerjaan);

        pekerjaan.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno));
        selectStored(pekerjaan, dpekerjaan);

        pekerjaan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Fills the religion spinner the same way and reapplies the stored religion.
     */
    private void isiagama(final String[] deno) {
        agama = (Spinner) findViewById(R.id.spinagama);

        agama.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deno));
        selectStored(agama, bagama);

        agama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    /**
     * Builds the date picker once, starting at today's date, and routes clicks on the date field
     * to onClick.
     */
    private void setDateTimeField() {
        txttgllahir.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, so day 5 with month index 2 is written as "05-03-"
                // followed by the year.
                newDate.set(year, monthOfYear, dayOfMonth);
                txttgllahir.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    @SuppressLint("WrongViewCast")
    private void findViewsById() {
        txttgllahir = (EditText) findViewById(R.id.txttgllahir);
        // TYPE_NULL keeps the soft keyboard from opening, so the field can only be set through the
        // picker.
        txttgllahir.setInputType(InputType.TYPE_NULL);
        txttgllahir.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // Only the birth-date field is registered with this listener; any other view is ignored.
        if(view.equals(txttgllahir)) {
            fromDatePickerDialog.show();
        }
    }
    /**
     * Returns to Main2Activity, clears the activities above it, and passes the "Exit me" extra set
     * to true before closing this screen.
     */
    protected void keluar() {
        Intent i =new Intent(this, Main2Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("Exit me", true);
        startActivity(i);
        finish();

    }
    @Override
    public void onBackPressed() {
        // Back simply closes this screen, without touching the login table or any running task.
        finish();
    }
    /**
     * Fetches the religion list for the extended form and hands it to isiagama.
     */
    private class IsiagamaAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            // hasil stays null after a network error or an empty body, and becomes "00" only when
            // a non-empty body was split into the list.
            String hasil = null,prm,st="", result = "";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            int le  = 5;


            // The request id is built from four parts in order: the value param.rands returns for
            // ch and 5, the Base64 of the session fields, a second param.rands value, and pmes.
            String prefix = param.rands(ch,le);
            // The session fields are pipe-joined in a fixed order, with umum.USER appearing twice.
            prm = umum.HakAkses+"|"+
                    umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.USER+"|"+
                    umum.PASS+"|"+umum.OTP+"|"+umum.Imei;
            // getBytes uses the platform's default charset before Apache Commons Codec encodes the
            // bytes.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // If either exception is thrown, pmes stays null, and the concatenation below then
                // appends the text "null".
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            st = prefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String urlString = "https://host.example:4433/dev/refagama.php?id="+st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                // readLine drops line breaks, so a body of several lines is joined with no
                // separator before the split.
                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                // Closes the reader on success; tutup in finally covers the path where an
                // exception skips this line.
                rd.close();
                // An empty body leaves hasil null, which onPostExecute reports the same way as a
                // failed connection.
                if(!result.equals("")){
                    // split takes a regex, so the pipe is escaped. A body of "A|B|C" gives three
                    // items.
                    agamaList = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }
            return hasil;
        }

        /**
         * Runs on the main thread. It fills the spinner only on "00" and otherwise shows a
         * warning.
         */
        protected void onPostExecute(String result) {
            // Dismisses the shared dialog even though this task never showed it; it may close the
            // profile request's dialog early.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result!=null){
                if(result.equals("00")){
                    isiagama(agamaList);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Fetches the occupation list in the same way, from a different endpoint, and hands it to
     * isipekerjaan.
     */
    private class IsipekerjaanAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            String hasil = null,prm,st="", result = "";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            int le  = 5;


            String prefix = param.rands(ch,le);
            prm = umum.HakAkses+"|"+
                    umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.USER+"|"+
                    umum.PASS+"|"+umum.OTP+"|"+umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            st = prefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String urlString = "https://host.example:4433/dev/refpekerjaan.php?id="+st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                if(!result.equals("")){
                    // Same body rules as the religion list: lines joined, then split on the pipe.
                    pekerjaanList = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result!=null){
                if(result.equals("00")){
                    isipekerjaan(pekerjaanList);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Fetches the cities of the province picked in the extended form; it is started from the
     * province listener, not from onCreate.
     */
    private class IsiSpinpulsaAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            String hasil = null,prm,st="", result = "";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            int le  = 5;


            String prefix = param.rands(ch,le);
            // Same field order as the other list requests, except that the fifth field carries
            // selectedProvinceCode instead of umum.KdMbis.
            prm = umum.HakAkses+"|"+
                    umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+selectedProvinceCode+"|"+umum.USER+"|"+
                    umum.PASS+"|"+umum.OTP+"|"+umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            st = prefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String urlString = "https://host.example:4433/dev/kota2.php?id="+st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                if(!result.equals("")){
                    // The city list replaces any previous one; each province selection triggers a
                    // new fetch.
                    kotaList = result.split("\\|");
                    hasil = "00";

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }
            return hasil;
        }

        /**
         * Fills the city spinner on "00"; on no data or failure it shows its own wording and icon.
         */
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result!=null){
                if(result.equals("00")){
                    isikota(kotaList);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setIcon(R.drawable.warning);
                    alert.setTitle("Info:");
                    alert.setMessage("Produk tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warning);
                alert.setTitle("Err :");
                alert.setMessage("Server tidak respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Fetches the province list for the extended form and hands it to isiprov, whose listener then
     * chains the city fetch.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            String hasil = null,prm,st="", result = "";

            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            int le  = 5;


            String prefix = param.rands(ch,le);
            prm = umum.HakAkses+"|"+
                    umum.USER+"|"+umum.KdAgent+"|"+umum.KdMain+"|"+umum.KdMbis+"|"+umum.USER+"|"+
                    umum.PASS+"|"+umum.OTP+"|"+umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER+param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            st = prefix+new String(encodedBytes)+param.rands(ch,5)+pmes;
            String urlString = "https://host.example:4433/dev/prov.php?id="+st;
            BufferedReader rd = null;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                if(!result.equals("")){
                    provinsiList = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                tutup(rd);
            }
            return hasil;
        }

        /**
         * A successful result fills the province spinner, which in turn starts the city request
         * for the selected item.
         */
        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result!=null){
                if(result.equals("00")){
                    isiprov(provinsiList);
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Sends the extended profile with request code "022" and reports the server's answer.
     */
    private class UpdateAsyncTask2 extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            // Sets the shared dialog; the list tasks may also dismiss it.
            pDialog = ProgressDialog.show(profil.this, "", "Login to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String msupx = null;
            String mskirim ;

            // tjam is read once, so the same time value is both hashed into msupx and passed in
            // the message.
            String tjam = parame.JamNow();
            try {
                // msupx is param.MD5-style hashing via parame.MD5 over tjam, today's date and two
                // constant strings; if hashing throws, it stays null.
                msupx = parame.MD5(tjam+parame.TglNow()+"580000"+"SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The fields follow the same order that Cekprofil1AsyncTask reads: name, address,
            // city, province, email, a blank slot, ID number, religion, birthplace, birth date,
            // mother's name, occupation, gender. Changing the order on one side breaks the other.
            String fnohp = dnama+"|"+dalamat+"|"+dkota+"|"+dprov+"|"+demail+"| |"+dnoktp+"|"+bagama+"|"+dtempat+"|"+dtanggal+"|"+dibu+"|"+dpekerjaan+"|"+(jeniskelamin == null ? "" : jeniskelamin);
            String addinfo4 = "";
            // Joins the session password, OTP and umum.Imei, with a blank field between OTP and
            // Imei.
            String addinfo5 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            MessLokal ms = new MessLokal();
            // Apart from the request code "022", the constant arguments match the other profile
            // requests, and umum.USER fills the user field.
            mskirim=ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", "", umum.USER, "", "", addinfo5, msupx, "", "", fnohp,
                    addinfo4, "", "022", "b","");


            try {
                String a;
                // A null reply leaves hasil null, which is shown as no response from the server.
                a = KirimMess.sendtoserver(mskirim);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // A non-null result means resp was filled, so its codes and message are read directly.
            if(result!=null){
                if(!resp.getB39().equals("00")){
                    // Code "11" clears the stored login and leaves once the user presses OK; the
                    // dialog cannot be cancelled, so OK is the only way out.
                    if(resp.getB39().equals("11")){
                        new AlertDialog.Builder(profil.this)
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();
                    }else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("warn:");
                        // Any other non-"00" code shows the server's own message text from
                        // resp.getB60().
                        alert.setMessage(resp.getB60());
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }
                }else{
                    // On success, the server's message is shown as information; the form values
                    // stay on screen.
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setTitle("Info :");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Loads the extended profile with request code "021" and spreads the pipe-separated fields
     * into the form.
     */
    private class Cekprofil1AsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(profil.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String msupx = null;
            String mskirim;

            String tjam = parame.JamNow();
            try {
                msupx = parame.MD5(tjam+parame.TglNow()+"580000"+"SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fnohp = "";
            String addinfo4 = "";
            String addinfo5 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            MessLokal ms = new MessLokal();
            // Sends an empty payload; the request code and the user field alone select the
            // profile.
            mskirim=ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", "", umum.USER, "", "", addinfo5, msupx, "", "", fnohp,
                    addinfo4, "", "021", "b","");


            try {
                String a;
                a = KirimMess.sendtoserver(mskirim);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }

            } catch (Exception e) {

            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // The update button stays disabled unless a complete profile arrives.
            daftar.setEnabled(false);
            if(result!=null){
                if(resp.getB39().equals("00")){
                    daftar.setEnabled(true);
                    String b60 = resp.getB60();
                    // The limit -1 keeps trailing empty fields, so missing optional values do not
                    // shorten the array.
                    String[] lb = b60.split("\\|", -1);
                    // Indices 0 to 10 are required. A reply with 11 fields such as
                    // "A|B|C|D|E||G|H|I|J|K" passes; one with fewer fields disables the update and
                    // shows "Data tidak ada".
                    if (lb.length < 11) {
                        daftar.setEnabled(false);
                        AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("Info:");
                        alert.setMessage("Data tidak ada");
                        alert.setPositiveButton("OK", null);
                        alert.show();
                        return;
                    }

                    // Index 5 is skipped; the update sends a blank in that slot.
                    nmlengkap.setText(lb[0]);
                    alamat.setText(lb[1]);
                    email.setText(lb[4]);
                    noktp.setText(lb[6]);
                    tempatlahir.setText(lb[8]);
                    txttgllahir.setText(lb[9]);
                    nmibu.setText(lb[10]);
                    // The spinner-bound values are kept in fields so that lists arriving later can
                    // still select them.
                    dkota = lb[2];
                    dprov = lb[3];
                    bagama = lb[7];
                    // Occupation and gender are optional fields at indices 11 and 12; gender is
                    // null when its field is absent or blank.
                    dpekerjaan = lb.length > 11 ? lb[11] : null;
                    jeniskelamin = lb.length > 12 && !lb[12].trim().isEmpty() ? lb[12] : null;
                    // These apply only to spinners whose lists have already loaded; the rest are
                    // applied by the isi* methods when their lists arrive.
                    selectStored(provinsi, dprov);
                    selectStored(bkota, dkota);
                    selectStored(agama, bagama);
                    selectStored(pekerjaan, dpekerjaan);
                }else{
                    // Code "11" clears the stored login and returns to Main2Activity, the same as
                    // in the update tasks.
                    if(resp.getB39().equals("11")){
                        new AlertDialog.Builder(profil.this)
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();
                    }else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("warn:");
                        alert.setMessage(resp.getB60());
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Sends the basic profile with request code "009". It uses the phone number Thp as the user
     * field instead of umum.USER.
     */
    private class UpdateAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(profil.this, "", "Login to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String msupx = null;
            String mskirim ;

            String tjam = parame.JamNow();
            try {
                msupx = parame.MD5(tjam+parame.TglNow()+"580000"+"SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Basic payload order: phone, kdpeng, name, address, city, email, province.
            String fnohp = Thp+"|"+kdpeng+"|"+Tnama+"|"+Talamat+"|"+Tkota+"|"+Temail+"|"+Tprop;
            String addinfo4 = "";
            String addinfo5 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            MessLokal ms = new MessLokal();
            mskirim=ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", "", Thp, "", "", addinfo5, msupx, "", "", fnohp,
                    addinfo4, "", "009", "b","");


            try {
                String a;
                a = KirimMess.sendtoserver(mskirim);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }

            } catch (Exception e) {

            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if(result!=null){
                // Same result handling as UpdateAsyncTask2: "11" forces a new login, other failure
                // codes show the server's message, and "00" shows it as info.
                if(!resp.getB39().equals("00")){
                    if(resp.getB39().equals("11")){
                        new AlertDialog.Builder(profil.this)
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();
                    }else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("warn:");
                        alert.setMessage(resp.getB60());
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }
                }else{
                    AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                    alert.setTitle("Info :");
                    alert.setMessage(resp.getB60());
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
    /**
     * Loads the basic profile with request code "010" and fills the basic card and its province
     * spinner.
     */
    private class CekprofilAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(profil.this, "", "Request to server ...", true);
        }

        protected String doInBackground(Void... params) {
            String hasil = null;
            String msupx = null;
            String mskirim;

            String tjam = parame.JamNow();
            try {
                msupx = parame.MD5(tjam+parame.TglNow()+"580000"+"SECRET_SALT_PLACEHOLDER");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fnohp = "";
            String addinfo4 = "";
            String addinfo5 = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei;
            MessLokal ms = new MessLokal();
            mskirim=ms.CreateMess("0800", "", "580000", "", parame.WaktuGMT(), parame.JamNow(), tjam, parame.MMDD(),
                    "", "", "", "", umum.USER, "", "", addinfo5, msupx, "", "", fnohp,
                    addinfo4, "", "010", "b","");


            try {
                String a;
                a = KirimMess.sendtoserver(mskirim);
                if(a!=null){
                    resp.PecahMess(a);
                    hasil = resp.getB39();
                }

            } catch (Exception e) {

            }
            return hasil;
        }

        protected void onPostExecute(String result) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            // The button is re-enabled only when the reply code is "00".
            daftar.setEnabled(false);
            if(result!=null){
                if(resp.getB39().equals("00")){
                    daftar.setEnabled(true);
                    String b60 = resp.getB60();
                    // Without a limit, trailing empty fields are dropped, so the reply must keep
                    // at least five non-trailing fields for indices 0 to 4.
                    String[] lb = b60.split("\\|");

                    // The phone field shows the logged-in user rather than a value from the reply.
                    nohp.setText(umum.USER);
                    nama.setText(lb[0]);
                    alamat2.setText(lb[1]);
                    kota.setText(lb[2]);
                    // The second response field carries the province list used for the basic
                    // spinner.
                    String b61 = resp.getB61();
                    String[] dtkota = b61.split("\\|");
                    // The list must be set before the province text below can be matched against
                    // it.
                    isicombo(dtkota);
                    // Selects the stored province by substring match; the last matching item wins.
                    setSpinText(cprop, lb[3]);
                    email.setText(lb[4]);
                }else{
                    if(resp.getB39().equals("11")){
                        new AlertDialog.Builder(profil.this)
                                .setMessage("Your Parameter Data changed, please Login again")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                                        db.execSQL("delete from login2_desaku");
                                        keluar();
                                    }
                                }).show();
                    }else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                        alert.setIcon(R.drawable.warn);
                        alert.setTitle("warn:");
                        alert.setMessage(resp.getB60());
                        alert.setPositiveButton("OK", null);
                        alert.show();
                    }
                }
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(profil.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }
}
