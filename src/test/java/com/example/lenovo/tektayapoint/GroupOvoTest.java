package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Group C, OVO top-up of a saved batch: inqovo saves the numbers, ingpayovo inquires and pays them (both own starts). */
@RunWith(RobolectricTestRunner.class)
public class GroupOvoTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** This job's member (stubs/data.txt), so that other tests' payments leave its balance alone. */
    static final String USER = "081399990041", PIN = "135790";

    static long balance() {
        return StandIn.members.get(USER).balance;
    }

    /** Logs in, saves the OVO number in inqovo, opens ingpayovo and inquires the saved batch. */
    static Activity inquire(String number) throws Exception {
        Session.login(USER, PIN);
        Activity in = Walk.start(inqovo.class);
        ((EditText) in.findViewById(R.id.editText4)).setText(number);
        in.findViewById(R.id.btnaddovo).performClick();
        Walk.run(1);
        assertTrue(Walk.texts(in).contains(number + "\n20000\n040"));
        Activity a = Walk.start(ingpayovo.class);
        a.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(12); // the app's timer runs a row every 3 s of real time, then closes its progress dialog
        return a;
    }

    /** Taps Bayar and confirms. */
    static void pay(Activity a) {
        a.findViewById(R.id.btnbayar).performClick();
        Walk.positive();
        Walk.run(12);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savedOvoNumberIsInquiredAndToppedUp() throws Exception {
        long before = balance();
        Activity a = inquire("081355558888");
        assertTrue(text(a, R.id.txttag1), text(a, R.id.txttag1).contains("RINA MARLINA"));
        pay(a);
        Walk.show(a);
        assertFalse(Walk.texts(a), Walk.texts(a).contains("Error lokal") || Walk.texts(a).contains("[dialog]"));
        assertEquals("LUNAS", text(a, R.id.txttot1));
        assertTrue(text(a, R.id.inq1), text(a, R.id.inq1).contains("TOP UP Rp. 20000") && text(a, R.id.inq1).contains("SUKSES"));
        assertEquals(before - 21000, balance());
    }

    @Test
    public void unknownOvoNumberShowsTheServersMessageAndPaysNothing() throws Exception {
        long before = balance();
        Activity a = inquire("081355550000");
        assertTrue(text(a, R.id.txttag1), text(a, R.id.txttag1).contains("KET    : Akun 081355550000 tidak ditemukan"));
        pay(a);
        assertEquals(before, balance());
    }

    @Test
    public void staleDeviceOtpAsksToLogInAgain() throws Exception {
        Session.login(USER, PIN);
        umum.OTP = "OTPSTALE";
        Activity a = Walk.start(ingpayovo.class);
        assertTrue(Walk.texts(a).contains("Your Parameter Data changed, please Login again"));
        Walk.positive();
        assertTrue(Walk.next() instanceof Main2Activity);
    }
}
