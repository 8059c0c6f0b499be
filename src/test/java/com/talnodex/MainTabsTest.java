/*
 * Runs under Robolectric against a stub server that is started once before and stopped once after
 * the class. The test stores a report module, signs in, and clicks the five bottom tabs in order,
 * using the shown helper to check that each tab's tagged fragment is added and visible. It then
 * checks the personal centre's user name and module list and switches back to the home tab.
 */
package com.talnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen's bottom tabs after signing in, and the signed-in user's name on the personal centre tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Looks the fragment up by its tag and fails the test if it is absent or not visible, so
     * callers get a fragment whose views they can read.
     */
    private static Fragment shown(FragmentActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " is added", fragment);
        assertTrue(tag + " is shown", fragment.isVisible());
        return fragment;
    }

    @Test
    public void eachTabShowsItsFragmentAndTheCentreShowsTheUsersName() throws Exception {
        // a data-report module of the enterprise, which the centre lists
        stubserver.StubServer.store().save("e100/entmodule:ReportModule", com.google.gson.JsonParser.parseString(
                "{\"name\": \"Shelf Report\", \"type\": 2}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        assertEquals(MainFragmentActivity.class, main.getClass());
        FragmentActivity tabs = (FragmentActivity) main;
        // The two arrays are read in step: clicking ids[i] must bring up the fragment tagged
        // tags[i].
        int[] ids = {R.id.main_tab_home, R.id.main_tab_im, R.id.main_tab_visit, R.id.main_tab_customer, R.id.main_tab_me};
        String[] tags = {"HomePageFragment", "IMFragment", "VisitFragment", "CustomerFragment", "PersonalCenterFragment"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // The returned intent is ignored; the call only gives the click up to 500 ms to take
            // effect before the fragment is checked.
            AppStart.nextStarted(main, 500);
            shown(tabs, tags[i]);
        }
        // The centre tab was the last one clicked in the loop, so its fragment is expected to
        // still be shown.
        Fragment centre = shown(tabs, "PersonalCenterFragment");
        assertEquals("Li Ming", ((TextView) centre.getView().findViewById(R.id.person_name)).getText().toString());
        assertNotNull("the centre lists the data-report module", AppStart.waitFor(main, "Shelf Report", false, 10000));
        main.findViewById(R.id.main_tab_home).performClick();
        AppStart.nextStarted(main, 500);
        shown(tabs, "HomePageFragment");
    }
}
