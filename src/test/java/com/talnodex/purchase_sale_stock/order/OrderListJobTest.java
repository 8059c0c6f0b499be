/*
 * Opens the order list from the workbench and checks that orders of two customers appear, along
 * with an order number and an amount. It then opens the list-type menu, picks its entry, and waits
 * until one customer's rows are gone while the other's remain. The only state shared with the
 * other order tests is the server that the BeforeClass and AfterClass methods start and stop.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Order lists: the workbench's order entry lists all orders (seeded, as orders come from the cart)
 * with customer, number, amount and status, newest first; the list-type menu's "submitted by me"
 * keeps only the signed-in owner's order, as the server stand-in filters them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void ordersAreListedAndNarrowedToMine() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));

        assertNotNull("an order of the owner", AppStart.waitFor(list, "Sunrise Mart", false, 30000));
        // A shorter wait suffices because the previous wait already saw the list loaded.
        assertNotNull("an order of a colleague", AppStart.waitFor(list, "Harbour Foods", false, 5000));
        AppStart.print(list);
        // These are one seeded order's number and amount, both looked up in the whole window.
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "DH20261201001", true));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "120.50", true));

        list.findViewById(R.id.mb_list_type).performClick();
        View mine = null;
        // The menu needs frames to appear: up to 40 tries of 250 ms each, about 10 s in all.
        for (int i = 0; i < 40 && mine == null; i++) {
            AppStart.frame(list);
            mine = AppStart.waitFor(list, "wotijiaode", false, 250);
        }
        assertNotNull("the list-type menu opens", mine);
        ((View) mine.getParent()).performClick();
        // Up to 80 passes of about 250 ms each, roughly 20 s. nextStarted serves only as a timed
        // wait, and the loop ends as soon as the c9302 customer's name is no longer found.
        for (int i = 0; i < 80 && AppStart.find(list.getWindow().getDecorView(), "Harbour Foods") != null; i++) {
            AppStart.frame(list);
            AppStart.nextStarted(list, 250);
        }
        assertNull("a colleague's order is left out", AppStart.find(list.getWindow().getDecorView(), "Harbour Foods"));
        // waitFor rather than find, because the narrowed list may still be rebinding when the
        // other name disappears.
        assertNotNull("the owner's order stays", AppStart.waitFor(list, "Sunrise Mart", false, 10000));
    }
}
