package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.project.EmployeeStatusActivity;
import com.talnodex.report.view.StackBarView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The employees' work status, from the schedule report's "with schedules" group: today Wang Fang
 * has a visit, reported, and a task, not reported, and Li Ming a meeting, reported; the screen
 * lists Wang Fang first with two schedules, one reported, 50%, then Li Ming with one, reported, 100%.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployeeStatusJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The labels that the row's bar draws under it. */
    static String bar(View row) throws Exception {
        java.lang.reflect.Field labels = StackBarView.class.getDeclaredField("labels");
        labels.setAccessible(true);
        return String.valueOf(labels.get(row.findViewById(R.id.stackbar_i)));
    }

    /**
     * Stores today Li Ming's meeting, reported, and Wang Fang's visit, reported, and task, not
     * reported, and opens the report tab's schedule report and its group of employees with schedules.
     */
    static Activity open() throws Exception {
        ProjectReportJobTest.schedule("emp1", "Weekly meeting", "3", "13");
        ProjectReportJobTest.schedule("emp2", "Visit Lucky Mart", "1", "13");
        ProjectReportJobTest.schedule("emp2", "Stock count", "2", "1");
        Activity tab = ReportTabJobTest.reportTab();
        String title = com.talnodex.ResourceHelper.getString2(R.string.project_report_title);
        Activity report = ProjectReportJobTest.open(tab, ReportTabJobTest.card(tab, title, ""), title, "[2, 1, Wang…, Li M…]");
        assertNotNull("one employee has none", AppStart.waitFor(report, "wuricheng 1ren", false, 30000));
        RecyclerView groups = report.findViewById(R.id.employee_status_list);
        groups.scrollToPosition(1);
        View group = AppStart.waitFor(report, "youricheng 2ren", false, 5000);
        assertNotNull("two employees have schedules", group);
        ((View) group.getParent()).performClick();
        return AppStart.next(report, EmployeeStatusActivity.class, 10000);
    }

    @Test
    public void employeeStatusListsEachEmployeesSchedulesReported() throws Exception {
        Activity status = open();
        assertNotNull("the employees with schedules", AppStart.waitFor(status, "Li…", false, 30000));
        AppStart.print(status);
        RecyclerView list = status.findViewById(R.id.rl_list);
        View first = AppStart.row(AppStart.find(list, "Wa…"));
        View second = AppStart.row(AppStart.find(list, "Li…"));
        assertEquals("[zongshu:2ge, youhuibao:1ge, wuhuibao:1ge, huibaolv:50.0%]", bar(first));
        assertEquals("[zongshu:1ge, youhuibao:1ge, wuhuibao:0ge, huibaolv:100.0%]", bar(second));
        assertEquals("the most schedules first", 1, list.getChildAdapterPosition(first));
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue("the rows follow the search bar, under the title: " + at[1], at[1] < 400);
        assertNotNull("the back control", AppStart.find(status.getWindow().getDecorView(), status.getString(R.string.fanhui)));
    }
}
