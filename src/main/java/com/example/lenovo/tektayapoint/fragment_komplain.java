/*
 * Lets the user choose a date range and a report type, fetches that report from a remote service
 * and opens it in output_report. When the view is created, IsiSpinerAsyncTask downloads the
 * pipe-separated list of report labels and isicombo loads them into the spinner. The report button
 * reads the two picker-filled dates, rewrites them as yyyyMMdd into tglrpt1 and tglrpt2 and stores
 * the chosen label in prod, all on the UI thread, before starting RptAsyncTask. That task's
 * background step reads those fields to pick the server script. Its result is shaped by bentukresi
 * into display text and, for most types, a CSV string kept in static umum fields.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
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

public class fragment_komplain extends Fragment implements View.OnClickListener {
    static String JAM = "jam";
    static String IDPEL = "idpel";
    static String NAMA = "population";
    static String JMLTRX = "jmltrx";
    static String JMLUANG = "jmluang";
    private TextView Etglawal;
    private TextView Etglakhir;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private Activity activity;
    private String prod;
    ProgressDialog pDialog;
    private String HasilRpt = null;
    private Spinner cboprod;
    private String tglrpt1, tglrpt2;
    DataHelper dbHelper;
    private MessLokal resp = new MessLokal();
    private final umum appState = new umum();
    private String hasilR = null;
    RecyclerView.Adapter adapters;
    RecyclerView.Adapter adapters1;
    ArrayList<HashMap<String, String>> arraylist;
    Button b_laporan;
    Button btnexit;
    private LayoutInflater inflater;
    RecyclerView.Adapter mAdapter;
    private ArrayList<menu_akun> os_versions;
    RecyclerView recyclerView;
    FloatingActionButton tambah;
    TextView txtcs;
    TextView txtcu;
    TextView txtexit;
    TextView txtpanduan;
    TextView txtpoin;
    TextView txtprofil;
    TextView txtreport;
    TextView txtstatus;
    TextView txtubahpassword;
    TextView txtubahprinter;



    /**
     * Builds the fragment with no argument Bundle, so it keeps no state across recreation other
     * than the static umum fields.
     */
    public static fragment_komplain newInstance() {
        fragment_komplain fragment = new fragment_komplain();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_report1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tambah = (FloatingActionButton) view.findViewById(R.id.fab);
        b_laporan    = (Button) view.findViewById(R.id.btn_laporan);
        Etglawal = (TextView) view.findViewById(R.id.txt_tglawal);
        Etglakhir = (TextView) view.findViewById(R.id.txt_tglakhir);
        cboprod = (Spinner) view.findViewById(R.id.spin_lap);
        // The font is loaded from assets each time the view is created and applied only to the two
        // date fields and the report button.
        Typeface typ = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Consolas.ttf");
        Etglawal.setTypeface(typ);
        Etglawal.setTextSize(14);
        Etglakhir.setTypeface(typ);
        Etglakhir.setTextSize(14);
        b_laporan.setTypeface(typ);
        b_laporan.setTextSize(16);




        // This pattern fixes the character positions the report button's substring calls rely on:
        // day at 0-1, month at 3-4, year at 6-9.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Each setDateTimeField method must run here, before any tap, because onClick shows
        // fromDatePickerDialog or toDatePickerDialog, which stay null until these calls create
        // them.
        findViewsById();
        setDateTimeField();

        findViewsById2();
        setDateTimeField2();

        // Clears the CSV outputs of any earlier report, since these static fields outlive this
        // fragment instance.
        umum.Rrinci = "";
        umum.Rrekap ="";
        umum.Rrk = "";
        umum.Rpoint = "";

        // Until this task succeeds, the spinner has no adapter, so its selected item is null and
        // the report button does nothing.
        new fragment_komplain.IsiSpinerAsyncTask().execute();//isi spinner jenis laporan dari server


        b_laporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tgl1 = Etglawal.getText().toString();
                String tgl2 = Etglakhir.getText().toString();
                // The date fields only get text from the pickers, so they are either empty or in
                // dd-MM-yyyy form.
                if (tgl1.equals("") || tgl2.equals("")){
                    new MaterialStyledDialog.Builder(getActivity())
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription("TANGGAL TIDAK BOLEH KOSONG")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                } else {
                    // Reorders dd-MM-yyyy into yyyyMMdd by position, so DD-MM-YYYY becomes
                    // YYYYMMDD; any other text format would break these offsets.
                    tglrpt1 = tgl1.substring(6, 10) + tgl1.substring(3, 5) + tgl1.substring(0, 2);
                    tglrpt2 = tgl2.substring(6, 10) + tgl2.substring(3, 5) + tgl2.substring(0, 2);
                    // Guards the case where the report-type list has not loaded or failed to load.
                    if (cboprod.getSelectedItem() == null) {
                        return;
                    }
                    prod = cboprod.getSelectedItem().toString();

                    // tglrpt1, tglrpt2 and prod are all set above before this call, because
                    // doInBackground and onPostExecute read them.
                    new fragment_komplain.RptAsyncTask().execute();

                }
            }

        });
    }


    /**
     * The fragment is registered as click listener only on the two date fields, so any other view
     * falls through both checks and nothing happens.
     */
    public void onClick(View view) {
        if(view.equals(Etglawal)) {
            fromDatePickerDialog.show();
        } else if(view.equals(Etglakhir)) {
            toDatePickerDialog.show();
        }
    }

    private void isicombo(String[] deno) {
        // The spinner shows the labels exactly as the server sent them, and RptAsyncTask compares
        // those same strings to pick the script and formatter.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, deno);
        cboprod.setAdapter(adapter);


        cboprod.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int arg2, long arg3) {
                        cboprod.getSelectedItemPosition();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    private void findViewsById() {
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be entered through
        // the picker.
        Etglawal.setInputType(InputType.TYPE_NULL);
        Etglawal.requestFocus();
    }
    private void findViewsById2() {
        Etglakhir.setInputType(InputType.TYPE_NULL);
        Etglakhir.requestFocus();
    }

    private void setDateTimeField() {
        Etglawal.setOnClickListener(this);

        // The picker starts on the date at the moment the view was created, not at the time it is
        // opened.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, like Calendar's month field, so it can be passed
                // straight to set without adjusting.
                newDate.set(year, monthOfYear, dayOfMonth);
                Etglawal.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));

    }
    private void setDateTimeField2() {
        Etglakhir.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        // Mirrors setDateTimeField for the end date, writing into Etglakhir through the same
        // dateFormatter.
        toDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                Etglakhir.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));

    }
    // pilihan jenis laporan untuk spinner
    private String spinnerItems[];


    /**
     * Downloads the selected report for tglrpt1 to tglrpt2, then formats it and opens
     * output_report. A failed request leaves the result at its default, and onPostExecute shows a
     * dialog instead.
     */
    private class RptAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            // pDialog is the same field IsiSpinerAsyncTask uses, so onPostExecute dismisses
            // whatever dialog that field currently holds.
            pDialog = ProgressDialog.show(getActivity(), "","Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any value other than "00" is treated as failure by onPostExecute; this default
            // survives both an IOException and an empty response.
            String hasil = "16";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            // Five random characters from ch form the prefix of the id parameter; a second random
            // five follow the Base64 block.
            String a = param.rands(ch, 5);
            String prm, filephp;
            // The payload is both report dates followed by the session fields from umum, joined
            // with '|'; USER appears twice, in positions four and eight.
            prm = tglrpt1 + "|" + tglrpt2 + "|" +
                    umum.HakAkses +  "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" + umum.PASS + "|" + umum.OTP + "|"+ umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;

            try {
                // On either exception the stack trace is printed and pmes stays null, and the
                // request still goes out.
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The id value is laid out as five random characters, the Base64 payload, five more
            // random characters, then the MD5 digest of USER plus the current date.
            String st = a + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            // Each known label maps to its own script; any other label, including one the server
            // adds later, falls through to rkpoint_m.php.
            if (prod.equals("RINCIAN TRANSAKSI")) {
                filephp = "rincianlkt_m.php";
            } else if (prod.equals("REKAP TRANSAKSI")) {
                filephp = "rekaplkt_m.php";
            } else if (prod.equals("REKENING KORAN")) {
                filephp = "rkloket_m.php";
            } else if (prod.equals("TIKET DEPOSIT")) {
                filephp = "histori_tdeposit.php";
            } else {
                filephp = "rkpoint_m.php";
            }

            String urlString = "https://api.report-service.example:8989/ksp-prod/" +filephp+"?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                try {
                    // readLine drops line terminators, so a multi-line response is joined into one
                    // string with no separators.
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }

                // Only a non-empty body counts as success, and HasilRpt is written only in that
                // case.
                if (!result.equals("")) {
                    HasilRpt = result;
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before the activity check so it is cleared even
            // when the fragment has been detached.
            if (pDialog!=null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The fragment may have been detached while the request ran; without an activity,
            // neither the dialog builders nor startActivity can be used.
            if (getActivity() == null) {
                return;
            }
            if (result.equals("00")) {
                // A body beginning with "err" is a server-side error, and the text after those
                // three characters is shown as the message.
                if (!HasilRpt.substring(0, 3).equals("err")) {
                    Log.d("hasil rpt: ", HasilRpt);
                    // Each branch builds display text into hasilR and sets umum.Jrpt to tag the
                    // report kind; every branch except TIKET DEPOSIT also stores a CSV version in
                    // its own umum field.
                    if (prod.equals("RINCIAN TRANSAKSI")) {
                        hasilR = bentukresi.Rincian(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrinci = bentukresi.RincianCSV(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt = "rinci";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else if (prod.equals("REKAP TRANSAKSI")) {
                        hasilR = bentukresi.Rekap(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrekap = bentukresi.RekapCsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt = "rekap";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else if (prod.equals("REKENING KORAN")) {
                        hasilR = bentukresi.Rk(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rrk = bentukresi.Rkcsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt = "rk";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else if (prod.equals("TIKET DEPOSIT")) {
                        hasilR = bentukresi.TiketDeposit(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt = "td";
                        Log.d("Jrpt: ", umum.Jrpt);
                    } else {
                        hasilR = bentukresi.Rkpoint(HasilRpt, tglrpt1, tglrpt2);
                        umum.Rpoint = bentukresi.Rkpointcsv(HasilRpt, tglrpt1, tglrpt2);
                        umum.Jrpt = "point";
                        Log.d("Jrpt: ", umum.Jrpt);
                    }

                    // Only the display text travels in the Intent under "isiR"; the CSV and the
                    // report kind reach output_report through the static umum fields.
                    Intent lay = new Intent(getActivity(), output_report.class);
                    lay.putExtra("isiR", hasilR);
                    startActivity(lay);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Err :");
                    alert.setMessage(HasilRpt.substring(3));
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                new MaterialStyledDialog.Builder(getActivity())
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("warn :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).show();
            }
        }
    }

    /**
     * Fetches the list of report types with the same id scheme as RptAsyncTask but without dates,
     * then fills the spinner on success.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(getActivity(), "","Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            // "xx" marks failure; only "00" from the success branch makes onPostExecute fill the
            // spinner.
            String hasil = "xx";
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String a = param.rands(ch, 5);
            String prm;
            prm = umum.HakAkses + "|" + umum.USER + "|" + umum.KdAgent + "|" + umum.KdMain + "|" + umum.KdMbis + "|" + umum.USER + "|" + umum.PASS + "|" + umum.OTP + "|" + umum.Imei;
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());

            String pmes = null;

            try {
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String st = a + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            // The reply is expected to be report labels separated by '|'.
            String urlString = "https://api.report-service.example:8989/ksp-prod/reflap_t.php?id=" + st;
            try {
                URL url = new URL(urlString);
                URLConnection conn = url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                try {
                    while ((line = rd.readLine()) != null) {
                        result += line;
                    }
                } finally {
                    rd.close();
                }

                if (!result.equals("")) {
                    // The pipe is escaped because split takes a regex; trailing empty strings are
                    // dropped, so "A|B|" gives two items.
                    spinnerItems = result.split("\\|");
                    hasil = "00";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog!=null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (getActivity() == null) {
                return;
            }
            if (result.equals("00")) {
                // spinnerItems is only assigned on the success path, so it is set whenever the
                // result is "00".
                isicombo(spinnerItems);
            } else {
                new MaterialStyledDialog.Builder(getActivity())
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("warn :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).show();
            }
        }
    }

}
