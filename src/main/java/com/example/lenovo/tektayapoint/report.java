/*
 * Lets the user pick a start date, an end date and a report type, fetches that report from a
 * remote server over HTTP, and opens output_report with the formatted text. On creation, a
 * background task downloads the list of report types and fills the spinner. The button then
 * converts both dd-MM-yyyy fields to yyyyMMdd and starts a second background task. Both tasks
 * build the same style of request token from umum fields and share the pDialog field for their
 * progress dialog. The reply becomes display text and, for most types, a CSV string kept in a
 * static umum field, with umum.Jrpt naming which kind was built.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

public class report extends AppCompatActivity implements View.OnClickListener{

    final Context context = this;
    private TextView Etglawal;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private TextView Etglakhir;

    private ProgressDialog pDialog;
    private Spinner cboprod;
    /**
     * spinnerItems is written by IsiSpinerAsyncTask on its worker thread and read in its
     * onPostExecute. tglrpt1, tglrpt2 and prod are set by the button click before RptAsyncTask
     * starts, and are read by it in the background.
     */
    private String[] spinnerItems;
    private String prod;
    private String tglrpt1;
    private String tglrpt2;

    private MessLokal resp = new MessLokal();
    private final umum globals = new umum();
    private String hasilR = null;
    private String HasilRpt =null;
    static String JAM = "jam";
    static String IDPEL = "idpel";
    static String NAMA = "population";
    static String JMLTRX = "jmltrx";
    ArrayList<HashMap<String, String>> arraylist;
    static String JMLUANG = "jmluang";
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Binds the labels to cboprod through a plain dropdown adapter. The button later sends the
     * selected label's text, not its position, to RptAsyncTask. A label that matches none of the
     * four names compared there is treated as the point report.
     */
    private void isicombo(String [] deno){
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, deno);

        cboprod.setAdapter(adapter);
        cboprod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int position,
                                       long arg3)
            {
                int idx = cboprod.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }
// akhir cbo ======================
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_report1);
        // Both date fields display this pattern. The button handler relies on its fixed character
        // positions to rebuild the dates as yyyyMMdd.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        findViewsById();
        setDateTimeField();
        findViewsById2();
        setDateTimeField2();
        // Clears the static CSV holders, so a later export can only see a report produced after
        // this screen opened.
        umum.Rrinci="";
        umum.Rrekap="";
        umum.Rrk="";
        umum.Rpoint="";

        // Starts loading report types before cboprod is assigned below. This works because
        // onPostExecute, which fills cboprod, runs on the main thread and so only after onCreate
        // has returned.
        new IsiSpinerAsyncTask().execute();

        Button b_laporan = (Button)this.findViewById(R.id.btn_laporan);
        // These lookups return the same views that findViewsById and findViewsById2 already
        // stored.
        Etglawal = (TextView) this.findViewById(R.id.txt_tglawal);
        Etglakhir = (TextView) this.findViewById(R.id.txt_tglakhir);
        cboprod = (Spinner) this.findViewById(R.id.spin_lap);
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");

        Etglawal.setTypeface(typ);Etglawal.setTextSize(14F);
        Etglakhir.setTypeface(typ);Etglakhir.setTextSize(14F);
        b_laporan.setTypeface(typ);b_laporan.setTextSize(16F);
        b_laporan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tgl1 = Etglawal.getText().toString();
                String tgl2 = Etglakhir.getText().toString();
                // Both date texts must be non-empty before anything is requested.
                if (!tgl1.equals("") && !tgl2.equals("")) {
                    // Picks characters 6 to 9 (year), 3 to 4 (month) and 0 to 1 (day) out of
                    // dd-MM-yyyy, so a field reading 09-04-yyyy becomes yyyy0409.
                    tglrpt1 = tgl1.substring(6, 10) + tgl1.substring(3, 5) + tgl1.substring(0, 2);
                    tglrpt2 = tgl2.substring(6, 10) + tgl2.substring(3, 5) + tgl2.substring(0, 2);
                    Object sel = cboprod.getSelectedItem();
                    // If the spinner has no items, for example because the type list failed to
                    // load, the click does nothing.
                    if (sel == null) return;
                    prod = sel.toString();
                    new RptAsyncTask().execute();
                }else{
                    new MaterialStyledDialog.Builder(report.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription("TANGGAL TIDAK BOLEH KOSONG")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {

                                }
                            })
                            .show();
                }
            }
        });
    }

    private  void findViewsById(){
        Etglawal = (TextView)findViewById(R.id.txt_tglawal);
        // TYPE_NULL keeps the soft keyboard closed, so the text is only set through the date
        // picker.
        Etglawal.setInputType(InputType.TYPE_NULL);
        Etglawal.requestFocus();
    }

    private  void findViewsById2(){
        Etglakhir = (TextView)findViewById(R.id.txt_tglakhir);
        // Same setup as findViewsById, for the end-date field.
        Etglakhir.setInputType(InputType.TYPE_NULL);
        Etglakhir.requestFocus();
    }

    private void setDateTimeField() {
        Etglawal.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on the current date. The monthOfYear it reports is zero-based, the same
        // as Calendar.set expects, so it is passed on unchanged.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Etglawal.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setDateTimeField2() {
        Etglakhir.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Mirrors the start-date picker but writes into Etglakhir.
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Etglakhir.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main,menu);

        return true;
    }

    @Override
    public void onClick(View v) {
        // Both date fields register this activity as their click listener, so this method opens
        // the picker that belongs to whichever field was tapped.
        if(v.equals(Etglawal)) {
            fromDatePickerDialog.show();
        } else if(v.equals(Etglakhir)) {
            toDatePickerDialog.show();
        }
    }

    @Override
    public void onBackPressed(){
            // Ends this screen directly instead of relying on the default back handling.
            this.finish();
    }

    /**
     * Requests the selected report for the chosen dates on a worker thread, then turns the reply
     * into display text and opens output_report on the main thread.
     */
    private class RptAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute (){
            pDialog = ProgressDialog.show(report.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Keeps this value unless a non-empty body is read. onPostExecute treats anything
            // other than 00 as the server not responding.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // Five random characters from ch are placed before the encoded payload, and five more
            // after it.
            String prefix = param.rands(ch,5);
            // Fields are joined with pipes in a fixed order: the two dates, then the umum values,
            // with USER appearing twice.
            String prm = tglrpt1
                    +"|"+ tglrpt2
                    +"|"+umum.HakAkses
                    +"|"+umum.USER
                    +"|"+umum.KdAgent
                    +"|"+umum.KdMain
                    +"|"+umum.KdMbis
                    +"|"+umum.USER
                    +"|"+umum.PASS
                    +"|"+umum.OTP
                    +"|"+umum.Imei ;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // If hashing throws, pmes stays null, and the concatenation below then appends the
                // four characters null.
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The token is built as random prefix, then the Base64 payload, then a random filler,
            // then the hash of USER plus param.TglNow(). It is sent as the id query value.
            String st = prefix + new String(encodedBytes)+param.rands(ch,5) + pmes;
            String result = "";
            String surl="https://api.reports.example:8989/ksp-prod/";
            String filephp = "";
            // Chooses the server script from the spinner label. Any label other than the first
            // four names gets rkpoint_m.php.
            if (prod.equals("RINCIAN TRANSAKSI")) filephp = "rincianlkt_m.php";
            else
            if (prod.equals("REKAP TRANSAKSI")) filephp = "rekaplkt_m.php";
            else
            if (prod.equals("REKENING KORAN"))  filephp= "rkloket_m.php";
            else
                if (prod.equals("TIKET DEPOSIT"))  filephp= "histori_tdeposit.php";
                else filephp="rkpoint_m.php";

            String urlString = surl+filephp+"?id="+st ;

            BufferedReader rd = null;
            try{
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no separator.
                while((line = rd.readLine()) != null) {
                    result += line;
                }
                // The reader is closed here and again in finally. A second close on a
                // BufferedReader has no effect.
                rd.close();
                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil = "00";
                }
            }catch(IOException e){
                e.printStackTrace();
            } finally {
                if (rd != null) { try { rd.close(); } catch (IOException e) { e.printStackTrace(); } }
            }
            return hasil;
        }

        protected void onPostExecute(String result){
            // Dismisses and clears the shared dialog field so the other task's callback does not
            // dismiss it twice.
            if (pDialog!=null) { pDialog.dismiss(); pDialog = null; }

            if (result.equals("00")) {
                // A body starting with err carries an error message. The text after those three
                // characters is shown in an alert instead of a report.
                String namers=HasilRpt.substring(0,3);
                if (!namers.equals("err")) {
                    Log.d("hasil rpt: ", HasilRpt);

                    // These branches mirror the script choice in doInBackground. Each sets
                    // umum.Jrpt, but TIKET DEPOSIT builds only display text and stores no CSV
                    // string.
                    if (prod.equals("RINCIAN TRANSAKSI")) {
                        hasilR = bentukresi.Rincian(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrinci= bentukresi.RincianCSV(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt="rinci";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else
                    if (prod.equals("REKAP TRANSAKSI")) {
                        hasilR = bentukresi.Rekap(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrekap= bentukresi.RekapCsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt="rekap";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else
                    if (prod.equals("REKENING KORAN")) {
                        hasilR = bentukresi.Rk(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrk= bentukresi.Rkcsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt="rk";
                        Log.d("Jrpt: ", umum.Jrpt);
                    }else
                    if (prod.equals("TIKET DEPOSIT")) {
                        hasilR = bentukresi.TiketDeposit(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt="td";
                        Log.d("Jrpt: ", umum.Jrpt);
                    }
                    else {
                        // Reached for any label other than the four named ones, matching the
                        // default script choice.
                        hasilR = bentukresi.Rkpoint(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rpoint = bentukresi.Rkpointcsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt="point";
                        Log.d("Jrpt: ", umum.Jrpt);
                    }
                    // Only the display text travels in the Intent under isiR. The CSV version and
                    // the report kind reach other screens through the static umum fields.
                    Intent lay = new Intent(report.this, output_report.class);
                    lay.putExtra("isiR", hasilR);
                    startActivity(lay);

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(report.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage(HasilRpt.substring(3));
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }else{
                // This path covers both an IOException and an empty reply, since either one leaves
                // the result code at 16.
                new MaterialStyledDialog.Builder(report.this)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("warn :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {

                            }
                        })
                        .show();
            }

        }
    }

    /**
     * Fetches the list of report names on a worker thread and, on success, loads it into cboprod.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        protected void onPreExecute (){
            pDialog = ProgressDialog.show(report.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any result other than 00 leaves the spinner unfilled.
            String hasil = "xx";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String prefix = param.rands(ch,5);
            // Same payload layout as the report request, minus the two dates.
            String prm =       umum.HakAkses
                    +"|"+umum.USER
                    +"|"+umum.KdAgent
                    +"|"+umum.KdMain
                    +"|"+umum.KdMbis
                    +"|"+umum.USER
                    +"|"+umum.PASS
                    +"|"+umum.OTP
                    +"|"+umum.Imei ;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = prefix + new String(encodedBytes)+param.rands(ch,5) + pmes;
            String result = "";

            // Unlike the report request, the script name and the id parameter are fixed here.
            String surl = "https://api.reports.example:8989/ksp-prod/reflap_t.php?id=";

            String urlString = surl +st ;

            BufferedReader rd = null;
            try{
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while((line = rd.readLine()) != null) {
                    result += line;
                }
                rd.close();
                if (!result.equals("")) {
                    // split takes a regular expression, so the pipe must be escaped. A body of
                    // A|B|C yields three labels.
                    spinnerItems=result.split("\\|");
                    hasil = "00";
                }
            }catch(IOException e){
                e.printStackTrace();
            } finally {
                if (rd != null) { try { rd.close(); } catch (IOException e) { e.printStackTrace(); } }
            }
            return hasil;
        }

        protected void onPostExecute(String result){
            // Clears the progress dialog shown in onPreExecute before deciding whether to fill the
            // spinner.
            if (pDialog!=null) { pDialog.dismiss(); pDialog = null; }

            // On failure the spinner stays empty, so a later button press returns at the null
            // selection check.
            if (result.equals("00")) {
                isicombo(spinnerItems);
            }

        }
    }
}
