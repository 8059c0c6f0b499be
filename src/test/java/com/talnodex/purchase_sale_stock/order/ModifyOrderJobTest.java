/*
 * Opens the seeded order's detail, raises a goods line's quantity on the modify screens, saves,
 * then checks the stub store and the refreshed detail. Each child screen's result is passed back
 * by hand through Robolectric shadows, and the detail is paused and resumed by hand around the
 * modify screen. Amount trace: the order's 120.5 plus two more juice bottles at 8.00 gives 136.5.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.activity.ModifyOrderItemActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.page.cart.select_goods.SelectCommodityActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Modifying an order: the order detail's modify button lists the order's goods lines; a line's
 * quantity is changed on its edit screen, the order is saved, the server stand-in stores the new
 * lines and amount, and the detail shows the new amount.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModifyOrderJobTest {

    /**
     * Started once before the test; loading the order and saving the change both go through this
     * server.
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
    public void aChangedQuantityIsStoredAndShownOnTheOrder() throws Exception {
        Activity detail = OrderDetailJobTest.openOrder();
        assertNotNull("the detail shows", AppStart.waitFor(detail, "xiugaidingdan", false, 30000));

        AppStart.tap(detail, R.id.modify_order_tv);
        Activity modify = AppStart.next(detail, ModifyOrderActivity.class, 30000);
        // The detail is paused while the modify screen is in front, so that resuming it later
        // triggers its reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        View line = AppStart.waitFor(modify, "Orange juice 1L", true, 30000);
        assertNotNull("the order's goods are listed", line);
        assertNotNull("with their quantities", AppStart.find(modify.getWindow().getDecorView(), "6 Bottle"));
        // Tapping the quantity of the juice line's row opens that line's edit screen.
        AppStart.row(line).findViewById(R.id.number_et).performClick();
        Intent edit = AppStart.nextStarted(modify, 30000);
        Activity item = AppStart.open(edit);
        assertTrue(item instanceof ModifyOrderItemActivity);
        // Two plus taps raise the quantity from 6 to 8.
        item.findViewById(R.id.np_plus).performClick();
        item.findViewById(R.id.np_plus).performClick();
        AppStart.tap(item, R.id.top_right_text);
        assertTrue("the edit screen closes", item.isFinishing());
        // Hands the edit screen's result to the modify screen with RESULT_OK, as onActivityResult
        // would.
        shadowOf(modify).receiveResult(edit, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        assertNotNull("the new quantity shows", AppStart.waitFor(modify, "8 Bottle", false, 30000));
        AppStart.print(modify);
        // the owner sees the line's price and subtotal, and its weight, 8 × 1.05, in the enterprise's unit
        View juice = AppStart.row(AppStart.find(modify.getWindow().getDecorView(), "Orange juice 1L"));
        // Subtotal trace: 8 bottles at 8.00 make 64.00.
        assertEquals("rmb8.00", ((TextView) juice.findViewById(R.id.price_et)).getText().toString());
        assertEquals("rmb64.00", ((TextView) juice.findViewById(R.id.sum_money_et)).getText().toString());
        assertEquals("zhongliangxiaoji1 8.40kg", ((TextView) juice.findViewById(R.id.weight)).getText().toString());
        // The subtotal and the weight must both be on screen, not only present in the layout.
        assertTrue(AppStart.onScreen(juice.findViewById(R.id.sum_money_et)) && AppStart.onScreen(juice.findViewById(R.id.weight)));
        View gift = null;
        // Scrolls the list by 300 px per round, at most 10 times, until the gift line with 1
        // bottle shows.
        for (int i = 0; i < 10 && gift == null; i++) {
            modify.findViewById(R.id.recyclerView).scrollBy(0, 300);
            gift = AppStart.waitFor(modify, "1 Bottle", false, 250);
        }
        AppStart.row(gift).findViewById(R.id.edit).performClick();
        // The replacement screen is only checked from its intent and is never opened.
        Intent replace = AppStart.nextStarted(modify, 5000);
        assertNotNull("one tap on the gift's edit button opens the goods to replace it with", replace);
        assertEquals(SelectCommodityActivity.class.getName(), replace.getComponent().getClassName());
        AppStart.tap(modify, R.id.top_right_text);
        // Saving is asynchronous, so this polls for up to 30 s until the modify screen finishes.
        for (long end = System.currentTimeMillis() + 30000; !modify.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertTrue("the modify screen closes", modify.isFinishing());

        JsonObject order = null;
        // Scans every stored order for the seeded number; if none matches, order stays null and
        // the next line throws.
        for (com.google.gson.JsonElement stored : StubServer.store().list("e100/psi:orders", null)) {
            if ("DH20261201001".equals(stored.getAsJsonObject().get("orderNO").getAsString())) {
                order = stored.getAsJsonObject();
            }
        }
        // stripTrailingZeros and toPlainString make a stored 136.50 compare as "136.5".
        assertEquals("136.5", order.get("payAmount").getAsBigDecimal().stripTrailingZeros().toPlainString());
        // the main looper delivers the refresh event that the screen posted as it closed before the detail resumes
        shadowOf(Looper.getMainLooper()).idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        View amount = null;
        // Scrolls and waits 500 ms per round, for up to 60 s, until the detail shows the new
        // amount.
        for (long end = System.currentTimeMillis() + 60000L; amount == null && System.currentTimeMillis() < end; ) {
            AppStart.scroll(detail.getWindow().getDecorView());
            amount = AppStart.waitFor(detail, "136.50", true, 500);
        }
        AppStart.print(detail);
        assertNotNull("the detail shows the new amount", amount);
    }
}
