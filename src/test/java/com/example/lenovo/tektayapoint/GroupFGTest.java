package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Group F (cooperative savings and loans) and group G (reports, payment status, printer, e-mail). */
@RunWith(RobolectricTestRunner.class)
public class GroupFGTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static StandIn.Member budi() {
        return StandIn.members.get(Session.USER);
    }

    static StandIn.Trx last() {
        return StandIn.transactions.get(StandIn.transactions.size() - 1);
    }

    /** Logs in and taps the cooperative grid's tile at the position on the home tab. */
    static Activity tile(int position) throws Exception {
        Activity home = Session.login();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.ic5);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Walk.next();
    }

    /** Taps "Ya" on the confirmation the screen shows, then types the PIN on paymentksp. */
    static Activity confirmAndPin(Activity a, String pin) {
        a.findViewById(R.id.btnbayar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity p = Walk.next();
        assertEquals(paymentksp.class, p.getClass());
        for (char c : pin.toCharArray()) key((ViewGroup) p.findViewById(R.id.pin_lock_view), String.valueOf(c));
        Walk.run(3);
        return p;
    }

    static void key(ViewGroup g, String digit) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(digit)) v.performClick();
            else if (v instanceof ViewGroup) key((ViewGroup) v, digit);
        }
    }

    // ---- group F ----

    @Test
    public void simpananPokokIsPaid() throws Exception {
        long balance = budi().balance;
        Activity a = tile(0);
        assertTrue(Walk.texts(a).contains("BELUM LUNAS\n"));
        assertTrue(Walk.texts(a).contains("50.000"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(balance - 50000, budi().balance);
        assertEquals(100000, budi().pokok);
        assertEquals("POKOK", last().product);
    }

    @Test
    public void simpananWajibIsPaidOncePerPeriod() throws Exception {
        long wajib = budi().wajib;
        Activity a = tile(1);
        assertTrue(Walk.texts(a).contains("BELUM LUNAS"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(wajib + 50000, budi().wajib);
        assertEquals("WAJIB", last().product);
        // the period just paid shows as paid and can't be paid again
        a = Walk.start(simpananwajib.class);
        assertTrue(Walk.texts(a).contains("\nLUNAS\n"));
        assertFalse(a.findViewById(R.id.btnbayar).isEnabled());
    }

    @Test
    public void loanInstalmentIsPaid() throws Exception {
        long balance = budi().balance;
        Activity a = tile(3);
        String no = ((TextView) a.findViewById(R.id.textView216)).getText().toString();
        assertTrue(Walk.texts(a).contains("275.000"));
        assertTrue(((TextView) a.findViewById(R.id.textView214)).getText().toString().matches("\\d\\d-\\d\\d-20\\d\\d"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(balance - 275000, budi().balance);
        assertEquals("ANGSURAN PINJAMAN KE " + no, last().text);
    }

    @Test
    public void loanApplicationIsSent() throws Exception {
        long balance = budi().balance;
        Activity a = tile(2);
        assertTrue(Walk.texts(a).contains("Budi Santoso"));
        ((EditText) a.findViewById(R.id.txtjmlpinjaman)).setText("1000000");
        ((EditText) a.findViewById(R.id.txttenor)).setText("10");
        a.findViewById(R.id.btnhitunh).performClick();
        assertTrue(Walk.texts(a).contains("110.000"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("Pengajuan pinjaman sukses"));
        assertEquals("PENGAJUAN", last().product);
        assertEquals(1000000, last().amount);
        assertEquals(balance, budi().balance);
    }

    @Test
    public void historiesShowThePayments() throws Exception {
        Activity a = tile(5);
        assertTrue(Walk.texts(a).contains("05-01-2026"));
        a = tile(6);
        assertTrue(Walk.texts(a).contains("05-11-2026"));
        a = tile(4);
        assertTrue(Walk.texts(a).contains("10-11-2026"));
    }

    @Test
    public void loanAndSavingsMenusOpenTheirJobs() throws Exception {
        Session.login();
        Activity m = Walk.start(masterpinjaman.class);
        m.findViewById(R.id.btniuran).performClick();
        assertEquals(pinjaman.class, Walk.next().getClass());
        m.findViewById(R.id.btnpengajuan).performClick();
        assertEquals(pengajuanpinjaman.class, Walk.next().getClass());
        m.findViewById(R.id.btnreport).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(m).contains("275.000"));
        Activity s = Walk.start(simpanan.class);
        s.findViewById(R.id.btniuran).performClick();
        assertEquals(simpananpokok.class, Walk.next().getClass());
        s.findViewById(R.id.btnsumbangan).performClick();
        assertEquals(simpananwajib.class, Walk.next().getClass());
    }

    @Test
    public void refusedPinAndEmptyLoanFields() throws Exception {
        long balance = budi().balance;
        Activity a = tile(3);
        Activity p = confirmAndPin(a, "999999");
        assertTrue(Walk.texts(p).contains("PIN yang anda masukkan salah"));
        assertEquals(balance, budi().balance);
        a = Walk.start(pengajuanpinjaman.class);
        a.findViewById(R.id.btnhitunh).performClick();
        assertTrue(Walk.texts(a).contains("Jumlah pinjaman & tenor tidak boleh kosong"));
    }

    @Test
    public void memberWithoutLoanOrBalanceIsRefused() throws Exception {
        Session.login("081311112222", "111111");
        Activity a = Walk.start(pinjaman.class);
        assertTrue(Walk.texts(a).contains("Tidak ada tagihan angsuran pinjaman"));
        a = Walk.start(simpananpokok.class);
        Activity p = confirmAndPin(a, "111111");
        assertTrue(Walk.texts(p).contains("Saldo tidak cukup"));
        assertEquals(0, StandIn.members.get("081311112222").pokok);
    }

    @Test
    public void changedDeviceMustLogInAgain() throws Exception {
        Session.login();
        umum.OTP = "OTHER";
        Activity a = Walk.start(simpananpokok.class);
        assertTrue(Walk.texts(a).contains("Your Parameter Data changed, please Login again"));
    }
}
