/*
 * Opens the seeded order's detail, adds a receipt from its receivables, picks a bank account from
 * the account list and saves, then reads the stub store to check the stored receipt. Robolectric
 * does not carry results between these activities by itself, so the test pauses the detail by hand
 * and passes the account list's result back to the form through its shadow. The text helper reads
 * what a TextView shows.
 */
package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.AccountListActivity;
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
 * The fund accounts that collect a receipt's cash: the receipt form's account row lists the
 * enterprise's collecting accounts, cash and bank ones; the bank account chosen there is shown in
 * the form and stored with the receipt, which names it as the way the cash was paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectingAccountJobTest {

    /**
     * Started once before the test; the order, the accounts and the saved receipt all go through
     * this server.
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
    public void theChosenAccountCollectsTheCash() throws Exception {
        Activity detail = OrderDetailJobTest.openOrder();
        AppStart.tap(detail, R.id.receivables_tv);
        assertNotNull(AppStart.waitFor(detail, "tianjiashoukuanjilu", false, 30000));
        detail.findViewById(R.id.add_rl).performClick();
        Activity form = AppStart.next(detail, AddReceiveFeeActivity.class, 30000);
        // The detail is paused because the form is now in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Polls for up to 30 s until the form fills its cash field from the loaded data.
        for (long end = System.currentTimeMillis() + 30000; text(form, R.id.pay_money_et).isEmpty() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        // The cash field holds 5.5, while the stored receipt's money is the whole 120.5.
        assertEquals("the rest is cash", "5.5", text(form, R.id.pay_money_et));

        AppStart.tap(form, R.id.account_rl);
        // The intent is kept because receiveResult needs the original request to match the result
        // to it.
        Intent pickIntent = AppStart.nextStarted(form, 10000);
        Activity accounts = AppStart.open(pickIntent);
        assertEquals(AccountListActivity.class, accounts.getClass());
        assertNotNull("the bank account", AppStart.waitFor(accounts, "City Bank", false, 30000));
        assertNotNull("with its number", AppStart.find(accounts.getWindow().getDecorView(), "6222 0000 1111 2222"));
        assertNotNull("the cash account", AppStart.find(accounts.getWindow().getDecorView(), "Cash box"));
        AppStart.tapRow(AppStart.find(accounts.getWindow().getDecorView(), "City Bank"));
        AppStart.print(accounts);
        // Confirming sets the result that the account list finishes with.
        AppStart.tap(accounts, R.id.top_right_text);
        // Delivers the list's result code and intent to the form, as onActivityResult would.
        shadowOf(form).receiveResult(pickIntent, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        AppStart.turn();
        assertEquals("the form shows the chosen account", "City Bank", text(form, R.id.pay_account_et));

        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown("tianjiachenggong");
        // get(0) relies on this receipt being the first one stored under e100/psi:receipts.
        JsonObject receipt = StubServer.store().list("e100/psi:receipts", null).get(0).getAsJsonObject();
        assertEquals("120.5", receipt.get("money").getAsString());
        // The id is that of the chosen City Bank account in the seed.
        assertEquals("9372", receipt.get("collectingAccountId").getAsString());
        // The chosen account's name comes last, after the other ways of payment, joined by commas.
        assertEquals("Prepaid, Rebate, City Bank", receipt.get("paymentStr").getAsString());
    }

    /**
     * Throws if the id is not in the activity's views or the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
