/*
 * Runs the points exchange, donation, QR and member-card payment, and complaint screens under
 * Robolectric, logged in as the payer or the shop member. home logs in and selects a bottom tab,
 * tile opens a special-menu tile, and confirmWithPin chains the confirm dialog and the payer's PIN
 * screen. scan logs the shop in and hands text to scanqr as though the camera had read it. Payment
 * tests decode the QR image the payer's screen shows with ZXing and feed that text to scan, so the
 * code displayed and the code accepted are tested together. takes asserts that payer and shop
 * balances move by the same amount.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.example.lenovo.tektayapoint.Session.lastTrx;
import static com.example.lenovo.tektayapoint.Session.member;
import static com.example.lenovo.tektayapoint.Walk.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Komplain;
import standin.StandIn;

/** Complaints, and points, donation and QR payments, run through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintAndPointsTest {

    /** Members of stubs/data.txt for these tests alone (other classes count on the first member's balance). */
    static final String PAYER = "081399990002", PAYER_PIN = "556677", SHOP = "081399990001", SHOP_PIN = "111222";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so StandIn's members and complaints are shared by
        // all of them.
        StandIn.start();
    }

    /** Home after logging in, on the given bottom tab. */
    static Activity home(String user, String pin, int tab) throws Exception {
        Activity a = Session.login(user, pin);
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(tab);
        // setSelectedItemId fires the tab listener as a tap would, and Walk.run lets that tab's
        // content load before the screen is returned.
        Walk.run(2);
        return a;
    }

    /** Taps a tile of the home screen's special menu (e-Warung, Donasi, e-Lapor ...). */
    static Activity tile(Activity home, int position) {
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.ic7);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // tiles already on screen can be tapped; the tests use positions 2 and 3.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Walk.next();
    }

    /** Types a PIN on the PinLockView keypad. */
    static void pin(Activity a, String pin) {
        Walk.pin(a.findViewById(R.id.pin_lock_view), pin);
        // Lets the PIN's request and reply finish, so the caller can read the result on the same
        // screen.
        Walk.run(4);
    }

    /** Presses the positive button of the dialog on top. */
    static void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The top dialog may be a platform AlertDialog, which goes through Walk.positive, or a
        // support-library one, whose positive button is clicked directly.
        if (d instanceof android.app.AlertDialog) Walk.positive();
        else ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Walk.run(2);
    }

    /** Taps the button, says yes to "Akan melakukan ...?" and types the member's PIN on the screen that opens. */
    static Activity confirmWithPin(View button) {
        button.performClick();
        yes();
        Activity p = Walk.next();
        // The PIN is always the payer's, so this helper serves only payer-side confirmations; the
        // shop's PIN goes through takes.
        pin(p, PAYER_PIN);
        return p;
    }

    /** Types the value into the field, taps the button and lets the app answer. */
    static void submit(Activity a, int field, String value, int button) {
        type(a, field, value);
        a.findViewById(button).performClick();
        Walk.run(3);
    }

    static void pick(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // performItemClick calls the list's item listener with a freshly built row and the
        // position as id, the path a real tap takes.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** The text of the QR code an ImageView shows. */
    static String qr(Activity a, int id) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable. The ARGB pixels are binarized for
        // QRCodeReader, and decode throws if no code is found, which fails the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        return new QRCodeReader().decode(bb).getText();
    }

    /** The merchant's scanner, from the home screen's scan button, given the text the camera read. */
    static Activity scan(String text) throws Exception {
        Activity home = home(SHOP, SHOP_PIN, R.id.navigation_home);
        // The camera permission is granted before the tap so the scan screen opens instead of
        // stopping at a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        home.findViewById(R.id.scan).performClick();
        scanqr s = (scanqr) Walk.next();
        // Calls handleResult directly with the text and no raw bytes or points, as the scanner
        // would call it after a read.
        s.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        Walk.run(3);
        return s;
    }

    /** The merchant sends the payer's screen on and confirms with the shop's PIN: the amount moves from payer to shop. */
    static void takes(Activity a, long amount) {
        StandIn.Member payer = member(PAYER), shop = member(SHOP);
        // The Member objects are read again after the PIN, so the comparison sees StandIn's
        // updates. For example, a payer at 100000 and a shop at 0 with amount 15000 must end at
        // 85000 and 15000.
        long pays = payer.balance, has = shop.balance;
        a.findViewById(R.id.btnproses).performClick();
        Activity p = Walk.next();
        pin(p, SHOP_PIN);
        assertTrue(Walk.texts(p).contains("Transaksi Sukses"));
        assertEquals(pays - amount, payer.balance);
        assertEquals(has + amount, shop.balance);
    }

    // ---- points ----

    @Test
    public void pointsForBalance() throws Exception {
        StandIn.Member m = member(PAYER);
        long points = m.points, balance = m.balance;
        Activity akun = home(PAYER, PAYER_PIN, R.id.navigation_notifications);
        akun.findViewById(R.id.poin).performClick();
        Activity t = Walk.next();
        assertTrue(Walk.texts(t).contains(param.rupiah(String.valueOf(points))));
        type(t, R.id.txtjumlahpoint, "100");
        Activity p = confirmWithPin(t.findViewById(R.id.btn_tukarpoint));
        // Worked: 100 points give Rp 10.000, so each point is worth 100, and the transaction's
        // product is SALDO.
        assertTrue(Walk.texts(p).contains("Tukar 100 point menjadi saldo Rp 10.000 berhasil"));
        assertEquals(points - 100, m.points);
        assertEquals(balance + 10000, m.balance);
        assertEquals("SALDO", lastTrx().product);
    }

    @Test
    public void pointsForReward() throws Exception {
        StandIn.Member m = member(PAYER);
        long points = m.points;
        Activity akun = home(PAYER, PAYER_PIN, R.id.navigation_notifications);
        akun.findViewById(R.id.poin).performClick();
        Activity t = Walk.next();
        // The other radio button loads the reward list, and Walk.run lets it fill before row 0 is
        // picked.
        t.findViewById(R.id.radiolain).performClick();
        Walk.run(2);
        pick(t, R.id.listView, 0);
        assertTrue(Walk.texts(t).contains("Voucher pulsa 10.000 (100 point)"));
        type(t, R.id.txtpoint1, "100");
        t.findViewById(R.id.btn_tukarpoint).performClick();
        yes();
        assertTrue(Walk.texts(t).contains("Tukar 100 point dengan Voucher pulsa 10.000 berhasil"));
        assertEquals(points - 100, m.points);
        // For a reward exchange, the reward's code V10 is recorded as the idpel.
        assertEquals("V10", lastTrx().idpel);
    }

    @Test
    public void tukarpointOwnStart() throws Exception {
        Session.login(PAYER, PAYER_PIN);
        StandIn.Member m = member(PAYER);
        long points = m.points;
        Activity t = Walk.start(tukarpoint.class);
        assertTrue(Walk.texts(t).contains(param.rupiah(String.valueOf(points))));
        submit(t, R.id.txtjmlpoint, "10", R.id.btn_tukarpoint);
        // Same rate through this screen: 10 points give Rp 1.000.
        assertTrue(Walk.texts(t).contains("Tukar 10 point menjadi saldo Rp 1.000 berhasil"));
        assertEquals(points - 10, m.points);
    }

    // ---- donation ----

    @Test
    public void donation() throws Exception {
        StandIn.Member m = member(PAYER);
        long balance = m.balance;
        Activity s = tile(home(PAYER, PAYER_PIN, R.id.navigation_home), 2);
        // Row 2 is a recipient that accepts donations; row 0 is refused in unknownCodesAreRefused.
        pick(s, R.id.listView3, 2);
        type(s, R.id.jmlnominal, "25000");
        Activity p = confirmWithPin(s.findViewById(R.id.txtcektag));
        assertTrue(Walk.texts(p).contains("Sumbangan Rp 25.000 untuk Palang Merah Indonesia berhasil"));
        assertEquals(balance - 25000, m.balance);
        // The chosen recipient's code is recorded as the idpel.
        assertEquals("PMI", lastTrx().idpel);
    }

    // ---- QR payments ----

    @Test
    public void payByQrAndMerchantTakesIt() throws Exception {
        home(PAYER, PAYER_PIN, R.id.navigation_home).findViewById(R.id.qr).performClick();
        Activity q = Walk.next();
        submit(q, R.id.txtnominal, "15000", R.id.btnproses);
        Activity b = Walk.next();
        String code = qr(b, R.id.imgbarcode);
        // The image must encode exactly the BDATA extra the barcode screen was started with.
        assertEquals(b.getIntent().getStringExtra("BDATA"), code);
        scan(code);
        Activity id = Walk.next();
        assertTrue(Walk.texts(id).contains("Dewi Lestari"));
        assertTrue(Walk.texts(id).contains("15.000"));
        takes(id, 15000);
    }

    @Test
    public void memberCardPayment() throws Exception {
        Session.login(PAYER, PAYER_PIN);
        String card = qr(Walk.start(qruser.class), R.id.imgbarcode);
        // The member's card QR holds only the member's id, so scan(PAYER) also reaches the card
        // screen.
        assertEquals(PAYER, card);
        scan(card);
        Activity k = Walk.next();
        assertTrue(Walk.texts(k).contains("Dewi Lestari"));
        type(k, R.id.txtnominal1, "20000");
        // On the card route, the payer's PIN is typed on the merchant's screen before takes asks
        // for the shop's PIN.
        type(k, R.id.txtpin, PAYER_PIN);
        takes(k, 20000);
        assertEquals("KARTU", lastTrx().product);
    }

    @Test
    public void olderCardFormOwnStart() throws Exception {
        Session.login(SHOP, SHOP_PIN);
        Activity a = Walk.start(Walk.intent(scanbayar.class, "BDATA", PAYER, "BUSER", PAYER, "BIT11", "101010"));
        StandIn.Member payer = member(PAYER);
        long pays = payer.balance;
        int[] boxes = {R.id.txtpin1, R.id.txtpin2, R.id.txtpin3, R.id.txtpin4, R.id.txtpin5, R.id.txtpin6};
        // The PIN is typed one digit per box across six boxes.
        for (int n = 0; n < 6; n++) type(a, boxes[n], PAYER_PIN.substring(n, n + 1));
        submit(a, R.id.txtnominal, "3000", R.id.btnproses);
        // This screen's success text uses a lower-case sukses, unlike the others.
        assertTrue(Walk.texts(a).contains("Transaksi sukses"));
        assertEquals(pays - 3000, payer.balance);
    }

    @Test
    public void olderQrFormOwnStart() throws Exception {
        Session.login(PAYER, PAYER_PIN);
        Activity q = Walk.start(paymentqr.class);
        submit(q, R.id.txtnominal, "5000", R.id.btnproses);
        scan(qr(Walk.next(), R.id.imgbarcode));
        Intent id = Walk.next().getIntent();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), scanbayarqr.class);
        // Copies only these five extras from the intent of the screen that scan opened into a new
        // one for scanbayarqr, so it pays the same code.
        for (String x : new String[] {"BDATA", "BUSER", "BIT11", "BIT62", "BIT63"}) i.putExtra(x, id.getStringExtra(x));
        Activity a = Walk.start(i);
        StandIn.Member payer = member(PAYER);
        long pays = payer.balance;
        submit(a, R.id.txtnominal, "5000", R.id.btnproses);
        assertTrue(Walk.texts(a).contains("Transaksi Sukses"));
        assertEquals(pays - 5000, payer.balance);
    }

    // ---- complaints ----

    @Test
    public void complaintListAndHistory() throws Exception {
        Activity k = tile(home(PAYER, PAYER_PIN, R.id.navigation_home), 3);
        assertTrue(Walk.texts(k).contains("Subject : Lampu jalan"));
        RecyclerView rv = (RecyclerView) k.findViewById(R.id.sc);
        // Tapping the first row's ll child shows the history on the same screen, with a PENGGUNA
        // entry and the reply text.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        Walk.run(3);
        String sheet = Walk.texts(k);
        assertTrue(sheet.contains("PENGGUNA"));
        assertTrue(sheet.contains("Petugas dijadwalkan memperbaiki lampu hari Jumat"));
    }

    @Test
    public void newComplaintWithPhotoAndLocation() throws Exception {
        Activity k = tile(home(PAYER, PAYER_PIN, R.id.navigation_home), 3);
        // Permissions, an enabled GPS provider and a fix at longitude 106.8 and latitude -6.2 are
        // set before the form opens, so the stored record carries 106.8,-6.2, longitude first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) k.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(106.8);
        here.setLatitude(-6.2);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        shadowOf(k).getNextStartedActivity(); // komplain's own permission request
        k.findViewById(R.id.fab).performClick();
        Activity p = Walk.next();
        type(p, R.id.txtsubjekkomplain, "Jalan berlubang");
        type(p, R.id.txtisikomplain, "Lubang besar di depan pasar");
        p.findViewById(R.id.btnfotokomplain).performClick();
        // The photo pick is answered with a file Uri to a 16x16 PNG, so the form has a real image
        // to send.
        Intent pick = shadowOf(p).getNextStartedActivity();
        File photo = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        p.findViewById(R.id.btnkirimkomplain).performClick();
        Walk.run(5);
        assertTrue(Walk.texts(p).contains("Komplain anda diterima dengan nomor tiket"));
        // The newest entry of Komplain.complaints is this complaint; index 3 holds the subject and
        // index 7 the coordinates.
        String[] stored = Komplain.complaints.get(Komplain.complaints.size() - 1);
        assertEquals("Jalan berlubang", stored[3]);
        assertEquals("106.8,-6.2", stored[7]);
        // Reopening the list shows the new subject, so the list is read back from the stored
        // complaints.
        assertTrue(Walk.texts(Walk.start(komplain.class)).contains("Subject : Jalan berlubang"));
    }

    // ---- error paths ----

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        Session.login(PAYER, PAYER_PIN);
        Activity t = Walk.start(tukarpoint2.class);
        // Each screen refuses its empty field before any request, so no Walk.run is needed.
        t.findViewById(R.id.btn_tukarpoint).performClick();
        assertTrue(Walk.texts(t).contains("Jumlah Point tidak boleh kosong"));
        Activity s = Walk.start(sumbangan.class);
        s.findViewById(R.id.txtcektag).performClick();
        assertTrue(Walk.texts(s).contains("JUMLAH NOMINAL TIDAK BOLEH KOSONG"));
        Activity q = Walk.start(paymentqr.class);
        q.findViewById(R.id.btnproses).performClick();
        assertTrue(Walk.texts(q).contains("Nominal Tidak Boleh Kosong"));
        Activity k = Walk.start(pesan_komplain.class);
        k.findViewById(R.id.btnkirimkomplain).performClick();
        assertTrue(Walk.texts(k).contains("Lengkapi Data anda"));
    }

    @Test
    public void unknownCodesAreRefused() throws Exception {
        // scan logs in as the shop, so the payer logs in again before the donation.
        Activity s = scan("CARD-0000");
        assertTrue(Walk.texts(s).contains("Kode QR / kartu tidak dikenal"));
        Session.login(PAYER, PAYER_PIN);
        Activity d = Walk.start(sumbangan.class);
        pick(d, R.id.listView3, 0);
        type(d, R.id.jmlnominal, "1000");
        Activity p = confirmWithPin(d.findViewById(R.id.txtcektag));
        // Row 0's code V10 is a reward code that the donation refuses by name.
        assertTrue(Walk.texts(p).contains("V10 tidak menerima sumbangan"));
    }

    @Test
    public void refusedPins() throws Exception {
        Session.login(PAYER, PAYER_PIN);
        Activity d = Walk.start(sumbangan.class);
        pick(d, R.id.listView3, 2);
        type(d, R.id.jmlnominal, "1000");
        d.findViewById(R.id.txtcektag).performClick();
        yes();
        Activity p = Walk.next();
        // A wrong app PIN is refused at the PIN screen itself.
        pin(p, "000000");
        assertTrue(Walk.texts(p).contains("PIN yang anda masukkan salah"));
        StandIn.Member payer = member(PAYER);
        long pays = payer.balance;
        scan(PAYER);
        Activity k = Walk.next();
        type(k, R.id.txtnominal1, "1000");
        // Here the shop's PIN is correct but the card PIN is wrong. The refusal comes after the
        // shop's PIN, and the payer's balance stays as it was.
        type(k, R.id.txtpin, "999999");
        k.findViewById(R.id.btnproses).performClick();
        Activity m = Walk.next();
        pin(m, SHOP_PIN);
        assertTrue(Walk.texts(m).contains("PIN kartu salah"));
        assertEquals(pays, payer.balance);
    }

    @Test
    public void changedDeviceMustLogInAgain() throws Exception {
        Session.login(SHOP, SHOP_PIN);
        // Changed after login, so both the points screen, as it opens, and the scanner refuse; the
        // two word the message differently.
        umum.OTP = "OTP-OLD";
        Activity t = Walk.start(tukarpoint2.class);
        assertTrue(Walk.texts(t).contains("Data Parameter Anda berubah, silahkan Login ulang"));
        scanqr s = (scanqr) Walk.start(scanqr.class);
        s.handleResult(new Result(PAYER, null, null, BarcodeFormat.QR_CODE));
        Walk.run(3);
        assertTrue(Walk.texts(s).contains("Your Parameter Data changed, please Login again"));
        yes();
        assertEquals(Main2Activity.class, Walk.next().getClass());
        // After OK, the login2_desaku table must be empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(new DataHelper(s).getReadableDatabase(), "login2_desaku"));
    }
}
