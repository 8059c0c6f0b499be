/*
 * Seeds order 9308 waiting for its delivery and its out record 9503, which took 5 green tea and 6
 * orange juice out of warehouse 9401, then sends the order back from its detail with a reason.
 * Before sending back, the test reads the green tea's stock in that warehouse, so that afterwards
 * it can check that the stock rose by the 5 that went out. It then checks the stored order's
 * status 11 and rollbackReason, the out record's cancelReason, and, after a manual resume, the
 * detail's sent-back mark.
 */
package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * An order sent back from its detail ("chehui") with a reason: it waits for its order audit again,
 * marked as sent back, and the goods that went out come back into their warehouse.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderRollbackJobTest {

    /**
     * The server is started once for the class; sign-in, the stores and every screen below depend
     * on it.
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
    public void anOrderIsSentBackToItsAudit() throws Exception {
        Activity main = AppStart.signInToMain();
        // an order of Sunrise Mart waiting for its delivery: its 5 green tea and 6 orange juice went out of Main warehouse
        ShipOrderJobTest.storeOrder(9308, "c9301", "Sunrise Mart", 14, 70.5, 5, 6);
        // The record is tied to the order by orderId 9308; its warehouseId 9401 and the green
        // tea's modelId 9111 make up the stock id 9401-9111 read below.
        StubServer.store().save("e100/psi:orderOuts", JsonParser.parseString("{\"id\": \"9503\", \"warehouseOutId\": \"9503\", \"orderId\": 9308,"
                + " \"warehouseOutCode\": \"CK20261214903\", \"warehouseId\": 9401, \"warehouseName\": \"Main warehouse\", \"outTime\": 1797206400000,"
                + " \"managerCode\": \"emp1\", \"managerName\": \"Li Ming\", \"list\": ["
                + "{\"modelId\": 9111, \"commodityName\": \"Green tea 500ml\", \"commodityCode\": \"GT-500\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 5, \"unit\": \"Bottle\"}},"
                + "{\"modelId\": 9121, \"commodityName\": \"Orange juice 1L\", \"commodityCode\": \"OJ-1L\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 6, \"unit\": \"Bottle\"}}]}").getAsJsonObject());
        // DH20261214008 comes from storeOrder's rule, 9308 % 10 = 8.
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214008");
        assertNotNull(AppStart.waitFor(detail, "daifahuoqueren", false, 30000));
        // Read before the rollback as the baseline for the check that the 5 bottles come back.
        int inStock = ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt();

        AppStart.find(detail.getWindow().getDecorView(), "chehui").performClick();
        Activity back = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(back, "tuihuidingdan", false, 10000));
        // Submitting with no reason must be refused, with the app's message.
        AppStart.tap(back, R.id.top_right_text);
        AppStart.toastShown("qingshurutuihuiyuanyin"); // no reason: the app's own message
        AppStart.type(back, R.id.comment_et, "Wrong price agreed");
        AppStart.tap(back, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");

        JsonObject order = ShipOrderJobTest.stored("e100/psi:orders", "9308");
        assertEquals(11, order.get("orderStatus").getAsInt());
        assertEquals("Wrong price agreed", order.get("rollbackReason").getAsString());
        // Only the key's presence is checked, not the reason's text.
        assertTrue("its out record is voided", ShipOrderJobTest.stored("e100/psi:orderOuts", "9503").has("cancelReason"));
        // Stock before plus the out record's 5 green tea, e.g. 40 would become 45.
        assertEquals(inStock + 5, ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // back on the detail, which reloads
        assertNotNull("it waits for its order audit again", AppStart.waitFor(detail, "daidingdanshenhe", false, 30000));
        // isShown is true only if the mark and all its ancestors are visible.
        assertTrue("marked as sent back", detail.findViewById(R.id.return_tv).isShown());
        AppStart.print(detail);
    }
}
