/*
 * Seeds three pending approvals in the stub server's store before signing in, then reads the rows
 * the approval widget's list service renders through SchedulesWidgetJobTest.shownRows, passing the
 * widget provider, the list service and a supplier of ApprovalWidgetLoader's state. The assertions
 * compare those row texts with titles built from the app's own string resources. The stub server
 * is shared by the whole class: it starts before the first test and stops after the last.
 */
package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.approval.ApprovalWidgetLoader;
import com.talnodex.desktop_widget.approval.ListViewService;
import com.talnodex.desktop_widget.approval.WaitMeApproveWidgetProvider;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * The waiting-for-my-approval widget on the home screen: refreshed by its button, it lists the
 * approvals that wait for the user, with who asked, the template and the form's first fields, and
 * not one that waits for someone else.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SchedulesWidgetJobTest.WidgetHost.class)
public class WaitingApprovalsWidgetJobTest {
    /**
     * Runs once before any test of the class; stopServer below runs once after the last, so every
     * test shares one server and its store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Builds one pending approval from a JSON template with status "0" and a view holding a single
     * form field keyed "Reason", fills in the ids, names and approver, and sets createTime to the
     * current epoch milliseconds as a string. It then saves the record under the key
     * e100/examine:Examine.
     */
    private static void approval(String detailId, String empName, String template, String approver, String reason) {
        JsonObject approval = JsonParser.parseString("{\"status\": \"0\", \"summary\": {\"template\": {}, \"view\": {\"forms\": [{\"key\": \"Reason\"}]}}}").getAsJsonObject();
        approval.addProperty("detailId", detailId);
        approval.addProperty("empName", empName);
        approval.addProperty("approver", approver);
        approval.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        approval.getAsJsonObject("summary").getAsJsonObject("template").addProperty("templateName", template);
        // The reason becomes the value of that first form field, which the widget row shows as
        // "Reason: <value>", as the assertions below expect.
        approval.getAsJsonObject("summary").getAsJsonObject("view").getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("value", reason);
        StubServer.store().save("e100/examine:Examine", approval);
    }

    @Test
    public void theWidgetListsApprovalsWaitingForMe() throws Exception {
        // d1 and d2 name emp1 as approver and d3 names emp2; the checks expect only d1 and d2 to
        // be listed, so they rely on the signed-in user being emp1.
        approval("d1", "Wang Fang", "Leave", "emp1", "Family visit");
        approval("d2", "Chen Jie", "Expense", "emp1", "Taxi to Huaxin store");
        approval("d3", "Chen Jie", "Overtime", "emp2", "Stocktaking");
        AppStart.signInToMain();
        List<String> texts = SchedulesWidgetJobTest.shownRows(WaitMeApproveWidgetProvider.class, ListViewService.class,
                () -> ApprovalWidgetLoader.getInstance().getState());
        Application app = RuntimeEnvironment.getApplication();
        // Titles are assembled as name + R.string.de + template + R.string.shenqing from the same
        // resources the app uses, so the expected text follows the resource values rather than
        // fixed wording.
        String of = app.getString(R.string.de);
        String asks = app.getString(R.string.shenqing);
        assertTrue(texts.toString(), texts.contains("Wang Fang" + of + "Leave" + asks) && texts.contains("Reason: Family visit"));
        assertTrue(texts.toString(), texts.contains("Chen Jie" + of + "Expense" + asks) && texts.contains("Reason: Taxi to Huaxin store"));
        // Chen Jie also asked for d2, so the check uses the full Overtime title; checking the name
        // alone would fail because d2's row shows it.
        assertTrue("one that waits for another approver is not listed: " + texts, !texts.contains("Chen Jie" + of + "Overtime" + asks));
    }
}
