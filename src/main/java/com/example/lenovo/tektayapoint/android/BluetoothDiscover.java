/*
 * Collects the adapter's already-paired Bluetooth devices into a map keyed by hardware address,
 * with no scanning; DiscoveredPrinter.getPrinter searches this map by name.
 */
package com.example.lenovo.tektayapoint.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class BluetoothDiscover {

    static Map<String, BluetoothDevice> findPrinters() {
        Map<String, BluetoothDevice> printers = new HashMap<String, BluetoothDevice>();

        Set<BluetoothDevice> devs = BluetoothAdapter.getDefaultAdapter()
                .getBondedDevices();
        if (devs.size() > 0) {
            for (BluetoothDevice dev : devs) {
                String address = dev.getAddress();
                // Keying by address means each device is stored once, and the first one seen for
                // an address is kept.
                if (printers == null
                        || !printers.containsKey(address)) {
                    printers.put(address, dev);
                }
            }

        }
        return printers;
    }
}
