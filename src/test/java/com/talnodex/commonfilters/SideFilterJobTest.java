/*
 * Holds the shared helpers for the customer-filter tests: storeCustomers seeds the stub server,
 * openFilter signs in and opens the side panel, and complete closes the panel and polls the
 * narrowed list. openFilter records each panel's launching intent in the static requests map, and
 * complete reads it back. complete therefore only works on a panel that openFilter opened, and the
 * two must be called in that order. The test narrows the list by one department. It then reopens
 * the panel and checks that a department and its sub-department, picked with the sub-department
 * option off, collapse into the parent when the option is ticked again.
 */
package com.talnodex.commonfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.List;

import stubserver.StubServer;

/** The customer tab's side filter: a department chosen in the panel narrows the list to its customers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SideFilterJobTest {

    /**
     * Runs once per class, so every helper call in the class talks to the same stub server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Stores customers as {code, name, department, province, city, district[, follower code, follower name]}. */
    static void storeCustomers(String[]... customers) {
        // Each array becomes one Customer record, and arrays with exactly six entries get no
        // followUp. An array with fewer than six entries throws ArrayIndexOutOfBoundsException,
        // and so does one with seven, because c[7] is read whenever the length is over six.
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("deptCode", c[2]);
            customer.addProperty("province", c[3]);
            customer.addProperty("city", c[4]);
            // The sixth entry, the district, is stored under the key country.
            customer.addProperty("country", c[5]);
            customer.addProperty("latestDynamicTime", "0");
            if (c.length > 6) {
                // The follower code and name are spliced into the JSON text unescaped, so they
                // must not contain double quotes or backslashes.
                customer.add("followUp", com.google.gson.JsonParser.parseString(
                        "[{\"employeeCode\": \"" + c[6] + "\", \"employeeName\": \"" + c[7] + "\"}]"));
            }
            // Every record goes to the one collection key e100/customer:Customer, so all seeded
            // customers share one list.
            StubServer.store().save("e100/customer:Customer", customer);
        }
    }

    /** Signs in, opens the customer tab and, once it lists the customer, its side filter panel. */
    static Activity[] openFilter(String listed) {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Waits up to 30 s for the given name, so the filter button is clicked only after the list
        // has loaded.
        assertNotNull("the tab lists the customers", AppStart.waitFor(main, listed, false, 30000L));
        main.findViewById(R.id.rl_customer_filter).performClick();
        // This intent is used twice: to open the panel, and as the request that complete answers
        // later.
        Intent open = AppStart.nextStarted(main, 30000L);
        assertNotNull("the filter button opens the side panel", open);
        Activity panel = AppStart.open(open);
        // The returned intent is discarded. The call gives the newly opened panel its wait before
        // the caller inspects it.
        AppStart.nextStarted(panel, 1000L);
        // Maps the panel to its launching intent so that complete can deliver the result against
        // it.
        requests.put(panel, open);
        return new Activity[]{main, panel};
    }

    /**
     * Keyed by panel activity. Nothing in this class removes entries, so each openFilter call adds
     * one that stays for the class's lifetime.
     */
    static final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

    /**
     * Completes the panel, hands its result back to the customer tab and returns the names that the
     * list shows once it shows the kept customer and not the left-out one (or the wait ends).
     */
    static List<String> complete(Activity main, Activity panel, String kept, String leftOut) {
        // Clicking complete must finish the panel, and the assert below fails the test if it does
        // not.
        panel.findViewById(R.id.complete).performClick();
        assertTrue(panel.isFinishing());
        // requests.get(panel) gives null for a panel that was not opened through openFilter.
        shadowOf(main).receiveResult(requests.get(panel), shadowOf(panel).getResultCode(), shadowOf(panel).getResultIntent());
        List<String> listed = AppStart.texts(main.findViewById(R.id.lv_customer_list));
        // The loop ends once leftOut is absent and kept is present, or after 30 s, re-reading the
        // list after each 250 ms wait. On timeout the last list is returned unchanged, and the
        // caller's asserts report the failure.
        for (long end = System.currentTimeMillis() + 30000L; (listed.contains(leftOut) || !listed.contains(kept)) && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(main, 250L);
            listed = AppStart.texts(main.findViewById(R.id.lv_customer_list));
        }
        return listed;
    }

    @Test
    public void aDepartmentChosenInTheSidePanelNarrowsTheCustomerList() throws Exception {
        // The two customers are in d2 and d3, so choosing one department can keep one customer and
        // drop the other.
        storeCustomers(new String[]{"c-1", "Harbour Foods", "d2", "北京市", "北京市", "朝阳区"},
                new String[]{"c-2", "Lakeside Cafe", "d3", "上海市", "上海市", "徐汇区"});
        // Adds department d21 under parent d2 to enterprise e100's department array, stamped with
        // the current time. The second half of the test picks this department.
        StubServer.store().enterprise("e100").getAsJsonArray("departments").add(com.google.gson.JsonParser.parseString(
                "{\"code\": \"d21\", \"name\": \"Field Sales\", \"parentCode\": \"d2\", \"status\": 0, \"lastupdatetime\": " + System.currentTimeMillis() + "}"));
        Activity[] screens = openFilter("Lakeside Cafe");
        Activity panel = screens[1];
        // Only checks that the label exists before it is clicked.
        assertNotNull("the panel offers the departments", AppStart.find(panel.getWindow().getDecorView(), "Support"));

        // Choosing Sales should keep the d2 customer, c-1, and drop the d3 one, c-2.
        AppStart.find(panel.getWindow().getDecorView(), "Sales").performClick();
        AppStart.print(panel);
        List<String> listed = complete(screens[0], panel, "Harbour Foods", "Lakeside Cafe");
        assertTrue(listed.contains("Harbour Foods"));
        assertFalse(listed.contains("Lakeside Cafe"));
        AppStart.print(screens[0]);

        // Sales and its sub-department Field Sales, picked with "include sub-departments" off,
        // merge into Sales once it is ticked again.
        screens[0].findViewById(R.id.rl_customer_filter).performClick();
        // This panel is opened directly rather than through openFilter, so it has no entry in
        // requests and complete must not be called on it.
        panel = AppStart.open(AppStart.nextStarted(screens[0], 30000L));
        AppStart.nextStarted(panel, 1000L);
        // Finds the label by the guishubumen string resource and takes its parent to reach the
        // row's checkbox and selector.
        View row = (View) AppStart.find(panel.getWindow().getDecorView(), panel.getString(R.string.guishubumen)).getParent();
        // This first click turns the include-sub-departments option off, so Sales and Field Sales
        // can be picked as separate entries.
        row.findViewById(R.id.iv_check_box).performClick();
        // The selector opens the org-tree picker, and its intent is kept for the result.
        row.findViewById(R.id.rl_selector).performClick();
        Intent pick = AppStart.nextStarted(panel, 10000L);
        Activity picker = AppStart.open(pick);
        // Clicking the top organization node's row opens it to show its departments.
        AppStart.row(AppStart.waitFor(picker, "Demo Trading Co.", false, 30000L)).performClick();
        View sales = AppStart.row(AppStart.waitFor(picker, "Sales", false, 10000L));
        // The checkbox is ticked first, and the row click that follows opens Sales so that Field
        // Sales appears.
        sales.findViewById(R.id.cb_select).performClick();
        sales.performClick();
        AppStart.row(AppStart.waitFor(picker, "Field Sales", false, 10000L)).findViewById(R.id.cb_select).performClick();
        AppStart.nextStarted(picker, 500L);
        // Both picks must be listed, parent first, before confirming.
        assertEquals(java.util.Arrays.asList("Sales", "Field Sales"), AppStart.texts(picker.findViewById(R.id.rv_choosed)));
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        shadowOf(panel).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Ticking the option again is the step under test, and the selector text is read right
        // after it with no wait.
        row.findViewById(R.id.iv_check_box).performClick();
        // The two picks are expected to merge into the parent's name alone.
        assertEquals("Sales", ((TextView) row.findViewById(R.id.tv_selector)).getText().toString());
    }
}
