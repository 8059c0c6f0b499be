package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * A delivered order's receiving info from the detail's receipt tab: the delivery is listed with what
 * was sent and received; the receiver got 3 of the 4 green tea, which is saved and shown back
 * (5 of 6 received, worth 29.50 of 34.00).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditReceiveInfoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theReceivedGoodsOfADeliveryAreEdited() throws Exception {
        Activity main = AppStart.signInToMain();
        storeDelivery(0);
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214007");
        assertNotNull(AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));

        // the receipt tab lists the delivery: 6 sent and, until the receiver says otherwise, 6 received
        assertNotNull("the delivery", onReceiptTab(detail, "CK20261214902"));
        View record = onReceiptTab(detail, "xiugaishouhuoxinxi");
        assertNotNull("its edit button", record);
        assertEquals("6", text(detail, R.id.tv_shouhuoheji));
        record.performClick();
        Intent editing = AppStart.nextStarted(detail, 10000);
        Activity form = AppStart.open(editing);
        assertNotNull(AppStart.waitFor(form, "xiugaishouhuoxinxi", false, 10000));
        assertNotNull(AppStart.waitFor(form, "Green tea 500ml", true, 10000));
        // the first line, green tea: 3 received, at its price, which makes 13.50
        AppStart.type(form, R.id.et_shouhuo_num, "3");
        assertEquals("13.5", text(form, R.id.et_shouhuo_total));
        AppStart.print(form);
        AppStart.tap(form, R.id.right_container);
        ShipPartlyJobTest.closed(form);
        JsonObject tea = ShipOrderJobTest.stored("e100/psi:orderOuts", "9502").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(3, tea.get("receiveNum").getAsInt());
        assertEquals(0, new java.math.BigDecimal("13.5").compareTo(tea.get("receiveAmount").getAsBigDecimal()));

        // back on the tab, the delivery shows 5 received of the 6 sent
        shadowOf(detail).receiveResult(editing, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TextView received = null;
        for (long end = System.currentTimeMillis() + 20000; (received == null || !"5".equals(received.getText().toString())) && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            received = detail.findViewById(R.id.tv_shouhuoheji);
        }
        assertEquals("5", received.getText().toString());
        assertEquals("6", text(detail, R.id.tv_fahuoheji));
        assertEquals("rmb29.50", text(detail, R.id.tv_shouhuohuozhiheji));

        // the orange juice line's remark: written on its own screen, kept with the delivery and shown on the line
        AppStart.tapRow(onReceiptTab(detail, "shangpinqingdan")); // the delivery's goods, unfolded
        View remarkArea = onReceiptTab(detail, "beizhu"); // the section scrolls to its last line, orange juice
        assertNotNull("the line's remark", remarkArea);
        View hotArea = ((View) remarkArea.getParent().getParent()).findViewById(R.id.space_hotarea_beizhu);
        assertTrue(AppStart.onScreen(hotArea));
        hotArea.performClick();
        Intent remarking = AppStart.nextStarted(detail, 10000);
        Activity remark = AppStart.open(remarking);
        AppStart.type(remark, R.id.text, "One bottle dented");
        AppStart.tap(remark, R.id.top_right_text);
        ShipPartlyJobTest.closed(remark);
        JsonObject stored = ShipOrderJobTest.stored("e100/psi:orderOuts", "9502").getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals("One bottle dented", stored.get("remark").getAsString());
        shadowOf(detail).receiveResult(remarking, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertNotNull("the remark is shown on its line", AppStart.waitFor(detail, "One bottle dented", false, 10000));
        AppStart.print(detail);
    }

    /**
     * Order 9307 of Harbour Foods, waiting for its receipt with the given freight: its 4 green tea
     * (4.50) and 2 orange juice (8) were delivered in CK20261214902, which carried that freight.
     */
    static void storeDelivery(int freight) {
        ShipOrderJobTest.storeOrder(9307, "c9302", "Harbour Foods", 15, 34 + freight, 4, 2);
        JsonObject order = ShipOrderJobTest.stored("e100/psi:orders", "9307");
        order.addProperty("deptCode", "d2"); // ordered for Harbour Foods' department
        order.addProperty("freightAmount", freight);
        StubServer.store().save("e100/psi:orders", order);
        StubServer.store().save("e100/psi:orderOuts", JsonParser.parseString("{\"id\": \"9502\", \"warehouseOutId\": \"9502\", \"orderId\": 9307,"
                + " \"warehouseOutCode\": \"CK20261214902\", \"warehouseId\": 9401, \"warehouseName\": \"Main warehouse\", \"outTime\": 1797206400000,"
                + " \"managerCode\": \"emp1\", \"managerName\": \"Li Ming\", \"list\": ["
                + "{\"modelId\": 9111, \"commodityName\": \"Green tea 500ml\", \"commodityCode\": \"GT-500\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 4, \"unit\": \"Bottle\"}},"
                + "{\"modelId\": 9121, \"commodityName\": \"Orange juice 1L\", \"commodityCode\": \"OJ-1L\", \"unit\": \"Bottle\", \"outInfo\": {\"amount\": 2, \"unit\": \"Bottle\"}}],"
                + " \"deliveryInfo\": {\"sendId\": \"9502\", \"deliveryDate\": 1797206400000, \"expressEntName\": \"Swift Freight\", \"expressNo\": \"SF2026121402\","
                + " \"comments\": \"\", \"freight\": " + freight + ", \"managerName\": \"Li Ming\"}}").getAsJsonObject());
    }

    /** The detail's receipt tab, opened and scrolled down until it shows the text; the view, else null. */
    static View onReceiptTab(Activity detail, String text) {
        View tab = AppStart.find(detail.getWindow().getDecorView(), "shouhuo");
        tab.performClick();
        View shown = AppStart.waitFor(detail, text, false, 10000);
        for (int i = 0; i < 20 && shown == null; i++) {
            RecyclerView list = shownList(detail.findViewById(R.id.viewpager));
            if (list != null) {
                list.scrollBy(0, list.getHeight() / 3);
            }
            shown = AppStart.waitFor(detail, text, false, 500);
        }
        return shown;
    }

    /** The list on screen under the view, else null. */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && AppStart.onScreen(view)) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = shownList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
