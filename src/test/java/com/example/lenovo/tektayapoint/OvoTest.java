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

/** OVO top-up of a saved batch: inqovo saves the numbers, ingpayovo inquires and pays them (both own starts). */
@RunWith(RobolectricTestRunner.class)
public class OvoTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** This job's member (stubs/data.txt), so that other tests' payments leave its balance alone. */
    static final String USER = "081399990041", PIN = "135790";

    static long balance() {
        return StandIn.members.get(USER).balance;
    }

    /** Logs in, saves the OVO numbers in inqovo, opens ingpayovo and inquires the saved batch. */
    static Activity inquire(String... numbers) throws Exception {
        Session.login(USER, PIN);
        Activity in = Walk.start(inqovo.class);
        for (String number : numbers) {
            ((EditText) in.findViewById(R.id.editText4)).setText(number);
            in.findViewById(R.id.btnaddovo).performClick();
            Walk.run(1);
            assertTrue(Walk.texts(in).contains(number + "\n20000\n040"));
        }
        Activity a = Walk.start(ingpayovo.class);
        a.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(12 * numbers.length); // the app's timer runs a row every 3 s of real time, then closes its progress dialog
        return a;
    }

    /** Taps Bayar and confirms. */
    static void pay(Activity a, int rows) {
        a.findViewById(R.id.btnbayar).performClick();
        Walk.positive();
        Walk.run(12 * rows);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savedOvoNumbersAreInquiredAndToppedUp() throws Exception {
        long before = balance();
        Activity a = inquire("081355558888", "081355559999");
        assertTrue(text(a, R.id.txttag1), text(a, R.id.txttag1).contains("RINA MARLINA"));
        assertTrue(text(a, R.id.txttag2), text(a, R.id.txttag2).contains("BAYU SAPUTRA"));
        assertEquals("42.000", text(a, R.id.txttot));
        assertFalse(Walk.texts(a), Walk.texts(a).contains("%%")); // the payment data (inqN) stays out of sight
        pay(a, 2);
        Walk.show(a, "ingpayovo-paid");
        String shown = Walk.texts(a);
        assertFalse(shown, shown.contains("Error lokal") || shown.contains("[dialog]") || shown.contains("TOP UP Rp."));
        assertTrue(shown, shown.split("Pilih\nLUNAS\nCetak\n", -1).length == 3);
        for (int inq : new int[] {R.id.inq1, R.id.inq2}) {
            assertTrue(text(a, inq), text(a, inq).contains("TOP UP Rp. 20000") && text(a, inq).contains("SUKSES"));
        }
        assertEquals("LUNAS", text(a, R.id.txttot2));
        assertEquals(before - 42000, balance());
    }

    /** A refused number shows the server's message on its own card and is not paid. */
    @Test
    public void unknownOvoNumberShowsTheServersMessageAndIsNotPaid() throws Exception {
        long before = balance();
        Activity a = inquire("081355558888", "081355550000");
        assertTrue(text(a, R.id.txttag2), text(a, R.id.txttag2).contains("KET    : Akun 081355550000 tidak ditemukan"));
        pay(a, 2);
        assertEquals(before - 21000, balance());
    }

    /** A payment the server refuses shows the refusal's reason on the card, not the inquiry's text. */
    @Test
    public void refusedPaymentShowsTheRefusalsReason() throws Exception {
        Activity a = inquire("081355558888");
        long before = balance();
        StandIn.members.get(USER).balance = 1000;
        try {
            pay(a, 1);
        } finally {
            StandIn.members.get(USER).balance = before;
        }
        assertTrue(text(a, R.id.txttag1), text(a, R.id.txttag1).contains("KET    : Saldo tidak cukup"));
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
