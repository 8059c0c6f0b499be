/*
 * Seeds one project with a description and the members emp1 and emp2, opens it from the workbench
 * project list, and takes the edit entry from the detail's menu dialog into EditProjectActivity.
 * The form must load the project's description, member names and title, and an empty title must
 * raise a toast on save. The description is changed on a separate input screen whose result is
 * handed back with Robolectric's receiveResult. After the save, AlertActivity shows the success
 * string, and the stub store must hold the new name and description with the members unchanged.
 * Once the detail is given the form's result, it must show the new values and a log line.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.mvp.view.impl.EditProjectActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** A project edited from its detail's "more" menu: its new name and description are stored, logged and shown on the detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProjectJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // The project is saved, then saved again with projectId copied from the id the store
        // assigned.
        JsonObject project = StubServer.store().save("e100/project:", JsonParser.parseString("{\"projectName\": \"Depot upgrade\", \"projectDesc\": \"Shelving for the depot\","
                + " \"actionType\": \"1\", \"status\": 1, \"isTop\": 0, \"projectManager\": \"emp1\", \"createdBy\": \"emp1\", \"employeeList\": \"emp1,emp2\","
                + " \"createdOn\": 1765000000000}").getAsJsonObject());
        project.add("projectId", project.get("id"));
        StubServer.store().save("e100/project:", project);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anEditedProjectIsStoredAndShown() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        AppStart.tapRow(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));
        Activity detail = AppStart.next(projects, ProjectInfoDetailActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(detail, "Shelving for the depot", false, 30000L));

        AppStart.tap(detail, R.id.top_right_text);
        // The menu is the dialog fragment stored under this tag, and its edit entry is found by
        // its label in the dialog's window.
        DialogFragment menu = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("projectManagerNoArchiveDialog");
        AppStart.find(menu.getDialog().getWindow().getDecorView(), "编辑项目").performClick();
        Intent edit = AppStart.nextStarted(detail, 10000L);
        assertEquals(EditProjectActivity.class.getName(), edit.getComponent().getClassName());
        Activity form = AppStart.open(edit);
        assertNotNull("the form holds the project", AppStart.waitFor(form, "Shelving for the depot", false, 30000L));
        // The two members emp1 and emp2 show as names joined by the ideographic comma.
        assertNotNull("with its members", AppStart.waitFor(form, "Li Ming、Wang Fang", false, 10000L));
        EditText title = (EditText) form.findViewById(R.id.new_project_title);
        assertEquals("Depot upgrade", title.getText().toString());

        // Saving with an empty title must be refused with the qingshuruxiangmumingcheng toast.
        title.setText("");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown(form.getString(R.string.qingshuruxiangmumingcheng));
        title.setText("Depot upgrade, phase 2");
        // The description is edited on its own screen; receiveResult then hands that screen's
        // result code and intent to the form, which is how the new text reaches it here.
        form.findViewById(R.id.project_describe).performClick();
        Intent opened = AppStart.nextStarted(form, 30000L);
        Activity input = AppStart.open(opened);
        ((EditText) input.findViewById(R.id.content)).setText("Shelving and lights for the depot");
        input.findViewById(R.id.top_right_text).performClick();
        shadowOf(form).receiveResult(opened, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertNotNull(AppStart.waitFor(form, "Shelving and lights for the depot", false, 30000L));
        AppStart.tap(form, R.id.top_right_text);
        // The save answers with AlertActivity, and the 60 s limit covers the round trip to the
        // stub server.
        Activity done = AppStart.next(form, AlertActivity.class, 60000L);
        assertNotNull("the app's message", AppStart.waitFor(done, form.getString(R.string.bianjichenggong), false, 5000L));
        // Index 0 is read as the edited project.
        JsonObject stored = StubServer.store().list("e100/project:", null).get(0).getAsJsonObject();
        assertEquals("the server keeps it", "Depot upgrade, phase 2", stored.get("projectName").getAsString());
        assertEquals("Shelving and lights for the depot", stored.get("projectDesc").getAsString());
        // The edit must leave employeeList as seeded.
        assertEquals("its members stay", "emp1,emp2", stored.get("employeeList").getAsString());
        done.findViewById(R.id.tv_right_button).performClick();
        // After the message is confirmed, the form's result code and intent are passed to the
        // detail with receiveResult, so the detail receives the outcome of the edit.
        shadowOf(detail).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        assertNotNull("the detail shows the new description", AppStart.waitFor(detail, "Shelving and lights for the depot", false, 30000L));
        assertEquals("and the new name", "Depot upgrade, phase 2", ((TextView) detail.findViewById(R.id.edit_project_name_content_tv)).getText().toString());
        // The change must also be logged as a line in the detail's view tree.
        assertNotNull("and logs the change", AppStart.find(detail.getWindow().getDecorView(), "Li Ming renamed the project"));
        AppStart.print(detail);
    }
}
