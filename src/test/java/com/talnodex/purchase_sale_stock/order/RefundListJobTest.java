/*
 * Drives the return list under Robolectric with one server shared by the class. The test signs in,
 * waits for the order flow config to load, and opens the workbench entry. It checks rows by their
 * visible text, then switches the list type through its menu and opens the finished return's
 * detail screen. openReturns is static and takes the main activity, so it can be called without an
 * instance.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sales returns: the workbench's return entry opens on the returns waiting for the owner's
 * approval (seeded, as returns come from an order) with customer, number and amount; the list-type
 * menu's "all returns" adds the finished one, as the server stand-in filters them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RefundListJobTest {

    /**
     * Runs once for the class, so the test starts on the server's seeded data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void returnsWaitingForApprovalAndAllAreListed() throws Exception {
        Activity list = openReturns(AppStart.signInToMain());

        // Waits up to 30000 ms for the list to load. The checks below then read the same decor
        // view with no timeout of their own.
        assertNotNull("the return waiting for approval", AppStart.waitFor(list, "Sunrise Mart", false, 30000));
        AppStart.print(list);
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "TH20261203001", true));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "24.00", true));
        // A null result here shows that the default list type leaves the finished return out.
        assertNull("a finished return waits for no one", AppStart.find(list.getWindow().getDecorView(), "Harbour Foods"));

        list.findViewById(R.id.mb_list_type).performClick();
        View all = null;
        // The menu appears over several frames. Each round draws a frame, then polls for 250 ms,
        // for at most 40 rounds (about 10 s), and stops once the entry is found.
        for (int i = 0; i < 40 && all == null; i++) {
            AppStart.frame(list);
            all = AppStart.waitFor(list, "quanbutuidan", false, 250);
        }
        assertNotNull("the list-type menu opens", all);
        ((View) all.getParent()).performClick();
        View finished = null;
        // Up to 80 rounds of 250 ms, about 20 s, for the list to reload with all returns.
        for (int i = 0; i < 80 && finished == null; i++) {
            AppStart.frame(list);
            finished = AppStart.waitFor(list, "Harbour Foods", false, 250);
        }
        assertNotNull("all returns show the finished one too", finished);
        // The waiting return must still be shown, so the list has widened to all returns rather
        // than switched to finished ones only.
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "Sunrise Mart"));
        AppStart.tapRow(finished);
        // nextStarted gives the intent the list fired, and open builds that activity from it so
        // the detail can be inspected.
        Activity detail = AppStart.open(AppStart.nextStarted(list, 10000));
        assertNotNull("the finished return's detail", AppStart.waitFor(detail, "TH20261204002", false, 30000));
        assertNotNull("with its customer's level", AppStart.find(detail.getWindow().getDecorView(), "【Retail】"));
        AppStart.print(detail);
    }

    /** The return list from the workbench, once the sign-in's order flow sync, which the list reads, is done. */
    public static Activity openReturns(Activity main) {
        // Polls at most 200 times, each time waiting 100 ms for text that is not expected to
        // appear, which pauses up to about 20 s until getPurchase is no longer null. Opening the
        // entry earlier could show a list built before the config it reads exists.
        for (int i = 0; i < 200 && PurchaseSaleCache.getOrderFlowConfig().getPurchase() == null; i++) {
            AppStart.waitFor(main, "never", false, 100);
        }
        AppStart.openWorkbenchEntry(main, "tuidan");
        return AppStart.open(AppStart.nextStarted(main, 30000));
    }
}
