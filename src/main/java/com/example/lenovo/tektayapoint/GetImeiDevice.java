package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetImeiDevice {

    // The device's IMEI; the caller asks for READ_PHONE_STATE first.
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
