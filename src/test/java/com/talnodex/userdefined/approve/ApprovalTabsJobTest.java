/*
 * Checks two views of the approvals list under Robolectric against a stub server. Four approvals
 * are stored with different senders and approvers. The test opens the list, switches to the
 * waiting tab and then to the subordinates view. After each switch it compares the row titles that
 * titles reads from the list.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The approvals' pending tab, with the count of those waiting for the user, lists only those;
 * the subordinates' tab lists the colleagues' approvals and leaves out the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalTabsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The approvals' titles that the list shows, top down, once the first shows the given title. */
    private static List<String> titles(Activity approvals, String first) {
        View list = approvals.findViewById(R.id.listview);
        // Runs up to 120 frames until the list text includes first.
        for (int i = 0; i < 120 && !AppStart.texts(list).contains(first); i++) {
            AppStart.frame(approvals);
        }
        // Keeps the texts that contain "de" and don't start with "dengdai", which drops each row's
        // waiting line and leaves titles such as "Chen JiedeTravel".
        return AppStart.texts(list).stream().filter(t -> t.contains("de") && !t.startsWith("dengdai")).collect(Collectors.toList());
    }

    @Test
    public void thePendingTabListsThoseWaitingForTheUserAndTheSubordinatesTabTheColleagues() throws Exception {
        // a1 and a4 wait for emp1, a2 and a3 for emp2; hoursAgo sets their age, so a1 is newest
        // and a4 oldest.
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        ApprovalsJobTest.approval("a2", "emp1", "Li Ming", "Expense", "emp2", "Wang Fang", 2);
        ApprovalsJobTest.approval("a3", "emp3", "Chen Jie", "Overtime", "emp2", "Wang Fang", 3);
        ApprovalsJobTest.approval("a4", "emp3", "Chen Jie", "Travel", "emp1", "Li Ming", 4);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));
        assertNotNull(AppStart.waitFor(approvals, "Wang FandeLeave", false, 30000));
        // The count "2" matches a1 and a4.
        assertNotNull("two wait for the user", AppStart.waitFor(approvals, "2", false, 10000));

        AppStart.tap(approvals, R.id.wait_rl);
        AppStart.tap(approvals, R.id.filter_other);
        // The waiting tab must list a1 and a4, newest first.
        assertEquals(Arrays.asList("Wang FandeLeave", "Chen JiedeTravel"), titles(approvals, "Chen JiedeTravel"));
        AppStart.print(approvals);

        AppStart.tap(approvals, R.id.approve_filter);
        AppStart.tap(approvals, R.id.sub);
        // The subordinates view must list a1, a3 and a4, newest first, and leave out a2, which
        // emp1 sent.
        assertEquals(Arrays.asList("Wang FandeLeave", "Chen JiedeOvertime", "Chen JiedeTravel"), titles(approvals, "Chen JiedeOvertime"));
        assertNotNull(AppStart.find(approvals.getWindow().getDecorView(), "xiashushenpi"));
    }
}
