package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertNotNull;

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
 * Order detail: a row of the workbench's order list opens that order's detail, which shows its
 * number, customer, status and payable amount as the server stand-in stores them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The detail of the seed's order DH20261201001, opened as the user does: the me tab's order entry, then the order's row. */
    static Activity openOrder() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, "DH20261201001", true, 30000);
        assertNotNull("the owner's order is listed", row);
        AppStart.tapRow(row);
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        assertNotNull("the detail shows", AppStart.waitFor(detail, "DH20261201001", true, 30000));
        return detail;
    }

    @Test
    public void anOrderRowOpensItsDetail() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "dingdan");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        View row = AppStart.waitFor(list, "DH20261201001", true, 30000);
        assertNotNull("the owner's order is listed", row);

        View clickable = row;
        while (!clickable.isClickable()) { // the row that the text lies in
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        View number = AppStart.waitFor(detail, "DH20261201001", true, 30000);
        AppStart.print(detail);
        assertNotNull("the order's number", number);
        assertNotNull("its customer", AppStart.waitFor(detail, "Sunrise Mart", true, 5000));
        assertNotNull("its customer level", AppStart.find(detail.getWindow().getDecorView(), "Retail", true));
        assertNotNull("its status", AppStart.find(detail.getWindow().getDecorView(), "daidingdanshenhe", true));
        // the order page's amounts lie lower in its pane: the user swipes up to them
        View amount = null;
        for (int i = 0; i < 20 && amount == null; i++) {
            AppStart.scroll(detail.getWindow().getDecorView());
            amount = AppStart.waitFor(detail, "120.50", true, 500);
        }
        assertNotNull("its amount, summed from its goods lines", amount);
        assertNotNull("its goods lines counted", AppStart.find(detail.getWindow().getDecorView(), "zhonglei", true));
    }
}
