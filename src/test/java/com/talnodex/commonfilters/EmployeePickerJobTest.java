/*
 * Runs one end-to-end pass through the customer side filter, using the helpers in
 * SideFilterJobTest to seed data and open the panel. Two customers are stored in one department
 * with different followers, and the panel's follower row launches an org-tree picker. One
 * department is expanded, one employee is ticked and confirmed, and the picker's result is handed
 * back to the panel with Robolectric's receiveResult. Completing the panel then checks that only
 * the customer followed by that employee is listed. The stub server is started once before the
 * class and stopped once after it.
 */
package com.talnodex.commonfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;
import java.util.List;

/**
 * Employees picked in the org tree from the customer filter's follower row: the tree opens a
 * department to its employees, the pick comes back to the panel, and the list keeps their customers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployeePickerJobTest {

    /**
     * Runs once for the whole class, so the test runs against the one server and whatever it
     * already stores.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anEmployeePickedInTheOrgTreeNarrowsTheCustomersToThoseHeFollows() throws Exception {
        // Both customers are in department d2, so the department cannot tell them apart. Only the
        // follower code decides: emp1 follows c-1 and emp2 follows c-2, and the employee ticked
        // below is the follower of c-1.
        SideFilterJobTest.storeCustomers(new String[]{"c-1", "Harbour Foods", "d2", "北京市", "北京市", "朝阳区", "emp1", "Li Ming"},
                new String[]{"c-2", "Lakeside Cafe", "d2", "上海市", "上海市", "徐汇区", "emp2", "Wang Fang"});
        // Waits for c-2's name before opening the panel. screens[0] is the main activity and
        // screens[1] is the panel.
        Activity[] screens = SideFilterJobTest.openFilter("Lakeside Cafe");
        Activity panel = screens[1];
        ((View) AppStart.find(panel.getWindow().getDecorView(), "xuanzerenyuan").getParent()).performClick();
        // The intent is kept because the picker's result must later be delivered to the panel
        // against this request.
        Intent pick = AppStart.nextStarted(panel, 10000L);
        assertNotNull("the follower row opens the org tree", pick);
        Activity picker = AppStart.open(pick);
        RecyclerView tree = picker.findViewById(R.id.rv_vertical);
        // Waiting for the second department's name means the tree has loaded before its texts are
        // read.
        assertNotNull(AppStart.waitFor(picker, "Support", false, 30000L));
        assertTrue(AppStart.texts(tree).containsAll(Arrays.asList("Sales", "Support")));

        // Clicking the department row itself, not its checkbox, opens it inside the same
        // RecyclerView, so the employee names are read from tree again.
        AppStart.row(AppStart.find(tree, "Sales")).performClick();
        assertNotNull("the department opens to its employees", AppStart.waitFor(picker, "Wang Fang", false, 10000L));
        assertTrue(AppStart.texts(tree).containsAll(Arrays.asList("Chen Jie", "Li Ming", "Wang Fang")));
        // Ticks the checkbox on the employee's row, which selects the employee instead of opening
        // the row.
        AppStart.row(AppStart.find(tree, "Li Ming")).findViewById(R.id.cb_select).performClick();
        // The returned intent is ignored. The call is made only for its wait before the chosen
        // list is read.
        AppStart.nextStarted(picker, 500L);
        // rv_choosed must list exactly the one ticked employee.
        assertEquals(java.util.Collections.singletonList("Li Ming"), AppStart.texts(picker.findViewById(R.id.rv_choosed)));
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the panel against the original pick
        // request.
        shadowOf(panel).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull("the panel shows the pick", AppStart.waitFor(panel, "Li Ming", true, 5000L));

        // complete returns the panel's result to screens[0]. It polls the list until c-1 is shown
        // and c-2 is gone, or 30 s pass, so the two asserts below show which of those ended the
        // wait.
        List<String> listed = SideFilterJobTest.complete(screens[0], panel, "Harbour Foods", "Lakeside Cafe");
        assertTrue(listed.contains("Harbour Foods"));
        assertFalse(listed.contains("Lakeside Cafe"));
    }
}
