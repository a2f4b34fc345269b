/*
 * Robolectric tests drive the cooperative savings and loan screens and the report, payment-status,
 * printer and e-mail screens through their views. They check both the texts shown and the state
 * StandIn keeps: member balance, pokok, wajib, points and the last transaction. Money checks read
 * the member's value before acting and compare it afterwards. Helpers chain: tile logs in and
 * opens a grid tile, confirmAndPin takes a screen through confirmation to the PIN pad, and report
 * or ask fill the report form and return the activity it opens.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.example.lenovo.tektayapoint.Session.lastTrx;
import static com.example.lenovo.tektayapoint.Session.member;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Cooperative savings and loans; reports, payment status, printer, e-mail. */
@RunWith(RobolectricTestRunner.class)
public class CooperativeAndReportTest {

    /**
     * Starts StandIn once, before any test in the class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Logs in and taps the cooperative grid's tile at the position on the home tab. */
    static Activity tile(int position) throws Exception {
        Activity home = Session.login();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.ic5);
        // RecyclerView creates no view holders until it is measured and laid out, so without these
        // calls findViewHolderForAdapterPosition returns null and the click throws; the 1000 by
        // 1000 box must be large enough to hold the tile at the position.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Walk.next returns the activity the tile's click started.
        return Walk.next();
    }

    /** Taps "Ya" on the confirmation the screen shows, then types the PIN on paymentksp. */
    static Activity confirmAndPin(Activity a, String pin) {
        a.findViewById(R.id.btnbayar).performClick();
        // The dialog must be accepted before paymentksp starts; the later Walk.run(3) lets the PIN
        // request and its reply finish before the result is read.
        Walk.positive();
        Activity p = Walk.next();
        assertEquals(paymentksp.class, p.getClass());
        Walk.pin(p.findViewById(R.id.pin_lock_view), pin);
        Walk.run(3);
        return p;
    }

    // ---- cooperative savings and loans ----

    @Test
    public void simpananPokokIsPaid() throws Exception {
        // Balance is read first so the check below is a difference of exactly the 50,000 shown on
        // screen.
        long balance = member(Session.USER).balance;
        Activity a = tile(0);
        assertTrue(Walk.texts(a).contains("BELUM LUNAS\n"));
        assertTrue(Walk.texts(a).contains("50.000"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(balance - 50000, member(Session.USER).balance);
        // pokok is asserted as a fixed total, not as a difference, so this test depends on the
        // member's stored pokok before it runs.
        assertEquals(100000, member(Session.USER).pokok);
        assertEquals("POKOK", lastTrx().product);
    }

    @Test
    public void simpananWajibIsPaidOncePerPeriod() throws Exception {
        long wajib = member(Session.USER).wajib;
        Activity a = tile(1);
        assertTrue(Walk.texts(a).contains("BELUM LUNAS"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(wajib + 50000, member(Session.USER).wajib);
        assertEquals("WAJIB", lastTrx().product);
        // the period just paid shows as paid and can't be paid again
        a = Walk.start(simpananwajib.class);
        assertTrue(Walk.texts(a).contains("\nLUNAS\n"));
        assertFalse(a.findViewById(R.id.btnbayar).isEnabled());
    }

    @Test
    public void loanInstalmentIsPaid() throws Exception {
        long balance = member(Session.USER).balance;
        Activity a = tile(3);
        // The instalment number is read from the screen before paying, because the recorded
        // transaction text must carry it.
        String no = ((TextView) a.findViewById(R.id.textView216)).getText().toString();
        assertTrue(Walk.texts(a).contains("275.000"));
        // The due date must be shown as dd-MM-yyyy with a year in the 2000s.
        assertTrue(((TextView) a.findViewById(R.id.textView214)).getText().toString().matches("\\d\\d-\\d\\d-20\\d\\d"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("TRANSAKSI SUKSES"));
        assertEquals(balance - 275000, member(Session.USER).balance);
        assertEquals("ANGSURAN PINJAMAN KE " + no, lastTrx().text);
    }

    @Test
    public void loanApplicationIsSent() throws Exception {
        long balance = member(Session.USER).balance;
        Activity a = tile(2);
        assertTrue(Walk.texts(a).contains("Budi Santoso"));
        ((EditText) a.findViewById(R.id.txtjmlpinjaman)).setText("1000000");
        ((EditText) a.findViewById(R.id.txttenor)).setText("10");
        // The calculate button fills in the instalment; for 1,000,000 over a tenor of 10 the
        // screen must show 110.000.
        a.findViewById(R.id.btnhitunh).performClick();
        assertTrue(Walk.texts(a).contains("110.000"));
        Activity p = confirmAndPin(a, Session.PIN);
        assertTrue(Walk.texts(p).contains("Pengajuan pinjaman sukses"));
        assertEquals("PENGAJUAN", lastTrx().product);
        assertEquals(1000000, lastTrx().amount);
        // An application only records a PENGAJUAN transaction with the asked amount; the balance
        // stays the same.
        assertEquals(balance, member(Session.USER).balance);
    }

    @Test
    public void historiesShowThePayments() throws Exception {
        // Tiles 5, 6 and 4 open the three history screens; each must list a known entry from
        // StandIn's data.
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
        // The report button shows its result on the same screen, so the texts of m are checked
        // instead of a new activity.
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
        long balance = member(Session.USER).balance;
        Activity a = tile(3);
        // A wrong PIN must show the refusal text and leave the balance untouched.
        Activity p = confirmAndPin(a, "999999");
        assertTrue(Walk.texts(p).contains("PIN yang anda masukkan salah"));
        assertEquals(balance, member(Session.USER).balance);
        a = Walk.start(pengajuanpinjaman.class);
        // With both fields empty the calculate button refuses with a message instead of computing.
        a.findViewById(R.id.btnhitunh).performClick();
        assertTrue(Walk.texts(a).contains("Jumlah pinjaman & tenor tidak boleh kosong"));
    }

    @Test
    public void zeroTenorIsRefused() throws Exception {
        Session.login();
        Activity a = Walk.start(pengajuanpinjaman.class);
        Walk.type(a, R.id.txtjmlpinjaman, "1000000");
        Walk.type(a, R.id.txttenor, "0");
        a.findViewById(R.id.btnhitunh).performClick(); // dividing by the tenor would throw ArithmeticException
        // A tenor of 0 gets the same message as empty fields.
        assertTrue(Walk.texts(a).contains("Jumlah pinjaman & tenor tidak boleh kosong"));
    }

    @Test
    public void memberWithoutLoanOrBalanceIsRefused() throws Exception {
        // This member has no loan and too little balance, so the loan screen reports no bill and a
        // pokok payment is refused, leaving pokok at 0.
        Session.login("081322220001", "111111");
        Activity a = Walk.start(pinjaman.class);
        assertTrue(Walk.texts(a).contains("Tidak ada tagihan angsuran pinjaman"));
        a = Walk.start(simpananpokok.class);
        Activity p = confirmAndPin(a, "111111");
        assertTrue(Walk.texts(p).contains("Saldo tidak cukup"));
        assertEquals(0, StandIn.members.get("081322220001").pokok);
    }

    @Test
    public void changedDeviceMustLogInAgain() throws Exception {
        Session.login();
        // Changing umum.OTP after login makes the next screen reject the session and ask for a new
        // login.
        umum.OTP = "OTHER";
        Activity a = Walk.start(simpananpokok.class);
        assertTrue(Walk.texts(a).contains("Your Parameter Data changed, please Login again"));
    }

    // ---- reports, payment status, printer, e-mail ----

    /** Opens the reports tab, picks the report and dates, and asks for it. */
    static Activity report(Activity home, String name, String from, String to) {
        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_dashboard);
        // Switching the bottom navigation loads the report fragment; the run lets it attach before
        // its fields are filled.
        Walk.run(3);
        return ask(home, name, from, to);
    }

    static Activity ask(Activity a, String name, String from, String to) {
        ((TextView) a.findViewById(R.id.txt_tglawal)).setText(from);
        ((TextView) a.findViewById(R.id.txt_tglakhir)).setText(to);
        Spinner s = (Spinner) a.findViewById(R.id.spin_lap);
        // Selects the spinner item equal to name; with duplicates the last one wins, and with no
        // match the selection stays as it was.
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(name)) s.setSelection(i);
        a.findViewById(R.id.btn_laporan).performClick();
        Walk.run(3);
        // Returns the report activity, or null when the app shows a message and starts none, as
        // reportErrors expects.
        return Walk.next();
    }

    static String today() {
        // Gives the current date in the dd-MM-yyyy form the date fields take.
        return new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
    }

    /** Asks tiketdeposit for a deposit ticket of the amount; returns its number. */
    static String ticket(String amount) {
        Activity a = Walk.start(tiketdeposit.class);
        Walk.type(a, R.id.input_nomdep, amount);
        a.findViewById(R.id.btnpaydepo).performClick();
        Walk.run(3);
        // The ticket's number is taken from the idpel of the last transaction StandIn recorded.
        return lastTrx().idpel;
    }

    @Test
    public void ledgerReportIsShownAndSavedAsCsv() throws Exception {
        Activity home = Session.login();
        // The ticket is only requested, not paid, so the ledger must not show it as a movement.
        ticket("200000"); // not paid: moves nothing
        ComplaintAndPointsTest.submit(Walk.start(tukarpoint.class), R.id.txtjmlpoint, "10", R.id.btn_tukarpoint); // Rp 1.000 comes in
        Activity r = report(home, "REKENING KORAN", today(), today());
        assertEquals(output_report.class, r.getClass());
        // The closing line is built from the member's current balance, so a balance of 1501000
        // would read Rp. 1.501.000.
        String closing = "SALDO AKHIR : Rp. " + param.rupiah(String.valueOf(member(Session.USER).balance));
        // The ledger must open at 1.500.000 and hold a row whose first two columns, each padded to
        // 15 by parameter.strkanan, are 0 and 1.000 before SALDO.
        String t = Walk.texts(r);
        TextView shown = (TextView) r.findViewById(R.id.text_report);
        // split with limit -1 keeps trailing empty pieces, so the count equals getLineCount only
        // when no row wraps onto a second line.
        assertEquals("one line a row", shown.getText().toString().split("\n", -1).length, shown.getLineCount());
        // all this JVM's movements are today's: the day opened with the data file's balance
        assertTrue(t, t.contains("SALDO AWAL : Rp. 1.500.000") && t.contains(closing)
                && t.contains(parameter.strkanan("0", 15) + parameter.strkanan("1.000", 15) + "  SALDO"));
        // Saving writes a file whose name starts with rk under the CSV folder of external storage;
        // its text must carry the same closing line.
        r.findViewById(R.id.btn_pdf_rpt).performClick();
        assertTrue(Walk.texts(r).contains("File sukses disimpan"));
        // listFiles returns null if the CSV folder is missing and csv[0] then throws, so the save
        // must have created it.
        File[] csv = new File(android.os.Environment.getExternalStorageDirectory(), "CSV").listFiles((d, n) -> n.startsWith("rk"));
        String saved = new String(java.nio.file.Files.readAllBytes(csv[0].toPath()), "UTF-8");
        assertTrue(saved, saved.contains(closing));
    }

    @Test
    public void transactionDetailsAndDepositTickets() throws Exception {
        Activity home = Session.login();
        Activity r = report(home, "RINCIAN TRANSAKSI", "01-11-2026", "30-11-2026");
        String t = Walk.texts(r);
        // Detail rows for the chosen month must include the wajib and loan payments but no pokok
        // payment.
        assertTrue(t, t.contains("SIMPANAN WAJIB KE 2") && t.contains("ANGSURAN PINJAMAN KE 4") && !t.contains("SIMPANAN POKOK"));
        String no = ticket("250000");
        r = report(home, "TIKET DEPOSIT", "01-12-2026", today());
        t = Walk.texts(r);
        // The ticket number is shown with thousands separators, so it is matched through
        // param.rupiah.
        assertTrue(t, t.contains("7.001") && t.contains("500.000") && t.contains(param.rupiah(no)) && t.contains("250.000"));
        r.findViewById(R.id.btn_pdf_rpt).performClick();
        // For the deposit ticket report the save button must not report a saved file.
        assertFalse(Walk.texts(r).contains("File sukses disimpan"));
        r = report(home, "REKENING POINT", "01-12-2026", today());
        // The point ledger must close at the member's points as StandIn stores them.
        assertTrue(Walk.texts(r).contains("SALDO AKHIR : " + member(Session.USER).points));
    }

    @Test
    public void summaryReportFromAccountMenu() throws Exception {
        Activity home = Session.login();
        // a top-up by bank transfer and a card payment session (OVO's), both waiting to be paid
        Walk.start(topup.class).findViewById(R.id.btnisisaldo).performClick();
        // Picks the btnseratus amount and then the first transfer row, leaving a top-up unpaid.
        Walk.next().findViewById(R.id.btnseratus).performClick();
        BalanceTest.pickRow(Walk.next(), R.id.listtrfsaldo, 0);
        Walk.next();
        // Choosing the debit channel opens a card payment session that is also left unpaid.
        BalanceTest.tapChannel(BalanceTest.choosePayment(), R.id.rcdebet);
        Walk.next();
        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_notifications);
        Walk.run(2);
        // The same report form is reached from the account tab's laporan entry; ask then fills it
        // on that new activity.
        home.findViewById(R.id.laporan).performClick();
        Activity a = Walk.next();
        String t = Walk.texts(ask(a, "REKAP TRANSAKSI", "01-10-2026", "31-10-2026"));
        assertTrue(t, t.contains("REKAPITULASI TRANSAKSI") && t.contains("05-10-2026") && t.contains("WAJIB"));
        // Today's summary must list the top-up and the card payment started above.
        t = Walk.texts(ask(a, "REKAP TRANSAKSI", today(), today()));
        assertTrue(t, t.contains("ISI SALDO") && t.contains("OVO"));
    }

    @Test
    public void reportErrors() throws Exception {
        Activity home = Session.login();
        // Empty dates keep the home screen with a message and start no activity, so report returns
        // null.
        assertEquals(null, report(home, "REKAP TRANSAKSI", "", ""));
        assertTrue(Walk.texts(home).contains("TANGGAL TIDAK BOLEH KOSONG"));
        // The reports tab is already showing, so ask alone repeats the request for a range without
        // transactions.
        assertEquals(null, ask(home, "REKAP TRANSAKSI", "01-01-2020", "31-01-2020"));
        assertTrue(Walk.texts(home).contains("Tidak ada transaksi pada tanggal tersebut"));
    }

    @Test
    public void paymentStatusListsTransactionsWithDetails() throws Exception {
        android.support.v7.app.AppCompatActivity home = (android.support.v7.app.AppCompatActivity) Session.login();
        ticket("150000");
        // The ticket just made is the newest transaction, expected in the first row of each status
        // list.
        StandIn.Trx newest = lastTrx();
        for (android.support.v4.app.Fragment f : new android.support.v4.app.Fragment[] {new status(), new com.example.lenovo.tektayapoint.fragments.bstatus()}) {
            HomeTest.host(home, f);
            ListView list = (ListView) home.findViewById(R.id.listView2);
            // populateItems makes the ListView create its row views, without which getChildAt(0)
            // would be null.
            shadowOf(list).populateItems();
            assertEquals(param.rupiah(String.valueOf(newest.amount)), ((TextView) list.getChildAt(0).findViewById(R.id.txttotag)).getText().toString());
            assertEquals("UNPAID", ((TextView) list.getChildAt(0).findViewById(R.id.txtstatus)).getText().toString());
        }
        ((ListView) home.findViewById(R.id.listView2)).getChildAt(0).findViewById(R.id.btndetail).performClick();
        // The detail button used is in the first row of the fragment hosted last; detailtransaksi
        // must list the ticket's product.
        Activity d = Walk.next();
        assertEquals(detailtransaksi.class, d.getClass());
        shadowOf((ListView) d.findViewById(R.id.listView5)).populateItems();
        assertTrue(Walk.texts(d).contains(newest.product));
    }

    /** Pairs the printer RPP02 and turns Bluetooth on. */
    static void pairPrinter() {
        // Registers one bonded device under the printer name the setting screen looks for, then
        // enables the adapter so the screen lists it.
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(dev).setName("RPP02");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(dev)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Opens the printer setting from the account tab of the home screen. */
    static Activity printerSetting() throws Exception {
        Activity home = Session.login();
        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_notifications);
        Walk.run(2);
        // The printer entry sits on the account tab, so that tab is selected and given two runs to
        // load first.
        home.findViewById(R.id.printer).performClick();
        Activity sp = Walk.next();
        assertEquals(SetPrinter.class, sp.getClass());
        return sp;
    }

    @Test
    public void chosenPrinterPrintsTheReceipt() throws Exception {
        pairPrinter();
        Activity sp = printerSetting();
        // Saving the choice stores the device name in the nprinter table, read back here through
        // DataHelper.
        sp.findViewById(R.id.btn_proses).performClick();
        android.database.Cursor c = new com.example.lenovo.tektayapoint.db.DataHelper(sp).getReadableDatabase()
                .rawQuery("select nama from nprinter", null);
        assertTrue(c.moveToFirst());
        assertEquals("RPP02", c.getString(0));
        // isiR carries the receipt text that output_postpaid5 prints.
        Activity o = Walk.start(new Intent(sp, output_postpaid5.class).putExtra("isiR", "STRUK PEMBAYARAN 200.000"));
        o.findViewById(R.id.btnprint).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(o).contains("proses cetak ke printer berhasil"));
        // mmSocket is private, so reflection reads it to check the Bluetooth link.
        java.lang.reflect.Field f = output_postpaid5.class.getDeclaredField("mmSocket");
        f.setAccessible(true);
        assertFalse(((BluetoothSocket) f.get(o)).isConnected()); // the link is closed after the print
        java.io.InputStream sent = shadowOf((BluetoothSocket) f.get(o)).getOutputStreamSink();
        // All bytes written to the socket are read back; the receipt must come last, and bytes
        // sent before it are allowed.
        byte[] b = new byte[sent.available()];
        sent.read(b);
        assertTrue(new String(b, "UTF-8").endsWith("STRUK PEMBAYARAN 200.000"));
    }

    @Test
    public void printerSettingAsksToTurnOnBluetooth() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity sp = printerSetting();
        // With Bluetooth off the screen stays open and asks the system to enable it.
        assertFalse(sp.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(sp).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // the user turns Bluetooth on; the paired printer is then listed
        pairPrinter();
        // Delivering RESULT_OK for that request makes the screen list the bonded device and select
        // it.
        shadowOf(sp).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("RPP02", ((Spinner) sp.findViewById(R.id.spin_device)).getSelectedItem());
    }

    @Test
    public void receiptIsEmailed() {
        Activity o = Walk.start(Walk.intent(output_postpaid5.class, "isiR", "STRUK PEMBAYARAN 200.000"));
        o.findViewById(R.id.btn_email).performClick();
        Activity s = Walk.next();
        ((EditText) s.findViewById(R.id.txtto)).setText("budi@example.com");
        ((EditText) s.findViewById(R.id.txtsubject)).setText("Struk");
        s.findViewById(R.id.buttonSend).performClick();
        // Send starts a chooser, and the mail intent travels inside its EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("budi@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("STRUK PEMBAYARAN 200.000", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
