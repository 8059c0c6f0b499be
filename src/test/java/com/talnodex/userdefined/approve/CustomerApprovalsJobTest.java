/*
 * Checks the approvals listed for one customer under Robolectric against a stub server. A customer
 * and three approvals are stored, two about that customer and one about another. The test reaches
 * the list through the customer's related work and opens a row's detail. It then applies a state
 * filter, whose result is handed back by hand, and checks which rows remain.
 */
package com.talnodex.userdefined.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.customer.CustomerRelatedWorkJobTest;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A customer's approvals, from the related work of the customer's detail: those about the customer,
 * whoever sent them, with their state; another customer's are left out; a row opens its detail; the
 * filter keeps those of the chosen state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerApprovalsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** An approval as ApprovalsJobTest stores it, about the given customer and in the given state. */
    private static void approval(String detailId, String empCode, String empName, String template, String customer, String status, int hoursAgo) {
        // Stores the approval through ApprovalsJobTest with emp1 as approver, then reads it back
        // from the store.
        ApprovalsJobTest.approval(detailId, empCode, empName, template, "emp1", "Li Ming", hoursAgo);
        JsonObject approval = ApprovalDetailJobTest.stored(detailId);
        // Adds summary.view.customerCode and replaces status, then saves the record again under
        // the same key.
        approval.getAsJsonObject("summary").getAsJsonObject("view").addProperty("customerCode", customer);
        approval.addProperty("status", status);
        StubServer.store().save("e100/examine:Examine", approval);
    }

    @Test
    public void theCustomersApprovalsAreListedWithTheirState() throws Exception {
        // Customer c77 is "Dockside Deli", with latestDynamicTime "0".
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c77");
        customer.addProperty("name", "Dockside Deli");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        // a1 (status "0") and a2 (status "1") are about c77 and a3 about c78, so a3 must not be
        // listed.
        approval("a1", "emp2", "Wang Fang", "Leave", "c77", "0", 1);
        approval("a2", "emp3", "Chen Jie", "Expense", "c77", "1", 2);
        approval("a3", "emp3", "Chen Jie", "Overtime", "c78", "0", 3);

        Activity detail = CustomerRelatedWorkJobTest.openRelatedWork("Dockside Deli");
        android.support.v7.widget.RecyclerView items = detail.findViewById(R.id.items);
        // The related-approvals entry may lie below the visible part, so the list is scrolled 300
        // px at a time, up to 20 times, until the entry shows.
        View entry = AppStart.waitFor(detail, "xiangguanshenpi", false, 2000);
        for (int i = 0; i < 20 && entry == null; i++) {
            items.scrollBy(0, 300);
            entry = AppStart.waitFor(detail, "xiangguanshenpi", false, 250);
        }
        AppStart.tapRow(entry);
        Activity approvals = AppStart.next(detail, CustomerRelateApproveActivity.class, 10000);
        assertNotNull(AppStart.waitFor(approvals, "Wang FandeLeave", false, 30000));
        assertNotNull(AppStart.waitFor(approvals, "dengdaiwoshenpi", false, 5000));
        assertNotNull(AppStart.waitFor(approvals, "Chen JiedeExpense", false, 5000));
        // a2's status "1" is what gives its state line.
        assertNotNull(AppStart.waitFor(approvals, "shenpiwancheng tongyi shenpi", false, 5000));
        View decor = approvals.getWindow().getDecorView();
        assertNull("another customer's", AppStart.find(decor, "Chen JiedeOvertime"));
        AppStart.print(approvals);

        // A row must open ApprovesDetailActivity for that approval.
        Intent opened = AppStart.clickRow(approvals, "Wang FandeLeave");
        assertEquals(ApprovesDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity approval = AppStart.open(opened);
        assertNotNull(AppStart.waitFor(approval, "Wang FangdeLeave", false, 30000));

        // the filter: agreed ones only
        AppStart.tap(approvals, R.id.top_right_text);
        // The filter screen is opened from the intent the list started, so its result can be
        // routed back to the list.
        Intent filtering = AppStart.nextStarted(approvals, 10000);
        Activity filter = AppStart.open(filtering);
        ((View) AppStart.find(filter.getWindow().getDecorView(), "yitongguo").getParent()).performClick();
        AppStart.print(filter);
        AppStart.tap(filter, R.id.complete);
        // The filter's result is handed to the list's onActivityResult by hand, as Robolectric
        // doesn't do it.
        shadowOf(approvals).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Polls for up to 30000 ms until a1's row is gone.
        for (long end = System.currentTimeMillis() + 30000; AppStart.find(decor, "Wang FandeLeave") != null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(approvals, 250);
        }
        // a1 has status "0" and drops out, while a2 with status "1" stays.
        assertNull("waiting, so filtered out", AppStart.find(decor, "Wang FandeLeave"));
        assertNotNull(AppStart.find(decor, "Chen JiedeExpense"));
        AppStart.print(approvals);
    }
}
