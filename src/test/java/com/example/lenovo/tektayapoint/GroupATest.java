package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Group A: registration, logins, passwords, profile, premium upgrade, log out. */
@RunWith(RobolectricTestRunner.class)
public class GroupATest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types a 6-digit PIN into six one-digit boxes. */
    private static void boxes(Activity a, String pin, int... ids) {
        for (int i = 0; i < ids.length; i++) type(a, ids[i], pin.substring(i, i + 1));
    }

    /** Clicks the button with this text on the dialog on top, as a tap would. */
    private static void tapDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
        Walk.run(2);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Walk.run(3);
        return a;
    }

    @Test
    public void newMemberRegistersSetsPinAndIsAskedForTheDeviceOtp() throws Exception {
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
        assertTrue(Walk.texts(a).contains("Kode OTP telah dikirim ke 081311112222"));
        tapDialog("OK");
        type(a, R.id.txtotpgabung, standin.Account.pending.get("081311112222").smsOtp);
        a.findViewById(R.id.btnotpgabung).performClick();
        a = Walk.next();
        assertEquals(gabung_pass.class, a.getClass());
        boxes(a, "246810", R.id.txtpb1, R.id.txtpb2, R.id.txtpb3, R.id.txtpb4, R.id.txtpb5, R.id.txtpb6);
        boxes(a, "246810", R.id.txtup1, R.id.txtup2, R.id.txtup3, R.id.txtup4, R.id.txtup5, R.id.txtup6);
        click(a, R.id.btnproses);
        assertTrue(Walk.texts(a).contains("Pendaftaran berhasil, silakan login"));
        assertEquals("246810", StandIn.members.get("081311112222").pin);

        // the next start goes to login1; the new member's first login asks for the device's OTP
        a = Walk.follow(Walk.start(splash.class));
        assertEquals(login1.class, a.getClass());
        type(a, R.id.txtnohp, "081311112222");
        type(a, R.id.txtjmlbln, "246810");
        a.findViewById(R.id.btn_qr1).performClick();
        assertEquals(otp3.class, Walk.next().getClass());
    }
}
