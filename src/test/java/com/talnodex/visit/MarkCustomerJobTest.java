/*
 * Checks that a visit to customers not yet on the map makes the user mark each one first. The stub
 * server is seeded with two unmarked customers and recorded visits, and the test then signs in
 * once. For each customer it opens the detail, taps visit, accepts the mark request, confirms the
 * map screen's pick and hands the map's result back to the detail. It then waits for the visit's
 * start screen. Last, it reads the customer from the server's store and checks that it is marked
 * at the expected coordinates.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;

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
 * A visit to customers that are not yet on the map: the app asks to mark each first, the map
 * screen's pick is where the server then keeps the customer, and the visit goes on to its start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarkCustomerJobTest {
    /**
     * The stub server runs for the whole class, so everything seeded below stays in its store
     * until the class ends.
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
    public void unmarkedCustomersAreMarkedWhereTheMapPicksBeforeTheVisitStarts() throws Exception {
        // Seeded before sign-in, like the customers and visits below, so the store already holds
        // them when the app makes its first requests.
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        String[] names = {"Harbour Foods", "Mill Bakery"};
        for (int i = 0; i < names.length; i++) {
            // The code comes from the index, so i = 0 gives "c-200" and i = 1 gives "c-201"; the
            // same expression finds each customer again in the store. An is_mark of "0" makes each
            // customer start out unmarked.
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-20" + i + "\", \"name\": \""
                    + names[i] + "\", \"latestDynamicTime\": \"0\", \"is_mark\": \"0\"}").getAsJsonObject());
        }
        VisitJobTest.recordVisitsAtHarbourRoad();
        // Sign-in happens once; both passes of the loop work from this same main screen.
        Activity main = AppStart.signInToMain();
        for (int i = 0; i < names.length; i++) {
            Activity detail = AppStart.openCustomer(main, names[i]);
            detail.findViewById(R.id.tv_visit).performClick();
            AppStart.nextStarted(detail, 3000L);
            // The latest dialog is read after the wait above, and it should be the mark request by
            // then.
            View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull("the app asks to mark the customer first", AppStart.find(ask, detail.getString(R.string.qingbiaozhukehudituweizhi)));
            AppStart.find(ask, detail.getString(R.string.lijibiaozhu)).performClick();
            // The mark button must start the map screen within 10 seconds. Its intent is kept,
            // because the map's result can only be handed back together with the intent that
            // started it.
            Intent marking = AppStart.nextStarted(detail, 10000L);
            assertEquals(CustomerMapActivity.class.getName(), marking.getComponent().getClassName());
            // Robolectric only records started intents, so the map screen runs only once the
            // helper opens this one.
            Activity map = AppStart.open(marking);
            AppStart.nextStarted(map, 3000L);
            AppStart.print(map);
            // Tapping the right-hand title text confirms the pick, and the loop pumps work until
            // the map finishes itself. If it never finishes, the loop ends after 20 seconds and
            // the waits that follow report the failure.
            AppStart.tap(map, R.id.top_right_text);
            for (long until = System.currentTimeMillis() + 20000; !map.isFinishing() && System.currentTimeMillis() < until; ) {
                AppStart.turn();
            }
            // Robolectric does not deliver results between activities, so the map's result code
            // and data reach the detail by hand. Without this step the detail never sees the mark.
            shadowOf(detail).receiveResult(marking, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

            Activity start = AppStart.next(detail, StartOrEndVisitLocationActivity.class, 30000L);
            assertNotNull("the visit goes on to its start", AppStart.waitFor(start, start.getString(R.string.kaishibaifang), false, 30000L));
            JsonObject customer = null;
            // The store's list is matched by code. If nothing matches, customer stays null and the
            // next assertion throws.
            for (com.google.gson.JsonElement e : StubServer.store().list("e100/customer:Customer", null)) {
                if (("c-20" + i).equals(e.getAsJsonObject().get("code").getAsString())) {
                    customer = e.getAsJsonObject();
                }
            }
            assertEquals("the server keeps the customer marked", "1", customer.get("is_mark").getAsString());
            // where the device stands, in the map's coordinates, a few hundred metres off
            assertEquals(31.2306, customer.get("locLatitude").getAsDouble(), 0.01);
            assertEquals(121.4739, customer.get("locLongitude").getAsDouble(), 0.01);
            // Both screens are closed before the next pass, so the second customer is opened from
            // the main screen alone.
            start.finish();
            detail.finish();
        }
    }
}
