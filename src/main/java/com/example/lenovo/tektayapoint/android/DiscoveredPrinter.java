/*
 * Holds an address and name pair for a printer, and statically finds a paired device whose name
 * starts with a given text. getPrinter takes the map from BluetoothDiscover.findPrinters and
 * returns the first match, or null. The BluetoothPrinter constructor turns a null result into an
 * IOException.
 */
package com.example.lenovo.tektayapoint.android;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

class DiscoveredPrinter {
    String address;
    String friendName;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public DiscoveredPrinter(String address, String friendlyName) {
        this.address = address;
        this.friendName = friendlyName;
    }

    protected static BluetoothDevice getPrinter(String friendName) {
        Map<String, BluetoothDevice> printers = new HashMap<String, BluetoothDevice>();
        BluetoothDevice printer = null;
        printers = BluetoothDiscover.findPrinters();
        // The match ignores case. HashMap iteration order is unspecified, so when several paired
        // names share the prefix, which device is returned is not fixed.
        for (Map.Entry<String, BluetoothDevice> entry : printers.entrySet()) {

            BluetoothDevice device = entry.getValue();
            String string = device.getName().toLowerCase();
            friendName = friendName.toLowerCase();
            if (string.startsWith(friendName)) {
                printer = device;
                break;
            }
        }
        return printer;
    }



}
