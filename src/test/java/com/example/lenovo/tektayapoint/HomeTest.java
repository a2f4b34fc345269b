/*
 * Drives the home screen that Session.login returns, and the tabs, grids, menus, help and
 * promotion screens reached from it, under Robolectric. Most checks tap a view and compare the
 * short class names of the screens the taps ask for. The static helpers share one pattern: clear
 * the queue of started intents, perform the click, then read the single intent it produced.
 * Fragments that no screen hosts are swapped into the home frame by host. Tests that change a
 * member's otp in StandIn.members set it back in a finally block, because the class shares that
 * state across its tests.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;
import com.example.lenovo.tektayapoint.fragments.dcs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The home screen, its tabs and every menu, help and promotions, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs once, before the first test of the class, so that every test finds StandIn started.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** The simple name of the screen a tap asks for (not started), "-" when it asks for none. */
    static String opens(View v) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The empty loop above clears every intent queued by earlier steps, so the intent read
        // after this click can only come from it; without the loop an older screen start would be
        // reported as this tap's result.
        v.performClick();
        Walk.run(0);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so a component name such as
        // com.example.lenovo.tektayapoint.premium or .premium becomes premium; a click that starts
        // no activity, such as one that only shows a dialog, yields "-".
        return i == null ? "-" : i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** What each view (by id) of a screen opens. */
    static List<String> opens(Activity a, int... ids) {
        List<String> r = new ArrayList<>();
        // Each id is clicked in turn, so index k of the result belongs to ids[k], and callers
        // compare against lists in the same order.
        for (int id : ids) r.add(opens(a.findViewById(id)));
        return r;
    }

    /** What each tile of a grid opens. */
    static List<String> tiles(RecyclerView rv, int n) {
        // The width is fixed at 1080 px and the height is left unspecified so the grid can measure
        // itself; measuring and then laying out creates the view holders that
        // findViewHolderForAdapterPosition returns, and without this step it could return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> r = new ArrayList<>();
        // n must not exceed the number of laid-out items, or the lookup returns null and the click
        // fails.
        for (int i = 0; i < n; i++) r.add(opens(rv.findViewHolderForAdapterPosition(i).itemView));
        return r;
    }

    /** Taps the button (of the screen or its top dialog) that shows the text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Searches the screen first and then only the latest dialog; if the text is in neither, v
        // stays null and the click throws.
        if (v == null) v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
        Walk.run(1);
    }

    static View find(View v, String text) {
        // contentEquals compares the String with any CharSequence, so styled or spanned label text
        // still matches; the search is depth-first, so the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        // Null tells the caller that this subtree holds no TextView with exactly this text.
        return null;
    }

    /** Shows a fragment nothing in the app hosts in the home screen's frame. */
    static void host(Activity home, Fragment f) {
        ((AppCompatActivity) home).getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, f).commitNow();
        // commitNow applies the replacement before returning, so the fragment's views are in place
        // when Walk.run is called.
        Walk.run(3);
    }

    static void waitFor(Activity a, String text) {
        // Tries at most 40 rounds and returns quietly if the text never shows, so each caller
        // makes its own assertion afterwards.
        for (int i = 0; i < 40 && !Walk.texts(a).contains(text); i++) Walk.run(1);
    }

    @Test
    public void homeSignsOnWithAnnouncementBalanceShopsPromosCartBadgeAndNotifications() throws Exception {
        Activity home = Session.login();
        // Adds one cart row whose quantity is 3; the badge is later expected to read "3".
        new DataHelper(home).getWritableDatabase().execSQL("INSERT INTO cartdesaku (kdtoko, kdbarang, nmbarang, harga, jmlbarang)"
                + " VALUES ('T01', 'B1', 'Beras 5 kg', '65000', '3')");
        // The balance text 1.500.000 is what the test waits for before reading the screen.
        waitFor(home, "1.500.000");
        String t = Walk.texts(home);
        assertTrue(t, t.contains("[dialog]\nKoperasi libur tanggal 25 Desember, layanan PPOB tetap buka"));
        // Balance, points and further amounts are looked for anywhere in the collected text, not
        // at particular views.
        assertTrue(t, t.contains("1.500.000") && t.contains("250") && t.contains("100.000") && t.contains("50.000"));
        // the balance is in sight without scrolling
        View balance = home.findViewById(R.id.textView249);
        Rect seen = new Rect();
        // The visible rectangle has the view's full height only when nothing cuts the view off, so
        // a balance pushed partly below the screen fails here.
        assertTrue(balance.getGlobalVisibleRect(seen) && seen.height() == balance.getHeight());
        assertTrue(t, t.contains("Warung Bu Sri") && t.contains("Toko Makmur") && t.contains("Cashback 10% bayar PLN"));
        TextView badge = home.getWindow().getDecorView().findViewById(R.id.cart_badge);
        // Polls at most 40 rounds until the badge becomes visible; its text is read only
        // afterwards.
        for (int i = 0; i < 40 && badge.getVisibility() != View.VISIBLE; i++) Walk.run(1);
        assertEquals("3", badge.getText().toString());
        // Simulates the options-menu cart item, which is expected to start Maincart.
        shadowOf(home).clickMenuItem(R.id.action_cart);
        assertEquals(Maincart.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the announcement's OK opens the member's notifications: date, time, text
        tap(home.getWindow().getDecorView(), "OK");
        Walk.show(home, "Main2Activity-balance"); // Main2Activity.png is written on start, before the balance comes
        Activity notif = Walk.next();
        assertEquals(notification.class, notif.getClass());
        ListView list = notif.findViewById(R.id.listnotif);
        // Position 1 is the list's second row; the notification date, time and text are checked on
        // it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-16", ((TextView) row.findViewById(R.id.tglnot)).getText().toString());
        assertEquals("14:05", ((TextView) row.findViewById(R.id.jamnot)).getText().toString());
        assertEquals("Promo pulsa 5% sampai akhir bulan", ((TextView) row.findViewById(R.id.txtkontennot)).getText().toString());
    }

    @Test
    public void signOnFromAReplacedDeviceSendsTheMemberBackToLogIn() throws Exception {
        Session.login();
        // The member's otp on the StandIn side no longer matches the one the app signed on with.
        StandIn.members.get(Session.USER).otp = "OTP-OTHER-PHONE";
        try {
            // A fresh Main2Activity is started so that its sign-on check runs against the changed
            // otp.
            Activity home = Walk.start(Main2Activity.class);
            waitFor(home, "please Login again");
            assertTrue(Walk.texts(home).contains("Your Parameter Data changed, please Login again"));
            tap(home.getWindow().getDecorView(), "OK");
            assertEquals(login1.class, Walk.next().getClass());
            // Besides opening login1, the home screen must be finishing.
            assertTrue(home.isFinishing());
        } finally {
            // Sets the literal OTP77001 back, not the value read earlier, so later tests see the
            // member as it was set up.
            StandIn.members.get(Session.USER).otp = "OTP77001";
        }
    }

    @Test
    public void tabsShowReportsAndAccountWhoseRowsOpenTheirScreens() throws Exception {
        Activity home = Session.login();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        // After the tab switch, the dashboard tab is expected to put fragment_komplain in the
        // frame.
        Walk.run(2);
        assertTrue(((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof fragment_komplain);
        nav.setSelectedItemId(R.id.navigation_notifications);
        Walk.run(1);
        // The expected names follow the order of the ids passed to opens.
        assertEquals(Arrays.asList("premium", "tukarpoint2", "statusbarang", "profil", "report", "cetakulang", "ubahpass",
                "SetPrinter", "bantuan", "bhelp"), opens(home, R.id.upgrade, R.id.poin, R.id.statusbarang, R.id.profile,
                R.id.laporan, R.id.cetakulang, R.id.password, R.id.printer, R.id.cs, R.id.panduan));
        nav.setSelectedItemId(R.id.navigation_home);
        Walk.run(1);
        // Switching back to the home tab restores fragment_menu.
        assertEquals(fragment_menu.class, ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
    }

    @Test
    public void homeGridsAndButtonsOpenTheirScreens() throws Exception {
        Activity home = Session.login();
        // The savings grid has 7 tiles; its last three tiles all open report_pokok.
        assertEquals(Arrays.asList("simpananpokok", "simpananwajib", "pengajuanpinjaman", "pinjaman", "report_pokok",
                "report_pokok", "report_pokok"), tiles(home.findViewById(R.id.ic5), 7));
        // The eighth PPOB tile shows a dialog instead of starting an activity, hence "-".
        assertEquals(Arrays.asList("tagpascapln", "newtagpusa", "newtagprepaid", "newtagaketdata", "tagpdam", "tagleasing",
                "tagbpjsks", "-"), tiles(home.findViewById(R.id.ic8), 8));
        // the PPOB grid's last tile, "Lainya", opens the bottom sheet of every PPOB screen
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet from the last tile must still be showing before its items are tapped.
        assertTrue(sheet.isShowing());
        Walk.show(home);
        List<String> sheetOpens = new ArrayList<>();
        int[] items = {R.id.itemImage1, R.id.itemImage2, R.id.itemImage3, R.id.itemImage4, R.id.itemImage5, R.id.itemImage6,
                R.id.itemImage7, R.id.itemImage8, R.id.itemImage9, R.id.itemImage10, R.id.itemImage11, R.id.itemImage12,
                R.id.itemImage13, R.id.itemImage14, R.id.itemImage15, R.id.itemImage16};
        // All 16 sheet items are tapped in order; the result is compared with a list of 16 names.
        for (int id : items) sheetOpens.add(opens(sheet.findViewById(id)));
        assertEquals(Arrays.asList("tagpascapln", "newtagpusa", "newtagprepaid", "newtagaketdata", "tagpdam", "tagleasing",
                "tagbpjsks", "tagtelkom", "tagpbb", "tagtvpasca", "ovo", "tagpascahp", "tagasuransi", "newtagtvprabayar",
                "newtagvoucher", "setoran"), sheetOpens);
        // The sheet is closed before the community grid is checked.
        sheet.dismiss();
        assertEquals(Arrays.asList("tagkomunitas", "ewrung", "sumbangan", "komplain"), tiles(home.findViewById(R.id.ic7), 4));
        // Camera permission is granted first, and the scan button is then expected to start
        // scanqr.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("master_bpr", "master_bpr", "scanqr", "paymentqr", "transfer_bpr"),
                opens(home, R.id.button5, R.id.button9, R.id.scan, R.id.qr, R.id.bagi));
    }

    @Test
    public void otherMenusOpenTheScreensTheyName() throws Exception {
        // menu1, the old home, as an ordinary member sees it
        Activity home = Session.login();
        // menu1 is put into the home frame because no screen hosts it.
        host(home, new menu1());
        assertEquals(Arrays.asList("payment1", "topup", "purchase", "communitymenu", "Mhomewarung", "paymentqr"), opens(home,
                R.id.btnpayment1, R.id.btncashout1, R.id.btnpurchase1, R.id.btntopup1, R.id.btntagihanku, R.id.imageView45));
        // The same list of ten bill screens is expected from both payment1 and payment for the
        // same button ids.
        List<String> bills = Arrays.asList("tagpascapln", "tagpdam", "tagleasing", "tagpbb", "tagpascahp", "tagbpjsks",
                "paymenttagih", "tagtelkom", "tagtvpasca", "tagasuransi");
        int[] billIds = {R.id.btnpln, R.id.btnpdam, R.id.btnfinance, R.id.btnpbb, R.id.btnpascahp, R.id.btnbpjsks,
                R.id.btn_bpjstk, R.id.btntelkom, R.id.btntvpasca, R.id.btnasuransi};
        assertEquals(bills, opens(Walk.start(payment1.class), billIds));
        assertEquals(bills, opens(Walk.start(payment.class), billIds));
        assertEquals(Arrays.asList("setoran", "topupecash", "topupsaldo"),
                opens(Walk.start(topup.class), R.id.btngopay, R.id.btntopupecash, R.id.btnisisaldo));
        assertEquals(Arrays.asList("newtagpusa", "newtagprepaid", "newtagaketdata", "newtagtvprabayar", "newtagvoucher"),
                opens(Walk.start(purchase.class), R.id.btnpulsahp, R.id.btntoken, R.id.btnpaketdata, R.id.btntvprabayar, R.id.btnvoucher));
        assertEquals(Arrays.asList("sumbangan", "tagkomunitas", "transfersaldo"),
                opens(Walk.start(communitymenu.class), R.id.btnsumbangan, R.id.btniuran, R.id.btnberbagi));
        assertEquals(Arrays.asList("profil", "ubahpass", "cetakulang", "SetPrinter", "report"), opens(Walk.start(setting.class),
                R.id.txtprofile, R.id.txtpass, R.id.txtcu, R.id.txtprinter, R.id.txtreport));
        assertEquals(Arrays.asList("simpananpokok", "simpananwajib", "pengajuanpinjaman", "pinjaman", "newtagpusa",
                "newtagprepaid", "newtagaketdata"), tiles(Walk.start(lainya.class).findViewById(R.id.ic), 7));
        // a cooperative officer's menu1: savings, PPOB (lainya1's grid), loans, community
        home = Session.login("081277770001", "111111");
        host(home, new menu1());
        // Waits for 300.000, the amount expected on the second member's menu1.
        waitFor(home, "300.000");
        assertTrue(Walk.texts(home).contains("300.000"));
        assertEquals(Arrays.asList("simpanan", "ppob", "masterpinjaman", "communitymenu"),
                opens(home, R.id.btnpayment, R.id.btncashout, R.id.btnpurchase, R.id.btntoup));
        assertEquals(Arrays.asList("simpananpokok", "simpananwajib"),
                opens(Walk.start(simpanan.class), R.id.btniuran, R.id.btnsumbangan));
        assertEquals(Arrays.asList("tagpascapln", "newtagpusa", "newtagprepaid", "newtagaketdata", "tagpdam", "tagleasing",
                "tagbpjsks", "tagtelkom", "tagpbb", "tagtvpasca", "bpjstk", "tagpascahp", "tagasuransi", "newtagtvprabayar",
                "newtagvoucher"), tiles(Walk.start(ppob.class).findViewById(R.id.ic), 15));
    }

    @Test
    public void shopGridsOfDashboardAndWarungHomeListTheShops() throws Exception {
        Activity home = Session.login();
        host(home, new menu1());
        // This click starts Mhomewarung, which is then waited on for the shop names.
        home.findViewById(R.id.btntagihanku).performClick();
        Activity warung = Walk.next();
        assertEquals(Mhomewarung.class, warung.getClass());
        waitFor(warung, "Toko Makmur");
        assertTrue(Walk.texts(warung).contains("Warung Bu Sri"));
        Activity dash = Walk.start(dashboard.class);
        waitFor(dash, "Toko Makmur");
        assertTrue(Walk.texts(dash).contains("Warung Bu Sri"));
    }

    @Test
    public void helpShowsTheContactsAndTheGuide() throws Exception {
        Activity home = Session.login();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Walk.run(1);
        // The help row is clicked directly; the intent is picked up by Walk.next, not by opens.
        home.findViewById(R.id.cs).performClick();
        Activity cs = Walk.next();
        waitFor(cs, "Email");
        String t = Walk.texts(cs);
        assertTrue(t, t.contains("Nomor:  081399998888") && t.contains("SMS :081311112222")
                && t.contains("PIN BB: 081311112222\nEmail: cs@tektaya.example"));
        // the same contacts in the help fragment
        host(home, new dcs());
        // The dcs fragment is expected to show the same PIN BB and Email contacts as the help
        // screen.
        assertTrue(Walk.texts(home).contains("PIN BB: 081311112222\nEmail: cs@tektaya.example"));
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Walk.run(1);
        home.findViewById(R.id.panduan).performClick();
        Activity guide = Walk.next();
        Walk.run(2);
        // The guide screen's WebView must have loaded the guide page's URL.
        assertEquals("https://pay.example:4433/img/panduan.html",
                shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
        // Only checks that bantuwhatsapp starts as itself.
        assertEquals(bantuwhatsapp.class, Walk.start(bantuwhatsapp.class).getClass());
    }

    @Test
    public void programListsThePromotionsAndInfopointShows() throws Exception {
        Activity home = Session.login();
        host(home, new program());
        ListView list = home.findViewById(R.id.listpromo);
        // The second promotion row is built straight from the list's adapter, so the list needs no
        // layout first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Poin Ganda", ((TextView) row.findViewById(R.id.isi1)).getText().toString());
        assertEquals("Poin dua kali lipat untuk setiap pembayaran PDAM", ((TextView) row.findViewById(R.id.isi2)).getText().toString());
        assertEquals(infopoint.class, Walk.start(infopoint.class).getClass());
    }

    @Test
    public void aMemberWithoutNotificationsSeesAnEmptyListAndHelpNeedsTheConfirmedDevice() throws Exception {
        // This member has no notifications, so the list is expected to have no adapter at all.
        Activity home = Session.login("081277770001", "111111");
        shadowOf(home).clickMenuItem(R.id.menu_not);
        Activity notif = Walk.next();
        assertEquals(notification.class, notif.getClass());
        assertNull(((ListView) notif.findViewById(R.id.listnotif)).getAdapter());
        // a help request from a device the switch no longer knows gets no contacts
        StandIn.members.get("081277770001").otp = "OTP-OTHER-PHONE";
        try {
            Activity cs = Walk.start(bantuan.class);
            Walk.run(3);
            // With the changed otp, none of the help screen's text may contain "Nomor".
            assertTrue(!Walk.texts(cs).contains("Nomor"));
        } finally {
            // Restores the literal OTP77003 for this member whatever the test did.
            StandIn.members.get("081277770001").otp = "OTP77003";
        }
    }
}
