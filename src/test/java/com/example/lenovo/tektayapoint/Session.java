package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.widget.EditText;

import standin.StandIn;

/** A member of stubs/data.txt logged in through login1, on a device the member confirmed before. */
public class Session {

    public static final String USER = "081234567890";
    public static final String PIN = "123456";

    /** Types user and PIN into login1 and follows the app to the screen it opens (Main2Activity). */
    public static Activity login(String user, String pin) throws Exception {
        StandIn.start();
        // splash reads the device's OTP from table nto; here the member's confirmed one
        umum.OTP = StandIn.members.get(user).otp;
        Activity a = Walk.start(login1.class);
        ((EditText) a.findViewById(R.id.txtnohp)).setText(user);
        ((EditText) a.findViewById(R.id.txtjmlbln)).setText(pin);
        a.findViewById(R.id.btn_qr1).performClick();
        return Walk.follow(a);
    }

    public static Activity login() throws Exception {
        return login(USER, PIN);
    }

    public static StandIn.Member member(String user) {
        return StandIn.members.get(user);
    }

    /** The transaction the stand-in recorded last. */
    public static StandIn.Trx lastTrx() {
        return StandIn.transactions.get(StandIn.transactions.size() - 1);
    }
}
