/*
 * Seeds three approvals through ApprovalsJobTest's helper, signs in, and opens Wang Fang's contact
 * card through ContactRolesJobTest. The test then follows the card's related-work entry to
 * ApproveByEmployeeActivity and checks the exact rows of its list. The server is started once for
 * the class and stopped after it, so the approvals saved here are in place before the one sign-in
 * reads them.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.im.ContactRolesJobTest;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A colleague's approvals, from the related work of the colleague's card: those that the colleague
 * sent, newest first, and not those sent to the colleague.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployeeApprovalsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theColleaguesCardListsTheApprovalsTheColleagueSent() throws Exception {
        // a1 and a3 put emp2/Wang Fang in the slots where a2 puts emp1/Li Ming, so a2 is the
        // approval the list must leave out.
        ApprovalsJobTest.approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        ApprovalsJobTest.approval("a2", "emp1", "Li Ming", "Expense", "emp2", "Wang Fang", 2);
        ApprovalsJobTest.approval("a3", "emp2", "Wang Fang", "Travel", "emp3", "Chen Jie", 3);
        Activity main = AppStart.signInToMain();
        Activity card = ContactRolesJobTest.wangFangsCard(main);
        // The 30 s wait covers sign-in and the card's load; the card's title text is the first
        // thing the test can rely on before tapping.
        assertNotNull(AppStart.waitFor(card, "Wang Fang", false, 30000));

        AppStart.tap(card, R.id.tv_related_work);
        AppStart.waitFor(card, "shenpi", false, 10000).performClick();
        Activity approvals = AppStart.next(card, ApproveByEmployeeActivity.class, 10000);
        assertNotNull(AppStart.waitFor(approvals, "Wang Fangdeshenpi", false, 5000));
        // Waiting for the last expected row before reading the list keeps the exact-list check
        // from running on a half-filled list.
        assertNotNull(AppStart.waitFor(approvals, "Wang FangdeTravel", false, 30000));
        // texts gives the list's visible texts in order, so an extra row such as a2's, or the two
        // rows swapped, fails here.
        assertEquals(java.util.Arrays.asList("Wang FangdeLeave", "Wang FangdeTravel"),
                AppStart.texts(approvals.findViewById(R.id.listview)));
        AppStart.print(approvals);
    }
}
