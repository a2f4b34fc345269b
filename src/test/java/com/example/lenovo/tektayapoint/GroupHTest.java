package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Group H: the e-Warung shop jobs, from the home screen through the shop, cart, checkout and order status. */
@RunWith(RobolectricTestRunner.class)
public class GroupHTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** The row at a position of a list on screen. */
    static View row(Activity a, View in, int id, int position) {
        RecyclerView rv = (RecyclerView) in.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Logs in, opens the first shop of the home tab's strip, its first category, and puts its goods in the cart. */
    static Activity shopGoods() throws Exception {
        Activity home = Session.login();
        Walk.run(2);
        row(home, home.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.cardview).performClick();
        Activity shop = Walk.next();
        row(shop, shop.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();
        return Walk.next();
    }

    /** Puts the category's first two goods in the cart and opens it from the cart bar. */
    static Activity cart() throws Exception {
        Activity goods = shopGoods();
        View list = goods.getWindow().getDecorView();
        row(goods, list, R.id.recyclerView1, 0).findViewById(R.id.button).performClick();
        row(goods, list, R.id.recyclerView1, 1).findViewById(R.id.button).performClick();
        Walk.run(2);
        goods.findViewById(R.id.navigation).performClick();
        return Walk.next();
    }

    /** Fills in the cart's delivery form (province Jawa Barat, city Bogor) and goes on to the checkout. */
    static Activity checkout(Activity cart) {
        cart.findViewById(R.id.pay).performClick();
        Walk.run(2);
        Dialog form = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.nama_depan) != null) form = d;
        ((EditText) form.findViewById(R.id.nama_depan)).setText("Budi Santoso");
        ((EditText) form.findViewById(R.id.nama_belakang)).setText("081234567890");
        ((EditText) form.findViewById(R.id.nama_alamat)).setText("Jl. Anggrek 1");
        ((Spinner) form.findViewById(R.id.spprov)).setSelection(0);
        Walk.run(2);
        ((Spinner) form.findViewById(R.id.spkota)).setSelection(1);
        Walk.run(1);
        form.findViewById(R.id.btn_qr).performClick();
        return Walk.next();
    }

    @Test
    public void cartChangesQuantityDeletesAndTakesTheAddress() throws Exception {
        Activity cart = cart();
        View list = cart.getWindow().getDecorView();
        View beras = row(cart, list, R.id.sc1, 0);
        beras.findViewById(R.id.plus).performClick();
        beras.findViewById(R.id.plus).performClick();
        beras.findViewById(R.id.minus).performClick();
        row(cart, list, R.id.sc1, 1).findViewById(R.id.imageView42).performClick();
        Walk.run(2);
        Walk.show(cart);
        String t = Walk.texts(cart);
        assertTrue(t, t.contains("Beras Pandan 5 kg") && !t.contains("Minyak Goreng") && t.contains("126.000"));
        assertEquals("2", ((TextView) row(cart, list, R.id.sc1, 0).findViewById(R.id.sizeno)).getText().toString());
        Activity checkout = checkout(cart);
        Walk.run(2);
        t = Walk.texts(checkout);
        assertTrue(t, t.contains("Jl. Anggrek 1 Bogor Jawa Barat,081234567890") && t.contains("136.000") && t.contains("10.000"));
    }

    @Test
    public void browseHomeShopToCart() throws Exception {
        Activity goods = shopGoods();
        String t = Walk.texts(goods);
        assertTrue(t, t.contains("Warung Bu Sri") && t.contains("Beras Pandan 5 kg") && t.contains("63.000"));
        row(goods, goods.getWindow().getDecorView(), R.id.recyclerView1, 0).findViewById(R.id.button).performClick();
        Walk.run(2);
        Walk.show(goods);
        goods.findViewById(R.id.navigation).performClick();
        Activity cart = Walk.next();
        assertEquals(Maincart.class, cart.getClass());
        assertTrue(Walk.texts(cart).contains("Beras Pandan 5 kg"));
    }
}
