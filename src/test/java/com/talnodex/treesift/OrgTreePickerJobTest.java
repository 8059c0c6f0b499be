/*
 * Drives the customer tab through its add menu to the manual-entry create form, opens the
 * department picker from the form, goes one level into the org tree, ticks a department and
 * confirms. The picker's result is then delivered to the form by hand, and the form is saved. Each
 * stage is checked on screen: the tree rows, the path row, the chosen list and the department
 * label. The test ends by reading the customer list that StubServer stored. The server is started
 * once for the class and shared by its single test.
 */
package com.talnodex.treesift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The org-tree picker from the customer create screen's department row: it lists the enterprise,
 * opens it to its departments, hands the chosen one back to the form, and the customer is stored
 * under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrgTreePickerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aDepartmentPickedInTheOrgTreeIsHandedBackAndStoredWithTheCustomer() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Polls up to 80 times at 250 ms, about 20 seconds, because the add button is only usable
        // once the customer tab has loaded. The loop stops as soon as the view exists and is
        // shown.
        for (int i = 0; i < 80 && (main.findViewById(R.id.add_layout) == null || !main.findViewById(R.id.add_layout).isShown()); i++) {
            AppStart.nextStarted(main, 250L);
        }
        AppStart.tap(main, R.id.add_layout);
        AppStart.nextStarted(main, 1000L);
        // The add button opens a popup menu rather than an activity, so the latest popup is taken
        // from the application's shadow. The parent of the matching label is clicked, not the
        // label itself.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) AppStart.find(menu.getContentView(), main.getString(R.string.shoudongshuru)).getParent()).performClick();
        Activity form = AppStart.open(AppStart.nextStarted(main, 30000L));
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Harbour Foods");

        form.findViewById(R.id.rl_choose_department).performClick();
        // This intent is kept because receiveResult later needs the same intent the form started
        // in order to route the picker's result back to it.
        Intent pick = AppStart.nextStarted(form, 10000L);
        assertNotNull("the department row opens the picker", pick);
        Activity picker = AppStart.open(pick);
        View root = AppStart.waitFor(picker, "Demo Trading Co.", false, 30000L);
        assertNotNull("the picker lists the enterprise", root);

        // Clicking the enterprise's row opens it to its children; ticking a child's checkbox,
        // below, selects it instead.
        AppStart.row(root).performClick();
        View support = AppStart.waitFor(picker, "Support", false, 10000L);
        assertNotNull("the enterprise opens to its departments", support);
        RecyclerView tree = picker.findViewById(R.id.rv_vertical);
        assertTrue(AppStart.texts(tree).containsAll(java.util.Arrays.asList("Sales", "Support")));
        assertTrue("the path shows where the tree stands",
                AppStart.texts(picker.findViewById(R.id.rv_horizontal)).contains("Demo Trading Co."));

        // The short wait lets the chosen list refresh before it is read; it is expected to hold
        // exactly the one ticked department.
        AppStart.row(support).findViewById(R.id.cb_select).performClick();
        AppStart.nextStarted(picker, 500L);
        assertEquals(java.util.Collections.singletonList("Support"), AppStart.texts(picker.findViewById(R.id.rv_choosed)));
        AppStart.print(picker);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        assertTrue(picker.isFinishing());
        // Under Robolectric the finished picker's result is not delivered by itself, so its result
        // code and intent are read from its shadow and handed to the form.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Support", ((TextView) form.findViewById(R.id.tv_department)).getText().toString());

        form.findViewById(R.id.top_right_text).performClick();
        assertNotNull("saving shows its result", AppStart.nextStarted(form, 10000L));
        // A null filter lists every stored customer, so the size check of one means this save is
        // the only customer record.
        JsonArray stored = StubServer.store().list("e100/customer:Customer", null);
        assertEquals(1, stored.size());
        // The department ticked by its name must arrive as its code in the stored customer, which
        // shows the picker returned the code and not just the label.
        assertEquals("d3", stored.get(0).getAsJsonObject().get("deptCode").getAsString());
    }
}
