/*
 * Shows a receipt text, passed in the launching Intent under "isiR", in a scrolling TextView, and
 * lets the user print it over Bluetooth, share it to WhatsApp, hand it to the surat activity or
 * save it as an A4 PDF in the public Downloads folder. Printing runs in cetakAsyncTask:
 * doInBackground calls findBT, openBT and sendData in that order, and onPostExecute closes the
 * connection and reports whether sendData returned non-null. The fields mmDevice, mmSocket and the
 * two streams are shared between these steps, so each step relies on the one before it having set
 * them. Util.printerName both gates printing and picks the paired device and the bytes sent.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.android.BluetoothPrinter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class output_postpaid5 extends AppCompatActivity implements View.OnClickListener{

    /**
     * The tag is built from Main2Activity, so log lines written here carry that class's simple
     * name.
     */
    private static final String TAG = Main2Activity.class.getSimpleName();
    private Button btnprint,btnwa,bPDF,btnemail,createPDF,btnsms;

    private static final int DELIVERED = 1;
    private static final int DELIVERED1 = 1;
    /**
     * Holds the receipt text that printing, sharing, email and PDF output all read; the setLayout
     * helpers also return its current text.
     */
    private TextView isiresi;
    private float headerMsg;
    private String print,productCode;
    private String retValInn;

    //	Send Data Bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mmDevice;
    private BluetoothSocket mmSocket;
    private OutputStream mmOutputStream;
    private InputStream mmInputStream;
    private byte[] readBuffer;
    private int readBufferPosition;
    /**
     * Set to true in closeBT and to false in beginListenForData; volatile makes a write from one
     * thread visible to others.
     */
    private volatile boolean stopWorker;
    private BluetoothPrinter mPrinter;
    private String rspMsg,rm;
    private Thread workerThread;

    /**
     * Built once when the class loads; appending "" turns the Downloads File into its path string,
     * and createPDF creates the folder if it is absent.
     */
    private static final String PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS) + "";
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_output);
        isiresi = (TextView) findViewById(R.id.text_payment);
        btnprint = (Button) findViewById(R.id.btnprint);
        btnwa = (Button) findViewById(R.id.btn_wa);
        bPDF = (Button) findViewById(R.id.btn_pdf);
        // This looks up the same view as bPDF, and only this reference gets the activity as its
        // click listener, so PDF clicks reach onClick below.
        createPDF = (Button) findViewById(R.id.btn_pdf);
        btnemail = (Button) findViewById(R.id.btn_email);


        // Applies the font bundled in assets at a fixed size of 12; ScrollingMovementMethod lets a
        // long receipt scroll inside the TextView.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Consolas.ttf");
        isiresi.setTypeface(type);
        isiresi.setTextSize(12);
        isiresi.setMovementMethod(new ScrollingMovementMethod());
        // If the Intent has no "isiR" extra, getStringExtra returns null and the view shows empty
        // text.
        isiresi.setText(getIntent().getStringExtra("isiR"));

        createPDF.setOnClickListener(this);

        btnwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the share Intent is caught here and
                // shown as an alert, so a failed share does not crash the activity.
                try{
                    sendMsgToWhatsApp(isiresi.getText().toString());
                }catch(Exception e){
                    AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
                    alert.setTitle(null);
                    alert.setMessage("Gagal mengirim struk via WhatsApp");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });

        btnprint.setOnClickListener(new View.OnClickListener()
        {
            // This public field belongs to the listener object and is separate from the activity's
            // own retValInn.
            public Object retValInn;

            @Override
            public void onClick(View arg0) {
                // Printing starts only when a printer name is set; the task gets a single
                // argument, so its loop runs once. An empty name shows an alert instead.
                if (Util.printerName.length() != 0)
                {
                    new cetakAsyncTask().execute("1");
                }
                else
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
                    alert.setTitle(null);
                    alert.setMessage("Printer belum disetting");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }

            }
        });

        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(
                            v.getContext(),
                            surat.class);
                    // The surat activity receives the text currently in the view under the
                    // "isipesan" key.
                    i.putExtra("isipesan", isiresi.getText().toString());
                    v.getContext().startActivity(i);
                }catch (Exception e){
                    AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
                    alert.setTitle(null);
                    alert.setMessage("Gagal mengirim struk via WhatsApp");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            }
        });
    }

    private class cetakAsyncTask extends AsyncTask<String, Integer, Long> {
        /**
         * Carries sendData's result from the background thread to onPostExecute; non-null means
         * sendData reached the end of its chosen branch.
         */
        String cekprint=null;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Long doInBackground(String... params) {
            int count = params.length;
            long newRowId = 0;

            // One pass runs per argument. An exception in any step is swallowed, so cekprint stays
            // null unless sendData returned. newRowId is always 0, so the Long result carries no
            // information.
            for(int i=0;i<count;i++) {
                try {

                    findBT();
                    openBT();
                    cekprint = sendData();

                } catch (Exception e) {

                }
            }
            return newRowId;
        }

        @Override
        protected void onPostExecute(Long result) {
            try {
                // closeBT runs on the UI thread after every attempt, successful or not; it catches
                // its own null streams, so a connection that never opened still reaches the alert.
                closeBT();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cekprint != null)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
                alert.setTitle(null);
                alert.setMessage("proses cetak ke printer berhasil");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
                alert.setTitle(null);
                alert.setMessage("proses cetak printer GAGAL");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Picks a byte layout by substring tests on the uppercased printer name, and the first match
     * wins. For example "RPP02N" contains "RPP" and takes the first branch, and a name holding
     * both "AB" and "P25" also goes there. It returns "1" only if every write in the chosen branch
     * finished, otherwise null. The rm argument given to the layout helpers is ignored; they
     * return the TextView's text.
     */
    String sendData() throws IOException
    {
        String sent=null;
        try {
            // ESC ! n print mode commands
            byte[] FORMAT_LBS_OFF = {0x1B, 0x21, 0x00};
            byte[] FORMAT_LBS_ON = {0x1B, 0x21, 0x08};
            byte[] FORMAT_RECIEPT_OFF = {0x1B, 0x21, 0x20};
            byte[] FORMAT_RECIEPT_ON = {0x1B, 0x21, 0x10};

            byte[] FORMAT_RECIEPT_SP = {(byte) 0x1B, 0x21, 0x00};  // 0- normal size text
            byte[] FORMAT_RECIEPT_BIG_SP_BOLD = {(byte) 0x1B, 0x21, 0x00 | 8};


            byte[] FORMAT_RECIEPT_CHAR_SIZE = {1, 0, 0};
            byte[] FORMAT_RECIEPT_MEDIUM = {(byte) 0x1B, 0x21, 0x00 | 1};

            byte[] FORMAT_RECIEPT_OFF_BIG = {(byte) 0x1B, 0x21, 0x00};  // 0- normal size text
            String msg = setLayoutReceiptInqV2(rm);
            byte[] FORMAT_RECIEPT_ON_BOLD = {(byte) 0x1B, 0x21, 0x00 | 1};


            String pn = Util.printerName;
            pn = pn.toUpperCase();
            Log.d("pn device:", pn);
            // The order of these tests decides the result, because each name is matched by
            // substring and not by equality.
            if (pn.contains("AB") || pn.contains("HP") || pn.contains("RPP")){ // utama
                mmOutputStream.write(FORMAT_RECIEPT_ON_BOLD);
                mmOutputStream.write(msg.getBytes());

            }
            else if(pn.contains("P25") || pn.contains("ZKC")) {
               //handle for P25 printer pakai fungsi khusus case resi bising
                String  isi = setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(FORMAT_RECIEPT_ON_BOLD);
                mmOutputStream.write(isi.getBytes());
                mmOutputStream.flush();

            }else if(pn.contains("DK") || pn.contains("BMV2")) {
                mmOutputStream.write(FORMAT_RECIEPT_CHAR_SIZE);
                mmOutputStream.write(msg.getBytes());
                mmOutputStream.flush();
            }else if(pn.contains("SUP58M1")) {
                String  isi = setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(FORMAT_RECIEPT_ON_BOLD);
                mmOutputStream.write(isi.getBytes());
                mmOutputStream.flush();

            }else{
                if (umum.PKdPrd.equals("601")){
                    mmOutputStream.write(FORMAT_RECIEPT_MEDIUM);
                    String dresp = "";
                    String[] presi = msg.split("\n");
                    for (int i = 0; i <=17 ; i++) {
                        dresp += presi[i]+"\n";
                    }
                    mmOutputStream.write(dresp.getBytes());
                    mmOutputStream.write(FORMAT_RECIEPT_BIG_SP_BOLD);
                    mmOutputStream.write(presi[18].getBytes());
                    mmOutputStream.write(FORMAT_RECIEPT_MEDIUM);
                    dresp = "";
                    for (int i = 19; i <=28 ; i++) {
                        dresp += presi[i]+"\n";
                    }
                    mmOutputStream.write(dresp.getBytes());
                    //extract struk di break

                }else{
                    String  isi = setLayoutReceiptInqV2_P25(rm);
                    mmOutputStream.write(FORMAT_RECIEPT_MEDIUM);
                    mmOutputStream.write(isi.getBytes());
                    mmOutputStream.flush();
                }
            }
            // Reached only after all writes of the chosen branch, so a thrown write leaves the
            // result null.
            sent="1";
        }catch (NullPointerException np){
            np.printStackTrace();
            sent=null;
        }catch (Exception e) {
            e.printStackTrace();
            sent=null;
        }
        return sent;
    }

    private class ISOException extends Exception {
    }

    /**
     * Like the two helpers below, it ignores rspMsg and returns the view's current text, and it
     * never throws the declared ISOException.
     */
    private String setLayoutReceiptInqV2_P25(String rspMsg) throws ISOException
    {
        String msg = "";

            msg=isiresi.getText().toString();

            return msg;

    }

    private String setLayoutReceiptInqV2(String rspMsg) throws ISOException
    {
        String msg = "";
        msg=isiresi.getText().toString();

        return msg;

    }

    private String setLayoutReceiptInq_BMV2(String rspMsg) throws ISOException
    {
        String msg = "";

        msg=isiresi.getText().toString();

        return msg;

    }

    /**
     * Sets stopWorker first, then closes the output stream, the input stream and the socket in
     * that order. An exception at any one skips the rest and is only logged, and the toast appears
     * only when all three closed.
     */
    void closeBT() throws IOException
    {
        try {
            stopWorker = true;
            mmOutputStream.close();
            mmInputStream.close();
            mmSocket.close();
            Toast.makeText(this, "Koneksi bluetooth ditutup", Toast.LENGTH_SHORT).show();
        }catch (NullPointerException np){
            np.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets stopWorker and readBufferPosition before starting workerThread. Any exception from
     * the start call is logged and swallowed, so openBT still goes on normally.
     */
    void beginListenForData()
    {
        try {
            new Handler();
            stopWorker = false;
            readBufferPosition = 0;

            workerThread.start();

        }catch (NullPointerException np){
            np.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first bonded device whose name equals Util.printerName exactly, case included,
     * unlike sendData's uppercase substring tests. If none matches, mmDevice keeps its earlier
     * value, null on first use, and openBT then fails. When Bluetooth is off it sends the enable
     * request but carries on at once without waiting for the result.
     */
    void findBT()
    {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {
                Toast.makeText(this, "Tidak ada perangkat bluetooth yang tersambung", Toast.LENGTH_SHORT).show();
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getName().equals(Util.printerName)) {
                        mmDevice = device;
                        break;
                    }
                }
            }
        }catch (NullPointerException np){
            np.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens an RFCOMM socket to mmDevice. A failed connect closes the socket and rethrows, and the
     * outer catch only logs it, so the caller never sees the error and the stream fields keep
     * their earlier values.
     */
    void openBT() throws IOException
    {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID

            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            try {
                mmSocket.connect();
            } catch (IOException e) {
                mmSocket.close();
                throw e;
            }
            mmOutputStream = mmSocket.getOutputStream();
            mmInputStream = mmSocket.getInputStream();

            beginListenForData();

        }catch (NullPointerException np){
            np.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a BluetoothPrinter for the configured name. A "T9" prefix selects the T9 type and
     * "Tiii" selects TIII; any other name keeps the type the constructor gave. It returns whatever
     * open() returns.
     */
    private int connectToPrinter() throws IOException{

        String printerName = Util.printerName;
        mPrinter = new BluetoothPrinter(printerName);
        if(printerName.startsWith("T9"))
        {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.T9);

        }
        else if(printerName.startsWith("Tiii"))
        {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.TIII);
        }
        return mPrinter.open();
    }

    /**
     * Chooses between the success and failure alerts by whether the activity's retValInn field is
     * non-null.
     */
    protected void onPostExecute(Long result){

        if(retValInn != null){
            AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
            alert.setTitle(null);
            alert.setMessage("Data berhasil terkirim ke printer");
            alert.setPositiveButton("OK", null);
            alert.show();
        }else{
            AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
            alert.setTitle(null);
            alert.setMessage("Data gagal terkirim ke printer");
            alert.setPositiveButton("OK", null);
            alert.show();
        }

    }

    /**
     * The send Intent is limited to the WhatsApp package and wrapped in a chooser. Exceptions from
     * startActivity pass up to the button handler, which shows the alert.
     */
    private void sendMsgToWhatsApp(String msgToSend) {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        if (waIntent != null) {
            waIntent.putExtra(Intent.EXTRA_TEXT, msgToSend);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(output_postpaid5.this);
            alert.setTitle(null);
            alert.setMessage("WhatsApp belum ter-install");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
    }

    public void buarpdf(){

    }

    /**
     * Writes the view's text as one Paragraph on an A4 page to PATH/Namafile, for example "Resi_"
     * plus param.TglJamfie() plus ".pdf" from onClick. The success alert is shown before the
     * finally block closes the document. Document and I/O errors are only logged, so the user sees
     * no message when saving fails.
     */
    public void createPDF(String Namafile) {
        Document doc = new Document(PageSize.A4);
        try {
            File dir = new File(PATH);
            if(!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + PATH);

            File file = new File(dir, Namafile);
            FileOutputStream fOut = new FileOutputStream(file);
            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            Paragraph p1 = new Paragraph(isiresi.getText().toString());
            doc.add(p1);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(R.drawable.warn);
            alert.setTitle("Info :");
            alert.setMessage("File sukses disimpan di folder: " + PATH);
            alert.setPositiveButton("OK", null);
            alert.show();

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
        finally
        {
            doc.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the PDF button is handled here; clicks from any other view id fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_pdf:
                String fname = "";
                Log.i(TAG, "onGranted: Write Storage");
                fname = "Resi_" + param.TglJamfie() + ".pdf";
                createPDF(fname);
                break;
        }
    }

    /**
     * Finishes this activity directly when Back is pressed.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }
}
