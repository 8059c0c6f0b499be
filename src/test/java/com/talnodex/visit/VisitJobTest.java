/*
 * Checks, under Robolectric with a stub server, that starting a visit from a customer's detail
 * stores a going-on visit with its start position, and that the visit tab lists it. The test seeds
 * the store, signs in, taps the detail's visit button, waits for the location screen and taps its
 * top-right action. It then reads the single stored ExeSchedule and checks the customer code, the
 * visitStatus and the start poiInfo. recordVisitsAtHarbourRoad is package-visible and is also
 * called by the going-on and navigation tests, so they share the setting and position it sets.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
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
 * A visit started from a customer's detail, where the enterprise records where visits start: the
 * location screen sends the position, the server keeps the visit going with it, and the visit tab
 * lists the customer's temporary visit as going on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aVisitStartedAtTheCustomerIsKeptWithItsPlaceAndListedAsGoingOn() throws Exception {
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // The customer's coordinates differ from the stubbed position by 0.0002 degrees on each
        // axis.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-200\", \"name\": \"Harbour Foods\","
                + "\"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.2304\", \"locLongitude\": \"121.4737\"}").getAsJsonObject());
        recordVisitsAtHarbourRoad();
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");

        detail.findViewById(R.id.tv_visit).performClick();
        // nextStarted returns the Intent started by the tap, waiting up to 30 seconds, and
        // AppStart.open turns it into the location screen's Activity.
        Activity location = AppStart.open(AppStart.nextStarted(detail, 30000L));
        assertNotNull("the visit starts on the location screen", AppStart.waitFor(location, location.getString(R.string.kaishibaifang), false, 30000L));
        AppStart.print(location);
        location.findViewById(R.id.top_right_text).performClick();
        // Only the next Intent is taken here, not an opened screen; its being non-null shows that
        // the top-right action moved on to the report step.
        Intent report = AppStart.nextStarted(location, 30000L);
        assertNotNull("the started visit goes on to its report", report);

        // Exactly one stored visit means the start made no duplicate record.
        JsonArray visits = StubServer.store().list("e100/schedule:ExeSchedule", null);
        assertEquals(1, visits.size());
        JsonObject visit = visits.get(0).getAsJsonObject();
        assertEquals("c-200", visit.getAsJsonArray("customer").get(0).getAsJsonObject().get("custCode").getAsString());
        // visitStatus "1" marks a visit going on; the location report test stores "1" for its
        // unfinished visit and "2" for finished ones.
        assertEquals("the server keeps it going", "1", visit.getAsJsonObject("extend").get("visitStatus").getAsString());
        JsonObject place = visit.getAsJsonObject("visitRecord").getAsJsonObject("startInfo").getAsJsonObject("poiInfo");
        assertEquals("where it started", "2 Harbour Road", place.get("address").getAsString());
        // the app sends the device's position in the map's coordinates, a few hundred metres off
        assertEquals(31.2306, place.get("latitude").getAsDouble(), 0.01);
        // The 0.01-degree tolerance covers the shift described above; with the stub at 31.2306, a
        // stored 31.2350 would still pass.
        assertEquals(121.4739, place.get("longitude").getAsDouble(), 0.01);

        // The visit tab is checked on the main activity kept from sign-in, and both the name and
        // the baifangzhong text must appear within 30 seconds each.
        main.findViewById(R.id.main_tab_visit).performClick();
        assertNotNull("the visit tab lists the visit", AppStart.waitFor(main, "Harbour Foods", false, 30000L));
        assertNotNull("as going on", AppStart.waitFor(main, main.getString(R.string.baifangzhong), false, 30000L));
        AppStart.print(main);
    }

    /** The enterprise's visit setting records where visits start and end, and the phone stands at 2 Harbour Road. */
    static void recordVisitsAtHarbourRoad() {
        // recordStartEndInfo 2 and locationRange 500 are stored as numbers, with an empty nested
        // columns list.
        StubServer.store().save("e100/scheduleSetting:Config", JsonParser.parseString(
                "{\"recordStartEndInfo\": 2, \"locationRange\": 500, \"columns\": {\"columns\": []}}").getAsJsonObject());
        // These are JVM-wide system properties, so they stay set for any later test run in the
        // same JVM.
        System.setProperty("stub.location.latitude", "31.2306");
        System.setProperty("stub.location.longitude", "121.4739");
        System.setProperty("stub.location.address", "2 Harbour Road");
    }
}
