/*
 * Shows a report text passed in by the Intent extra "isiR" and offers three outputs: a CSV export,
 * a Bluetooth print and a PDF. The CSV button picks the data and the column header from umum.Jrpt
 * and hands them to savetocsv. Printing needs findBT, then openBT, then sendData, in that order.
 * findBT sets mmDevice, openBT opens the socket and streams from it, and sendData writes to
 * mmOutputStream. closeBT closes them again. The printed and PDF text is always taken from the
 * isiresi TextView, not from the rm or rspMsg fields.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Typeface;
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

public class output_report extends AppCompatActivity {

    private static final int DELIVERED1 = 1;
    private static final int DELIVERED2 = 1;

    /**
     * Displayed report. Its current text is the source for printing (via the setLayout methods)
     * and for createPDF.
     */
    private TextView		isiresi;
    private Button			btnprint;
    private Button			btnemail;
    private Button			bPDF;
    private Button			btnwa;

    private String print, productCode;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mmSocket;
    private BluetoothDevice mmDevice;
    private OutputStream mmOutputStream;
    private InputStream mmInputStream;
    private Thread workerThread;
    private byte[] readBuffer;
    private int readBufferPosition;
    private volatile boolean stopWorker;
    private BluetoothPrinter mPrinter;
    private String retValInn;
    /**
     * Unused in the methods shown.
     */
    private float                    headerMsg;
    private String rspMsg;
    private String rm;


    /**
     * Inflates the layout and fills the view from "isiR". Only the CSV button gets a listener
     * here. An absent extra leaves the view empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.output_report);
        isiresi = (TextView) findViewById(R.id.text_report);
        bPDF = (Button) findViewById(R.id.btn_pdf_rpt);

        // Loads a monospaced font so that the column-aligned report text keeps its alignment on
        // screen.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Consolas.ttf");
        isiresi.setTypeface(type);
        isiresi.setTextSize(12);
        // Lets the TextView scroll by itself, so a long report needs no surrounding ScrollView.
        isiresi.setMovementMethod(new ScrollingMovementMethod());
        isiresi.setText(getIntent().getStringExtra("isiR"));
        // Despite the button name, this exports a CSV file.
        bPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savetocsv ss = new savetocsv();
                // Each report type pairs its data string from umum with a pipe-separated header
                // and a file prefix. For example, Jrpt "rekap" writes umum.Rrekap under
                // "NO|TANGGAL|PRODUK|JML TRX|NOMINAL" to "rekap" + param.TglJamfie() + ".csv".
                try {
                    if (umum.Jrpt.equals("rinci")) {
                        Log.d("Rrinci: ", umum.Rrinci);
                        ss.simpancsv(umum.Rrinci,"NOMOR|JAM|IDPEL|NAMA|JML TRX|NOMINAL|KETERANGAN", "rincian"+ param.TglJamfie()  +".csv");
                    }else if (umum.Jrpt.equals("rekap")) {
                        Log.d("Rrekap: ", umum.Rrekap);
                        ss.simpancsv(umum.Rrekap,"NO|TANGGAL|PRODUK|JML TRX|NOMINAL", "rekap"+ param.TglJamfie()  +".csv");
                    }else if (umum.Jrpt.equals("rk")) {
                        Log.d("Rrk: ", umum.Rrk);
                        ss.simpancsv(umum.Rrk,"NO|TGL-JAM|DEBET|KREDIT|KETERANGAN", "rk"+ param.TglJamfie()  +".csv");
                    }else if (umum.Jrpt.equals("point")) {
                        Log.d("Rpoint: ", umum.Rpoint);
                        ss.simpancsv(umum.Rpoint,"NO|TGL-JAM|DEBET|KREDIT|KETERANGAN", "rpoint"+ param.TglJamfie()  +".csv");
                    } else {
                        // An unrecognised Jrpt writes nothing and skips the success dialog.
                        return;
                    }

                    // The dialog reports the CSV folder under external storage. It is shown only
                    // after simpancsv returns without an IOException.
                    String baseDir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CSV";
                    AlertDialog.Builder alert = new AlertDialog.Builder(output_report.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info :");
                    alert.setMessage("File sukses disimpan di folder: " + baseDir2);
                    alert.setPositiveButton("OK", null);
                    alert.show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(output_report.this, "File gagal disimpan", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Returns "1" once the text has been written, and null if anything throws. Any exception is
     * caught and printed here, so callers only ever see the null.
     */
    String sendData() throws IOException {
        String retval = null;
        try {
            // byte1[2] is never set, so it stays 0. That makes format0[2] equal 0|1 = 1, and
            // format0 and format2 end up holding the same three bytes.
            byte[] byte1 = new byte[3];
            byte1[0] = 27;
            byte1[1] = 33;

            byte[] format = new byte[3];
            format[0] = 29;
            format[1] = 33;
            format[2] = 35;

            byte[] format0 = new byte[3];
            format0[0] = 0x1B;
            format0[1] = 0x21;
            format0[2] = (byte) (byte1[2] | 1);

            byte[] format1 = new byte[1];
            format1[0] = 1;

            byte[] format2 = new byte[3];
            format2[0] = 0x1B;
            format2[1] = 0x21;
            format2[2] = (byte) 0x00;
            format2[2] = (byte) (format2[2] | 1);

            String msg = setLayoutReceiptInqV2(rm);

            String pn = Util.printerName.toUpperCase();
            Log.d("pn device:", pn);
            // The name tests run top to bottom and the first match wins. A name such as "RPP02"
            // takes this branch even though it would also reach the final else. The "DK" and
            // "BMV2" branches send no prefix bytes.
            if (pn.contains("AB") || pn.contains("HP") || pn.contains("RPP")) {
                mmOutputStream.write(format0);
                // getBytes() uses the platform default charset, so non-ASCII characters in the
                // report depend on that charset.
                mmOutputStream.write(msg.getBytes());
            } else if (pn.contains("P25") || pn.contains("ZKC")) {
                msg = setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(format0);
                mmOutputStream.write(msg.getBytes());
            } else if (pn.contains("DK")) {
                mmOutputStream.write(msg.getBytes());
            } else if (pn.contains("BMV2")) {
                msg = setLayoutReceiptInq_BMV2(rm);
                mmOutputStream.write(msg.getBytes());
            } else if (pn.contains("SUP58M1")) {
                msg = setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(format0);
                mmOutputStream.write(msg.getBytes());
            } else {
                // Any printer name that none of the tests above match falls back to the P25 layout
                // with the format2 prefix.
                msg = setLayoutReceiptInqV2_P25(rm);
                mmOutputStream.write(format2);
                mmOutputStream.write(msg.getBytes());
            }
            retval = "1";
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Ignores its argument and returns the on-screen text, so every layout variant prints the same
     * string.
     */
    private String setLayoutReceiptInqV2_P25(String rspMsg) throws ISOException {
        String msg = null;
        msg = isiresi.getText().toString();

        return msg;
    }

    private String setLayoutReceiptInqV2(String rspMsg) throws ISOException {
        String msg = null;
        msg = isiresi.getText().toString();

        return msg;
    }

    private String setLayoutReceiptInq_BMV2(String rspMsg) throws ISOException {
        String msg = null;
        msg = isiresi.getText().toString();

        return msg;
    }

    /**
     * stopWorker is set first and is volatile, so a reader thread sees it before the streams
     * close. Null fields are skipped. If any close throws, the remaining closes and the toast
     * are skipped.
     */
    void closeBT() throws IOException {
        try {
            stopWorker = true;
            if (mmOutputStream != null) mmOutputStream.close();
            if (mmInputStream != null) mmInputStream.close();
            if (mmSocket != null) mmSocket.close();
            Toast.makeText(this, "Koneksi bluetooth ditutup", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the stop flag and the read position before starting workerThread, so the reader
     * begins from an empty buffer.
     */
    void beginListenForData() {
        try {
            new Handler();

            stopWorker = false;
            readBufferPosition = 0;
            workerThread.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches a bonded device by its exact name against Util.printerName. If none match, mmDevice
     * keeps its previous value.
     */
    void findBT() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter == null) {
                Toast.makeText(this, "Tidak ada perangkat bluetooth yang tersambung", Toast.LENGTH_SHORT).show();
            }

            // Asks the user to turn Bluetooth on. The enable happens asynchronously, so
            // getBondedDevices below runs before the user answers.
            if(!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if(pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getName().equals(Util.printerName)) {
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

    /**
     * Requires findBT to have set mmDevice. A failure is caught and printed here, so
     * mmOutputStream stays unset and sendData then returns null.
     */
    void openBT() throws IOException {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"); //Standard SerialPortService ID
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(uuid);
            // When connect fails, the socket is closed before the exception is rethrown, so no
            // half-open socket is left in mmSocket.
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
     * Picks the printer type from the name prefix: "T9…" selects T9 and "Tiii…" selects TIII. Any
     * other name leaves the type unset by this method. The return value is whatever
     * mPrinter.open() reports.
     */
    private int connectToPrinter() throws IOException {
        String curPrinter = Util.printerName;
        mPrinter = new BluetoothPrinter(curPrinter);
        if (curPrinter.startsWith("T9")) {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.T9);
        } else if (curPrinter.startsWith("Tiii")) {
            mPrinter.setCurrentPrintType(BluetoothPrinter.PrinterType.TIII);
        }
        return mPrinter.open();
    }

    /**
     * A plain method of the activity, not an AsyncTask callback. It shows success when retValInn
     * is non-null and failure otherwise.
     */
    protected void onPostExecute(Long result) {
        if (retValInn != null) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(null);
            alert.setMessage("Data berhasil terkirim ke printer");
            alert.setPositiveButton("OK", null);
            alert.show();
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(null);
            alert.setMessage("Data gagal terkirim ke printer");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
    }

    /**
     * setPackage restricts the share to the WhatsApp package, and the chooser lists only matching
     * targets.
     */
    private void sendMsgToWhatsApp(String msgToSend){
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");

        if (waIntent != null) {
            waIntent.putExtra(Intent.EXTRA_TEXT, msgToSend);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(null);
            alert.setMessage("WhatsApp belum ter-install");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
    }

    /**
     * Writes the on-screen report as one centred paragraph to PDF/Dok.pdf under external storage.
     * An existing file of that name is overwritten.
     */
    public void createPDF() {
        Document doc = new Document();
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            Log.d("PDFCreator", "PDF Path: " + path);

            File file = new File(dir, "Dok.pdf");
            FileOutputStream fOut = new FileOutputStream(file);

            // The writer must be attached before doc.open(), because iText sends the document's
            // content to the stream it was given here.
            PdfWriter.getInstance(doc, fOut);

            //open the document
            doc.open();

            String js = isiresi.getText().toString();
            Paragraph p1 = new Paragraph(js);
            p1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
            doc.add(p1);

            Paragraph p2 = new Paragraph("This is an example of a simple paragraph");
                p2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);

            Toast.makeText(getApplicationContext(), "Created...", Toast.LENGTH_LONG).show();

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
        finally
        {
            // Closing in finally also runs after an exception. That flushes whatever was written
            // and ends the PDF stream.
            doc.close();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The layout methods declare this checked type, but none of them throws it.
     */
    private class ISOException extends Exception {}
}
