/*
 * Checks that a virtual-location app on the phone blocks starting a customer visit. The test seeds
 * a customer with a marked location and sets the stub location near it. It then registers a
 * package with Robolectric's shadow package manager. The first visit tap must open
 * VirtualLocationActivity showing the app's label and store no schedule. After the package is
 * deleted, the same tap must start some other screen.
 */
package com.talnodex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.location.page.VirtualLocationActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A virtual-location app on the phone: starting a visit from a customer's detail opens the warning
 * screen that names the app, and no visit starts; once the app is removed, the visit starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VirtualLocationJobTest {
    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aVirtualLocationAppStopsTheVisit() throws Exception {
        // is_mark "1" and the loc fields give the customer a marked location for the visit to
        // check against.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-200\", \"name\": \"Harbour Foods\","
                + "\"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.2304\", \"locLongitude\": \"121.4737\"}").getAsJsonObject());
        // The stub position differs from the customer's by 0.0002 degrees in both latitude and
        // longitude, so the phone is about at the customer.
        System.setProperty("stub.location.latitude", "31.2306");
        System.setProperty("stub.location.longitude", "121.4739");
        System.setProperty("stub.location.address", "2 Harbour Road");
        // a virtual-location app is installed on the phone
        PackageInfo fake = new PackageInfo();
        // Only the package's presence and its label matter; the label is what the warning must
        // show.
        fake.packageName = "net.anylocation";
        fake.versionName = "2.1";
        fake.applicationInfo = new ApplicationInfo();
        fake.applicationInfo.packageName = fake.packageName;
        fake.applicationInfo.nonLocalizedLabel = "AnyLocation";
        // installPackage makes the shadow package manager list the package as installed for the
        // app's checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fake);

        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");

        // The visit button on the customer detail runs the app's check before a visit starts.
        detail.findViewById(R.id.tv_visit).performClick();
        Activity warning = AppStart.next(detail, VirtualLocationActivity.class, 30000L);
        // The warning's text must include the package's label.
        assertNotNull("the warning names the app", AppStart.waitFor(warning, "virtual location forbidden AnyLocation", false, 10000L));
        AppStart.print(warning);
        // The warning's button closes it, and no schedule record may be left in the store.
        AppStart.tap(warning, R.id.virtual_location_btn);
        assertTrue(warning.isFinishing());
        assertEquals("no visit starts", 0, StubServer.store().list("e100/schedule:ExeSchedule", null).size());

        // without the app the visit starts on the location screen
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("net.anylocation");
        detail.findViewById(R.id.tv_visit).performClick();
        Intent location = AppStart.nextStarted(detail, 30000L);
        assertNotNull("the visit goes on", location);
        // Only checks the started screen is not the warning; which screen it is stays open.
        assertTrue(!VirtualLocationActivity.class.getName().equals(location.getComponent().getClassName()));
    }
}
