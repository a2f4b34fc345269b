/*
 * Pays prepaid products and postpaid bills the way a member would: a home grid tile or the Lainya
 * sheet opens a product screen, an inquiry opens a confirm screen, that screen opens a
 * payment-method screen, the balance button opens a PIN lock, and the correct PIN opens the
 * receipt. Helpers chain along that path (tile or sheet, then inquire, pay, payByPin and pin) and
 * each returns the screen or text the next step needs. Payment tests read the member's StandIn
 * balance before and after, and assertPaid checks that it fell by the charged amount. A few tests
 * cover refusals, a stale device otp, printing, sharing, PDF saving and reprinting.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Prepaid purchases, postpaid bills, the shared payment path and the receipt. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndBillTest {

    /**
     * Runs once before the first test of the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** These tests' member (stubs/data.txt), so that other tests' payments leave its balance alone. */
    static final String USER = "081377770013", PIN = "246810";

    /** The member allowed the app's location use before (else screens ask for it on the way). */
    @Before
    public void allowLocation() {
        // Granted before each test, so screens on the path do not stop to ask for location access.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs in and taps the tile at the given position of a home screen grid (R.id.ic8: PPOB, ic7: community). */
    static Activity tile(int grid, int position) throws Exception {
        // Every call logs in again, so each test starts from a fresh home screen.
        Activity home = Session.login(USER, PIN);
        RecyclerView g = home.findViewById(grid);
        // Scrolls first so that the holder at this position exists; a tile off-screen could have
        // no view holder and the click would fail.
        g.scrollToPosition(position);
        Walk.run(1);
        g.findViewHolderForAdapterPosition(position).itemView.performClick();
        Walk.run(1);
        return home;
    }

    static Activity tile(int position) throws Exception {
        // In the PPOB grid position 0 is PLN postpaid, 1 phone credit, 2 PLN token, 3 data
        // package, 4 PDAM, 5 leasing, 6 BPJS Kesehatan and 7 Lainya.
        tile(R.id.ic8, position);
        return Walk.next();
    }

    /** The PPOB tile "Lainya" opens a sheet of further products: taps the one with the given image. */
    static Activity sheet(int image) throws Exception {
        // Position 7 is the Lainya tile, whose tap shows a dialog instead of starting a screen.
        tile(R.id.ic8, 7);
        // The latest dialog is the sheet the tile just showed; the image id picks the product.
        ShadowDialog.getLatestDialog().findViewById(image).performClick();
        return Walk.next();
    }

    /** On a bill screen: picks the first product of its list, types the id (and the second field), inquires. */
    static Activity inquire(Activity a, int field, String id, int cek, int field2, String value2) {
        // Item 0 selects the first product of the list.
        return inquire(a, 0, field, id, cek, field2, value2);
    }

    static Activity inquire(Activity a, int item, int field, String id, int cek, int field2, String value2) {
        ((ListView) a.findViewById(R.id.listView4)).performItemClick(null, item, 0);
        ((EditText) a.findViewById(field)).setText(id);
        // A field2 of 0 means the screen has no second field to fill.
        if (field2 != 0) ((EditText) a.findViewById(field2)).setText(value2);
        a.findViewById(cek).performClick();
        Activity n = Walk.next();
        // When the inquiry starts no new screen, because of an empty or unknown id or a refusal,
        // the same screen is returned so callers can read its message.
        return n == null ? a : n;
    }

    /** From a confirm screen: pay, pay from balance, the PIN; returns the receipt's text. */
    static String pay(Activity confirm, int payButton) {
        confirm.findViewById(payButton).performClick();
        // The pay button opens the payment-method screen, and payByPin goes on from there.
        return payByPin(Walk.next());
    }

    /** Types into a screen's fields: id, text, id, text... */
    static void type(Activity a, Object... fields) {
        // Arguments come in pairs of view id and text, so their number must be even; casting to
        // TextView also fits EditText fields.
        for (int i = 0; i < fields.length; i += 2) ((TextView) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
    }

    /** Taps the PIN pad's digits. */
    static void pin(Activity a, String digits) {
        // The PIN pad gets its digits, then five rounds of Walk.run before the result is read.
        Walk.pin(a.findViewById(R.id.pin_lock_view), digits);
        Walk.run(5);
    }

    static long balance() {
        // Reads the balance on the StandIn side, not anything shown in the app.
        return StandIn.members.get(USER).balance;
    }

    static void assertPaid(long before, long amount, String receipt, String... shown) {
        for (String s : shown) assertTrue(receipt, receipt.contains(s));
        // amount is the full charge including any fee; e.g. PDAM 1234567 expects 180000 to leave
        // the balance.
        assertEquals(before - amount, balance());
    }

    @Test
    public void pdamBillOfTwoMonthsIsPaidFromBalance() throws Exception {
        long before = balance();
        // Tile 4 is PDAM; id 1234567 has no second field.
        Activity confirm = inquire(tile(4), R.id.txtidpelpdam, "1234567", R.id.txtcektagpdam, 0, null);
        assertTrue(Walk.texts(confirm).contains("SUTRISNO"));
        // The receipt must list both months 202510 and 202511 and the customer, and the balance
        // must drop by 180000.
        assertPaid(before, 180000, pay(confirm, R.id.btnpaypdam), "202510", "202511", "SUTRISNO");
        // A second inquiry for the same id is expected to report the bill as already paid.
        Activity again = inquire(tile(4), R.id.txtidpelpdam, "1234567", R.id.txtcektagpdam, 0, null);
        assertTrue(Walk.texts(again).contains("sudah terbayar"));
    }

    @Test
    public void pdamReceiptOfSeveralMonthsShowsEachMonth() throws Exception {
        long before = balance();
        // Item 2 selects the third product in the list before the id is typed.
        Activity confirm = inquire(tile(4), 2, R.id.txtidpelpdam, "8880001", R.id.txtcektagpdam, 0, null);
        String receipt = pay(confirm, R.id.btnpaypdam);
        assertPaid(before, 151000, receipt, "REK BLN : 202510", "REK BLN : 202511", "KETUT ARSANA");
    }

    @Test
    public void leasingInstalmentIsPaid() throws Exception {
        long before = balance();
        // Tile 5 is leasing; its screen uses txtcektag to inquire.
        Activity confirm = inquire(tile(5), R.id.txtidpel_leasing, "LS0001", R.id.txtcektag, 0, null);
        assertPaid(before, 753000, pay(confirm, R.id.btnpayleasing), "RUDI HARTONO", "LEASING CONTOH FINANCE");
    }

    @Test
    public void bpjsKesehatanPaysTheMonthsAskedFor() throws Exception {
        long before = balance();
        // Tile 6 is BPJS Kesehatan; the second field, txttahun, gets "1", and the receipt is
        // expected to show the one month 202511.
        Activity confirm = inquire(tile(6), R.id.txtidpel_bpjs, "12345678901", R.id.txtcektag, R.id.txttahun, "1");
        // This screen's pay button carries the id btnpaypdam.
        assertPaid(before, 44500, pay(confirm, R.id.btnpaypdam), "DEWI LESTARI", "202511");
    }

    @Test
    public void telkomBillIsPaid() throws Exception {
        long before = balance();
        // Sheet image 8 opens the Telkom screen; area code 22 goes into the second field.
        Activity confirm = inquire(sheet(R.id.itemImage8), R.id.txtidpelkom, "1234567", R.id.txtcektag, R.id.txtkodearea, "22");
        assertPaid(before, 217500, pay(confirm, R.id.btnpaytel), "TOKO MAKMUR");
    }

    @Test
    public void pbbTaxOfTheYearTypedIsPaid() throws Exception {
        long before = balance();
        // Sheet image 9 opens the PBB screen; the 18-digit object id and the year 2025 are typed.
        Activity confirm = inquire(sheet(R.id.itemImage9), R.id.txtidpel_pbb, "327301000100100010", R.id.txtcektagpbb, R.id.txttahun, "2025");
        assertPaid(before, 320000, pay(confirm, R.id.btnpaypbb), "HADI WIJAYA");
    }

    @Test
    public void postpaidTvBillIsPaid() throws Exception {
        long before = balance();
        // Sheet image 10 opens the postpaid TV screen.
        Activity confirm = inquire(sheet(R.id.itemImage10), R.id.txtidpel_tvpasca, "TV778899", R.id.txtcektag, 0, null);
        assertPaid(before, 201500, pay(confirm, R.id.btnpaytvpasca), "ANDI PRATAMA");
    }

    @Test
    public void postpaidMobileBillIsPaid() throws Exception {
        long before = balance();
        // Sheet image 12 opens the postpaid mobile screen.
        Activity confirm = inquire(sheet(R.id.itemImage12), R.id.txtidpel_pascahp, "081311112222", R.id.txtcektag, 0, null);
        assertPaid(before, 127500, pay(confirm, R.id.btnpaypascahp), "RINA MARLINA");
    }

    @Test
    public void insurancePremiumIsPaid() throws Exception {
        long before = balance();
        // Sheet image 13 opens the insurance screen, which uses the leasing field and pay-button
        // ids.
        Activity confirm = inquire(sheet(R.id.itemImage13), R.id.txtidpel_leasing, "POL123456", R.id.txtcektag, 0, null);
        assertPaid(before, 302500, pay(confirm, R.id.btnpayleasing), "JOKO SUSILO");
    }

    @Test
    public void communityDuesArePaid() throws Exception {
        long before = balance();
        // Position 0 of the community grid opens the dues screen, which Walk.next picks up.
        tile(R.id.ic7, 0);
        Activity confirm = inquire(Walk.next(), R.id.txtidpel_kom, "KOM0001", R.id.txtcektag, 0, null);
        assertPaid(before, 51000, pay(confirm, R.id.btnpaykom), "WAHYU NUGROHO");
    }

    @Test
    public void anEmptyOrUnknownIdShowsTheMessageAndNoBill() throws Exception {
        Activity pdam = inquire(tile(4), R.id.txtidpelpdam, "", R.id.txtcektagpdam, 0, null);
        // An empty id starts no screen, so inquire returns the PDAM screen itself, which must show
        // validasi.idpel.
        assertTrue(Walk.texts(pdam).contains(validasi.idpel));
        ((EditText) pdam.findViewById(R.id.txtidpelpdam)).setText("9999999");
        pdam.findViewById(R.id.txtcektagpdam).performClick();
        // An unknown id must start no confirm screen.
        assertEquals(null, Walk.next());
        assertTrue(Walk.texts(pdam).contains("IDPEL 9999999 tidak ditemukan"));
    }

    @Test
    public void anUnknownPbbIdLeavesTheFieldsOpenForAnother() throws Exception {
        Activity pbb = inquire(sheet(R.id.itemImage9), R.id.txtidpel_pbb, "999", R.id.txtcektagpbb, R.id.txttahun, "2025");
        // The short id 999 comes back padded with zeros to 18 digits, the length of a PBB id.
        assertTrue(Walk.texts(pbb).contains("IDPEL 000000000000000999 tidak ditemukan"));
        // Both fields must stay enabled after the refusal so another id can be typed.
        assertTrue(pbb.findViewById(R.id.txtidpel_pbb).isEnabled() && pbb.findViewById(R.id.txttahun).isEnabled());
    }

    @Test
    public void aNumberOfNoKnownOperatorGetsNoDenominations() throws Exception {
        Activity a = tile(1);
        ((EditText) a.findViewById(R.id.txtnohp)).setText("09990001111");
        // Typing the number triggers the denomination lookup; a number that fits no operator lists
        // no product.
        Walk.run(2);
        assertTrue(Walk.texts(a).contains("Produk Tidak Ada !"));
    }

    @Test
    public void aRefusedPinPaysNothing() throws Exception {
        long before = balance();
        Activity confirm = inquire(tile(4), R.id.txtidpelpdam, "7654321", R.id.txtcektagpdam, 0, null);
        confirm.findViewById(R.id.btnpaypdam).performClick();
        Walk.next().findViewById(R.id.pay).performClick();
        Activity lock = Walk.next();
        // 111111 is not this member's PIN, 246810.
        pin(lock, "111111");
        // A refused PIN starts no receipt screen, and the balance must not change.
        assertEquals(null, Walk.next());
        assertTrue(Walk.texts(lock).contains("PIN yang anda masukkan salah"));
        assertEquals(before, balance());
    }

    @Test
    public void aChangedDeviceOnInquiryAsksForANewLogin() throws Exception {
        Activity leasing = tile(5);
        StandIn.Member m = StandIn.members.get(USER);
        String otp = m.otp;
        // The stored otp is kept in otp and set back in finally, so the member stays usable for
        // later tests even if the inquiry throws.
        m.otp = "ELSEWHERE";
        try {
            inquire(leasing, R.id.txtidpel_leasing, "LS0001", R.id.txtcektag, 0, null);
        } finally {
            m.otp = otp;
        }
        // The message is read on the leasing screen, since the refused inquiry started no screen.
        assertTrue(Walk.texts(leasing).contains("Your Parameter Data changed, please Login again"));
        Walk.positive();
        // Confirming the message returns to Main2Activity.
        assertEquals(Main2Activity.class, Walk.next().getClass());
    }

    /** On newtagpusa / newtagaketdata: types the number, taps Beli on the first denomination. */
    static void buy(Activity a, String number) {
        ((EditText) a.findViewById(R.id.txtnohp)).setText(number);
        // Typing the number loads the denominations, which is why two rounds of Walk.run come
        // before the list is used.
        Walk.run(2);
        beli(a.findViewById(R.id.listView8), 0);
    }

    /** Taps Beli on a row of a list of denominations. */
    static void beli(ListView list, int row) {
        // An exact 480 by 800 measure and layout make the ListView build its row views; getChildAt
        // counts visible children, so row equals the adapter position only while the list is
        // unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).findViewById(R.id.btnbeli).performClick();
        Walk.run(1);
    }

    /** From metodepembyarar: pay from balance, the PIN; returns the receipt's text. */
    static String payByPin(Activity method) {
        method.findViewById(R.id.pay).performClick();
        Activity lock = Walk.next();
        pin(lock, PIN);
        Activity receipt = Walk.next();
        // If no receipt screen starts, the PIN screen's text is returned instead, so a failing
        // assertion shows what that screen said.
        return receipt == null ? Walk.texts(lock) : Walk.texts(receipt);
    }

    @Test
    public void phoneCreditIsBought() throws Exception {
        long before = balance();
        buy(tile(1), "081311112222");
        // Credit for 081311112222 costs 10500; the receipt is expected to show the number as
        // 6281311112222.
        assertPaid(before, 10500, payByPin(Walk.next()), "6281311112222", "TS10", "SUKSES");
    }

    @Test
    public void dataPackageIsBought() throws Exception {
        long before = balance();
        buy(tile(3), "081311112222");
        // The data package path shows a confirmation dialog before the payment-method screen.
        Walk.positive();
        assertPaid(before, 15000, payByPin(Walk.next()), "6281311112222", "Data 1GB", "SUKSES");
    }

    @Test
    public void plnTokenOfTheMeterTypedIsBought() throws Exception {
        long before = balance();
        Activity a = tile(2);
        ((EditText) a.findViewById(R.id.txtidpelpre)).setText("14234567890");
        // The meter inquiry must bring up the customer's name before a denomination is chosen.
        a.findViewById(R.id.btninqpre).performClick();
        Walk.run(2);
        assertTrue(Walk.texts(a).contains("BAMBANG SUGIONO"));
        // Row 1 is the second denomination; it charges 52500, and the receipt shows RP STROOM
        // 50000.
        beli(a.findViewById(R.id.listView6), 1);
        String receipt = payByPin(Walk.next());
        assertPaid(before, 52500, receipt, "STROOM/TOKEN", "BAMBANG SUGIONO", "RP STROOM :50000");
    }

    /** newtagvoucher / newtagtvprabayar: the first product's denominations load; types the id, taps Beli on the first. */
    static void voucher(Activity a, String id) {
        // Waits for the first product's denominations to load before the id is typed.
        Walk.run(2);
        ((EditText) a.findViewById(R.id.txtidpel_voucher)).setText(id);
        beli(a.findViewById(R.id.listView8), 0);
    }

    @Test
    public void voucherIsBought() throws Exception {
        long before = balance();
        // Sheet image 15 opens the voucher screen; a confirmation dialog follows Beli.
        voucher(sheet(R.id.itemImage15), "GAMER77");
        Walk.positive();
        assertPaid(before, 50000, payByPin(Walk.next()), "GAMER77", "VG50", "SUKSES");
    }

    @Test
    public void prepaidTvIsBought() throws Exception {
        long before = balance();
        // Sheet image 14 opens the prepaid TV screen, where no confirmation dialog is expected
        // before payment.
        voucher(sheet(R.id.itemImage14), "8800112233");
        assertPaid(before, 85000, payByPin(Walk.next()), "8800112233", "Paket 1 Bulan", "SUKSES");
    }

    @Test
    public void voucherPaidByCardIsBought() throws Exception {
        voucher(sheet(R.id.itemImage15), "GAMER77");
        Walk.positive();
        // The debit card channel is chosen instead of the balance, and doku is expected next.
        BalanceTest.tapChannel(Walk.next(), R.id.rcdebet);
        assertEquals(doku.class, Walk.next().getClass());
        Walk.run(2);
        Session.lastTrx().state = "PAID"; // the member paid on the gateway's page
        // Twelve rounds of Walk.run pass after the transaction is marked paid, before the receipt
        // screen is read.
        Walk.run(12);
        String receipt = Walk.texts(Walk.next());
        assertTrue(receipt, receipt.contains("GAMER77") && receipt.contains("VG50"));
    }

    @Test
    public void prepaidTvFromItsOwnScreenIsBought() throws Exception {
        long before = balance();
        Session.login(USER, PIN);
        // tagtvprabayar is started directly; the product is picked from listView4 and the id typed
        // before btnpay.
        Activity a = Walk.start(tagtvprabayar.class);
        Walk.run(2);
        ((ListView) a.findViewById(R.id.listView4)).performItemClick(null, 0, 0);
        ((EditText) a.findViewById(R.id.txtidpel_voucher)).setText("8800445566");
        a.findViewById(R.id.btnpay).performClick();
        Walk.positive();
        assertPaid(before, 85000, payByPin(Walk.next()), "8800445566", "Paket 1 Bulan", "SUKSES");
    }

    @Test
    public void ovoTopUpOfTheAmountTypedCarriesTheNote() throws Exception {
        long before = balance();
        Activity a = sheet(R.id.itemImage11);
        // The number and the amount 100000 are typed before the inquiry.
        type(a, R.id.txtidpelset, "081355556666", R.id.txtnominal, "100000");
        a.findViewById(R.id.btninqset).performClick();
        Walk.run(2);
        assertTrue(Walk.texts(a).contains("FAJAR NUGRAHA"));
        ((EditText) a.findViewById(R.id.txtbank)).setText("arisan");
        a.findViewById(R.id.btnpayset).performClick();
        // The note typed into txtbank is expected on the receipt after the amount; the balance
        // drops by 101000 for 100000 topped up.
        assertPaid(before, 101000, payByPin(Walk.next()), "FAJAR NUGRAHA", "TOP UP Rp. 100000 arisan");
    }

    @Test
    public void danaTopUpOfADenominationOffered() throws Exception {
        long before = balance();
        Session.login(USER, PIN);
        Activity a = Walk.start(newtagdana.class);
        ((EditText) a.findViewById(R.id.txtidpelpre)).setText("081355557777");
        a.findViewById(R.id.btninqpre).performClick();
        Walk.run(2);
        RecyclerView denoms = a.findViewById(R.id.sc);
        // Same measure-and-layout step as beli, so the denomination grid's view holders exist.
        denoms.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        denoms.layout(0, 0, 480, 800);
        // Position 1 is the second denomination; its button goes straight to the PIN lock with no
        // method screen.
        denoms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btndenom).performClick();
        Activity lock = Walk.next();
        pin(lock, PIN);
        assertPaid(before, 50000, Walk.texts(Walk.next()), "LINDA KUSUMA", "TOP UP Rp. 50000");
    }

    @Test
    public void plnPostpaidAndNonBillArePaid() throws Exception {
        plnTokenOfTheMeterTypedIsBought(); // bought just before: a token's receipt prints in a layout of its own
        long before = balance();
        Activity pln = tile(0);
        // An empty meter id keeps the PLN screen open with the validasi.idpel message, so the same
        // screen is used for the real inquiry.
        assertTrue(Walk.texts(inquire(pln, R.id.txtidpel_pascapln, "", R.id.txtcektag, 0, null)).contains(validasi.idpel));
        Activity confirm = inquire(pln, R.id.txtidpel_pascapln, "521234567890", R.id.txtcektag, 0, null);
        confirm.findViewById(R.id.btnpaypdam).performClick();
        Walk.next().findViewById(R.id.pay).performClick();
        pin(Walk.next(), PIN);
        Activity receipt = Walk.next();
        // Both months show on one line, 202510,202511, and 502000 is charged.
        assertPaid(before, 502000, Walk.texts(receipt), "SLAMET RIYADI", "202510,202511", "01234-01682");
        pairPrinter("MTP-II"); // a make the receipt screen has no layout for
        receipt.findViewById(R.id.btnprint).performClick();
        Walk.run(2);
        // Printing to a paired printer of a make with no layout of its own must still report
        // success.
        assertTrue(Walk.texts(receipt).contains("proses cetak ke printer berhasil"));
        // the list's second product, a non-bill (603): a registration's cost, paid by its number
        before = balance();
        // Item 1 picks the second product; its number is a registration number, not a customer id.
        confirm = inquire(tile(0), 1, R.id.txtidpel_pascapln, "539101234567", R.id.txtcektag, 0, null);
        assertTrue(Walk.texts(confirm).contains("TRANS   : PASANG BARU"));
        // The receipt must show the registration number and, separately, the customer id it
        // resolved to.
        assertPaid(before, 1253000, pay(confirm, R.id.btnpaypdam), "STRUK NON TAGIHAN LISTRIK", "NOREG   : 539101234567",
                "NAMA    : ROSDIANA", "IDPEL   : 521200123456", "TOTAL   : Rp. 1253000");
    }

    /** The printer of that name chosen in SetPrinter, paired with the device (Robolectric's Bluetooth shadows). */
    static void pairPrinter(String name) {
        android.bluetooth.BluetoothAdapter bt = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on and this one device is set as bonded.
        Shadows.shadowOf(bt).setEnabled(true);
        android.bluetooth.BluetoothDevice printer = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        Shadows.shadowOf(printer).setName(name);
        Shadows.shadowOf(bt).setBondedDevices(java.util.Collections.singleton(printer));
        // Util.printerName is set to the same name, as if it had been chosen in SetPrinter.
        Util.printerName = name;
    }

    @Test
    public void olderReceiptScreenShowsPrintsAndSavesTheText() throws Exception {
        // The receipt text reaches output_postpaid only through the isiR extra.
        Activity receipt = Walk.start(Walk.intent(output_postpaid.class, "isiR", "STRUK PEMBELIAN\nNOMOR : 6281311112222\n"));
        assertTrue(Walk.texts(receipt).contains("NOMOR : 6281311112222"));
        receipt.findViewById(R.id.btnprint).performClick(); // no printer paired yet
        Walk.run(1);
        // With no bonded printer yet, the screen must report that sending failed.
        assertTrue(Walk.texts(receipt).contains("Data gagal terkirim ke printer"));
        pairPrinter("RPP02");
        receipt.findViewById(R.id.btnprint).performClick();
        Walk.run(1);
        assertTrue(Walk.texts(receipt).contains("Data berhasil terkirim ke printer"));
        receipt.findViewById(R.id.btn_pdf).performClick();
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // The toast names the folder after a fixed prefix; removing the prefix leaves the folder
        // path, and its first file must not be empty.
        java.io.File[] pdf = new java.io.File(toast.replace("File disimpan di folder ", "")).listFiles();
        assertTrue(toast, pdf != null && pdf.length > 0 && pdf[0].length() > 0);
    }

    @Test
    public void receiptIsPrintedSharedAndSavedAsPdf() throws Exception {
        buy(tile(1), "081311112222");
        // The payment-method screen's pay button leads to the PIN lock.
        Walk.next().findViewById(R.id.pay).performClick();
        Activity lock = Walk.next();
        pin(lock, PIN);
        Activity receipt = Walk.next();
        pairPrinter("RPP02");
        receipt.findViewById(R.id.btnprint).performClick();
        Walk.run(2);
        assertTrue(Walk.texts(receipt).contains("proses cetak ke printer berhasil"));
        receipt.findViewById(R.id.btn_wa).performClick();
        android.content.Intent share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is a chooser; the share intent it wraps is read from EXTRA_INTENT.
        android.content.Intent wa = share.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(wa.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("6281311112222"));
        receipt.findViewById(R.id.btn_pdf).performClick();
        String saved = Walk.texts(receipt);
        assertTrue(saved, saved.contains("File sukses disimpan di folder: "));
        // The folder path is the text after "folder: " up to the end of that line.
        java.io.File dir = new java.io.File(saved.split("folder: ")[1].split("\n")[0].trim());
        // Only files named Resi_ with a .pdf extension count.
        java.io.File[] pdf = dir.listFiles((d, name) -> name.startsWith("Resi_") && name.endsWith(".pdf"));
        assertTrue(pdf.length > 0 && pdf[0].length() > 0);
    }

    @Test
    public void reprintShowsTheReceiptOfAPaymentMadeBefore() throws Exception {
        // A payment is made first so that there is a receipt to reprint.
        pay(inquire(tile(4), R.id.txtidpelpdam, "5550001", R.id.txtcektagpdam, 0, null), R.id.btnpaypdam);
        Activity home = Session.login(USER, PIN);
        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Walk.run(1);
        home.findViewById(R.id.cetakulang).performClick();
        Activity cu = Walk.next();
        // Today's date in dd-MM-yyyy form is typed, since the payment above was made today.
        type(cu, R.id.txt_tglcu, new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), R.id.txtidpel_cu, "5550001");
        cu.findViewById(R.id.btn_cu).performClick();
        String receipt = Walk.texts(Walk.next());
        // The reprint must show the customer and the month 202512 of that payment.
        assertTrue(receipt, receipt.contains("HERU WIBOWO") && receipt.contains("202512"));
    }

    /** paymenttagih with the extras payment1's BPJS TK button gives: the PIN opens bpjstk, whose button opens the next screen. */
    static Activity bpjstk(int button) throws Exception {
        Session.login(USER, PIN);
        // The IDKODE extra TK is the one payment1's BPJS TK button gives; the PIN is asked for
        // first.
        Activity lock = Walk.start(Walk.intent(paymenttagih.class, "IDKODE", "TK"));
        pin(lock, PIN);
        // After the PIN, the bpjstk screen opens, and the given button leads to the next screen.
        Walk.next().findViewById(button).performClick();
        return Walk.next();
    }

    @Test
    public void bpjsKetenagakerjaanRegistrationIsPaid() throws Exception {
        long before = balance();
        Activity a = bpjstk(R.id.btndaftar);
        type(a, R.id.txtektp, "3273010101900001", R.id.txtnama1, "ANDRI SAPUTRA", R.id.txtnohp, "081299990000", R.id.txt_tgllahir, "01-01-1990");
        // The data check opens a detail screen, which must show the registration number
        // TK90000001.
        a.findViewById(R.id.btncekdatadaf).performClick();
        Activity detail = Walk.next();
        assertTrue(Walk.texts(detail).contains("TK90000001"));
        detail.findViewById(R.id.btndaftartk).performClick();
        Walk.run(2);
        detail.findViewById(R.id.btnbayardaftartk).performClick();
        // Registration charges 39300, and the receipt must name the registrant and the
        // transaction.
        assertPaid(before, 39300, payByPin(Walk.next()), "ANDRI SAPUTRA", "BPJS TK PENDAFTARAN");
    }

    @Test
    public void bpjsKetenagakerjaanDuesArePaid() throws Exception {
        long before = balance();
        Activity a = bpjstk(R.id.btniuran);
        ((EditText) a.findViewById(R.id.txtkpj)).setText("KPJ12345678");
        // The KPJ inquiry fills the same screen, so the pay button is tapped on it directly.
        a.findViewById(R.id.btncekiuran).performClick();
        Walk.run(2);
        a.findViewById(R.id.btnbayariuran).performClick();
        // Dues also charge 39300 and print as BPJS TK IURAN.
        assertPaid(before, 39300, payByPin(Walk.next()), "ANDRI SAPUTRA", "BPJS TK IURAN");
    }
}
