package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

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
import org.robolectric.Robolectric;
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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaitingApprovalsWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static void approval(String detailId, String empName, String template, String approver, String reason) {
        JsonObject approval = JsonParser.parseString("{\"status\": \"0\", \"summary\": {\"template\": {}, \"view\": {\"forms\": [{\"key\": \"Reason\"}]}}}").getAsJsonObject();
        approval.addProperty("detailId", detailId);
        approval.addProperty("empName", empName);
        approval.addProperty("approver", approver);
        approval.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        approval.getAsJsonObject("summary").getAsJsonObject("template").addProperty("templateName", template);
        approval.getAsJsonObject("summary").getAsJsonObject("view").getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("value", reason);
        StubServer.store().save("e100/examine:Examine", approval);
    }

    @Test
    public void theWidgetListsApprovalsWaitingForMe() throws Exception {
        approval("d1", "Wang Fang", "Leave", "emp1", "Family visit");
        approval("d2", "Chen Jie", "Expense", "emp1", "Taxi to Huaxin store");
        approval("d3", "Chen Jie", "Overtime", "emp2", "Stocktaking");
        AppStart.signInToMain();
        View widget = AppStart.addWidget(WaitMeApproveWidgetProvider.class, R.layout.widget_list_style);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        AppStart.turn();
        home.findViewById(R.id.iv_refresh).performClick();
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && ApprovalWidgetLoader.getInstance().getState() != 2002; ) {
            AppStart.turn();
            Thread.sleep(100);
        }
        // the widget is redrawn three seconds after the load began
        Thread.sleep(3500);
        AppStart.turn();
        int id = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetIds(
                new ComponentName(RuntimeEnvironment.getApplication(), WaitMeApproveWidgetProvider.class))[0];
        widget = org.robolectric.Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        home.setContentView(widget);
        SchedulesWidgetJobTest.fillList(widget.findViewById(R.id.lv_list), ListViewService.class);
        AppStart.turn();
        AppStart.print(home);
        List<String> texts = AppStart.texts(home.getWindow().getDecorView());
        String of = home.getString(R.string.de);
        String asks = home.getString(R.string.shenqing);
        assertTrue(texts.toString(), texts.contains("Wang Fang" + of + "Leave" + asks) && texts.contains("Reason: Family visit"));
        assertTrue(texts.toString(), texts.contains("Chen Jie" + of + "Expense" + asks) && texts.contains("Reason: Taxi to Huaxin store"));
        assertTrue("one that waits for another approver is not listed: " + texts, !texts.contains("Chen Jie" + of + "Overtime" + asks));
    }
}
