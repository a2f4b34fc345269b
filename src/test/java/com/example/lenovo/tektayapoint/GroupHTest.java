package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
