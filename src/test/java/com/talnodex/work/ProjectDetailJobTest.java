/*
 * Seeds a stub server with two projects, then drives the signed-in app from the workbench's
 * project list into one project's detail screen. The test checks that the detail shows the
 * project's name, description, manager and members, and nothing of the other project. It then
 * checks that tapping the manager row opens a contact card. The static project helper builds and
 * stores each project record; the images test reuses it, so both tests share its field layout. The
 * server is started once before the test and stopped once after it.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/** A project opened from the workbench's project list: its detail shows its name, description and people. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectDetailJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Both projects include emp1, but their descriptions differ, so the detail can be checked
        // for not showing the other project's description.
        project("Depot upgrade", "Shelving for the depot", "emp1,emp2");
        project("Harbour relaunch", "New shelves at the harbour store", "emp1");
    }

    /**
     * Returns the stored project's id. The fixed fields make emp1 both manager and creator;
     * members is a comma-separated list of employee codes such as emp1,emp2.
     */
    public static String project(String name, String description, String members) {
        JsonObject project = JsonParser.parseString("{\"actionType\": \"1\", \"status\": 1, \"isTop\": 0, \"projectManager\": \"emp1\","
                + " \"createdBy\": \"emp1\", \"createdOn\": 1765000000000}").getAsJsonObject();
        project.addProperty("projectName", name);
        project.addProperty("projectDesc", description);
        project.addProperty("employeeList", members);
        // The first save returns the record with its new id, which is read on the next line.
        project = StubServer.store().save("e100/project:", project);
        project.add("projectId", project.get("id"));
        // Saved again so that the stored record also carries its own id under projectId.
        StubServer.store().save("e100/project:", project);
        return project.get("id").getAsString();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aProjectsDetailShowsIt() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.tapRow(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));
        Activity detail = AppStart.next(projects, ProjectInfoDetailActivity.class, 10000L);
        // The description comes first because it is what the test waits for while the detail
        // loads.
        assertNotNull("its description", AppStart.waitFor(detail, "Shelving for the depot", false, 30000L));
        assertEquals("its name", "Depot upgrade", ((TextView) detail.findViewById(R.id.contact_name)).getText().toString());
        // The manager row shows emp1, the seeded projectManager, by name; the next check covers
        // its department and title, joined by a bar.
        assertEquals("its manager", "Li Ming", ((TextView) detail.findViewById(R.id.edit_project_executor_tv)).getText().toString());
        assertEquals("the manager's department and title", "Sales|Sales manager",
                ((TextView) detail.findViewById(R.id.edit_project_executor_depttv)).getText().toString());
        // Two member names, one for each code in the project's employeeList.
        assertEquals("its members", Arrays.asList("Li Ming", "Wang Fang"), AppStart.texts(detail.findViewById(R.id.gv_members)));
        assertNull("not the other project's", AppStart.find(detail.getWindow().getDecorView(), "New shelves at the harbour store"));
        AppStart.print(detail);

        // Tapping the manager row must start an intent; its component has to be the contact card
        // activity.
        AppStart.tap(detail, R.id.rl_project_manager);
        Intent card = AppStart.nextStarted(detail, 10000L);
        assertNotNull("the manager, still employed, opens his card", card);
        assertEquals(ContactInfoActivity.class.getName(), card.getComponent().getClassName());
    }
}
