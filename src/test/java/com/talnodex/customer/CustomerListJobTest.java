/*
 * Seeds three customers, opens the customer tab and picks two orders from its sort menu, checking
 * that the list then shows the three names in that order. shownNames reads the list. sortBy opens
 * the menu, taps an option and polls shownNames until the expected order appears or 30 s pass. It
 * returns what is shown, so a failing assert reports the actual order.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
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

/** The customer tab's sort menu: a chosen order reloads the list in that order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerListJobTest {

    /**
     * The seeded names, saved in this order; shownNames keeps only these.
     */
    private static final List<String> NAMES = Arrays.asList("Harbour Foods", "Mountain Tea", "Bay Bakery");

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The customers' names in the order the list shows them. */
    private static List<String> shownNames(Activity main) {
        ListView list = AppStart.shownList(main.getWindow().getDecorView());
        // Empty when no list is shown yet; retainAll drops every other text but keeps the list's
        // order.
        List<String> names = list == null ? new ArrayList<>() : new ArrayList<>(AppStart.texts(list));
        names.retainAll(NAMES);
        return names;
    }

    /** Opens the sort menu and taps the option, then waits until the list shows the order. */
    private static List<String> sortBy(Activity main, String option, List<String> expected) {
        main.findViewById(R.id.rl_sort_customer).performClick();
        View row = AppStart.waitFor(main, option, false, 5000L);
        // Climbs from the option's text to the row that is a direct child of the menu's ListView,
        // since performItemClick takes that row and its position.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView options = (ListView) row.getParent();
        int position = options.getPositionForView(row);
        options.performItemClick(row, position, options.getItemIdAtPosition(position));
        for (long end = System.currentTimeMillis() + 30000L; System.currentTimeMillis() < end
                && !shownNames(main).equals(expected); ) {
            AppStart.nextStarted(main, 250L);
        }
        return shownNames(main);
    }

    @Test
    public void aSortChosenFromTheMenuReordersTheList() throws Exception {
        for (String name : NAMES) {
            JsonObject customer = new JsonObject();
            // Codes are derived from each name's hash to give one per name.
            customer.addProperty("code", "c-" + name.hashCode());
            customer.addProperty("name", name);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Waits up to 30 s for the last seeded name before sorting.
        assertNotNull(AppStart.waitFor(main, "Bay Bakery", false, 30000L));

        List<String> byName = Arrays.asList("Bay Bakery", "Harbour Foods", "Mountain Tea");
        assertEquals(byName, sortBy(main, "mingchengpaixu", byName));
        // The sort bar then shows the chosen option's text.
        assertNotNull("the bar names the order", AppStart.find(main.findViewById(R.id.rl_sort_customer), "mingchengpaixu"));
        AppStart.print(main);

        // Newest first is the reverse of the saving order: Harbour Foods, Mountain Tea, then Bay
        // Bakery were saved, so Bay Bakery leads.
        List<String> newest = Arrays.asList("Bay Bakery", "Mountain Tea", "Harbour Foods");
        assertEquals(newest, sortBy(main, "zuixinchuangjian", newest));
    }
}
