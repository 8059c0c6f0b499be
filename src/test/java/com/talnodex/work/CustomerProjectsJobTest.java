/*
 * Seeds the stub store with two customers and nine projects: one for c1 alone, one shared by c2
 * and c1, one for c2 alone, six more for c1, and one for c1 with an empty member list. The test
 * opens the first customer's detail, its related-work tab and the related-projects row, then
 * checks the list in MyProjectActivity. The customer's own and shared projects must appear and the
 * c2-only project must not. The list is then scrolled one row at a time until the last seeded
 * project shows, and that project's manager text must be empty. The project helper saves each
 * record twice so that projectId can copy the id the store assigns on the first save.
 */
package com.talnodex.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.work.ui.activity.MyProjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** A customer's projects, from the related-work tab of its detail: only the projects of that customer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerProjectsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Each pair is a customer code then its name; both customers get latestDynamicTime 0.
        for (String[] c : new String[][]{{"c1", "Pier Bakery"}, {"c2", "Mountain Tea"}}) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        project("Oven refit", "c1", "emp1", "emp1");
        project("Delivery van", "c2,c1", "emp2", "emp2,emp1");
        project("Tea counter", "c2", "emp1", "emp1");
        // Six extra c1 projects lengthen the customer's list, and the scroll loop below reaches
        // the last one row by row.
        for (int i = 1; i <= 6; i++) {
            project("Shop fit " + i, "c1", "emp1", "emp1,emp2");
        }
        project("Quiet launch", "c1", "emp1", "");
    }

    /**
     * customers and members are comma-separated codes stored in customerList and employeeList; an
     * empty members string gives a project with no employees.
     */
    private static void project(String name, String customers, String manager, String members) {
        JsonObject project = JsonParser.parseString("{\"actionType\": \"1\", \"status\": 1, \"isTop\": 0,"
                + " \"createdOn\": 1765000000000}").getAsJsonObject();
        project.addProperty("projectName", name);
        project.addProperty("customerList", customers);
        project.addProperty("projectManager", manager);
        project.addProperty("employeeList", members);
        // The first save returns the record with its store-assigned id; the second save writes it
        // back with projectId set to that same value.
        project = StubServer.store().save("e100/project:", project);
        project.add("projectId", project.get("id"));
        StubServer.store().save("e100/project:", project);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theCustomersProjectsAreListed() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        ((View) AppStart.waitFor(detail, "xiangguangongzuo", false, 5000L).getParent()).performClick();
        // Eight frames let the tab switch settle before the related-projects row is looked up.
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        AppStart.tapRow(AppStart.waitFor(detail, "xiangguanxiangmu", false, 30000L));
        Activity projects = AppStart.next(detail, MyProjectActivity.class, 10000L);
        assertNotNull("the customer's own project", AppStart.waitFor(projects, "Oven refit", false, 30000L));
        assertNotNull("one shared with another customer", AppStart.waitFor(projects, "Delivery van", false, 5000L));
        assertNotNull(AppStart.find(projects.getWindow().getDecorView(), "Pier Bakery", true));
        AppStart.print(projects);
        // Tea counter belongs to c2 only, so finding it here would mean the list is not filtered
        // by customer.
        assertNull("not another customer's project", AppStart.find(projects.getWindow().getDecorView(), "Tea counter"));

        // scrolled down, the last project shows in a row that showed another: it names only its own people
        ListView list = projects.findViewById(R.id.myproject_listview);
        View quiet = null;
        // The loop is bounded by the item count, so it ends even if the row never shows; quiet is
        // then still null.
        for (int i = 0; i < list.getCount() && quiet == null; i++) {
            // a row's height at a time, as a finger moves the list
            list.scrollListBy(list.getChildAt(0).getHeight());
            AppStart.frame(projects);
            quiet = AppStart.find(list, "Quiet launch");
        }
        // row climbs from the found text to its list row; that row's project_manager text must be
        // empty for a project with no members, so no names left from a row shown earlier may
        // remain.
        assertEquals("no members, no names", "", ((TextView) AppStart.row(quiet).findViewById(R.id.project_manager)).getText().toString());
    }
}
