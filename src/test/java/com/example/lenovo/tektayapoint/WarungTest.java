/*
 * Drives the e-Warung screens under Robolectric against StandIn's data for the default Session
 * member: home strip to shop, category, goods list, cart, delivery form, checkout, payment method,
 * receipt and order status. The helpers build on each other, shopGoods feeding cart and cart
 * feeding checkout, so each test starts from a fresh login and walks the screens in the order the
 * app opens them. Assertions read the visible texts, the member's balance and StandIn's
 * transaction list, and the cartdesaku table. Tests that alter the member's balance or OTP put the
 * old value back before asserting.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The e-Warung shop, from the home screen through the shop, cart, checkout and order status. */
@RunWith(RobolectricTestRunner.class)
public class WarungTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test, since login and every shop list come from StandIn.
        StandIn.start();
    }

    /** The row at a position of a list on screen. */
    static View row(View in, int id, int position) {
        RecyclerView rv = (RecyclerView) in.findViewById(id);
        // The list is measured and laid out by hand at a fixed 1080 by 4000 pixels so RecyclerView
        // binds its rows before a holder is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Only positions bound within that 4000-pixel layout have a holder; any other position
        // gives null and reading itemView throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in, opens the first shop of the home tab's strip, its first category: its goods. */
    static Activity shopGoods() throws Exception {
        Activity home = Session.login();
        // The wait lets the home screen's lists fill before their first row is used.
        Walk.run(2);
        // Here the click goes to the cardview inside the row; the shop's category row below is
        // clicked as a whole.
        row(home.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.cardview).performClick();
        // Walk.next retries for a few seconds and returns null when nothing was asked for, which
        // would fail on the next line.
        Activity shop = Walk.next();
        row(shop.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();
        return Walk.next();
    }

    /** Puts the category's first two goods in the cart and opens it from the cart bar. */
    static Activity cart() throws Exception {
        Activity goods = shopGoods();
        View list = goods.getWindow().getDecorView();
        // Rows 0 and 1 are the first two goods; row 0 is Beras Pandan 5 kg at 63.000, the price
        // the other tests' totals build on.
        row(list, R.id.recyclerView1, 0).findViewById(R.id.button).performClick();
        row(list, R.id.recyclerView1, 1).findViewById(R.id.button).performClick();
        // The wait lets the cart bar catch up with both additions before it is tapped.
        Walk.run(2);
        goods.findViewById(R.id.navigation).performClick();
        return Walk.next();
    }

    /** Fills in the cart's delivery form (province Jawa Barat, city Bogor) and goes on to the checkout. */
    static Activity checkout(Activity cart) {
        // The cart's pay button opens the delivery form as a dialog, not as a new activity.
        cart.findViewById(R.id.pay).performClick();
        Walk.run(2);
        Dialog form = null;
        // Several dialogs can be shown by now, so the form is picked by its nama_depan field; the
        // last match wins, which matters when the form has been opened twice, as in the refusal
        // test.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.nama_depan) != null) form = d;
        ((EditText) form.findViewById(R.id.nama_depan)).setText("Budi Santoso");
        ((EditText) form.findViewById(R.id.nama_belakang)).setText("081234567890");
        ((EditText) form.findViewById(R.id.nama_alamat)).setText("Jl. Anggrek 1");
        ((Spinner) form.findViewById(R.id.spprov)).setSelection(0);
        // The wait comes between the province and city choices so whatever the province selection
        // triggers has run before the city at index 1, Bogor, is picked.
        Walk.run(2);
        ((Spinner) form.findViewById(R.id.spkota)).setSelection(1);
        Walk.run(1);
        // The checkout later shows the address as street, city and province, then a comma and the
        // nama_belakang value, here the phone number.
        form.findViewById(R.id.btn_qr).performClick();
        return Walk.next();
    }

    @Test
    public void onlyGoodsOutOfStockShowTheStockLabel() throws Exception {
        View list = shopGoods().getWindow().getDecorView();
        assertEquals(View.GONE, row(list, R.id.recyclerView1, 0).findViewById(R.id.txtstok).getVisibility()); // Beras: tersedia
        assertEquals(View.VISIBLE, row(list, R.id.recyclerView1, 2).findViewById(R.id.txtstok).getVisibility()); // Gula: habis
    }

    @Test
    public void cartChangesQuantityDeletesAndTakesTheAddress() throws Exception {
        Activity cart = cart();
        View list = cart.getWindow().getDecorView();
        View beras = row(list, R.id.sc1, 0);
        // Beras goes from quantity 1 to 3 with the two plus taps and back to 2 with minus.
        beras.findViewById(R.id.plus).performClick();
        beras.findViewById(R.id.plus).performClick();
        beras.findViewById(R.id.minus).performClick();
        // imageView42 on the second row removes that good, Minyak Goreng, from the cart.
        row(list, R.id.sc1, 1).findViewById(R.id.imageView42).performClick();
        Walk.run(6); // Maincart's timer sums the cart once a second of real time
        Walk.show(cart);
        String t = Walk.texts(cart);
        // 126.000 is 2 × 63.000 for Beras alone, so the removed good must no longer count.
        assertTrue(t, t.contains("Beras Pandan 5 kg") && !t.contains("Minyak Goreng") && t.contains("126.000"));
        assertEquals("2", ((TextView) row(list, R.id.sc1, 0).findViewById(R.id.sizeno)).getText().toString());
        Activity checkout = checkout(cart);
        Walk.run(2);
        t = Walk.texts(checkout);
        // 136.000 is the cart's 126.000 plus the 10.000 delivery fee shown with it.
        assertTrue(t, t.contains("Jl. Anggrek 1 Bogor Jawa Barat,081234567890") && t.contains("136.000") && t.contains("10.000"));
    }

    @Test
    public void browseHomeShopToCart() throws Exception {
        Activity goods = shopGoods();
        String t = Walk.texts(goods);
        assertTrue(t, t.contains("Warung Bu Sri") && t.contains("Beras Pandan 5 kg") && t.contains("63.000"));
        row(goods.getWindow().getDecorView(), R.id.recyclerView1, 0).findViewById(R.id.button).performClick();
        Walk.run(5);
        Walk.show(goods);
        // With one good added, the cart bar's count must read 1 and its sum the single price
        // 63.000.
        assertEquals("1", ((TextView) goods.findViewById(R.id.text1)).getText().toString());
        assertEquals("63.000", ((TextView) goods.findViewById(R.id.textView226)).getText().toString());
        goods.findViewById(R.id.navigation).performClick();
        Activity cart = Walk.next();
        assertEquals(Maincart.class, cart.getClass());
        assertTrue(Walk.texts(cart).contains("Beras Pandan 5 kg"));
    }

    @Test
    public void checkoutPaysFromBalanceAndEmptiesCart() throws Exception {
        Activity checkout = checkout(cart());
        // Balance and transaction count are read first so the checks after compare differences,
        // whatever earlier tests left.
        long balance = StandIn.members.get(Session.USER).balance;
        int recorded = StandIn.transactions.size();
        checkout.findViewById(R.id.pay).performClick();
        Activity method = Walk.next();
        assertEquals(metodepembyarar.class, method.getClass());
        method.findViewById(R.id.pay).performClick();
        Walk.run(3);
        Activity done = Walk.next();
        String t = Walk.texts(done);
        // 109.000 is both goods plus the 10.000 fee, so with Beras at 63.000 the second good costs
        // 36.000.
        assertTrue(t, t.contains("WRG") && t.contains("Warung Bu Sri") && t.contains("109.000"));
        assertEquals(balance - 109000, StandIn.members.get(Session.USER).balance);
        assertEquals(recorded + 1, StandIn.transactions.size());
        assertEquals("WARUNG T01", StandIn.transactions.get(recorded).product);
        // A paid order must leave the cartdesaku table empty.
        assertEquals(0, new com.example.lenovo.tektayapoint.db.DataHelper(done).getReadableDatabase()
                .rawQuery("SELECT * FROM cartdesaku", null).getCount());
        done.findViewById(R.id.btn_qr).performClick();
        // The receipt's button opens a screen that must show the new transaction's idpel.
        assertTrue(Walk.texts(Walk.next()).contains(StandIn.transactions.get(recorded).idpel));
    }

    @Test
    public void orderStatusShowsGoodsAndTimeline() throws Exception {
        Activity home = Session.login();
        ((android.support.design.widget.BottomNavigationView) home.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_notifications);
        Walk.run(1);
        home.findViewById(R.id.statusbarang).performClick();
        Activity status = Walk.next();
        String t = Walk.texts(status);
        // The order's number, date and total come from StandIn's order data.
        assertTrue(t, t.contains("WRG2612010001") && t.contains("01-12-2026") && t.contains("62.000"));
        row(status.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.swp).performClick();
        Walk.run(3);
        Dialog sheet = null;
        // The order's details open in a dialog recognised by its nv1 list; rc holds the ordered
        // goods and nv1 the status timeline.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.nv1) != null) sheet = d;
        View v = sheet.getWindow().getDecorView();
        View teh = row(v, R.id.rc, 0);
        assertEquals("Teh Celup 25 pcs", ((TextView) teh.findViewById(R.id.txtnm)).getText().toString());
        // Timeline row 1 is the delivery step, checked for its status, time and message.
        View sent = row(v, R.id.nv1, 1);
        // This class's texts reads every TextView under the row, visible or not.
        String s = texts(sent);
        assertTrue(s, s.contains("SUDAH DI ANTAR") && s.contains("14:30:05") && s.contains("Pesanan Anda dalam proses pengiriman"));
    }

    @Test
    public void ewarungTileAndShopHomeOpenShops() throws Exception {
        Activity home = Session.login();
        // Row 1 of the ic7 tile list is the tile that opens the shop list.
        row(home.getWindow().getDecorView(), R.id.ic7, 1).performClick();
        Activity shops = Walk.next();
        assertTrue(Walk.texts(shops).contains("Warung Malam"));
        // Row 2 is a shop past its opening hours: the click keeps the same screen and shows the
        // closed message.
        row(shops.getWindow().getDecorView(), R.id.rc29, 2).findViewById(R.id.cardview).performClick();
        assertTrue(Walk.texts(shops).contains("Jam Buka Warung Sudah Tutup"));
        row(shops.getWindow().getDecorView(), R.id.rc29, 0).findViewById(R.id.cardview).performClick();
        Activity shop = Walk.next();
        row(shop.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();
        Activity goods = Walk.next();
        row(goods.getWindow().getDecorView(), R.id.recyclerView1, 0).findViewById(R.id.button).performClick();
        // the shop home (nothing in the app starts it): another shop empties the cart and brings its own fee
        Activity mhome = Walk.start(Mhomewarung.class);
        // Choosing shop row 1 while the cart holds a good from the first shop asks whether to
        // change shops.
        row(mhome.getWindow().getDecorView(), R.id.recyclerView, 1).findViewById(R.id.cardview).performClick();
        assertTrue(Walk.texts(mhome).contains("Apakah anda mau mengganti Warung?"));
        // Confirming with OK must both empty the cart and replace the delivery fee with the new
        // shop's 15000, against 10.000 for the first shop.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        Activity other = Walk.next();
        assertTrue(Walk.texts(other).contains("Toko Makmur"));
        assertEquals(15000, umum.biayaongkir);
        assertEquals(0, new com.example.lenovo.tektayapoint.db.DataHelper(other).getReadableDatabase()
                .rawQuery("SELECT * FROM cartdesaku", null).getCount());
    }

    @Test
    public void checkoutRefusesEmptyFormLowBalanceAndChangedSession() throws Exception {
        Activity cart = cart();
        cart.findViewById(R.id.pay).performClick();
        Walk.run(2);
        // Submitting the still-empty form must be refused with a toast; checkout then opens the
        // form again and fills it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.nama_depan) != null) d.findViewById(R.id.btn_qr).performClick();
        assertEquals("Lengkapi Data anda", ShadowToast.getTextOfLatestToast());
        Activity checkout = checkout(cart);
        checkout.findViewById(R.id.pay).performClick();
        Activity method = Walk.next();
        StandIn.Member m = StandIn.members.get(Session.USER);
        long balance = m.balance;
        // 50000 is below the 109000 this order costs, so payment must be refused; the real balance
        // is put back right after the wait.
        m.balance = 50000;
        method.findViewById(R.id.pay).performClick();
        Walk.run(3);
        m.balance = balance;
        assertTrue(Walk.texts(method).contains("Saldo tidak mencukupi"));
        String otp = m.otp;
        m.otp = "OTP-LAIN"; // the member's device changed on the server's side
        method.findViewById(R.id.pay).performClick();
        Walk.run(3);
        // The OTP is restored before asserting so a failing check does not leave later tests with
        // a changed device.
        m.otp = otp;
        assertTrue(Walk.texts(method).contains("Data Parameter Anda berubah, silahkan Login ulang"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Walk.run(1);
        // Confirming the dialog asks for Main2Activity; the intent is read without starting that
        // screen.
        assertEquals(Main2Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Neither refused payment may have charged the member.
        assertEquals(balance, m.balance);
    }

    /** The button with the given text in a view tree. */
    static View button(View v, String text) {
        // Depth-first search returning the first Button whose text equals the given one, or null
        // when none does.
        if (v instanceof android.widget.Button && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View b = button(((android.view.ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Unlike Walk.texts, every TextView's text is appended, empty or hidden, each followed by
        // a newline.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
