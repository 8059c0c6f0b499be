/*
 * Checks the approvals list opened from the workbench and its sent-by-me filter, under Robolectric
 * against a stub server. The shared approval helper, also used by the other tests here, stores one
 * approval record. The test seeds three, signs in and checks which rows show. It then narrows the
 * list with the status menu, and finally destroys the screen to check that it left the event bus.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The approvals from the workbench: "my approvals" lists those that the user sent or approves and
 * leaves out the colleagues' own; the status menu's "sent by me" keeps only the user's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprovalsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Stores an approval of the given template, sent by the employee and waiting for the approver. */
    public static void approval(String detailId, String empCode, String empName, String template, String approver, String approverName, int hoursAgo) {
        // Starts from a record with status "0", template t2 and an empty form list, then sets the
        // given ids and names.
        JsonObject approval = JsonParser.parseString("{\"status\": \"0\", \"templateType\": \"examine\", \"templateId\": \"t2\","
                + " \"summary\": {\"template\": {\"templateId\": \"t2\"}, \"view\": {\"forms\": []}}}").getAsJsonObject();
        approval.addProperty("detailId", detailId);
        approval.addProperty("empCode", empCode);
        approval.addProperty("empName", empName);
        // The approver goes in the top-level approver field and again, with its name, in
        // extend.nextFlow.
        approval.addProperty("approver", approver);
        JsonObject nextFlow = new JsonObject();
        nextFlow.addProperty("code", approver);
        nextFlow.addProperty("name", approverName);
        approval.add("extend", new JsonObject());
        approval.getAsJsonObject("extend").add("nextFlow", nextFlow);
        // createTime is now minus hoursAgo hours in milliseconds; the long literal keeps the
        // product from overflowing int, and hoursAgo 3 gives 10,800,000 ms earlier.
        approval.addProperty("createTime", String.valueOf(System.currentTimeMillis() - hoursAgo * 3_600_000L));
        approval.getAsJsonObject("summary").getAsJsonObject("template").addProperty("templateName", template);
        // Each record is saved under the key "e100/examine:Examine".
        StubServer.store().save("e100/examine:Examine", approval);
    }

    @Test
    public void approvalsListTheUsersOwnAndNarrowToSentByMe() throws Exception {
        // a1 waits for emp1 and a2 was sent by emp1, while a3 is between two colleagues, so a3
        // must be the one left out.
        approval("a1", "emp2", "Wang Fang", "Leave", "emp1", "Li Ming", 1);
        approval("a2", "emp1", "Li Ming", "Expense", "emp2", "Wang Fang", 2);
        approval("a3", "emp3", "Chen Jie", "Overtime", "emp2", "Wang Fang", 3);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shenpi");
        Activity approvals = AppStart.open(AppStart.nextStarted(main, 30000));

        assertNotNull("waiting for the user", AppStart.waitFor(approvals, "Wang FandeLeave", false, 30000));
        assertNotNull(AppStart.waitFor(approvals, "dengdaiwoshenpi", false, 5000));
        assertNotNull("sent by the user", AppStart.waitFor(approvals, "Li MingdeExpense", false, 5000));
        assertNotNull(AppStart.waitFor(approvals, "dengdaiWang Fanshenpi", false, 5000));
        View decor = approvals.getWindow().getDecorView();
        assertNull("a colleague's approval for another", AppStart.find(decor, "Chen JiedeOvertime"));
        AppStart.print(approvals);

        // The status menu's send option narrows the list.
        approvals.findViewById(R.id.approve_filter).performClick();
        approvals.findViewById(R.id.send).performClick();
        // Up to 80 rounds of a frame and a 250 ms nextStarted call, until a1's row is gone.
        for (int i = 0; i < 80 && AppStart.find(decor, "Wang FandeLeave") != null; i++) {
            AppStart.frame(approvals);
            AppStart.nextStarted(approvals, 250);
        }
        assertNull("the approval waiting for the user is left out", AppStart.find(decor, "Wang FandeLeave"));
        assertNotNull(AppStart.waitFor(approvals, "Li MingdeExpense", false, 10000));
        AppStart.print(approvals);

        // the screen left: the event bus holds it no more
        approvals.finish();
        // finish alone doesn't run onDestroy under Robolectric, so it is called here before
        // checking that the screen is unregistered from EventBus.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(approvals);
        assertFalse("the left screen is off the event bus", EventBus.getDefault().isRegistered(approvals));
    }
}
