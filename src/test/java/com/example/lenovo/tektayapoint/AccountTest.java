/*
 * Robolectric tests that walk the account screens end to end against StandIn, which is started
 * once for the class. Each test starts a screen with Walk, types into its fields, and taps its
 * buttons and dialog buttons. It then checks the texts on screen, the class of the screen opened
 * next, the saved login rows and the state StandIn kept. Session.login gives a logged-in home
 * screen to the tests that begin at the account tab. Several tests set umum.USER or umum.OTP
 * directly, the same static state the screens read, to put the device into a given login
 * situation.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.lenovo.tektayapoint.Walk.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Account;
import standin.Komplain;
import standin.StandIn;

/** Registration, logins, passwords, profile, premium upgrade, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started once before any test; the flows below send their requests to StandIn.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Types a 6-digit PIN into six one-digit boxes. */
    private static void boxes(Activity a, String pin, int... ids) {
        // Types character i of pin into ids[i]. pin needs at least ids.length characters or
        // substring throws, and extra characters are ignored; for example, "7070" with four ids
        // leaves boxes five and six empty.
        for (int i = 0; i < ids.length; i++) type(a, ids[i], pin.substring(i, i + 1));
    }

    /** Clicks the button with this text on the dialog on top, as a tap would. */
    private static void tapDialog(String text) {
        // If no view with that text is found, find returns null and performClick throws, failing
        // the test at this tap.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
        Walk.run(2);
    }

    private static View find(View v, String text) {
        // Searches depth-first, the view itself before its children and the children in order, so
        // the first match in layout order wins; buttons are TextViews, so their labels match too.
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Taps, runs Walk.run(3), then returns the same activity for further checks.
     */
    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Walk.run(3);
        return a;
    }

    private static SQLiteDatabase db() {
        // Opens the database through the same DataHelper the screens use, so rows the app wrote
        // can be read and changed here.
        return new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Opens the account tab of the home screen, as a tap on its bottom navigation item would. */
    private static Activity accountTab(Activity home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Walk.run(2);
        return home;
    }

    /** Taps the PIN pad's keys. */
    private static void pad(Activity a, String keys) {
        Walk.pin(a.findViewById(R.id.pin_lock_view), keys);
        Walk.run(3);
    }

    @Test
    public void newMemberRegistersSetsPinAndIsAskedForTheDeviceOtp() throws Exception {
        // On a device with no saved login, splash leads to the registration form gabung.
        Activity a = Walk.follow(Walk.start(splash.class));
        assertEquals(gabung.class, a.getClass());
        type(a, R.id.txtnamagabung, "Dewi Lestari");
        type(a, R.id.txtktpgabung, "3273015505900003");
        type(a, R.id.txttempatgabung, "Bogor");
        type(a, R.id.txttglgabung, "15-05-1990");
        type(a, R.id.txtibugabung, "Wati");
        type(a, R.id.txtalamatgabung, "Jl. Suryakencana 7");
        type(a, R.id.txthpgabung, "081311112222");
        type(a, R.id.txtemailgabung, "dewi@mail.example");
        type(a, R.id.txtagamagabung, "Islam");
        type(a, R.id.txtprovgabung, "Jawa Barat");
        type(a, R.id.txtkotagabung, "Bogor");
        type(a, R.id.txtkerjagabung, "Guru");
        click(a, R.id.btndaftargabung);
        // The server's confirmation dialog must appear before the OTP can be entered.
        assertTrue(Walk.texts(a).contains("Kode OTP telah dikirim ke 081311112222"));
        tapDialog("OK");
        // The code is read from StandIn's pending record for this phone number, as the member
        // would read it from the text message.
        type(a, R.id.txtotpgabung, standin.Account.pending.get("081311112222").smsOtp);
        a.findViewById(R.id.btnotpgabung).performClick();
        a = Walk.next();
        assertEquals(gabung_pass.class, a.getClass());
        // Two rows of six boxes: the new PIN and its repeat.
        boxes(a, "246810", R.id.txtpb1, R.id.txtpb2, R.id.txtpb3, R.id.txtpb4, R.id.txtpb5, R.id.txtpb6);
        boxes(a, "246810", R.id.txtup1, R.id.txtup2, R.id.txtup3, R.id.txtup4, R.id.txtup5, R.id.txtup6);
        click(a, R.id.btnproses);
        assertTrue(Walk.texts(a).contains("Pendaftaran berhasil, silakan login"));
        // StandIn now holds the member with the PIN typed above.
        assertEquals("246810", StandIn.members.get("081311112222").pin);

        // the next start goes to login1; the new member's first login asks for the device's OTP
        a = Walk.follow(Walk.start(splash.class));
        assertEquals(login1.class, a.getClass());
        type(a, R.id.txtnohp, "081311112222");
        type(a, R.id.txtjmlbln, "246810");
        a.findViewById(R.id.btn_qr1).performClick();
        assertEquals(otp3.class, Walk.next().getClass());
    }

    @Test
    public void newDeviceConfirmsTheTextedOtpThenLogsIn() throws Exception {
        // An empty OTP marks this device as new, and the test expects login to route to otp3.
        umum.OTP = "";
        Activity a = Walk.start(login1.class);
        type(a, R.id.txtnohp, "081298765432");
        type(a, R.id.txtjmlbln, "654321");
        a.findViewById(R.id.btn_qr1).performClick();
        a = Walk.next();
        assertEquals(otp3.class, a.getClass());
        // A wrong code is refused with a message before the right one is tried.
        type(a, R.id.txtotp, "000000");
        click(a, R.id.btnotp);
        assertTrue(Walk.texts(a).contains("Kode OTP salah"));
        tapDialog("OK");
        type(a, R.id.txtotp, StandIn.members.get("081298765432").smsOtp);
        a.findViewById(R.id.btnotp).performClick();
        a = Walk.next();
        assertEquals(login1.class, a.getClass());
        // After confirming, login1 opens again and the PIN has to be typed once more.
        type(a, R.id.txtjmlbln, "654321");
        a.findViewById(R.id.btn_qr1).performClick();
        assertEquals(Main2Activity.class, Walk.follow(a).getClass());
        // umum.NamaAgent is filled from the logged-in member's record.
        assertEquals("Siti Aminah", umum.NamaAgent);
    }

    @Test
    public void savedMemberUnlocksWithPinAfterAnIdleSpell() throws Exception {
        Session.login();
        // jamkeluar is set to the time 600000 ms (ten minutes) ago, in HHmmss form, so splash asks
        // for the PIN on loginlock.
        db().execSQL("update login2_desaku set jamkeluar=?", new Object[] {
                new java.text.SimpleDateFormat("HHmmss").format(new java.util.Date(System.currentTimeMillis() - 600000))});
        Activity a = Walk.follow(Walk.start(splash.class));
        assertEquals(loginlock.class, a.getClass());
        pad(a, "111111");
        assertTrue(Walk.texts(a).contains("PIN yang anda masukkan salah"));
        tapDialog("OK");
        // Six DEL taps, one per digit of the refused PIN, empty the pad before the right PIN is
        // entered.
        for (int i = 0; i < 6; i++) find(a.findViewById(R.id.pin_lock_view), "DEL").performClick();
        pad(a, Session.PIN);
        assertEquals(Main2Activity.class, Walk.follow(a).getClass());
    }

    @Test
    public void savedMemberBackWithinFiveMinutesGoesStraightHome() throws Exception {
        Session.login();
        // jamkeluar is the current time, so no idle spell has passed and splash goes straight
        // home.
        db().execSQL("update login2_desaku set jamkeluar=?", new Object[] {param.JamNow()});
        assertEquals(Main2Activity.class, Walk.follow(Walk.start(splash.class)).getClass());
    }

    @Test
    public void pinBoxesLogTheMemberIn() throws Exception {
        // Sets the user and the device OTP directly, as a saved login would, so password_input can
        // log in without login1.
        umum.USER = Session.USER;
        umum.OTP = StandIn.members.get(Session.USER).otp;
        Activity a = Walk.start(password_input.class);
        boxes(a, Session.PIN, R.id.kd1, R.id.kd2, R.id.kd3, R.id.kd4, R.id.kd5, R.id.kd6);
        // There is no submit button: typing the sixth box is enough, and the runs let the login
        // finish.
        Walk.run(3);
        assertEquals(Main2Activity.class, Walk.follow(a).getClass());
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheTextedOtp() throws Exception {
        String user = "081377778888";
        umum.OTP = StandIn.members.get(user).otp;
        Activity a = Walk.start(login1.class);
        // The forgotten-password link on login1 is the view with id txtprinter.
        a.findViewById(R.id.txtprinter).performClick();
        a = Walk.next();
        assertEquals(lupapassword.class, a.getClass());
        type(a, R.id.txtnohplupapass, user);
        a.findViewById(R.id.btn_proseslupapass).performClick();
        a = Walk.next();
        assertEquals(otplupa.class, a.getClass());
        type(a, R.id.txtotp, StandIn.members.get(user).smsOtp);
        a.findViewById(R.id.btnotp).performClick();
        a = Walk.next();
        assertEquals(ubahpasslupa.class, a.getClass());
        // The number typed on lupapassword arrives preselected in the spinner.
        assertEquals(user, ((Spinner) a.findViewById(R.id.spinlupa)).getSelectedItem());
        // a PIN of 4 digits in each row is refused and not stored: every PIN screen takes 6
        boxes(a, "7070", R.id.txtpb1, R.id.txtpb2, R.id.txtpb3, R.id.txtpb4);
        boxes(a, "7070", R.id.txtup1, R.id.txtup2, R.id.txtup3, R.id.txtup4);
        click(a, R.id.btnupdatepass);
        assertTrue(Walk.texts(a).contains("Password Baru harus 6 digit"));
        // No hash is stored for the refused four-digit PIN.
        assertNull(Account.pinHash.get(user));
        tapDialog("OK");
        boxes(a, "707070", R.id.txtpb1, R.id.txtpb2, R.id.txtpb3, R.id.txtpb4, R.id.txtpb5, R.id.txtpb6);
        boxes(a, "707070", R.id.txtup1, R.id.txtup2, R.id.txtup3, R.id.txtup4, R.id.txtup5, R.id.txtup6);
        a.findViewById(R.id.btnupdatepass).performClick();
        assertEquals(login1.class, Walk.next().getClass());
        // Logging in with the new PIN shows that the server replaced the old one.
        assertEquals(Main2Activity.class, Session.login(user, "707070").getClass());
    }

    @Test
    public void memberChangesPasswordFromTheAccountTab() throws Exception {
        // A member with PIN 222222 starts at the account tab.
        Activity a = accountTab(Session.login("081355556666", "222222"));
        a.findViewById(R.id.password).performClick();
        a = Walk.next();
        assertEquals(ubahpass.class, a.getClass());
        type(a, R.id.txtpasslama, "222222");
        type(a, R.id.txtpassbaru, "424242");
        type(a, R.id.txtpassulang, "424242");
        click(a, R.id.btnubahpass);
        Walk.show(a);
        // The success text is the server's reply, shown in the dialog.
        assertTrue(Walk.texts(a).contains("Password berhasil diubah"));
        // the message dialog is as wide as an alert dialog, not cut to its icon's width
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() > a.getWindow().getDecorView().getWidth() * 3 / 4);
        assertEquals(Main2Activity.class, Session.login("081355556666", "424242").getClass());
    }

    @Test
    public void profileIsShownAndUpdated() throws Exception {
        Activity a = accountTab(Session.login());
        a.findViewById(R.id.profile).performClick();
        a = Walk.next();
        assertEquals(profil.class, a.getClass());
        // The form is filled from the member's saved profile before any edit.
        assertEquals("Jl. Merdeka 10", ((EditText) a.findViewById(R.id.txtalamat)).getText().toString());
        assertEquals("Jawa Barat", ((Spinner) a.findViewById(R.id.spin_prop)).getSelectedItem());
        type(a, R.id.txtalamat, "Jl. Asia Afrika 8");
        a.findViewById(R.id.btnokprofil).performClick();
        Walk.run(1);
        // Saving asks for confirmation; tapping Ya sends the update.
        tapDialog("Ya");
        Walk.run(2);
        assertTrue(Walk.texts(a).contains("Profil berhasil diubah"));
        // Index 1 of the stored profile is the address.
        assertEquals("Jl. Asia Afrika 8", Account.profiles.get(Session.USER)[1]);
    }

    @Test
    public void premiumProfileIsShownWithItsListsAndUpdated() throws Exception {
        String user = "081344445555";
        Activity a = accountTab(Session.login(user, "444444"));
        a.findViewById(R.id.profile).performClick();
        a = Walk.next();
        assertEquals("3374014404880006", ((EditText) a.findViewById(R.id.txtnoktp)).getText().toString());
        assertEquals("Lina", ((EditText) a.findViewById(R.id.txtnamaibukandung)).getText().toString());
        // The province spinner has three entries; choosing index 2 reloads the city list, whose
        // selected item becomes Surabaya.
        Spinner prov = a.findViewById(R.id.spinprov), kota = a.findViewById(R.id.spinkota);
        assertEquals(3, prov.getCount());
        prov.setSelection(2);
        Walk.run(3);
        assertEquals("Surabaya", kota.getSelectedItem());
        assertEquals(5, ((Spinner) a.findViewById(R.id.spinagama)).getCount());
        assertEquals(4, ((Spinner) a.findViewById(R.id.spinpekerjaan)).getCount());
        EditText email = a.findViewById(R.id.txtemail);
        assertEquals("maya@mail.example", email.getText().toString());
        email.setText("maya.sari@mail.example");
        a.findViewById(R.id.btnokprofil).performClick();
        Walk.run(1);
        tapDialog("Ya");
        assertTrue(Walk.texts(a).contains("Profil berhasil diubah"));
        // City and province are stored at indexes 2 and 3, and email at index 4.
        assertEquals("Surabaya|Jawa Timur", Account.profiles.get(user)[2] + "|" + Account.profiles.get(user)[3]);
        assertEquals("maya.sari@mail.example", Account.profiles.get(user)[4]);
        assertEquals("3374014404880006", Account.profiles.get(user)[5]); // the ID-card photo stays
        String[] p = Account.profiles.get(user); // the untouched religion, job and gender stay
        assertEquals("Kristen|Pegawai Swasta|P", p[7] + "|" + p[11] + "|" + p[12]);
    }

    @Test
    public void memberUpgradesToPremiumWithAnIdCardPhoto() throws Exception {
        String user = "081366667777";
        Activity a = accountTab(Session.login(user, "333333"));
        a.findViewById(R.id.upgrade).performClick();
        a = Walk.next();
        assertEquals(premium.class, a.getClass());
        // The premium screen's btnbayar opens the upgrade form uprade_primer.
        a.findViewById(R.id.btnbayar).performClick();
        a = Walk.next();
        assertEquals(uprade_primer.class, a.getClass());
        type(a, R.id.txtnoktp, "3374010101700005");
        type(a, R.id.txtnmlengkap, "Joko Prasetyo");
        type(a, R.id.txttempatlahir, "Solo");
        type(a, R.id.txttgllahir, "01-01-1970");
        type(a, R.id.txtalamat, "Jl. Slamet Riyadi 3");
        type(a, R.id.txtnamaibukandung, "Sumi");
        type(a, R.id.txtemail, "joko@mail.example");
        type(a, R.id.txtnohp, user);
        // radiosaldo is chosen before the province, whose index 1 loads Semarang.
        a.findViewById(R.id.radiosaldo).performClick();
        ((Spinner) a.findViewById(R.id.spinprov)).setSelection(1);
        Walk.run(3);
        assertEquals("Semarang", ((Spinner) a.findViewById(R.id.spinkota)).getSelectedItem());
        a.findViewById(R.id.btnbayar).performClick();
        a = Walk.next();
        assertEquals(detail_fotoktp.class, a.getClass());
        a.findViewById(R.id.btnfotoktp).performClick();
        // The photo picker is not opened; its intent is captured so that receiveResult can answer
        // that exact request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver returns these PNG bytes of a 40 by 25 bitmap when the app opens the
        // photo URI.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        click(a, R.id.btnkirimktp);
        assertTrue(Walk.texts(a).contains("Selamat, akun anda sekarang PREMIUM"));
        assertEquals("PREMIUM", StandIn.members.get(user).akses);
        // StandIn keeps the ID-card photo under the ID number typed in the form.
        assertTrue(Komplain.photos.containsKey("3374010101700005"));
    }

    @Test
    public void upgradeFormTappedBeforeItsListsLoadStaysOpen() {
        // Only create() runs and the looper is never advanced, so the form's lists are still empty
        // when pay is tapped.
        Activity a = Robolectric.buildActivity(uprade_primer.class).create().get(); // the lists' replies wait on the main looper
        a.findViewById(R.id.btnbayar).performClick();
        // Tapping pay before the lists load must not start another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void memberLogsOutFromTheAccountTabAndTheNextStartAsksForALogin() throws Exception {
        Activity home = accountTab(Session.login());
        home.findViewById(R.id.exit).performClick();
        // Exit asks for confirmation; tapping Ya finishes home and deletes the saved login.
        Walk.run(1);
        tapDialog("Ya");
        assertTrue(home.isFinishing());
        try (Cursor c = db().rawQuery("select * from login2_desaku", null)) {
            // No row is left in login2_desaku, which is why the next start below goes to login1.
            assertEquals(0, c.getCount());
        }
        assertEquals(login1.class, Walk.follow(Walk.start(splash.class)).getClass());
    }

    @Test
    public void emptyFieldsAreRefused() {
        Activity a = Walk.start(login1.class);
        // With the fields left empty, login is refused with a single message.
        type(a, R.id.txtnohp, "");
        click(a, R.id.btn_qr1);
        assertTrue(Walk.texts(a).contains("No Ponsel & Password Tidak Boleh Kosong"));
        a = Walk.start(gabung.class);
        // Tapping register with nothing typed is refused.
        click(a, R.id.btndaftargabung);
        assertTrue(Walk.texts(a).contains("Mohon Data di Lengkapi !"));
    }

    @Test
    public void unknownNumbersAreRefused() {
        Activity a = Walk.start(login1.class);
        type(a, R.id.txtnohp, "089999999999");
        type(a, R.id.txtjmlbln, "123456");
        click(a, R.id.btn_qr1);
        assertTrue(Walk.texts(a).contains("ID 089999999999 tidak terdaftar"));
        a = Walk.start(lupapassword.class);
        type(a, R.id.txtnohplupapass, "089999999999");
        click(a, R.id.btn_proseslupapass);
        assertTrue(Walk.texts(a).contains("No.HP 089999999999 tidak terdaftar"));
        // No screen is opened for an unknown number.
        assertNull(Walk.next());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        accountTab(Session.login()).findViewById(R.id.password).performClick();
        Activity a = Walk.next();
        type(a, R.id.txtpasslama, "999999");
        type(a, R.id.txtpassbaru, "111222");
        type(a, R.id.txtpassulang, "111222");
        click(a, R.id.btnubahpass);
        assertTrue(Walk.texts(a).contains("Password lama salah"));
        // The refused change stores no new PIN hash.
        assertNull(Account.pinHash.get(Session.USER));
    }

    @Test
    public void profileOnADeviceWithAStaleOtpAsksForANewLogin() throws Exception {
        Activity a = accountTab(Session.login());
        // The device's OTP no longer matches the one the server holds for this member.
        umum.OTP = "OTP-LAMA";
        a.findViewById(R.id.profile).performClick();
        a = Walk.next();
        assertTrue(Walk.texts(a).contains("Your Parameter Data changed, please Login again"));
        tapDialog("OK");
        // OK closes the profile screen, and the saved login is deleted, so the member must log in
        // again.
        assertTrue(a.isFinishing());
        try (Cursor c = db().rawQuery("select * from login2_desaku", null)) {
            assertEquals(0, c.getCount());
        }
    }
}
