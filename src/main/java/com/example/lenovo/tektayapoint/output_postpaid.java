/*
 * Shows a receipt string passed in the launching intent and lets the user print it over Bluetooth,
 * share it as plain text to one messaging package, save it as a PDF, or hand it to the surat
 * activity as a message body. The print, share, PDF and email buttons all read the receipt back
 * from the isiresi view, so that view holds the text every output uses. Printing chains findBT,
 * openBT, sendData and closeBT through the shared fields mmDevice, mmSocket and the two streams.
 * onPostExecute then reports success by whether sendData left a value in retValInn. The printer is
 * picked by matching paired device names against Util.printerName.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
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
import java.util.Set;
import java.util.UUID;

public class output_postpaid extends AppCompatActivity {
    private TextView isiresi;
    private Button bPDF;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothPrinter mPrinter;

    private BluetoothSocket mmSocket;
    private BluetoothDevice mmDevice;

    private OutputStream mmOutputStream;
    private InputStream mmInputStream;
    private Thread workerThread;

    private byte[] readBuffer;
    private int readBufferPosition;
    /**
     * Volatile because openBT, and through it beginListenForData, clears it on the print thread,
     * while closeBT sets it on the UI thread.
     */
    private volatile boolean stopWorker;

    private Button btnprint;
    private Button btnwa;
    private Button createPDF;
    private Button btnsms,btnemail;

    private static final int DELIVERED = 1;
    private static final int DELIVERED1 = 1;


    private float headerMsg;
    private String retValInn;
    private String rm;
    private String rspMsg;
    private String print;
    private String  productCode;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_payment2);
        this.isiresi = ((TextView) findViewById(R.id.text_payment));
        this.btnprint = ((Button) findViewById(R.id.btnprint));
        this.btnwa = ((Button) findViewById(R.id.btn_wa));
        // bPDF and createPDF both bind the same btn_pdf view, and only createPDF gets a listener,
        // so that listener is the one the button runs.
        this.bPDF = ((Button) findViewById(R.id.btn_pdf));
        this.createPDF = ((Button) findViewById(R.id.btn_pdf));
        this.btnemail = ((Button) findViewById(R.id.btn_email));

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        this.isiresi.setTypeface(type);
        this.isiresi.setTextSize(12.0F);
        // The receipt comes from the "isiR" string extra; if the extra is absent the view shows no
        // text, and every button that reads isiresi then works on an empty string.
        this.isiresi.setText(getIntent().getStringExtra("isiR"));

        this.createPDF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On FROYO and older the click does nothing; above it, StrictMode is set to
                // permitAll so createPDF's directory and file writes can run on the UI thread
                // without a policy violation.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    StrictMode.ThreadPolicy localThreadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(localThreadPolicy);
                    // createPDF opens its file with a plain FileOutputStream, which truncates an
                    // existing file, so two clicks that get the same param.TglJamfie() value leave
                    // only the second PDF.
                    output_postpaid.this.createPDF("Resi_" + param.TglJamfie() + ".pdf");
                }
            }
        });
        this.btnwa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any exception thrown while building or starting the share intent is caught here
                // and shown as a failure dialog instead of ending the activity.
                try {

                    sendMsgToWhatsApp(isiresi.getText().toString());
                } catch (Exception localException2) {
                    AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(output_postpaid.this);
                    localBuilder2.setTitle(null);
                    localBuilder2.setMessage("Gagal mengirim struk via WhatsApp");
                    localBuilder2.setPositiveButton("OK", null);
                    localBuilder2.show();
                }
            }

        });
        this.btnprint.setOnClickListener(new View.OnClickListener() {
            public Object retValInn;

            public void onClick(View paramAnonymousView) {
                // These steps must run in order: find sets mmDevice, open sets the streams,
                // and send writes to them. Each step logs its own exceptions, so a failed step
                // does not stop the later ones. The blocking connect and send run off the UI
                // thread; sendData's result picks the message.
                findBT();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            openBT();
                            isiresi.getText().toString();
                            // The qualified name matters because this listener declares its own
                            // retValInn field; onPostExecute reads the activity's field, which is
                            // the one set here.
                            output_postpaid.this.retValInn = sendData();
                        } catch (IOException localIOException) {
                            localIOException.printStackTrace();
                        }
                        // Dialogs and toasts must be created on the UI thread, so the result
                        // dialog and closeBT, which shows a toast, are posted back to it; closeBT
                        // runs only after the dialog is shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onPostExecute(0L);
                                try {
                                    closeBT();
                                } catch (IOException localIOException) {
                                    localIOException.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The surat activity receives the receipt under the "isipesan" extra.
                Intent i = new Intent(view.getContext(), surat.class);
                i.putExtra("isipesan", isiresi.getText().toString());
                view.getContext().startActivity(i);
            }
        });
    }

    /**
     * Returns "1" once a prefix and the receipt text have been written, or null if anything
     * throws. For example, a null Util.printerName fails at toUpperCase, and a failed openBT can
     * leave mmOutputStream null or closed, so the write fails; both are caught and logged. The
     * IOException in the signature never reaches callers because every exception is caught here.
     */
    String sendData() throws IOException {
        String sent = null;
        try {
            byte layout_struk_besar[] = {0x1B, 0x21, 0x00};

            byte layout_struk_kecil[] = {0x1B, 0x21, 0x08};

            byte layout_struk_sedang[] = {0x1B, 0x21, 0x20};

            byte layout_struk_tebal[] = {0x1B,0x21,0x10 };

            byte[] format_normal_print = {27, 33, 0};

            byte[] format = {27, 33, 0};
            // After this assignment format differs from format_normal_print only in its third
            // byte, which is now 1.
            format[2] = (byte) (0 | 1);

            byte[] charSize = {1, 0, 0};

            byte[] PRINT_TEXT_FORMAT = format_normal_print;

            // All three layout methods return the current isiresi text, so every branch sends the
            // same text. The branches differ only in the bytes written before it: DK writes
            // charSize, BMV2 writes nothing, SUP58M1 and the first two branches write format, and
            // the default branch writes format_normal_print.
            String receiptMessage = this.setLayoutReceiptInqV2(rm);

            String PrinterName = Util.printerName;
            PrinterName = PrinterName.toUpperCase();
            Log.d("pn device:", PrinterName);

            // The tests run in order on the upper-cased name, so the first substring that matches
            // wins. For example, "rpp02n" becomes "RPP02N" and takes this branch, and a name
            // containing both "HP" and "P25" also lands here, never in the P25 branch.
            if  (PrinterName.contains("AB") || PrinterName.contains("HP") ||PrinterName.contains("RPP") )
            {
                mmOutputStream.write(format);
                // getBytes() with no argument encodes with the platform default charset.
                mmOutputStream.write(receiptMessage.getBytes());
            }
            else if (PrinterName.contains("P25") ||PrinterName.contains("ZKC") )
            {
                PRINT_TEXT_FORMAT = format_normal_print;
                receiptMessage = this.setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(format);
                mmOutputStream.write(receiptMessage.getBytes());
            }
            else if (PrinterName.contains("DK"))
            {
                receiptMessage = this.setLayoutReceiptInqV2(rm);
                mmOutputStream.write(charSize);
                mmOutputStream.write(receiptMessage.getBytes());
            }
            else if ( PrinterName.contains("BMV2") )
            {
                receiptMessage = this.setLayoutReceiptInq_BMV2(rm);
                mmOutputStream.write(receiptMessage.getBytes());
            }
            else if ( PrinterName.contains("SUP58M1") )
            {
                PRINT_TEXT_FORMAT = format;
                receiptMessage = this.setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(PRINT_TEXT_FORMAT);
                mmOutputStream.write(receiptMessage.getBytes());
            }
            else
            {
                PRINT_TEXT_FORMAT = format_normal_print;

                receiptMessage = this.setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(PRINT_TEXT_FORMAT);
                mmOutputStream.write(receiptMessage.getBytes());
            }

            sent = "1";
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sent;
    }

    /**
     * Returns the receipt as currently shown in isiresi; the argument does not change the result.
     * The checked ISOException it declares is covered by sendData's catch of Exception.
     */
    private String setLayoutReceiptInqV2_P25(String print) throws ISOException {

        String structBuff = isiresi.getText().toString();

        return structBuff;
    }

    private String setLayoutReceiptInqV2(String rspmsg) throws ISOException {

        String structBuff = isiresi.getText().toString();

        return structBuff;
    }

    private String setLayoutReceiptInq_BMV2(String rspmsg) throws ISOException {

        String structBuff = isiresi.getText().toString();

        return structBuff;
    }

    // close the connection to bluetooth printer.
    void closeBT() throws IOException {
        try {
            // stopWorker is set before the streams close. Null fields are skipped.
            stopWorker = true;
            if (mmOutputStream != null) mmOutputStream.close();
            if (mmInputStream != null) mmInputStream.close();
            if (mmSocket != null) mmSocket.close();
            // The toast appears even when nothing was open, since null fields are skipped rather
            // than treated as errors. Any exception is caught here, so the IOException that
            // callers catch never comes from this method.
            Toast.makeText(output_postpaid.this, "Koneksi bluetooth ditutup", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stopWorker and readBufferPosition before starting workerThread. A Thread can be
     * started only once, so a repeat start throws IllegalThreadStateException, which the catch
     * logs without failing openBT.
     */
    void beginListenForData() {
        try {
            final Handler handler = new Handler();

            stopWorker = false;
            readBufferPosition = 0;

            workerThread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // this will find a bluetooth printer device
    void findBT() {

        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {

                Toast.makeText(output_postpaid.this, "Tidak ada perangkat bluetooth yang tersambung", Toast.LENGTH_SHORT).show();
            }

            // The enable request starts a separate activity and findBT does not wait for its
            // result, so the paired-device lookup below runs at once.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {

                    // The match is an exact, case-sensitive equality with Util.printerName, unlike
                    // sendData's upper-cased substring tests, and the first matching device wins.
                    // If none matches, mmDevice keeps its previous value, which is null on the
                    // first print, and openBT's call on it throws and is logged.
                    if (device.getName().equals(Util.printerName))
                    {
                        mmDevice = device;
                        break;
                    }
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tries to open a connection to the bluetooth printer device
    void openBT() throws IOException {
        try {

            // Standard SerialPortService ID
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // A failed connect closes the socket and rethrows, but the outer catch logs that
            // exception, so openBT returns normally and the stream fields keep whatever they held
            // before; sendData then fails to write and returns null.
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

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a BluetoothPrinter for the configured name and sets its type from a case-sensitive
     * prefix: "T9" gives T9 and "Tiii" gives TIII, while any other name leaves the type as the
     * constructor set it. The result is the state code that open() returns.
     */
    private int connectToPrinter() throws IOException {

        String printName = Util.printerName;
        mPrinter = new BluetoothPrinter(printName);

        if (printName.startsWith("T9")) {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.T9);
        } else if (printName.startsWith("Tiii")) {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.TIII);
        }

        int connectState = mPrinter.open();
        return connectState;
    }

    /**
     * The Long argument is not used; the message depends only on whether retValInn is non-null
     * after sendData.
     */
    protected void onPostExecute(Long result) {

        if (retValInn != null) {
            AlertDialog.Builder builder10 = new AlertDialog.Builder(output_postpaid.this);
            builder10.setTitle(null);
            builder10.setMessage("Data berhasil terkirim ke printer");
            builder10.setPositiveButton("OK", null);
            builder10.show();
        } else {
            AlertDialog.Builder builder10 = new AlertDialog.Builder(output_postpaid.this);
            builder10.setTitle(null);
            builder10.setMessage("Data gagal terkirim ke printer");
            builder10.setPositiveButton("OK", null);
            builder10.show();
        }
    }


    private void sendMsgToWhatsApp(String msgToSend) {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");

        // Setting the package limits the send intent to that one app; the chooser below then lists
        // only its matching targets.
        waIntent.setPackage("com.whatsapp");

        if (waIntent != null) {
            waIntent.putExtra(Intent.EXTRA_TEXT, msgToSend);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        } else {
            AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
            builder6.setTitle(null);
            builder6.setMessage("WhatsApp belum ter-install");
            builder6.setPositiveButton("OK", null);
            builder6.show();

        }
    }


    public  void buarpdf() {
        }

    /**
     * Writes the whole receipt as a single A4 paragraph to <external storage root>/PDF/<Namafile>,
     * creating the directory first if needed. If mkdirs fails, opening the file throws
     * FileNotFoundException, an IOException, which is logged. doc.close runs in finally, so the
     * document is closed on both the success and error paths.
     */
    public void createPDF(String Namafile) {
        Document doc = new Document(PageSize.A4);

        try {

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";

            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();


            Log.d("PDFCreator", "PDF Path: " + path);

            File file = new File(dir, Namafile);
            FileOutputStream fOut = new FileOutputStream(file);

            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();
            String isi = isiresi.getText().toString();
            Paragraph p1 = new Paragraph(isi);

            doc.add(p1);



            // The toast fires after the content is added but before the finally block closes the
            // document.
            Toast.makeText(getApplicationContext(), "File disimpan di folder "+path, Toast.LENGTH_LONG).show();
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

    /**
     * Unlike createPDF, the text comes from the static umum.Tresi rather than the isiresi view,
     * and it is split into several paragraphs in the same PDF folder.
     */
    public void createPDF200(String Namafile) {
        Document doc = new Document(PageSize.A4);

        try {

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";

            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();
            Log.d("Tresi",umum.Tresi);

            File file = new File(dir, Namafile);
            FileOutputStream fOut = new FileOutputStream(file);
            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            // one paragraph per "|"-separated receipt line
            String[] pec = umum.Tresi.split("\\|");

            for (int a=0;a<pec.length;a++) {
                Paragraph p1 = new Paragraph(pec[a]);
                doc.add(p1);
            }
            Toast.makeText(getApplicationContext(), "File disimpan di folder "+path, Toast.LENGTH_LONG).show();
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

    /**
     * A checked exception declared by the three layout methods, so sendData's catch of Exception
     * is what handles it.
     */
    private class ISOException extends Exception {}
}
