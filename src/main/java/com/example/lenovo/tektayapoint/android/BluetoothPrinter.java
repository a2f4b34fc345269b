/*
 * Manages one connection to a paired Bluetooth printer over an RFCOMM serial socket. The
 * constructor resolves the device by name prefix. open() connects and runs a handshake whose reply
 * must match a value derived from the device address, and send and receive are meant to be used
 * only after that. close() releases the socket and clears isConnected. Calling send or receive
 * before open() leaves btSocket null, so they throw NullPointerException.
 */
package com.example.lenovo.tektayapoint.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter {

    /**
     * The well-known Serial Port Profile service UUID, which opens a serial-style RFCOMM channel
     * to the printer.
     */
    final String SPP_UUID = "00001101-0000-1000-8000-00805f9b34fb";
    BluetoothDevice btDev;
    BluetoothAdapter btAdapt;
    BluetoothSocket btSocket;
    OutputStream sendStream;
    private InputStream receiveStream;
    private boolean isConnected = false;
    private String SDK_Vesion = "1.0.11";
    /**
     * Only stored and returned by the accessors below; no method in this class reads it.
     */
    public PrinterType currentPrintType;
    private String CompanyName = "SPRT";
    private String macAddress;
    private String friendName;

    public String getSDK_Vesion() {
        return SDK_Vesion;
    }
    public String getCompanyName() {
        return CompanyName;
    }
    public boolean isConnected() {
        return isConnected;
    }

    public String getMacAddress() {
        return macAddress;
    }
    public String getFriendName() {
        return friendName;
    }
    /**
     * The argument is a case-insensitive name prefix. friendName and macAddress come from the
     * matched device, so friendName can be longer or differ in case. With no matching paired
     * device it throws IOException, as open() does for connection errors.
     */
    public BluetoothPrinter(String friendlyName) throws IOException {
        btDev = DiscoveredPrinter.getPrinter(friendlyName);
        if (btDev == null) throw new IOException("Printer " + friendlyName + " belum dipasangkan");
        this.friendName=btDev.getName();
        this.macAddress=btDev.getAddress();
    }
    /**
     * Returns 0 when the handshake passes and 2 when the printer sends nothing or the wrong byte,
     * closing the socket first in both cases; a failed connect() throws IOException instead.
     */
    public int open() throws IOException {
        int ret = 0;
        btSocket = btDev.createRfcommSocketToServiceRecord(UUID
                .fromString(SPP_UUID));
        btSocket.connect();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        sendStream = btSocket.getOutputStream();
        // Three zero bytes serve as the handshake request that the printer is expected to answer.
        byte[] tmpSend = new byte[3];
        sendStream.write(tmpSend);
        sendStream.flush();

        receiveStream = btSocket.getInputStream();
        int i = receiveStream.available();
        int testTime = 15;
        // Polls up to 15 times with 100 ms pauses, so the printer has about 1.5 seconds to reply.
        while (i <= 0 && testTime > 0) {
            i = receiveStream.available();
            testTime -=1;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (i > 0) {
            byte[] tmpData = new byte[i];
            receiveStream.read(tmpData);

            // Handshake check: the printer's reply must match a checksum derived from its MAC address
            char[] tmpChar = btDev.getAddress().replaceAll(":", "")
                    .toUpperCase().toCharArray();
            int CheckSum = 0;
            // Assumes 12 hex digits remain once the colons are removed. Each character code is
            // shifted by 0, 8, 16 or 24 bits in turn before summing; for example, index 5 shifts
            // by 8.
            for (i = 0; i < 12; i++) {
                CheckSum += (int) tmpChar[i] << (((i % 4) * 8));
            }
            CheckSum ^= 0x53505254;
            byte[] tmpResult = new byte[4];

            for (int j = 0; j < 4; j++) {
                tmpResult[j] = (byte) (CheckSum >> ((3 - j) * 8));
            }
            // Only the first reply byte is checked, against the checksum's most significant byte.
            if (tmpData[0] != tmpResult[0]) {

                close();
                ret = 2;
            }
            if(ret==0)
            {
                isConnected = true;
            }
        }else {
            close();
            ret = 2;
        }


        return ret;
    }

    public int send(String data) {
        try {
            sendStream = btSocket.getOutputStream();
            // getBytes() uses the platform default charset. The method returns -2 when the write
            // fails and 0 otherwise.
            sendStream.write(data.getBytes());
            sendStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }

        return 0;
    }

    public byte[] receive() {
        byte[] receiveData = null;
        try {
            receiveStream = btSocket.getInputStream();

            int i = receiveStream.available();
            // Spins with no sleep or limit until a byte is available, then reads whatever is
            // buffered; returns null if an IOException occurs.
            while (i <= 0) {
                i = receiveStream.available();
            }
            receiveData = new byte[i];
            receiveStream.read(receiveData);
        } catch (IOException e) {
            e.printStackTrace();

        }

        return receiveData;

    }

    public int send(byte[] data) {
        try {
            sendStream = btSocket.getOutputStream();
            sendStream.write(data);
            sendStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }

        return 0;
    }

    public int close() {

        try {
            if (btSocket != null)
                btSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cleared even when closing the socket throws, and close() always returns 0.
        isConnected = false;

        return 0;
    }
    public PrinterType getCurrentPrintType() {
        return this.currentPrintType;
    }

    public void setCurrentPrintType(PrinterType printType) {
        this.currentPrintType = printType;
    }

    public enum PrinterType {
        TIII,
        T5,
        T8,
        T9
    }
}
