/*
 * Reaches the employee status screen through EmployeeStatusJobTest.open, which stores today's
 * meeting for emp1 and a visit and a task for emp2. The test then opens emp2's schedule list from
 * her row and checks that the state menu's choice drops her task and keeps her visit.
 */
package com.talnodex.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.project.EmpOrDepScheduleListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * An employee's schedules, from the schedule report's employee status: Wang Fang's row lists her
 * visit and her task of today; the state menu's "youhuibao" keeps the reported visit alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployeeScheduleListJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so the stub server is up before open stores the schedules.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void employeeRowListsHerSchedulesByState() throws Exception {
        Activity status = EmployeeStatusJobTest.open();
        // The status list truncates names, so emp2's row is found by its "Wa…" text.
        View row = AppStart.waitFor(status, "Wa…", false, 30000);
        AppStart.tapRow(row);
        Activity schedules = AppStart.next(status, EmpOrDepScheduleListActivity.class, 10000);
        // Only emp2's two schedules appear; emp1's meeting must not.
        assertNotNull("her visit", AppStart.waitFor(schedules, "Visit Lucky Mart", false, 30000));
        assertNotNull("her task", AppStart.waitFor(schedules, "Stock count", false, 5000));
        assertNull("not his meeting", AppStart.find(schedules.getWindow().getDecorView(), "Weekly meeting"));
        schedules.findViewById(R.id.ll_choose_state).performClick();
        // Picks the menu row whose text is the youhuibao resource string.
        AppStart.tapRow(AppStart.waitFor(schedules, ResourceHelper.getString2(R.string.youhuibao), false, 5000));
        // Draws frames for up to 30 seconds until the task's row is gone, then the assertions
        // below check the result.
        for (long end = System.currentTimeMillis() + 30000; AppStart.find(schedules.getWindow().getDecorView(), "Stock count") != null && System.currentTimeMillis() < end; ) {
            AppStart.frame(schedules);
        }
        AppStart.print(schedules);
        // The unreported task is dropped while the reported visit stays.
        assertNull("the task is not reported", AppStart.find(schedules.getWindow().getDecorView(), "Stock count"));
        assertNotNull("the visit is", AppStart.find(schedules.getWindow().getDecorView(), "Visit Lucky Mart"));
    }
}
