/*
 * Drives the promotion list screen through three status filters, each picked with pickStatus, and
 * checks which page layer is shown after each reload. A filter that matches no stored promotion
 * shows zanwushuju and drops the rows. A filter picked while the stub server is unreachable shows
 * wangluolianjieshibai instead of zanwushuju. A third filter, picked once reachability is back,
 * lists the rows again and clears the failure layer. The server's reachability is shared state, so
 * the test turns it off and then restores it before its last pick.
 */
package com.talnodex.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/**
 * A generic data list page (the promotion list's DataListFragment) shows its page-status layers:
 * the empty layer for a filter that finds nothing, the connect-failed layer while the server can't
 * be reached, and the rows again once it answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DataListStatusJobTest {

    /**
     * Runs once before the class, so this one stub server serves the whole test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after the class and shuts the shared server down.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Opens the status menu and picks the item with the given text. */
    private static void pickStatus(Activity list, String item) {
        // The menu button is tapped once, then frames are drawn and the item's text polled up to
        // 40 times of 250 ms each, about 10 seconds in all.
        list.findViewById(R.id.mb_middle).performClick();
        View shown = null;
        for (int i = 0; i < 40 && shown == null; i++) {
            AppStart.frame(list);
            shown = AppStart.waitFor(list, item, false, 250);
        }
        // The click goes to the text view's parent, which acts as the menu item.
        assertNotNull("the status menu opens", shown);
        ((View) shown.getParent()).performClick();
    }

    @Test
    public void theListShowsItsEmptyAndConnectFailedStates() throws Exception {
        Activity main = AppStart.signInToMain();
        // The loaded Green tea row is the baseline that the later absence checks measure against.
        AppStart.openWorkbenchEntry(main, "cuxiao");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));
        assertNotNull(AppStart.waitFor(list, "Green tea 500ml", false, 30000));

        // promotion_status_1 matches none of the stored promotions, so the reload it starts comes
        // back empty.
        pickStatus(list, "promotion_status_1");
        assertNotNull("no promotion has yet to start: the empty layer shows", AppStart.waitFor(list, "zanwushuju", false, 30000));
        assertNull(AppStart.find(list.getWindow().getDecorView(), "Green tea 500ml"));
        AppStart.print(list);

        // Reachability is cut before the pick, so the reload that the pick starts fails.
        StubServer.setReachable(false);
        pickStatus(list, "promotion_status_2");
        assertNotNull("the server can't be reached: the connect-failed layer shows",
                AppStart.waitFor(list, "wangluolianjieshibai", false, 30000));
        // The empty layer from the previous pick must be gone once the failure layer shows.
        assertNull(AppStart.find(list.getWindow().getDecorView(), "zanwushuju"));

        // Reachability is restored before the pick, so the reload it starts can succeed.
        StubServer.setReachable(true);
        pickStatus(list, "promotion_status_0");
        assertNotNull("the promotions are listed again", AppStart.waitFor(list, "Green tea 500ml", false, 30000));
        // A shorter wait is enough here, because the list has already loaded by the time its first
        // row is found.
        assertNotNull(AppStart.waitFor(list, "10 off from 100", false, 5000));
        assertNull(AppStart.find(list.getWindow().getDecorView(), "wangluolianjieshibai"));
    }
}
