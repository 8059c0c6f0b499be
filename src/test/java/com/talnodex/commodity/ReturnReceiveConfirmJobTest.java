package com.talnodex.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.RefundListJobTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A return approved, then its goods received: from the return list's row, the return detail's
 * approval takes the approver's comment and the return waits for its goods; sent back from there
 * with a reason, it waits for its approval again, and is approved once more; the receipt confirmation
 * takes the warehouse the goods go back into; the stand-in adds them to its stock and the return
 * waits for its refund, as the detail then shows; the refund confirmed there finishes it, and
 * voiding the finished return takes its goods back out of the warehouse.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReturnReceiveConfirmJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aReturnsGoodsAreReceivedIntoAWarehouse() throws Exception {
        Activity main = AppStart.signInToMain();
        // a return of Harbour Foods, waiting for approval: 2 dish soap and 3 orange juice
        StubServer.store().save("e100/psi:returns", JsonParser.parseString("{\"id\": 9403, \"orderId\": 9403, \"orderNO\": \"TH20261210003\","
                + " \"customerCode\": \"c9302\", \"customerName\": \"Harbour Foods\", \"custLevelName\": \"Retail\", \"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\","
                + " \"operatorName\": \"Li Ming\", \"createdOn\": 1796860800000, \"orderStatus\": 21, \"payAmount\": 49, \"returnAmount\": 49,"
                + " \"payStatus\": 5, \"deliveryStatus\": 0, \"warehOutStatus\": 0, \"showTime\": true,"
                + " \"items\": [{\"commodityId\": \"9103\", \"modelId\": 9131, \"price\": 12.5, \"num\": 2},"
                + " {\"commodityId\": \"9102\", \"modelId\": 9121, \"price\": 8, \"num\": 3}]}").getAsJsonObject());
        Activity list = RefundListJobTest.openReturns(main);
        View row = AppStart.waitFor(list, "TH20261210003", false, 30000);
        assertNotNull("the returns waiting for approval show it", row);
        AppStart.tapRow(row);
        Activity detail = AppStart.open(AppStart.nextStarted(list, 10000));
        assertNotNull("the return's detail", AppStart.waitFor(detail, "daituidanshenhe", false, 30000));
        AppStart.print(detail);

        approve(detail, "Count the bottles");
        // sent back from there, with a reason: it waits for its approval again, marked as sent back
        AppStart.find(detail.getWindow().getDecorView(), "chehui").performClick();
        Activity back = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(back, "tuihuituidan", false, 10000));
        AppStart.tap(back, R.id.top_right_text);
        AppStart.toastShown("qingshurutuihuiyuanyin"); // no reason: the app's own message
        AppStart.type(back, R.id.comment_et, "Two bottles are missing");
        AppStart.tap(back, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        assertEquals(21, stored("e100/psi:returns", "9403").get("orderStatus").getAsInt());
        assertEquals("Two bottles are missing", stored("e100/psi:returns", "9403").get("rollbackReason").getAsString());
        assertNotNull("it waits for its approval again", AppStart.waitFor(detail, "daituidanshenhe", false, 30000));
        AppStart.print(detail);
        approve(detail, "Goods checked");

        AppStart.find(detail.getWindow().getDecorView(), "querenshouhuo").performClick();
        Activity confirm = AppStart.open(AppStart.nextStarted(detail, 10000));
        AppStart.waitFor(confirm, "xuanzecangku", false, 10000);
        AppStart.tap(confirm, R.id.top_right_text);
        AppStart.toastShown("qingxuanzecangku"); // no warehouse yet: the app's own message
        ((View) AppStart.find(confirm.getWindow().getDecorView(), "xuanzecangku").getParent()).performClick();
        Intent pickIntent = AppStart.nextStarted(confirm, 10000);
        Activity warehouses = AppStart.open(pickIntent);
        View north = AppStart.waitFor(warehouses, "North depot", false, 30000);
        AppStart.print(warehouses);
        assertNotNull("the warehouses to receive into", north);
        AppStart.tapRow(north);
        shadowOf(confirm).receiveResult(pickIntent, shadowOf(warehouses).getResultCode(), shadowOf(warehouses).getResultIntent());
        assertNotNull("the chosen warehouse", AppStart.waitFor(confirm, "North depot", false, 10000));
        AppStart.print(confirm);
        AppStart.tap(confirm, R.id.top_right_text);
        for (int i = 0; i < 120 && !confirm.isFinishing(); i++) {
            AppStart.waitFor(confirm, "never", false, 250);
        }
        JsonObject stored = stored("e100/psi:returns", "9403");
        assertEquals(23, stored.get("orderStatus").getAsInt());
        assertEquals("North depot", stored.get("warehouseName").getAsString());
        assertEquals(17, stored("e100/psi:stock", "9402-9131").get("storageAmount").getAsInt());
        assertEquals(3, stored("e100/psi:stock", "9402-9121").get("storageAmount").getAsInt());
        assertNotNull("the return now waits for its refund", AppStart.waitFor(detail, "daituikuanqueren", false, 30000));
        AppStart.print(detail);

        // then its refund is confirmed, from the detail's own button and the app's question
        AppStart.find(detail.getWindow().getDecorView(), "querentuikuan").performClick();
        View yes = null;
        for (int i = 0; i < 40 && yes == null; i++) {
            AppStart.turn();
            yes = ShadowDialog.getLatestDialog() == null ? null : AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "queding");
        }
        assertNotNull("the app asks before the refund", yes);
        yes.performClick();
        AppStart.toastShown("tuikuanchenggong");
        assertEquals(25, stored("e100/psi:returns", "9403").get("orderStatus").getAsInt());
        assertNotNull("the return is finished", AppStart.waitFor(detail, "yiwancheng", false, 30000));

        // voided once finished: its goods leave the warehouse again
        AppStart.find(detail.getWindow().getDecorView(), "zuofei").performClick();
        Activity voiding = AppStart.open(AppStart.nextStarted(detail, 10000));
        AppStart.type(voiding, R.id.comment_et, "Returned by mistake");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        assertEquals(20, stored("e100/psi:returns", "9403").get("orderStatus").getAsInt());
        assertEquals(15, stored("e100/psi:stock", "9402-9131").get("storageAmount").getAsInt());
        assertEquals(0, stored("e100/psi:stock", "9402-9121").get("storageAmount").getAsInt());
        assertNotNull("the return is voided", AppStart.waitFor(detail, "yizuofei", false, 30000));
        AppStart.print(detail);
    }

    /** The return approved from its detail with the comment given: it waits for its goods. */
    private static void approve(Activity detail, String comment) throws Exception {
        AppStart.find(detail.getWindow().getDecorView(), "tongguo").performClick();
        Activity approve = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(approve, "tongguotuidanshenhe", false, 10000));
        AppStart.type(approve, R.id.comment_et, comment);
        AppStart.tap(approve, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        assertEquals(22, stored("e100/psi:returns", "9403").get("orderStatus").getAsInt());
        assertEquals(comment, stored("e100/psi:returns", "9403").get("approvalComment").getAsString());
        assertNotNull("the approved return waits for its goods", AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));
        AppStart.print(detail);
    }

    /** The stand-in's stored record of the collection with the given id. */
    private static JsonObject stored(String collection, String id) {
        for (com.google.gson.JsonElement row : StubServer.store().list(collection, null)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError(id + " is stored in " + collection);
    }
}
