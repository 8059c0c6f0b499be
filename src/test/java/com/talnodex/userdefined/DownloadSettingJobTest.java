/*
 * Signs in, opens settings from the personal centre, switches downloads from Wi-Fi only to any
 * network, and checks that the server's store gets the record. It also checks that reopening
 * settings shows the new choice. openSettings is used twice: it waits for the user's name, scrolls
 * the settings row into view and opens the screen its tap starts. The store is polled because the
 * save may arrive after the screen has changed.
 */
package com.talnodex.userdefined;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/** Personal settings: downloads over any network instead of Wi-Fi only, kept by the server and shown back in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadSettingJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Scrolls the personal centre to its settings row and taps it; returns the settings screen. */
    private static Activity openSettings(Activity main) {
        // Waits for the centre's content first, since the scroll below uses the row's width and
        // height.
        AppStart.waitFor(main, "Li Ming", true, 30000);
        View row = main.findViewById(R.id.settingLayout);
        // Asks the parent views to scroll the whole row into view at once (true); a row below the
        // visible area would fail the onScreen check.
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        // Only a pause for the scroll to take effect; the shezhi text itself is not asserted.
        AppStart.waitFor(main, "shezhi", false, 5000);
        assertTrue("the settings row shows", AppStart.onScreen(row));
        row.performClick();
        return AppStart.open(AppStart.nextStarted(main, 20000));
    }

    @Test
    public void anyNetworkDownloadsAreSavedAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        // waitFor returns the view with the wode text, which is tapped to show the personal
        // centre.
        AppStart.waitFor(main, "wode", false, 60000).performClick();
        Activity settings = openSettings(main);
        assertNotNull("downloads start as Wi-Fi only", AppStart.waitFor(settings, "upgrade setting only wifi", false, 10000));

        settings.findViewById(R.id.upgradesettinglayout).performClick();
        Activity download = AppStart.open(AppStart.nextStarted(settings, 20000));
        assertTrue(AppStart.onScreen(download.findViewById(R.id.wifi_open)));
        download.findViewById(R.id.wifi_3g_layout).performClick();
        // Used as a pause of up to 1 s for the tap to take effect.
        AppStart.waitFor(download, "upgrade setting all net", false, 1000);
        assertTrue("any network is checked", AppStart.onScreen(download.findViewById(R.id.wifi_3g_open)));
        assertTrue("Wi-Fi only is not", !AppStart.onScreen(download.findViewById(R.id.wifi_open)));
        AppStart.print(download);

        String saved = null;
        // Polls the store for up to 30 s; each round waits up to 1 s on the screen, then reads all
        // ClientManager records with backslashes removed, so nested JSON strings match as plain
        // text.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && saved == null; ) {
            AppStart.waitFor(download, "upgrade setting all net", false, 1000);
            String all = StubServer.store().list("e100/client:ClientManager", null).toString().replace("\\", "");
            // Once any record holds "type":"3", the whole list's text is kept, and the next
            // assertion looks for "mode":"1" anywhere in it.
            saved = all.contains("\"type\":\"3\"") ? all : null;
        }
        assertNotNull("the server keeps the download setting", saved);
        assertTrue(saved, saved.contains("\"mode\":\"1\""));

        // Going back and finishing settings makes openSettings start a new settings screen, which
        // reads the setting again.
        download.findViewById(R.id.top_left_text).performClick();
        settings.finish();
        Activity again = openSettings(main);
        assertNotNull("the settings show downloads over any network", AppStart.waitFor(again, "upgrade setting all net", false, 10000));
        AppStart.print(again);
    }
}
