/*
 * Seeds a page config with no columns, a marked customer with a location, three task templates and
 * an activity template that groups two of them, then starts a visit from the customer's detail.
 * The report screen's all-templates tab is slid in by drawing frames until the activity shows.
 * Tapping the activity starts the template list, which is checked for order, the required mark,
 * the absence of the ungrouped template and the end of the loading dialog. Choosing a template
 * makes the detail screen start a report whose url carries both the template id and the activity
 * id. The store is seeded inside the test, after the class setup has started the server.
 */
package com.talnodex.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.datareport.activity.DataReportTemplateListActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.report.view.SelectReportTypeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A visit started from the customer's detail: the report screen's all-templates tab lists the
 * enterprise's activity, which opens the list of the templates that it groups; the one chosen is
 * handed to the visit, which opens its report form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityTemplateJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anActivityOfTheVisitListsItsTemplates() throws Exception {
        // Seeded before sign-in so the screens below find these records when they load.
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // The visit starts from this customer, which carries is_mark 1 and a latitude and
        // longitude.
        StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c-300\", \"name\": \"Corner Market\","
                + " \"latestDynamicTime\": \"0\", \"is_mark\": \"1\", \"locLatitude\": \"31.2304\", \"locLongitude\": \"121.4737\"}").getAsJsonObject());
        // t-303, Fridge Count, is left out of the activity's group and is expected to be absent
        // from the list.
        String[][] templates = {{"t-301", "Shelf Check", "task"}, {"t-302", "Price Survey", "task"}, {"t-303", "Fridge Count", "task"}};
        for (String[] t : templates) {
            StubServer.store().save("e100/template:", JsonParser.parseString("{\"templateId\": \"" + t[0] + "\", \"templateName\": \""
                    + t[1] + "\", \"templateType\": \"" + t[2] + "\"}").getAsJsonObject());
        }
        // the activity groups two of them
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"templateId\": \"a-310\", \"templateName\": \"Spring Promotion\","
                + " \"templateType\": \"activity\", \"templates\": [{\"templateId\": \"t-302\", \"required\": 1}, {\"templateId\": \"t-301\", \"required\": 0}]}").getAsJsonObject());
        // In the activity's group t-302 (required 1) comes before t-301 (required 0), the order
        // and marks checked below.
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Corner Market");
        detail.findViewById(R.id.tv_visit).performClick();
        // the enterprise records no place of a visit's start: the visit goes straight to its report
        Activity report = AppStart.next(detail, SelectReportTypeActivity.class, 30000L);
        View all = AppStart.waitFor(report, report.getString(R.string.quanburichengmoban), false, 30000L);
        assertNotNull("the report screen offers all templates", all);
        ((View) all.getParent()).performClick();
        View activity = null;
        // Polls for up to 30 seconds, drawing a frame and then waiting 250 ms each round.
        for (long until = System.currentTimeMillis() + 30000; activity == null && System.currentTimeMillis() < until; ) {
            // the page slides in as the screen draws its frames
            AppStart.frame(report);
            activity = AppStart.waitFor(report, "Spring Promotion", false, 250L);
        }
        assertNotNull("the all-templates tab lists the activity", activity);
        AppStart.print(report);
        AppStart.tapRow(activity);

        Intent opened = AppStart.nextStarted(report, 10000L);
        // The started intent has to name the template list screen before it is opened.
        assertEquals(DataReportTemplateListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = AppStart.open(opened);
        assertNotNull("the list is titled by the activity", AppStart.waitFor(list, "Spring Promotion", false, 10000L));
        View required = AppStart.waitFor(list, "Price Survey", false, 30000L);
        View optional = AppStart.waitFor(list, "Shelf Check", false, 10000L);
        assertNotNull("the activity's templates in its order", optional);
        // Price Survey's row is above Shelf Check's, matching the activity's order of t-302 before
        // t-301.
        assertTrue(AppStart.row(required).getTop() < AppStart.row(optional).getTop());
        // name_per_dot is expected on screen for the required template and not shown for the
        // optional one.
        assertTrue("the required one is marked", AppStart.onScreen(AppStart.row(required).findViewById(R.id.name_per_dot)));
        assertFalse(AppStart.row(optional).findViewById(R.id.name_per_dot).isShown());
        assertNull("only the activity's templates", AppStart.find(list.getWindow().getDecorView(), "Fridge Count"));
        // the templates loaded, the loading indicator that came up with the screen is gone
        boolean loading = true;
        // Each round clears the flag and sets it again if any shown dialog still displays the
        // progress title, for up to 5 seconds.
        for (long until = System.currentTimeMillis() + 5000; loading && System.currentTimeMillis() < until; AppStart.turn()) {
            loading = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                loading |= dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), list.getString(R.string.progress_title)) != null;
            }
        }
        assertFalse("the loading indicator is gone once the templates show", loading);
        AppStart.print(list);

        // the one chosen goes to the visit, which opens its report
        AppStart.row(optional).performClick();
        // The next start is expected from the detail screen, not from the list, because the chosen
        // template goes back to the visit.
        Intent next = AppStart.nextStarted(detail, 20000L);
        assertNotNull("the visit opens the chosen template's report", next);
        String url = next.getStringExtra("url");
        // The url must contain templateId=t-301 followed by an ampersand and must end with
        // activityId=a-310.
        assertTrue(url, url.contains("templateId=t-301&") && url.endsWith("activityId=a-310"));
    }
}
