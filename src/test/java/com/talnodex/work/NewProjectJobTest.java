/*
 * Seeds one earlier project, opens the workbench project list, and creates a second project
 * through the new-project form. The form's customer picker is driven past its first page: 21
 * customers are seeded, the load-more footer is clicked, and Shop 21 is picked and returned to the
 * form with receiveResult. Saving is tried three times. With no title it must toast, with no
 * active network it must toast the offline string, and with the network restored it must open
 * AlertActivity. The stub store must then hold the new project after the seeded one with emp1 as
 * its member, and once the list is given the form's result it must show both projects.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** A project made from the workbench's project list: named, described, stored and listed beside the user's other one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewProjectJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aNewProjectIsStoredAndListed() throws Exception {
        // The project is saved, then saved again with projectId copied from the store's id, so the
        // list already holds a project before sign-in.
        JsonObject earlier = StubServer.store().save("e100/project:", JsonParser.parseString("{\"projectName\": \"Depot upgrade\", \"projectDesc\": \"Shelving\","
                + " \"actionType\": \"1\", \"status\": 1, \"isTop\": 0, \"projectManager\": \"emp1\", \"employeeList\": \"emp1\", \"createdOn\": 1765000000000}").getAsJsonObject());
        earlier.add("projectId", earlier.get("id"));
        StubServer.store().save("e100/project:", earlier);
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "xiangmu");
        Activity projects = AppStart.open(AppStart.nextStarted(main, 30000L));
        assertNotNull(AppStart.waitFor(projects, "Depot upgrade", false, 30000L));

        projects.findViewById(R.id.new_project).performClick();
        Intent add = AppStart.nextStarted(projects, 30000L);
        Activity form = AppStart.open(add);
        // Used only as a timed wait of about 1.5 s, letting the form settle before the customers
        // are seeded.
        AppStart.nextStarted(form, 1500L);
        // the customer picker loads 20 customers a page; its footer loads the next page below them
        for (int i = 1; i <= 21; i++) {
            // 21 customers fill one page of 20 and leave Shop 21 for the second page; they are
            // seeded after the form opens and before the picker loads.
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"c" + i + "\", \"name\": \"Shop " + i + "\"}").getAsJsonObject());
        }
        form.findViewById(R.id.associate_customer).performClick();
        Intent pick = AppStart.nextStarted(form, 30000L);
        Activity picker = AppStart.open(pick);
        assertNotNull(AppStart.waitFor(picker, "Shop 1", false, 30000L));
        ClassicLoadMoreListView customers = picker.findViewById(R.id.listview);
        // Clicking the footer requests the second page; the loop then polls up to 60 times at 500
        // ms until the count reaches 22, one more than the number of seeded customers.
        customers.getLoadMoreFooter().performClick();
        for (int i = 0; i < 60 && customers.getCount() < 22; i++) {
            AppStart.nextStarted(picker, 500L);
        }
        // Position 20 is the 21st row; selecting it brings Shop 21 into view so waitFor can find
        // it.
        customers.setSelection(20);
        View next = AppStart.waitFor(picker, "Shop 21", false, 10000L);
        assertNotNull("the footer loads the next page below the first", next);
        AppStart.tapRow(next);
        // The picker's result goes to the form, whose associate_customer text must then name the
        // picked customer.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Shop 21", ((TextView) form.findViewById(R.id.associate_customer)).getText().toString());
        form.findViewById(R.id.top_right_text).performClick();
        // The first save has a customer but no title, so it must only toast.
        assertEquals("a project needs its name", form.getString(R.string.qingshuruxiangmumingcheng), AppStart.toast());
        ((EditText) form.findViewById(R.id.new_project_title)).setText("Harbour relaunch");
        form.findViewById(R.id.project_describe).performClick();
        Intent opened = AppStart.nextStarted(form, 30000L);
        Activity input = AppStart.open(opened);
        ((EditText) input.findViewById(R.id.content)).setText("New shelves at the harbour store");
        input.findViewById(R.id.top_right_text).performClick();
        shadowOf(form).receiveResult(opened, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertNotNull(AppStart.waitFor(form, "New shelves at the harbour store", false, 30000L));
        // without a network the save is answered by the app's message
        ConnectivityManager connectivity = (ConnectivityManager) form.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept here so it can be restored; setting null leaves the app with
        // no active connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        form.findViewById(R.id.top_right_text).performClick();
        String offline = form.getString(R.string.wangluoweilianjie_qingjianchawang);
        // Up to 40 turns are allowed for the offline toast, which may appear after the click
        // returns.
        for (int i = 0; i < 40 && !offline.equals(AppStart.toast()); i++) {
            AppStart.turn();
        }
        assertEquals("without a network the save says so", offline, AppStart.toast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        form.findViewById(R.id.top_right_text).performClick();
        Activity done = AppStart.next(form, AlertActivity.class, 60000L);
        assertNotNull("the app's message", AppStart.waitFor(done, form.getString(R.string.xinjianchenggong), false, 5000L));
        JsonArray stored = StubServer.store().list("e100/project:", null);
        // Index 1 is read as the new project, after the seeded one at index 0.
        assertEquals("the server keeps it", "Harbour relaunch", stored.get(1).getAsJsonObject().get("projectName").getAsString());
        assertEquals("New shelves at the harbour store", stored.get(1).getAsJsonObject().get("projectDesc").getAsString());
        // The creator becomes the only member, stored as employeeList emp1.
        assertEquals("the user is its member", "emp1", stored.get(1).getAsJsonObject().get("employeeList").getAsString());
        done.findViewById(R.id.tv_right_button).performClick();
        // Confirming the message must finish the form; its result is then given to the list with
        // receiveResult, after which the list must show the new project.
        assertTrue("confirming closes the form", form.isFinishing());
        shadowOf(projects).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        assertNotNull("the list shows the new project", AppStart.waitFor(projects, "Harbour relaunch", false, 30000L));
        // The earlier project must still be listed beside the new one.
        assertNotNull(AppStart.find(projects.getWindow().getDecorView(), "Depot upgrade"));
        AppStart.print(projects);
    }
}
