package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Groups C and D: prepaid purchases, postpaid bills, the shared payment path and the receipt. */
@RunWith(RobolectricTestRunner.class)
public class GroupCDTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Logs in and taps the home screen's PPOB tile at the given position. */
    static Activity tile(int position) throws Exception {
        Activity home = Session.login();
        RecyclerView grid = home.findViewById(R.id.ic8);
        grid.scrollToPosition(position);
        Walk.run(1);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Walk.next();
    }

    /** Taps the PIN pad's digits. */
    static void pin(Activity a, String digits) {
        for (char c : digits.toCharArray()) key(a.findViewById(R.id.pin_lock_view), String.valueOf(c));
        Walk.run(3);
    }

    private static void key(View v, String k) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(k)) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) key(((ViewGroup) v).getChildAt(i), k);
    }

    static long balance() {
        return StandIn.members.get(Session.USER).balance;
    }

    /** tagpdam: pick the water company, type the id, inquire; returns the confirm screen (or the same one). */
    static Activity pdamInquiry(String id) throws Exception {
        Activity a = tile(4);
        ListView list = a.findViewById(R.id.listView4);
        list.performItemClick(null, 0, 0);
        ((EditText) a.findViewById(R.id.txtidpelpdam)).setText(id);
        a.findViewById(R.id.txtcektagpdam).performClick();
        Activity n = Walk.next();
        return n == null ? a : n;
    }

    @Test
    public void pdamBillOfTwoMonthsIsPaidFromBalance() throws Exception {
        long before = balance();
        Activity confirm = pdamInquiry("1234567");
        assertTrue(Walk.texts(confirm).contains("SUTRISNO"));
        confirm.findViewById(R.id.btnpaypdam).performClick();
        Activity method = Walk.next();
        method.findViewById(R.id.pay).performClick();
        Activity lock = Walk.next();
        pin(lock, Session.PIN);
        Activity receipt = Walk.next();
        String text = Walk.texts(receipt);
        assertTrue(text, text.contains("202510") && text.contains("202511"));
        assertEquals(before - 180000, balance());
        assertTrue(Walk.texts(pdamInquiry("1234567")).contains("sudah terbayar"));
    }
}
