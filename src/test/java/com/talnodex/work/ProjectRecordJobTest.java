/*
 * Seeds two projects and four history records. Three records belong to the depot project at
 * increasing timestamps, and one belongs to the harbour project, timed between the depot's first
 * two. The test checks that the depot detail shows the two latest records but not the oldest. It
 * then checks that the see-more screen lists all three, newest first, each with its change text,
 * and none of the harbour's record. The local project helper differs from the detail test's: every
 * project here gets the same description and members.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import com.talnodex.work.ui.activity.ProjectRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/** A project's records: its detail shows the two latest, and "see more" lists them all, newest first, not another project's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectRecordJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        String depot = project("Depot upgrade");
        String harbour = project("Harbour relaunch");
        // The harbour record's timestamp falls between the depot's first two records, so a list
        // that mixed projects would show it second.
        log(depot, " created the project", "", 1765000000000L);
        log(harbour, " renamed the project", "Harbour -> Harbour relaunch", 1765050000000L);
        log(depot, " changed the members", "Li Ming -> Li Ming, Wang Fang", 1765100000000L);
        log(depot, " changed the description", "Shelving -> Shelving for the depot", 1765200000000L);
    }

    private static String project(String name) {
        JsonObject project = JsonParser.parseString("{\"projectDesc\": \"Shelving for the depot\", \"actionType\": \"1\", \"status\": 1, \"isTop\": 0,"
                + " \"projectManager\": \"emp1\", \"createdBy\": \"emp1\", \"employeeList\": \"emp1,emp2\", \"createdOn\": 1765000000000}").getAsJsonObject();
        project.addProperty("projectName", name);
        project = StubServer.store().save("e100/project:", project);
        project.add("projectId", project.get("id"));
        // As in the other tests, the record is saved a second time with projectId set to its id,
        // and that id is returned.
        return StubServer.store().save("e100/project:", project).get("id").getAsString();
    }

    /**
     * title starts with a space because the screens show the record's name followed directly by
     * it, as in the expected text.
     */
    private static void log(String projectId, String title, String content, long time) {
        JsonObject log = new JsonObject();
        log.addProperty("projectId", projectId);
        log.addProperty("name", "Li Ming");
        log.addProperty("title", title);
        // content holds the before and after of the change; the creation record's is empty.
        log.addProperty("content", content);
        log.addProperty("timestamp", time);
        // History records go under their own key, separate from the project records.
        StubServer.store().save("e100/project:HistoryLog", log);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aProjectsRecordsAreShown() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.tapRow(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));
        Activity detail = AppStart.next(projects, ProjectInfoDetailActivity.class, 10000L);
        assertNotNull("the latest record", AppStart.waitFor(detail, "Li Ming changed the description", false, 30000L));
        // The second record is checked after the detail is scrolled.
        AppStart.scroll(detail.getWindow().getDecorView());
        assertNotNull("and the one before", AppStart.waitFor(detail, "Li Ming changed the members", false, 5000L));
        // The oldest record is left off the detail, which shows only the two latest.
        assertNull("only two on the detail", AppStart.find(detail.getWindow().getDecorView(), "Li Ming created the project"));

        AppStart.tap(detail, R.id.tv_see_more);
        Activity records = AppStart.next(detail, ProjectRecordActivity.class, 10000L);

        assertNotNull(AppStart.waitFor(records, "Li Ming created the project", false, 10000L));
        java.util.List<String> shown = AppStart.texts(records.findViewById(R.id.recycler_view));
        // Date-time texts shaped like two digits, a dash, two digits, a newline, then hours and
        // minutes (for example 12-05 and 09:30 on two lines) are dropped, so only titles and
        // change texts are compared.
        shown.removeIf(text -> text.matches("\\d\\d-\\d\\d\n\\d\\d:\\d\\d"));
        // The creation record, with empty content, adds only its title to the list.
        assertEquals("all three, newest first, with what changed", Arrays.asList("Li Ming changed the description", "Shelving -> Shelving for the depot",
                "Li Ming changed the members", "Li Ming -> Li Ming, Wang Fang", "Li Ming created the project"), shown);
        assertNull("not the other project's", AppStart.find(records.getWindow().getDecorView(), "Li Ming renamed the project"));
        AppStart.print(records);
    }
}
