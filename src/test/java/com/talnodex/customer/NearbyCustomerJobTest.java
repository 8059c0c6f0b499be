/*
 * Seeds four customers, three with coordinates and one without, sets the stub position through
 * system properties, and checks the nearby list on the customer tab. seed saves one customer
 * record and adds coordinates only when a latitude is given. The test polls until the filtered
 * list equals the expected names or 30 s pass, then asserts on the last reading.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The customer tab's nearby list: the customers within reach of the user's position, nearest first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NearbyCustomerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    private static void seed(String name, String latitude, String longitude) {
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-" + name.hashCode());
        customer.addProperty("name", name);
        customer.addProperty("latestDynamicTime", "0");
        // With a null latitude both coordinate fields are left out, as for Nowhere Shop; longitude
        // is not checked on its own.
        if (latitude != null) {
            customer.addProperty("latitude", latitude);
            customer.addProperty("longitude", longitude);
        }
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @Test
    public void theNearbyTabListsTheCustomersWithinReachNearestFirst() throws Exception {
        seed("Bund Traders", "31.2400", "121.4900");
        seed("Square Foods", "31.2310", "121.4740");
        seed("Pudong Tea", "31.3000", "121.6000");
        seed("Nowhere Shop", null, null);
        // The position is set before sign-in, ahead of any screen that reads it.
        System.setProperty("stub.location.latitude", "31.2304");
        System.setProperty("stub.location.longitude", "121.4737");
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        assertNotNull(AppStart.waitFor(main, "Pudong Tea", false, 30000L));

        AppStart.waitFor(main, "fujinkehu", false, 5000L).performClick();
        List<String> names = Arrays.asList("Bund Traders", "Square Foods", "Pudong Tea", "Nowhere Shop");
        // Square Foods is 0.0006 and 0.0003 degrees off the position and Bund Traders 0.0096 and
        // 0.0163, so Square Foods comes first. Pudong Tea, 0.0696 and 0.1263 off, is expected to
        // be out of reach, and Nowhere Shop has no position.
        List<String> expected = Arrays.asList("Square Foods", "Bund Traders");
        List<String> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 30000L; System.currentTimeMillis() < end && !shown.equals(expected); ) {
            // Each pass gives the app up to 250 ms before the list is read again.
            AppStart.nextStarted(main, 250L);
            ListView list = AppStart.shownList(main.getWindow().getDecorView());
            shown = list == null ? new ArrayList<>() : new ArrayList<>(AppStart.texts(list));
            // retainAll keeps only the seeded names in display order and drops every other text in
            // the rows.
            shown.retainAll(names);
        }
        AppStart.print(main);
        assertEquals(expected, shown);
    }
}
