/*
 * Lets the user pick a paired Bluetooth device as the printer and save its name. onCreate calls
 * cariBT to fill the spinner with the names of bonded devices and copies the selected name into
 * the static Util.printerName; after that, each spinner selection overwrites it. If Bluetooth is
 * off, cariBT asks the system to enable it with request code 0, and onActivityResult repeats the
 * listing once the user agrees. The save button replaces the rows of the local nprinter table with
 * Util.printerName and closes the screen.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.android.BluetoothPrinter;
import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

public class SetPrinter extends AppCompatActivity {

    private Button testprint;
    private Spinner printer;
    private String print, us, rm;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mmSocket;
    private BluetoothDevice mmDevice;
    DataHelper dbHelper;
    private OutputStream mmOutputStream;
    private InputStream mmInputStream;
    private Thread workerThread;
    private int readBufferPosition;
    private volatile boolean stopWorker;
    private int ss;

    private BluetoothPrinter mPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setprinter);
        us = getIntent().getStringExtra("us");

        Button btn = (Button) findViewById(R.id.btn_proses);
        printer = (Spinner) findViewById(R.id.spin_device);
        EditText print = (EditText) findViewById(R.id.txtprinter);
        // The text box starts with whatever name Util.printerName already holds, which is ""
        // before any choice.
        print.setText(Util.printerName);
        dbHelper = new DataHelper(this);

        try {
            cariBT();
            btn.setOnClickListener(new SimpanPrint());
            // With no adapter, or an enabled one, the spinner is read at once. If it has no items,
            // getSelectedItem returns null and toString throws, which lands in the catch below.
            if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
                Util.printerName = printer.getSelectedItem().toString();
            }
            printer.setOnItemSelectedListener(new SetPrn());
        } catch (Exception e) {
            // Any failure during setup shows a non-cancelable dialog whose OK button closes the
            // screen.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(R.drawable.warn);
            alert.setTitle("Err :");
            alert.setMessage("Setting printer gagal, silahkan ulangi lagi !!");
            alert.setCancelable(false);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request started by cariBT uses code 0; if the user refuses, nothing is
        // listed and the stored name is left unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            cariBT();
            if (printer.getSelectedItem() != null) {
                Util.printerName = printer.getSelectedItem().toString();
            }
        }
    }

    private static final int DELIVERED = 1;

    /**
     * Lists bonded devices like cariBT, but it does not return after the null-adapter toast or
     * after the enable request, and it uses the app's own simple_spinner_item layout.
     */
    void findBT() {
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
                String[] printerList = new String[pairedDevices.size()];
                int x = 0;
                for (BluetoothDevice device : pairedDevices) {
                    printerList[x] = device.getName();
                    Log.d("Printer Name", device.getName());
                    x++;
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, printerList);

                printer.setAdapter(spinnerArrayAdapter);
            }
            Toast.makeText(this, "Perangkat Bluetooth Ditemukan", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early when there is no adapter or it is disabled, so the spinner is filled only from
     * an enabled adapter. The toast appears even when no device is paired.
     */
    void cariBT() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, "No bluetooth adapter available", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);
                return;
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                // The array is sized from the set, and x indexes it in the order the bonded set
                // iterates.
                String[] printerList = new String[pairedDevices.size()];
                int x = 0;
                for (BluetoothDevice device : pairedDevices) {
                    printerList[x] = device.getName();
                    Log.d("Printer Name", device.getName());
                    x++;
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, printerList);

                printer.setAdapter(spinnerArrayAdapter);
            }
            Toast.makeText(this, "Perangkat Bluetooth Ditemukan", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private class ISOException extends Exception {
    }

    class SetPrn implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Every selection overwrites the shared name, so the last choice is what SimpanPrint
            // saves.
            Util.printerName = printer.getSelectedItem().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    class SimpanPrint implements View.OnClickListener {

        @Override
        public void onClick(View vv) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql= "insert into nprinter(nama) values(?)";
            String sqls= "delete from nprinter";

            // Deleting first and then inserting leaves the table holding just the current name; an
            // empty string is stored if nothing was ever selected.
            db.execSQL(sqls);
            db.execSQL(sql, new Object[]{Util.printerName});
            finish();
        }
    }
}
