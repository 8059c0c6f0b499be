/*
 * Seeds two customers and three contacts, two belonging to c-410 and one to c-411, then drives the
 * app from the Harbour Foods detail through the order-account screen into the contact chooser and
 * back. The stub server is started once for the class, so the seeded records serve the single
 * test. The chooser is started by an intent from the account screen. Its result is passed back by
 * hand through the Robolectric shadow, and that hand-off is how the chosen phone reaches the
 * account's phone field.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.account.OpenOrderAccountActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * A customer's contact chosen for its order account's phone: the chooser lists the customer's stored
 * contacts (not another customer's), filters them by the typed name, and the chosen one's phone fills
 * the account's phone field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseCustomerContactJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server has to be running before anything is saved, because every save below goes
        // through its store.
        AppStart.startServer();
        // Both customers share department, follower and notice phone and differ only in code and
        // name, so any difference the chooser shows comes from the contacts' customer_code alone.
        for (String[] c : new String[][]{{"c-410", "Harbour Foods"}, {"c-411", "Mill Street Deli"}}) {
            JsonObject customer = JsonParser.parseString("{\"code\": \"" + c[0] + "\", \"name\": \"" + c[1]
                    + "\", \"latestDynamicTime\": \"0\", \"deptCode\": \"d2\", \"psiInfo\": {\"noticePhone\": \"13500135000\"},"
                    + " \"followUp\": [{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]}").getAsJsonObject();
            StubServer.store().save("e100/customer:Customer", customer);
        }
        // Sun Li belongs to c-411, so his absence from the Harbour Foods list shows that the
        // chooser keeps to the opened customer.
        for (String[] c : new String[][]{{"Zhou Min", "13911110001", "c-410"}, {"Wang Fang", "13911110002", "c-410"},
                {"Sun Li", "13911110003", "c-411"}}) {
            StubServer.store().save("e100/customer:Contact", JsonParser.parseString("{\"fixedColumn\": {\"name\": \"" + c[0]
                    + "\", \"phone\": \"" + c[1] + "\"}, \"customer_code\": \"" + c[2] + "\"}").getAsJsonObject());
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aContactOfTheCustomerIsChosenForItsOrderAccountPhone() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");
        // A null result means the row is not on screen yet, so the loop below scrolls up to 20
        // times with 500 ms waits until it appears.
        View row = AppStart.waitFor(detail, detail.getString(R.string.weikaitong), true, 20000L);
        for (int i = 0; i < 20 && row == null; i++) {
            AppStart.scroll(detail.getWindow().getDecorView());
            row = AppStart.waitFor(detail, detail.getString(R.string.weikaitong), true, 500L);
        }
        // The matched text view is not itself clickable, so the walk climbs through parents until
        // it reaches the view that holds the click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity open = AppStart.next(detail, OpenOrderAccountActivity.class, 20000L);

        AppStart.tap(open, R.id.iv_contact);
        // The started intent is kept because receiveResult later needs this exact request to
        // deliver the chooser's answer.
        Intent choose = AppStart.nextStarted(open, 20000L);
        Activity chooser = AppStart.open(choose);
        assertNotNull(AppStart.waitFor(chooser, "Zhou Min", false, 30000L));
        View list = chooser.findViewById(R.id.lv_customer_contacts);
        // Each contact reads as letter header, name, customer name, phone, and W sorts before Z,
        // so Wang Fang comes first; Sun Li does not appear.
        assertEquals("the customer's contacts by name, in letter groups",
                Arrays.asList("W", "Wang Fang", "Harbour Foods", "13911110002", "Z", "Zhou Min", "Harbour Foods", "13911110001"),
                AppStart.texts(list));
        AppStart.type(chooser, R.id.search_group_name, "Zhou");
        AppStart.turn();
        assertEquals("part of a name, typed as written", Arrays.asList("Z", "Zhou Min", "Harbour Foods", "13911110001"),
                AppStart.texts(list));
        // The digits 110001 occur only in Zhou Min's phone, and the test expects the same single
        // group as for the name search.
        AppStart.type(chooser, R.id.search_group_name, "110001");
        AppStart.turn();
        assertEquals(Arrays.asList("Z", "Zhou Min", "Harbour Foods", "13911110001"), AppStart.texts(list));
        AppStart.tapRow(AppStart.find(list, "Zhou Min"));
        AppStart.print(chooser);
        AppStart.tap(chooser, R.id.tv_confirm);
        // Robolectric does not return an activity result by itself, so the code and intent that
        // confirm set on the chooser are handed to the account screen against the original
        // request.
        shadowOf(open).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppStart.turn();
        AppStart.print(open);
        assertEquals("the chosen contact's phone", "13911110001",
                ((EditText) open.findViewById(R.id.et_phone_number)).getText().toString());
    }
}
