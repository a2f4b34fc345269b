package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Group E: balance top-up, deposit ticket, share balance, BPR transfer, card/VA payments. */
@RunWith(RobolectricTestRunner.class)
public class GroupETest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static StandIn.Member member(String user) {
        return StandIn.members.get(user);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the digits of pin on a PinLockView's keys. */
    static void pin(View v, String pin) {
        for (char c : pin.toCharArray()) click(v, String.valueOf(c));
    }

    static boolean click(View v, String key) {
        if (v instanceof Button && key.equals(((Button) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), key)) return true;
        return false;
    }

    /** Taps the chosen icon of row i of a bank list. */
    static void pickRow(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        l.getAdapter().getView(i, null, l).findViewById(R.id.imgmandiri).performClick();
    }

    @Test
    public void bprTransferFromHomeLowersBalance() throws Exception {
        Activity home = Session.login();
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
        Walk.run(3);
        assertTrue(Walk.texts(confirm).contains("Selamat,Transfer Anda Lakukan Berhasil !"));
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
        type(share, R.id.txtnominal, "25.000");
        share.findViewById(R.id.btninqset).performClick();
        Walk.run(3);
        assertTrue(Walk.texts(share).contains("Siti Aminah"));
        type(share, R.id.txtbank, "kado");
        share.findViewById(R.id.btnpayset).performClick();
        Walk.run(1);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Activity lock = Walk.next();
        pin(lock.findViewById(R.id.pin_lock_view), Session.PIN);
        Activity receipt = Walk.next();
        assertTrue(Walk.texts(receipt).contains("KETERANGAN: kado"));
        assertEquals(from - 25000, member(Session.USER).balance);
        assertEquals(to + 25000, member("081298765432").balance);
    }
}
