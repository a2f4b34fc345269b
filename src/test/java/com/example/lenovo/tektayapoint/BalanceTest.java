/*
 * Drives the app's balance, top-up, deposit, transfer and payment screens under Robolectric, and
 * checks each outcome against what StandIn recorded. Every test first logs in through Session. It
 * then starts or taps its way to a screen, types with Walk.type, taps buttons, and follows each
 * newly opened screen with Walk.next. Outcomes are read back from the screen text via Walk.texts
 * and from StandIn's member balances and lastTrx. Balance checks read a value at the start of a
 * test and assert the difference, so they do not depend on what earlier tests left behind.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.example.lenovo.tektayapoint.Session.lastTrx;
import static com.example.lenovo.tektayapoint.Session.member;
import static com.example.lenovo.tektayapoint.Walk.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Balance top-up, deposit ticket, share balance, BPR transfer, card/VA payments. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class, so StandIn's members and transactions carry
        // across all the tests here.
        StandIn.start();
    }

    /** Taps the chosen icon of row i of a bank list. */
    static void pickRow(Activity a, int list, int i) {
        // The row is built straight from the adapter and its R.id.imgmandiri child is clicked.
        // This fires that child's own listener, not the list's item-click path, and the row need
        // not be laid out.
        ListView l = a.findViewById(list);
        l.getAdapter().getView(i, null, l).findViewById(R.id.imgmandiri).performClick();
    }

    /** metodepembyarar as setoran (ovo's screen) starts it for an inquired top-up of 50.000. */
    static Activity choosePayment() {
        // BIT4 carries the amount as twelve digits, so 000000050000 is the 50000 that the card and
        // channel tests later find on lastTrx. IDPEL reappears on the receipt as the number, and
        // BKET "titip" reappears in its TOP UP line.
        return Walk.start(Walk.intent(metodepembyarar.class, "IDPAY", "PAYMENTPURCHASE", "NMPRODUK", "OVO", "BIT4", "000000050000",
                "BIT11", "101010", "BIT60", "OVO|081355556666", "BIT62", "", "BIT63", "", "BIT46", "", "IDPEL", "081355556666",
                "BPROD", "050", "IDKODE", "BSET", "BKET", "titip"));
    }

    /** Taps the first channel of one of metodepembyarar's lists. */
    static void tapChannel(Activity a, int list) {
        android.support.v7.widget.RecyclerView rv = a.findViewById(list);
        android.support.v7.widget.RecyclerView.Adapter ad = rv.getAdapter();
        // The holder is made and bound by hand, with view type 0 and position 0, so the first
        // channel can be tapped without a layout pass.
        android.support.v7.widget.RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.LL).performClick();
    }

    @Test
    public void bprTransferFromHomeLowersBalance() throws Exception {
        Activity home = Session.login();
        // Read before any tap, so the final assertion compares against this test's own starting
        // point.
        long before = member(Session.USER).balance;
        home.findViewById(R.id.button5).performClick();
        Activity menu = Walk.next();
        menu.findViewById(R.id.tf1).performClick();
        Activity tf = Walk.next();
        type(tf, R.id.nohptujuan, "1001002003");
        type(tf, R.id.txtnominal, "50000");
        type(tf, R.id.txtket, "arisan");
        tf.findViewById(R.id.btnlanjut).performClick();
        Activity confirm = Walk.next();
        assertTrue(Walk.texts(confirm).contains("Ahmad Fauzi - ( 1001002003 )"));
        confirm.findViewById(R.id.btntf).performClick();
        // The success text appears on the same confirm screen once the reply is handled, which is
        // why the screen is read after Walk.run and not from a new activity.
        Walk.run(3);
        assertTrue(Walk.texts(confirm).contains("Selamat,Transfer Anda Lakukan Berhasil !"));
        // Exactly the 50000 typed must come off, so no fee is expected; for example, a start of
        // 1.000.000 leaves 950.000.
        assertEquals(before - 50000, member(Session.USER).balance);
    }

    @Test
    public void shareBalanceMovesItToTheOtherMember() throws Exception {
        Session.login();
        long from = member(Session.USER).balance, to = member("081298765432").balance;
        Activity menu = Walk.start(communitymenu.class);
        menu.findViewById(R.id.btnberbagi).performClick();
        Activity share = Walk.next();
        type(share, R.id.txtidpelset, "081298765432");
        // Typed with a thousands dot, yet the balances move by 25000, so this field accepts the
        // dotted form.
        type(share, R.id.txtnominal, "25.000");
        share.findViewById(R.id.btninqset).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(share).contains("Siti Aminah"));
        type(share, R.id.txtbank, "kado");
        share.findViewById(R.id.btnpayset).performClick();
        // Walk.run lets the confirm dialog appear, Walk.positive accepts it, and that opens the
        // PIN lock screen; only a correct PIN leads on to the receipt.
        Walk.run(1);
        Walk.positive();
        Activity lock = Walk.next();
        Walk.pin(lock.findViewById(R.id.pin_lock_view), Session.PIN);
        Activity receipt = Walk.next();
        assertTrue(Walk.texts(receipt).contains("KETERANGAN: kado"));
        assertEquals(from - 25000, member(Session.USER).balance);
        // Both sides are checked: the sender loses and the recipient gains the same 25000.
        assertEquals(to + 25000, member("081298765432").balance);
    }

    @Test
    public void topUpShowsWhereToTransferAndHistory() throws Exception {
        Session.login();
        Activity menu = Walk.start(topup.class);
        menu.findViewById(R.id.btnisisaldo).performClick();
        Activity amount = Walk.next();
        amount.findViewById(R.id.btnseratus).performClick();
        Activity banks = Walk.next();
        // Row 0 of the transfer list; the VA list's row 1 is used later in this test.
        pickRow(banks, R.id.listtrfsaldo, 0);
        String atm = Walk.texts(Walk.next());
        assertTrue(atm, atm.contains("BANK BCA") && atm.contains("1234567890") && atm.contains("PT TEKTAYA POINT"));
        // The requested amount must exceed 100000 and appear on the screen in param.rupiah form.
        // For example, an amount of 100123 must be shown exactly as param.rupiah("100123"), so the
        // screen and StandIn agree on the figure.
        StandIn.Trx t = lastTrx();
        assertEquals(Session.USER, t.user);
        assertTrue(atm.contains(param.rupiah(String.valueOf(t.amount))) && t.amount > 100000);

        // Opening the top-up again while a request is pending shows Menunggu Pembayaran on the
        // amount screen, so the earlier request is still known.
        menu.findViewById(R.id.btnisisaldo).performClick();
        amount = Walk.next();
        assertTrue(Walk.texts(amount).contains("Menunggu Pembayaran"));
        amount.findViewById(R.id.btnlainya).performClick();
        // KeyCharacterMap turns each character into down/up key events, so the text passes through
        // the field's key handling as a keyboard's would, unlike Walk.type.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("75.000".toCharArray()))
            amount.findViewById(R.id.txtnominal).dispatchKeyEvent(e); // typed as written, the dot is not taken
        amount.findViewById(R.id.btnbeli).performClick();
        banks = Walk.next();
        // Row 1 of the VA list; the test checks the page title and a number made of 8900 followed
        // by the user id.
        pickRow(banks, R.id.listvasaldo, 1);
        Activity va = Walk.next();
        assertEquals("BANK PERMATA", va.getTitle().toString());
        assertTrue(Walk.texts(va).contains("8900" + Session.USER));
    }

    @Test
    public void depositTicketIsRequestedAndListed() throws Exception {
        Session.login();
        Activity a = Walk.start(tiketdeposit.class);
        assertTrue(Walk.texts(a).contains("7001  Rp. 500.000  UNPAID")); // the data file's ticket
        // The empty amount is refused without Walk.run, so this check happens on the screen before
        // any request.
        a.findViewById(R.id.btnpaydepo).performClick();
        assertTrue(Walk.texts(a).contains("NOMINAL TIDAK BOLEH KOSONG"));
        type(a, R.id.input_nomdep, "300000");
        a.findViewById(R.id.btnpaydepo).performClick();
        Walk.run(3);
        String s = Walk.texts(a);
        // The reply shows on the same screen, with 300000 formatted as Rp. 300.000.
        assertTrue(s, s.contains("TIKET DEPOSIT") && s.contains("Rp. 300.000") && s.contains("dibuat, silakan transfer"));
    }

    @Test
    public void refusedDepositAmountCanBeCorrected() throws Exception {
        Session.login();
        Activity a = Walk.start(tiketdeposit.class);
        type(a, R.id.input_nomdep, "0");
        a.findViewById(R.id.btnpaydepo).performClick();
        Walk.run(3);
        // A zero amount is refused only after the request's round trip. After OK, the field must
        // be editable again so the member can correct it.
        assertTrue(Walk.texts(a).contains("Nominal deposit tidak valid"));
        Walk.positive();
        assertTrue(a.findViewById(R.id.input_nomdep).isEnabled());
        type(a, R.id.input_nomdep, "300000");
        shadowOf((android.view.View) a.findViewById(R.id.btnpaydepo)).checkedPerformClick(); // a tap: refused on a disabled button
        Walk.run(3);
        String s = Walk.texts(a);
        assertTrue(s, s.contains("Rp. 300.000") && s.contains("dibuat, silakan transfer"));
    }

    @Test
    public void errorPaths() throws Exception {
        Session.login();
        // an empty field, then an unknown recipient
        Activity share = Walk.start(transfersaldo.class);
        // Both fields are empty here, and the refusal needs no Walk.run.
        share.findViewById(R.id.btninqset).performClick();
        assertTrue(Walk.texts(share).contains("IDPEL/NOMINAL TIDAK BOLEH KOSONG"));
        type(share, R.id.txtidpelset, "089999999999");
        type(share, R.id.txtnominal, "1000");
        share.findViewById(R.id.btninqset).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(share).contains("ID 089999999999 tidak terdaftar"));
        // an unknown BPR account
        Activity bpr = Walk.start(transfer_bpr.class);
        type(bpr, R.id.nohptujuan, "999");
        type(bpr, R.id.txtnominal, "1000");
        bpr.findViewById(R.id.btnlanjut).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(bpr).contains("Rekening 999 tidak ditemukan"));
        // a refused PIN: nothing paid
        long before = member(Session.USER).balance;
        // paymentlock is started directly for 10000 to the other member; the wrong PIN 111111 must
        // leave the payer's balance unchanged.
        Activity lock = Walk.start(Walk.intent(paymentlock.class, "BIT4", "000000010000", "IDPEL", "081298765432", "KET", "x"));
        Walk.pin(lock.findViewById(R.id.pin_lock_view), "111111");
        Walk.run(3);
        assertTrue(Walk.texts(lock).contains("PIN yang anda masukkan salah"));
        assertEquals(before, member(Session.USER).balance);
        // a B39 "11" reply: the device's OTP is no longer the member's; OK logs out
        umum.OTP = "STALE";
        share = Walk.start(transfersaldo.class);
        type(share, R.id.txtidpelset, "081298765432");
        type(share, R.id.txtnominal, "1000");
        share.findViewById(R.id.btninqset).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(share).contains("Your Parameter Data changed, please Login again"));
        Walk.positive();
        // Accepting the message ends on Main2Activity, the screen opened after logging out.
        assertEquals(Main2Activity.class, Walk.next().getClass());
    }

    /** How many dialogs of the screen that show the text are open. */
    static long showing(Activity a, String text) {
        // Scans every dialog Robolectric recorded as shown. A dialog counts only if it is still
        // showing, is owned by this activity, and holds a view whose text contains the string
        // (FIND_VIEWS_WITH_TEXT ignores case). Dismissed dialogs and dialogs of other screens are
        // not counted.
        return ShadowDialog.getShownDialogs().stream().filter(d -> {
            ArrayList<View> found = new ArrayList<>();
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return d.isShowing() && Walk.owner(d) == a && !found.isEmpty();
        }).count();
    }

    @Test
    public void cardPaymentWaitsForTheGatewayThenPays() throws Exception {
        Session.login();
        Activity pay = choosePayment();
        assertTrue(Walk.texts(pay).contains("KARTU KREDIT VISA"));
        tapChannel(pay, R.id.rcdebet);
        Activity doku = Walk.next();
        assertEquals(doku.class, doku.getClass());
        // After the doku screen opens, its session must exist UNPAID for the 50000 from
        // choosePayment, and the screen stays open waiting.
        Walk.run(7);
        StandIn.Trx session = lastTrx();
        assertEquals("UNPAID", session.state);
        assertEquals(50000, session.amount);
        assertTrue(!doku.isFinishing());
        String online = KirimMess.host;
        // Several status checks fail while the host points elsewhere. The host is restored before
        // the assertion so that later polls reach StandIn again.
        KirimMess.host = "switch.offline"; // the network is down for a few status checks
        Walk.run(40);
        KirimMess.host = online;
        assertEquals(1, showing(doku, "Server Tidak Respon")); // one message, not one a check
        session.state = "PAID"; // the member paid on the gateway's page
        Walk.run(20); // the status poll runs every 5 s of real time
        // Once the poll sees PAID, the app settles the session and then opens the receipt sheet.
        assertEquals("SETTLED", session.state);
        Activity receipt = Walk.next(); // the OVO top-up, printed as a sheet
        assertEquals(output_postpaid5.class, receipt.getClass());
        String s = Walk.texts(receipt);
        // The sheet must show the IDPEL number and the TOP UP line with 49000 and the BKET text
        // titip passed in by choosePayment.
        assertTrue(s, s.contains("NOMOR   : 081355556666") && s.contains("TOP UP Rp. 49000 titip"));
    }

    @Test
    public void vaInstantAndRetailChannelsOpenGatewaySessions() throws Exception {
        Session.login();
        Activity pay = choosePayment();
        tapChannel(pay, R.id.rcva);
        assertEquals(doku.class, Walk.next().getClass());
        assertEquals(50000, lastTrx().amount);
        // instant payment (LinkAja): 2% fee from 10.000 up
        tapChannel(pay, R.id.rc);
        Activity link = Walk.next();
        String s = Walk.texts(link);
        // Worked: 2% of 50000 is 1000, so the screen shows 1.000 and a total of 51.000, and the
        // gateway session that follows is for 51000.
        assertTrue(s, s.contains("1.000") && s.contains("51.000"));
        link.findViewById(R.id.pay).performClick();
        assertEquals(doku.class, Walk.next().getClass());
        assertEquals(51000, lastTrx().amount);
        // retail outlet: 1% fee from 20.000 up
        tapChannel(pay, R.id.rcgerai);
        // Worked: 1% of 50000 is 500, so the retail screen shows 50.500.
        assertTrue(Walk.texts(Walk.next()).contains("50.500"));
    }

    @Test
    public void gatewayRelogin() throws Exception {
        Session.login();
        Activity pay = choosePayment();
        // Set after choosePayment, so the payment screen opens normally and only the channel
        // request is refused.
        umum.OTP = "STALE";
        tapChannel(pay, R.id.rcdebet);
        Walk.run(3);
        assertTrue(Walk.texts(pay).contains("Your Parameter Data changed, please Login again"));
        Walk.positive();
        // Lets the logout work finish before the login table is read.
        Walk.run(1);
        android.database.Cursor c = new com.example.lenovo.tektayapoint.db.DataHelper(pay).getReadableDatabase()
                .rawQuery("select * from login2_desaku", null);
        // After OK, no row may remain in login2_desaku.
        assertEquals(0, c.getCount());
        c.close();
    }

    /** Taps a screen's "Bayar" and says "Ya"; returns the screen the app opens. */
    static Activity payAndConfirm(Activity a) {
        a.findViewById(R.id.btnbayar).performClick();
        // Gives the confirm dialog time to show before its positive button is pressed.
        Walk.run(1);
        Walk.positive();
        return Walk.next();
    }

    @Test
    public void vaPaymentShowsTheVaToPay() throws Exception {
        Session.login();
        // The amount arrives both as the twelve-digit SBIT4 and as TOTAL 75.000. StandIn must
        // record 75000, and the VA screen must show the product it assigned.
        Activity a = Walk.start(Walk.intent(pembayaran_detaail.class, "SBIT4", "000000075000", "SBIT11", "101010", "SBIT60", "OVO",
                "SBIT62", "", "SBIT63", "", "SPROD", "050", "SIDPEL", "081298765432", "TOTAL", "75.000", "SALDO", "0"));
        String s = Walk.texts(payAndConfirm(a));
        StandIn.Trx t = lastTrx();
        assertEquals("UNPAID", t.state);
        assertEquals(75000, t.amount);
        assertTrue(s, s.contains(t.product) && s.contains("75.000"));
    }

    @Test
    public void vaOfABankIsAskedThenPaid() throws Exception {
        Session.login();
        Activity a = Walk.start(Walk.intent(pembayaran_allvaproduk.class, "KODEBANK", "8808", "NAMABANK", "BANK BNI", "LOGOBANK",
                StandIn.IMG + "bni.png", "Totag", "75000", "BBIT4", "000000075000", "BBIT11", "101010", "BBIT60", "OVO",
                "BBIT62", "", "BBIT63", "", "SPROD", "050", "PKODE", "081298765432", "SIDPEL", "081298765432",
                "Totbayar", "75.000", "SSald", "0"));
        // The VA number is the bank code 8808 followed by the user id, shown before paying and
        // again on the screen that follows.
        assertTrue(Walk.texts(a).contains("8808" + Session.USER));
        String s = Walk.texts(payAndConfirm(a));
        assertTrue(s, s.contains("8808" + Session.USER) && s.contains("75.000"));
        assertEquals(75000, lastTrx().amount);
    }

    @Test
    public void transferPaymentShowsTheAccount() throws Exception {
        Session.login();
        Activity a = Walk.start(Walk.intent(pembayaran_allproduk.class, "SBIT4", "000000075000", "SBIT11", "101010", "SBIT60", "OVO",
                "SBIT61", "CC0050", "SBIT62", "", "SBIT63", "", "SIDPEL", "081298765432", "TOTALBAYAR", "75.000", "SALDO", "0",
                "JML", "75.000", "KODE", "050", "NOOCBC", "1234567890", "NMOCBC", "PT TEKTAYA POINT", "PTOCBC", StandIn.IMG + "bca.png"));
        String s = Walk.texts(payAndConfirm(a));
        assertTrue(s, s.contains("1234567890") && s.contains("PT TEKTAYA POINT") && s.contains("75.000"));
        // The transaction is recorded against SIDPEL, the recipient given in the intent.
        assertEquals("081298765432", lastTrx().idpel);
    }

    @Test
    public void eCashTopUpFromTheTopUpMenu() throws Exception {
        Session.login();
        long before = member(Session.USER).balance;
        Activity menu = Walk.start(topup.class);
        menu.findViewById(R.id.btntopupecash).performClick();
        Activity a = Walk.next();
        type(a, R.id.txtnoecash, "087711112222");
        type(a, R.id.txtnominalecash, "40000");
        a.findViewById(R.id.btnprosesecash).performClick();
        Activity lock = Walk.next();
        Walk.pin(lock.findViewById(R.id.pin_lock_view), Session.PIN);
        String s = Walk.texts(Walk.next());
        assertTrue(s, s.contains("TOP UP E-CASH") && s.contains("Rina Wulandari") && s.contains("Rp. 40.000"));
        // Processing goes straight to the PIN screen with no confirm dialog, and exactly 40000
        // comes off the balance.
        assertEquals(before - 40000, member(Session.USER).balance);
    }

    @Test
    public void eCashCashOutNeedsTheHoldersOtp() throws Exception {
        Session.login();
        long before = member(Session.USER).balance;
        Activity menu = Walk.start(cash.class);
        menu.findViewById(R.id.btncashout).performClick();
        Activity a = Walk.next();
        type(a, R.id.txtnoecash, "087711112222");
        type(a, R.id.txtnominalecash, "30000");
        a.findViewById(R.id.btnprosesecash).performClick();
        // Without an OTP the request is refused before the PIN screen opens.
        assertTrue(Walk.texts(a).contains("OTP Tidak Boleh Kosong !"));
        type(a, R.id.txtotpecash, "482913");
        a.findViewById(R.id.btnprosesecash).performClick();
        Activity lock = Walk.next();
        Walk.pin(lock.findViewById(R.id.pin_lock_view), Session.PIN);
        String s = Walk.texts(Walk.next());
        assertTrue(s, s.contains("TARIK TUNAI E-CASH") && s.contains("Rp. 30.000"));
        // Cash-out adds to the member's balance, so the check is before + 30000.
        assertEquals(before + 30000, member(Session.USER).balance);
    }

    @Test
    public void payByTransferAsksForTheVa() throws Exception {
        Session.login();
        Activity a = Walk.start(Walk.intent(bayartransfer.class, "SBIT4", "000000060000", "SBIT11", "101010", "SBIT60", "OVO",
                "SBIT62", "", "SBIT63", "", "SPROD", "050", "SIDPEL", "081298765432", "TOTAL", "60.000"));
        Activity va = payAndConfirm(a);
        assertEquals(daftratkdetail.class, va.getClass());
        assertEquals(60000, lastTrx().amount);
        assertEquals("UNPAID", lastTrx().state);
        String s = Walk.texts(va);
        // Checking for "null" catches a missing value that Java string concatenation would print
        // as the word null.
        assertTrue(s, s.contains(lastTrx().product) && s.contains("60.000") && !s.contains("null"));
    }
}
