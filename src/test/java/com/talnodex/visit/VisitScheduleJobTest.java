package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;


import stubserver.StubServer;

/** The visit tab after sign-in; a schedule made on the app's own screen, stored by the server stand-in and listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitScheduleJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void visitTabCreatesAndListsASchedule() throws Exception {
        // the enterprise's schedule form settings, as a manager saves them
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_visit).performClick();
        AppStart.nextStarted(main, 3000L);
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Intent quick = AppStart.nextStarted(main, 30000L);
        assertNotNull("the visit tab opens the schedule panel", quick);
        Activity panel = AppStart.open(quick);
        AppStart.nextStarted(panel, 1000L);
        GridView grid = panel.findViewById(R.id.operationTable);
        String task = panel.getString(R.string.xinjianrenwu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (task.contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Intent add = AppStart.nextStarted(panel, 30000L);
        assertNotNull("the panel's task item opens the schedule screen", add);
        Activity form = AppStart.open(add);
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Depot stock check");
        form.findViewById(R.id.top_right_text).performClick();
        AppStart.nextStarted(form, 5000L);
        JsonArray stored = StubServer.store().list("e100/schedule:Schedule", null);
        assertEquals("the server stores the schedule", 1, stored.size());
        assertEquals("Depot stock check", stored.get(0).getAsJsonObject().get("name").getAsString());

        AppStart.nextStarted(main, 3000L);
        View name = AppStart.find(main.getWindow().getDecorView(), "Depot stock check");
        assertNotNull("the visit tab lists the new schedule", name);
        assertNull("the visit tab hides the upgrade notice while its list answers",
                AppStart.find(main.getWindow().getDecorView(), main.getString(R.string.cigongnengzhengzaishengjizhong), true));
        AppStart.print(main);

        View row = name;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent detail = AppStart.nextStarted(main, 30000L);
        assertNotNull("the schedule opens its detail", detail);
        assertEquals(VisitDetailActivityNew.class.getName(), detail.getComponent().getClassName());
        Activity shown = AppStart.open(detail);
        assertNotNull("the detail shows the task", AppStart.waitFor(shown, "Depot stock check", false, 30000L));
        AppStart.print(shown);
    }
}
