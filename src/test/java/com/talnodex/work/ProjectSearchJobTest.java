/*
 * Seeds three projects, two of whose names hold Depot, and opens the workbench's project list.
 * From there the test goes to the search screen and searches Depot. Both Depot projects must be
 * found and the harbour project must not. Opening a found project must lead to its detail.
 */
package com.talnodex.work;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Projects searched from the workbench's project list: only those whose names hold the word; a found one opens its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectSearchJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Each name is saved, given its id as projectId and saved again, as in the other project
        // tests.
        for (String name : new String[]{"Depot upgrade", "Depot cleanup", "Harbour relaunch"}) {
            JsonObject project = JsonParser.parseString("{\"actionType\": \"1\", \"status\": 1, \"isTop\": 0, \"projectManager\": \"emp1\","
                    + " \"employeeList\": \"emp1\", \"createdOn\": 1765000000000}").getAsJsonObject();
            project.addProperty("projectName", name);
            project = StubServer.store().save("e100/project:", project);
            project.add("projectId", project.get("id"));
            StubServer.store().save("e100/project:", project);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void projectsAreFoundByName() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        // Waiting for a seeded name shows that the list has loaded before search is opened.
        assertNotNull(AppStart.waitFor(projects, "Harbour relaunch", false, 30000L));
        AppStart.tap(projects, R.id.search_layout);
        Activity search = AppStart.open(AppStart.nextStarted(projects, 10000L));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("Depot");
        // The keyword is set directly on the field, and the search button sends it.
        AppStart.tap(search, R.id.btn_search);
        assertNotNull(AppStart.waitFor(search, "Depot cleanup", false, 30000L));
        View list = search.findViewById(R.id.lv_project_search);
        assertNotNull(AppStart.find(list, "Depot upgrade"));
        // The harbour project is checked only inside the result list, not the whole window.
        assertNull("not a project without the word", AppStart.find(list, "Harbour relaunch"));
        AppStart.print(search);
        AppStart.tapRow(AppStart.find(list, "Depot cleanup"));
        Activity detail = AppStart.next(search, ProjectInfoDetailActivity.class, 10000L);
        // The detail must show the tapped project's name.
        assertNotNull(AppStart.waitFor(detail, "Depot cleanup", false, 30000L));
    }
}
