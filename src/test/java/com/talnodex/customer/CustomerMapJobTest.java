/*
 * Seeds a stub location and three customers, one without a position. It marks that customer's
 * position on the map from its detail and checks what follows. The map is started by the detail,
 * and its result is passed back by hand with receiveResult, using the intent peeked before the map
 * opened. After saving, the test checks the stored coordinates and the neighbour list in the
 * detail. It also checks that the base-info tab's location row opens a point screen at the picked
 * place.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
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
 * A customer's position set on the map from its news tab: the place picked on the map is stored
 * with the customer, and the tab then lists the customers near it; the detail's location row, on its base-info tab,
 * then opens the customer's point on the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerMapJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // These system properties give the stubbed device location that the map is expected to
        // offer.
        System.setProperty("stub.location.latitude", "31.2304");
        System.setProperty("stub.location.longitude", "121.4737");
        // c1 has no position and is the one marked; c2 lies about 0.003 degrees from the stub
        // location and counts as near, while c3 is about 1.2 degrees off in latitude and 1.5 in
        // longitude and must not.
        String[][] customers = {{"c1", "Pier Bakery", null, null}, {"c2", "Square Foods", "31.2330", "121.4760"},
                {"c3", "Far Farm", "30.0000", "120.0000"}};
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            // Only customers with coordinates get latitude and longitude, so c1 is saved without
            // them.
            if (c[2] != null) {
                customer.addProperty("latitude", c[2]);
                customer.addProperty("longitude", c[3]);
            }
            StubServer.store().save("e100/customer:Customer", customer);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aPositionPickedOnTheMapIsStoredAndItsNeighboursListed() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        // Scrolling the tab strip far right brings the tab with the text "gengduozixun" into view;
        // its parent takes the click.
        detail.findViewById(R.id.customer_detail_tablayout).scrollBy(2000, 0);
        ((View) AppStart.waitFor(detail, "gengduozixun", false, 5000L).getParent()).performClick();
        // Eight frames let the tab's page lay out before its mark button is looked for.
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        View mark = AppStart.waitFor(detail, "qingweibiaozhu", true, 30000L);
        assertNotNull("an unmarked customer asks for its position", mark);
        mark.performClick();
        // Peeking leaves the intent queued for AppStart.next; it is kept here to deliver the map's
        // result to the detail later.
        Intent pick = shadowOf(detail).peekNextStartedActivity();
        Activity map = AppStart.next(detail, CustomerMapActivity.class, 10000L);
        android.support.v7.widget.RecyclerView places = map.findViewById(R.id.rv_list);
        // Frames are run until the places list has children or 30 s pass.
        for (long end = System.currentTimeMillis() + 30000L; places.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            AppStart.frame(map);
        }
        java.util.List<String> offered = AppStart.texts(places);
        AppStart.print(map);
        // The place row for the stub location is labelled by its coordinates, so the numbers set
        // above must appear.
        assertTrue("the map offers the place where the user stands: " + offered, offered.contains("(31.2304, 121.4737)"));
        map.findViewById(R.id.top_right_text).performClick();
        // Confirming finishes the map at once, before its result is handed back by hand.
        assertTrue("confirming closes the map", map.isFinishing());
        shadowOf(detail).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertNotNull("the customers near the new position are listed", AppStart.waitFor(detail, "Square Foods", false, 30000L));
        AppStart.print(detail);
        JsonObject stored = null;
        // Keeps the last row whose code is c1; stored stays null if c1 is missing, and the asserts
        // below then fail on it.
        for (com.google.gson.JsonElement row : StubServer.store().list("e100/customer:Customer", null)) {
            stored = "c1".equals(row.getAsJsonObject().get("code").getAsString()) ? row.getAsJsonObject() : stored;
        }
        // stored in WGS84, converted from the map's (GCJ-02) position: some hundred metres off
        assertEquals("stored with the customer", 31.2304, stored.get("latitude").getAsDouble(), 0.01);
        assertEquals(121.4737, stored.get("longitude").getAsDouble(), 0.01);
        // Far Farm must not appear anywhere in the detail's window.
        assertNull("a far customer is not near", AppStart.find(detail.getWindow().getDecorView(), "Far Farm"));

        // the marked position now opens the customer's point on the map, with its name and address
        detail.findViewById(R.id.customer_detail_tablayout).scrollBy(-2000, 0);
        ((View) AppStart.waitFor(detail, "jibenxinxi", false, 5000L).getParent()).performClick();
        View location = detail.findViewById(R.id.map_location_container);
        for (long end = System.currentTimeMillis() + 10000L; !AppStart.onScreen(location) && System.currentTimeMillis() < end; ) {
            AppStart.frame(detail); // the pager slides to the tab
            AppStart.scrollTo(detail, R.id.map_location_container);
        }
        AppStart.tap(detail, R.id.map_location_container);
        Activity point = AppStart.next(detail, com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(point, "Pier Bakery", false, 10000L));
        // The point screen shows the same coordinate label as the map's place row.
        assertNotNull("at the picked place", AppStart.waitFor(point, "(31.2304, 121.4737)", true, 10000L));
        AppStart.print(point);
    }
}
