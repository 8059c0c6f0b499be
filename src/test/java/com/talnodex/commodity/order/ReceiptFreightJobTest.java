package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A delivery's freight from the detail's receipt tab, with the enterprise's freight on: the 12.00
 * that the delivery carried is changed to 9.50, which is saved with the delivery, and the tab shows
 * it and the payable amount (34.00 of goods and the freight); an amount above the app's limit is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiptFreightJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theFreightOfADeliveryIsEdited() throws Exception {
        // the enterprise charges freight (its admin's setting on the web)
        StubServer.store().save("e100/psi:freightSetting", JsonParser.parseString("{\"isOpen\": \"1\", \"billingBasis\": \"1\", \"detail\": []}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        EditReceiveInfoJobTest.storeDelivery(12);
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214007");
        assertNotNull(AppStart.waitFor(detail, "daishouhuoqueren", false, 30000));
        assertEquals("rmb46.00", EditReceiveInfoJobTest.text(detail, R.id.tv_yingfujine));

        // more than the app takes: its tip, then its message, and nothing is saved
        Dialog dialog = edit(detail, "200000000");
        assertTrue("the tip", AppStart.onScreen(dialog.findViewById(R.id.tv_tip)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppStart.turn();
        assertNotNull("the app's message", AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "zuidajine1yi"));
        ShadowDialog.getLatestDialog().dismiss();

        dialog = edit(detail, "9.5");
        assertFalse(AppStart.onScreen(dialog.findViewById(R.id.tv_tip)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertNotNull("the saved freight on the tab", AppStart.waitFor(detail, "rmb9.50", false, 30000));
        assertEquals(0, new java.math.BigDecimal("9.5").compareTo(ShipOrderJobTest.stored("e100/psi:orderOuts", "9502")
                .getAsJsonObject("deliveryInfo").get("freight").getAsBigDecimal()));
        assertEquals("the payable amount with it", "rmb43.50", EditReceiveInfoJobTest.text(detail, R.id.tv_yingfujine));
        AppStart.print(detail);
    }

    /** Taps the delivery's freight on the receipt tab and types the amount into the dialog that it opens; the dialog. */
    private static Dialog edit(Activity detail, String amount) {
        View record = (View) EditReceiveInfoJobTest.onReceiptTab(detail, "xiugaishouhuoxinxi").getParent();
        assertEquals("the delivery's freight", "rmb12.00", ((TextView) record.findViewById(R.id.tv_yunfeiheji)).getText().toString());
        record.findViewById(R.id.tv_yunfeiheji).performClick();
        AppStart.turn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the dialog offers it", AppStart.find(dialog.getWindow().getDecorView(), "12.00"));
        dialog.findViewById(R.id.et_input).performClick();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(amount);
        AppStart.turn();
        return dialog;
    }
}
