/*
 * Takes one customer's follower list through an add, a remove and a refused removal of the last
 * follower, checking the stub store after each step. The detail's follower area opens an editor
 * whose grid holds the follower tiles, then an add tile and a remove tile. Each tile opens a
 * picker whose result is handed back to the editor with receiveResult, and the editor then writes
 * to the store. The remove tile is always taken as the grid's last child, because its index shifts
 * as followers are added. Leaving the editor returns its result to the detail, which must show
 * only the remaining follower.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Followers added and removed from a customer's detail (the last one stays): stored by the server and shown back by the detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerFollowerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void followersAddedAndRemovedFromTheDetailAreStoredAndShownByTheDetail() throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-400");
        customer.addProperty("name", "Quay Grocers");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("deptCode", "d2");
        customer.add("psiInfo", new JsonObject());
        customer.add("finance", new JsonObject());
        // The customer starts with one follower, emp1, so the editor's grid starts with three
        // children.
        customer.add("followUp", JsonParser.parseString("[{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]"));
        StubServer.store().save("e100/customer:Customer", customer);
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Quay Grocers");
        assertNotNull("the detail shows the owner as follower", AppStart.waitFor(detail, "Li Ming", false, 30000L));

        AppStart.tap(detail, R.id.ll_persons_layout);
        Intent editorIntent = AppStart.nextStarted(detail, 10000L);
        Activity editor = AppStart.open(editorIntent);
        assertNotNull("the editor lists the follower", AppStart.waitFor(editor, "Li Ming", false, 30000L));
        ViewGroup grid = editor.findViewById(R.id.eg_ref_persons);
        // One follower tile plus the add and remove tiles gives 3, so index 1 is the add tile.
        assertEquals("the follower, then the add and remove tiles", 3, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.persons_header).performClick();

        Intent pickIntent = AppStart.nextStarted(editor, 10000L);
        Activity picker = AppStart.open(pickIntent);
        // Taps the row of the employee being added, who appears as emp3 in the store check below.
        AppStart.tapRow(AppStart.waitFor(picker, "Chen Jie", false, 30000L));
        AppStart.nextStarted(picker, 500L);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        AppStart.nextStarted(picker, 500L);
        // The editor receives the picker's result and then writes the new follower list.
        shadowOf(editor).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.toastShown("添加跟进人成功");
        assertNotNull("the editor lists the new follower", AppStart.waitFor(editor, "Chen Jie", false, 10000L));
        // The new follower emp3 comes first, ahead of emp1. Comparing whole strings also fixes the
        // field order and Gson's compact spacing.
        assertEquals("[{\"employeeCode\":\"emp3\",\"employeeName\":\"Chen Jie\"},{\"employeeCode\":\"emp1\",\"employeeName\":\"Li Ming\"}]",
                StubServer.store().list("e100/customer:Customer", null).get(0).getAsJsonObject().get("followUp").toString());

        // The last child is the remove tile, whatever the number of followers.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.persons_header).performClick();
        Intent removeIntent = AppStart.nextStarted(editor, 10000L);
        Activity remover = AppStart.open(removeIntent);
        // Waiting for the other follower's name first makes sure the list has loaded before emp1's
        // row is tapped.
        AppStart.waitFor(remover, "Chen Jie", false, 30000L);
        // Marks emp1 for removal.
        AppStart.tapRow(AppStart.waitFor(remover, "Li Ming", false, 30000L));
        AppStart.nextStarted(remover, 500L);
        remover.findViewById(R.id.btn_sift_confirm).performClick();
        AppStart.nextStarted(remover, 500L);
        shadowOf(editor).receiveResult(removeIntent, shadowOf(remover).getResultCode(), shadowOf(remover).getResultIntent());
        AppStart.toastShown("删除跟进人成功");
        // Only emp3 remains.
        assertEquals("[{\"employeeCode\":\"emp3\",\"employeeName\":\"Chen Jie\"}]",
                StubServer.store().list("e100/customer:Customer", null).get(0).getAsJsonObject().get("followUp").toString());

        // the last follower stays: the picker answers with its own message and the store keeps it
        AppStart.turn();
        // A second removal while only one follower is left.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.persons_header).performClick();
        Activity lastRemover = AppStart.open(AppStart.nextStarted(editor, 10000L));
        AppStart.tapRow(AppStart.waitFor(lastRemover, "Chen Jie", false, 30000L));
        AppStart.nextStarted(lastRemover, 500L);
        lastRemover.findViewById(R.id.btn_sift_confirm).performClick();
        // The refusal arrives as an activity started by the picker rather than as a toast.
        Activity alert = AppStart.open(AppStart.nextStarted(lastRemover, 10000L));
        assertNotNull("the app's message", AppStart.waitFor(alert, "zuishaoxuyaoyigegenjinren", false, 10000L));
        // The picker stays open and delivers no result, so the store below must be unchanged.
        assertEquals("the picker stays open", false, lastRemover.isFinishing());
        assertEquals("[{\"employeeCode\":\"emp3\",\"employeeName\":\"Chen Jie\"}]",
                StubServer.store().list("e100/customer:Customer", null).get(0).getAsJsonObject().get("followUp").toString());

        // The top-left button leaves the editor, and its result goes to the detail against
        // editorIntent.
        editor.findViewById(R.id.top_left_text).performClick();
        shadowOf(detail).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertNotNull("the detail shows the new follower", AppStart.waitFor(detail, "Chen Jie", false, 30000L));
        // Passes only if waitFor returns null, meaning emp1's name did not appear within 10 s.
        assertNull("the removed follower is gone", AppStart.waitFor(detail, "Li Ming", false, 10000L));
        AppStart.print(detail);
    }
}
