/*
 * Puts the user at a set position through system properties, delivers a location message into the
 * chat list, opens the place on the map and taps navigation twice. The first tap, with no map app
 * registered, must show the install tip dialog. The second comes after an activity and a
 * MAIN/LAUNCHER intent filter for the map app's package are added to Robolectric's package
 * manager, and must show a picker whose row starts the route intent. The route's query parameters
 * tie its start to the set position and its end to the message's coordinates.
 */
package com.talnodex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A place that a colleague sends in a chat, shown on the map: the address under the map, no map app
 * to navigate with at first, and then the route from where the user stands in the map app that the
 * user picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapPointJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aSentPlaceShowsOnTheMapAndOpensItsRoute() throws Exception {
        // Set before signing in, ahead of any location request; the later slat check matches the
        // first digits of 39.915.
        System.setProperty("stub.location.latitude", "39.915");
        System.setProperty("stub.location.longitude", "116.404");
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_im).performClick();
        // The message's latitude 39.960 is what the dlat check matches as "39.96"; the longitude
        // equals the user's, so only the latitude tells start from end.
        AppStart.receive("u2", EMMessage.Type.LOCATION, new EMLocationMessageBody("9 North Road", 39.960, 116.404));
        AppStart.tapRow(AppStart.waitFor(main, "Wang Fang", true, 30000));
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        AppStart.waitFor(chat, "9 North Road", false, 20000).performClick();
        Activity map = AppStart.next(chat, MapPointActivity.class, 10000);
        assertNotNull("the map names the place", AppStart.waitFor(map, "9 North Road", false, 10000));

        AppStart.tap(map, R.id.tv_navigation);
        // getLatestDialog returns the most recent dialog, so this check depends on the tap having
        // opened one.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("no map app: the tip to install one", AppStart.find(tip.getWindow().getDecorView(), "map app install tip", true));
        tip.dismiss();

        // the user installs a map app
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        // The activity and its MAIN/LAUNCHER filter are both registered, so a query for launchable
        // activities in that package can find it.
        shadowOf(pm).addActivityIfNotPresent(amap);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(amap, launcher);
        AppStart.tap(map, R.id.tv_navigation);
        Dialog apps = ShadowDialog.getLatestDialog();
        AppStart.print(map);
        // The picker dialog is the latest one again, now listing the registered app under
        // "gaodeditu".
        AppStart.tapRow(AppStart.find(apps.getWindow().getDecorView(), "gaodeditu"));
        Intent route = AppStart.nextStarted(map, 20000);
        assertNotNull("the map app opens", route);
        assertEquals("com.autonavi.minimap", route.getPackage());
        Uri data = route.getData();
        // startsWith rather than equals, so extra digits in how the coordinates are formatted do
        // not matter.
        assertTrue("from where the user stands", data.getQueryParameter("slat").startsWith("39.91"));
        assertTrue("to the place sent", data.getQueryParameter("dlat").startsWith("39.96"));
    }
}
