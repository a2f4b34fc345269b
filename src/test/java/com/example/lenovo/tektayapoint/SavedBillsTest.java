package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

/** Saved bills: datatagihanku keeps them (refproduktag.php), tagihanku inquires and pays them all at once. */
@RunWith(RobolectricTestRunner.class)
public class SavedBillsTest {

    /** This job's member (stubs/data.txt). */
    static final String USER = "081399990013", PIN = "135790";

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Nothing in the app sends paymenttagih the IDKODE "TAG" that opens tagihanku: its own start, after logging in. */
    static Activity tagihanku() throws Exception {
        Session.login(USER, PIN);
        Activity lock = Walk.start(Walk.intent(paymenttagih.class, "IDKODE", "TAG"));
        PurchaseAndBillTest.pin(lock, PIN);
        return Walk.next();
    }

    /** On datatagihanku: picks the product at the given position, types the id, saves. */
    static void save(Activity d, int product, String id) {
        ((Spinner) d.findViewById(R.id.spin_prod)).setSelection(product);
        Walk.run(1);
        ((EditText) d.findViewById(R.id.txtidpelall)).setText(id);
        d.findViewById(R.id.btn_simpandata).performClick();
        Walk.run(1);
    }

    @Test
    @Config(qualifiers = "h800dp") // a screen tall enough that the picture shows all three paid rows
    public void savedBillsAreInquiredAndPaidAtOnce() throws Exception {
        Activity t = tagihanku();
        t.findViewById(R.id.btn_input).performClick();
        Activity d = Walk.next();
        save(d, 0, "9990013");
        save(d, 1, "8880013");
        save(d, 3, "081311110013"); // 560H, a postpaid mobile bill
        Walk.show(d, "datatagihanku-saved");
        String list = Walk.texts(d);
        assertTrue(list, list.contains("400A-PDAM KOTA CONTOH") && list.contains("8880013") && list.split("Hapus", -1).length == 4);
        long before = StandIn.members.get(USER).balance;
        t.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(40);
        Walk.show(t);
        String shown = Walk.texts(t);
        // the payment data (inqN) stays out of sight
        assertTrue(shown, shown.contains("SRI WAHYUNI") && shown.contains("NYOMAN SARI") && shown.contains("PUTU ADI") && shown.contains("277.500")
                && !shown.contains("%%"));
        t.findViewById(R.id.btnbayar).performClick();
        Walk.run(1);
        Walk.positive();
        Walk.run(40);
        Walk.show(t, "tagihanku-paid");
        shown = Walk.texts(t);
        // each card holds its bill, check box, LUNAS and print button; the receipts that print (inqN) are kept out of sight
        assertTrue(shown, shown.split("Pilih\nLUNAS\nCetak\n", -1).length == 4 && !shown.contains("STRUK PEMBAYARAN"));
        String receipts = OvoTest.text(t, R.id.inq1) + OvoTest.text(t, R.id.inq2) + OvoTest.text(t, R.id.inq3);
        assertTrue(receipts, receipts.contains("TOTAL   : Rp. 67500") && receipts.contains("WAJIB BAYAR     : Rp.       82.500")
                && receipts.contains("STRUK PEMBAYARAN HALO PASCABAYAR"));
        assertEquals(before - 277500, StandIn.members.get(USER).balance);
        t.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(20);
        shown = Walk.texts(t);
        assertTrue(shown, shown.contains("Tagihan 9990013 sudah terbayar") && shown.contains("Tagihan 081311110013 sudah terbayar"));
    }

    /** A PDAM bill owing two months (8880001, stubs/data.txt) prints both months on its receipt. */
    @Test
    public void twoMonthPdamReceiptListsBothMonths() throws Exception {
        Activity t = tagihanku();
        t.findViewById(R.id.btn_input).performClick();
        save(Walk.next(), 1, "8880001");
        t.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(20);
        OvoTest.pay(t, 2);
        String receipt = OvoTest.text(t, R.id.inq1);
        assertTrue(receipt, receipt.contains("REK BLN : 202510") && receipt.contains("REK BLN : 202511"));
    }

    /** An unknown id shows the stand-in's message on its card; a "11" reply to the balance asks to log in again. */
    @Test
    public void unknownIdAndChangedDevice() throws Exception {
        Activity t = tagihanku();
        t.findViewById(R.id.btn_input).performClick();
        save(Walk.next(), 0, "1111111");
        t.findViewById(R.id.btn_cekdata).performClick();
        Walk.run(10);
        String shown = Walk.texts(t);
        assertTrue(shown, shown.contains("IDPEL  : 1111111") && shown.contains("KET    : IDPEL 1111111 tidak ditemukan"));

        Session.login(USER, PIN);
        Activity lock = Walk.start(Walk.intent(paymenttagih.class, "IDKODE", "TAG"));
        PurchaseAndBillTest.pin(lock, PIN);
        StandIn.Member m = StandIn.members.get(USER);
        m.otp = "OTP00000"; // the member confirmed another device meanwhile
        try {
            shown = Walk.texts(Walk.next());
        } finally {
            m.otp = "OTP77913";
        }
        assertTrue(shown, shown.contains("Your Parameter Data changed, please Login again"));
    }
}
