/*
 * Seeds one project whose members are emp1 and emp2, then works the project's member screen from
 * its detail. One employee is added through the picker opened by the add button, and one is
 * removed through the picker opened by the delete button. After each change the test checks the
 * server's stored employeeList and the on-screen list. The pick helper carries the picker steps
 * and hands each result back to the member screen by hand. Back on the detail, the member grid
 * must show the new set.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.ProjectContactActivity;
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

/** A project's members, from its detail's member row: listed, one added and one removed, stored and shown back on the detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProjectMembersJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject project = StubServer.store().save("e100/project:", JsonParser.parseString("{\"projectName\": \"Depot upgrade\", \"projectDesc\": \"Shelving for the depot\","
                + " \"actionType\": \"1\", \"status\": 1, \"isTop\": 0, \"projectManager\": \"emp1\", \"createdBy\": \"emp1\", \"employeeList\": \"emp1,emp2\","
                + " \"createdOn\": 1765000000000}").getAsJsonObject());
        // The id from the first save is copied to projectId and the record saved again, matching
        // the other project tests.
        project.add("projectId", project.get("id"));
        StubServer.store().save("e100/project:", project);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    private static String members() {
        // Only one project is stored, so the first listed record is the seeded one; its
        // employeeList is the comma-separated code list.
        return StubServer.store().list("e100/project:", null).get(0).getAsJsonObject().get("employeeList").getAsString();
    }

    /** Picks the named employee in the member picker that the view opens and hands the choice back. */
    private static void pick(Activity members, int button, String name) throws Exception {
        // The button decides whether the picker adds or removes members; the chosen row and the
        // confirm button are the same in both cases.
        AppStart.tap(members, button);
        Intent opened = AppStart.nextStarted(members, 10000L);
        Activity picker = AppStart.open(opened);
        AppStart.tapRow(AppStart.waitFor(picker, name, false, 30000L));
        AppStart.nextStarted(picker, 500L);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        AppStart.nextStarted(picker, 500L);
        // Robolectric does not deliver a finished activity's result by itself, so the picker's
        // result code and intent are passed to the member screen for the intent it started.
        shadowOf(members).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity done = AppStart.next(members, AlertActivity.class, 30000L);
        // The member screen answers with an alert holding the caozuochenggong text; clicking its
        // right button dismisses it before the next step.
        assertNotNull("the app's message", AppStart.waitFor(done, "caozuochenggong", false, 10000L));
        done.findViewById(R.id.tv_right_button).performClick();
    }

    @Test
    public void membersAddedAndRemovedAreStoredAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.tapRow(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));
        Activity detail = AppStart.next(projects, ProjectInfoDetailActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(detail, "Shelving for the depot", false, 30000L));

        AppStart.tap(detail, R.id.member_layout);
        Intent opened = AppStart.nextStarted(detail, 10000L);
        // The member row must open the project contact screen, whose intent is kept to hand its
        // result back later.
        assertEquals(ProjectContactActivity.class.getName(), opened.getComponent().getClassName());
        Activity members = AppStart.open(opened);
        assertNotNull("the members are listed", AppStart.waitFor(members, "Wang Fang", false, 30000L));
        assertNotNull(AppStart.find(members.getWindow().getDecorView(), "Li Ming"));

        pick(members, R.id.add, "Chen Jie");
        // The added emp3 is appended after the existing codes.
        assertEquals("the server keeps the added member", "emp1,emp2,emp3", members());
        assertNotNull("and the list shows it", AppStart.waitFor(members, "Chen Jie", false, 30000L));

        pick(members, R.id.delete, "Wang Fang");
        // Removing emp2 keeps the remaining codes in their order.
        assertEquals("the server drops the removed one", "emp1,emp3", members());
        // The result is ignored; the call only gives the list up to two seconds to refresh before
        // the removed name is checked.
        AppStart.waitFor(members, "nothing", false, 2000L);
        assertNull("and the list too", AppStart.find(members.getWindow().getDecorView(), "Wang Fang"));
        AppStart.print(members);

        // The top-left text closes the member screen, and its result is passed back to the detail
        // for the intent that opened it.
        members.findViewById(R.id.top_left_text).performClick();
        shadowOf(detail).receiveResult(opened, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertNotNull("the detail shows the new member", AppStart.waitFor(detail, "Chen Jie", false, 30000L));
        // The grid shows the two remaining members in stored order, emp1 then emp3.
        assertEquals(Arrays.asList("Li Ming", "Chen Jie"), AppStart.texts(detail.findViewById(R.id.gv_members)));
        AppStart.print(detail);
    }
}
