/*
 * Opens an order's detail through OrderDetailJobTest's helper, adds a receipt from its receipts
 * tab, and walks the form through two refused saves and one accepted save. The detail is paused by
 * hand while the form is on top and resumed after the form finishes, matching a real return. The
 * stored receipt and fund account are then read from StubServer's store, and the detail's tab is
 * checked for the receipt and the remaining amounts. The text helper reads any TextView by id.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.AddReceiveFeeActivity;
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
 * Recording a payment on an order: the order detail's receipts tab adds a receipt; the form fills
 * in what the customer's prepaid and rebate accounts can pay and leaves the rest as cash, which
 * needs a collecting account; paid from the accounts alone, the receipt is stored by the server
 * stand-in, the accounts are drawn down, and the tab lists the receipt and what is left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderReceivablesJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aReceiptIsStoredAndListedOnTheOrder() throws Exception {
        // The assertions below take this order's total as 120.50.
        Activity detail = OrderDetailJobTest.openOrder();

        AppStart.tap(detail, R.id.receivables_tv);
        View add = AppStart.waitFor(detail, "tianjiashoukuanjilu", false, 30000);
        assertNotNull("the receipts tab offers to add one", add);
        assertEquals("nothing is unpaid yet but the whole order", "120.50", text(detail, R.id.unreceipted_tv));
        detail.findViewById(R.id.add_rl).performClick();
        // Waits up to 30 s for the form activity started from the detail.
        Activity form = AppStart.next(detail, AddReceiveFeeActivity.class, 30000);
        // Paired with callActivityOnResume after the form closes, so the detail goes through a
        // pause and resume as it would on a real return from the form.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Polls up to 30 s until the cash field is filled, which is the field checked last below.
        for (long end = System.currentTimeMillis() + 30000; text(form, R.id.pay_money_et).isEmpty() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals("the prepaid account pays what it holds", "100", text(form, R.id.pre_pay_et));
        assertEquals("the rebate account too", "15", text(form, R.id.return_point_et));
        // 120.50 − 100 − 15 = 5.5, so the cash field holds what the two accounts cannot cover.
        assertEquals("the rest is cash", "5.5", text(form, R.id.pay_money_et));
        AppStart.tap(form, R.id.top_right_text);
        // The save is refused while cash is 5.5 and no collecting account is chosen.
        AppStart.toastShown("qingshurufukuanzhanghao"); // cash needs the account it is paid into

        // more than the prepaid account holds, though the total stays within what is unpaid
        AppStart.type(form, R.id.pre_pay_et, "110");
        AppStart.type(form, R.id.return_point_et, "0");
        AppStart.type(form, R.id.pay_money_et, "0");
        AppStart.tap(form, R.id.top_right_text);
        // 110 is more than the 100 the prepaid account holds, while 110 + 0 + 0 stays below
        // 120.50. So only the balance check can refuse this save.
        assertTrue("the save is refused with the balance error", AppStart.onScreen(form.findViewById(R.id.pre_balance_error_tv)));
        AppStart.type(form, R.id.pre_pay_et, "100");
        AppStart.type(form, R.id.return_point_et, "15");

        // Cash is set to 0 so that no collecting account is needed; the receipt is then 100 + 15 =
        // 115.
        AppStart.type(form, R.id.pay_money_et, "0");
        AppStart.type(form, R.id.comment_et, "Paid from balances");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown("tianjiachenggong");
        assertTrue("the form closes", form.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);

        JsonArray receipts = StubServer.store().list("e100/psi:receipts", null);
        // Exactly one receipt, so the two refused saves stored nothing.
        assertEquals(1, receipts.size());
        JsonObject receipt = receipts.get(0).getAsJsonObject();
        assertEquals("115", receipt.get("money").getAsString());
        assertEquals("Paid from balances", receipt.get("comment").getAsString());
        JsonObject prepaid = StubServer.store().list("e100/psi:fundAccounts", null).get(0).getAsJsonObject();
        // 100 held − 100 paid leaves 0, so the check is on the sign and ignores scale.
        assertEquals("the prepaid account is drawn down", 0, prepaid.get("money").getAsBigDecimal().signum());

        // The serial number is read from the stored receipt, so the wait looks for what the server
        // assigned.
        View listed = AppStart.waitFor(detail, receipt.get("serialNumber").getAsString(), false, 30000);
        AppStart.print(detail);
        assertNotNull("the receipt is listed", listed);
        assertNotNull("with its amount", AppStart.find(detail.getWindow().getDecorView(), "115.00", true));
        assertNotNull("to be confirmed", AppStart.find(detail.getWindow().getDecorView(), "daiquerenshoukuan"));
        // 120.50 − 115 = 5.50 remains unpaid, while the 115 appears as waiting for confirmation.
        assertEquals("what is left unpaid", "5.50", text(detail, R.id.unreceipted_tv));
        assertEquals("what waits to be confirmed", "115.00", text(detail, R.id.unconfirm_receipted_tv));
    }

    /**
     * The cast assumes the id names a TextView or a subclass, such as an EditText.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
