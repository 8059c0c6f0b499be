/*
 * Checks that contacts picked for a visit planned from a customer's detail reach the form, the
 * server and the visit's detail. The class seeds two customers and three contacts; two of the
 * contacts belong to the first customer. The test starts a new visit from that customer's work
 * dialog and opens the contact picker from the form. It checks that only that customer's contacts
 * are listed, ticks both and confirms. It then hands the picker's result back to the form and
 * saves. After that it checks the stored schedule and then the visit's own detail, opened from the
 * visit tab.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** A customer's contacts picked for a visit planned from its detail: listed, ticked, shown on the form and stored with the visit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleContactPickJobTest {
    /**
     * The zone, server and seed data are set up once, before any test, and are shared by the whole
     * class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
        StubServer.store().save("e100/scheduleSetting:PageConfig", JsonParser.parseString(
                "{\"columns\": [], \"hasFactors\": \"0\"}").getAsJsonObject());
        // Two customers are seeded so the picker can be shown to hold back the other customer's
        // contacts.
        for (String[] c : new String[][]{{"c-410", "Harbour Foods"}, {"c-411", "Mill Street Deli"}}) {
            StubServer.store().save("e100/customer:Customer", JsonParser.parseString("{\"code\": \"" + c[0] + "\", \"name\": \""
                    + c[1] + "\", \"latestDynamicTime\": \"0\"}").getAsJsonObject());
        }
        // Contacts belong to a customer through customer_code. Sun Li belongs to c-411, so Sun Li
        // must not appear for Harbour Foods.
        for (String[] c : new String[][]{{"Zhou Min", "c-410"}, {"Wang Fang", "c-410"}, {"Sun Li", "c-411"}}) {
            StubServer.store().save("e100/customer:Contact", JsonParser.parseString("{\"fixedColumn\": {\"name\": \"" + c[0]
                    + "\"}, \"customer_code\": \"" + c[1] + "\"}").getAsJsonObject());
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void contactsArePickedForAVisit() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");
        AppStart.tap(detail, R.id.tv_work);
        View item = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.xinjianbaifang));
        // The matched text may have no click listener of its own. The loop climbs to the nearest
        // ancestor that does and clicks that.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity form = AppStart.next(detail, AddOrEditScheduleActivity.class, 20000L);
        AppStart.nextStarted(form, 1500L);
        // The intent started by this tap is kept, so the picker's result can be returned with it.
        AppStart.tap(form, R.id.ll_task_customer_relations);
        Intent pick = AppStart.nextStarted(form, 20000L);
        Activity picker = AppStart.open(pick);
        assertNotNull(AppStart.waitFor(picker, "Zhou Min", false, 30000L));
        View list = picker.findViewById(R.id.rv_customer_contacts);
        // Each row gives its contact name followed by its customer name, so two rows give four
        // texts, in list order.
        assertEquals("the customer's contacts, not another customer's",
                Arrays.asList("Zhou Min", "Harbour Foods", "Wang Fang", "Harbour Foods"), AppStart.texts(list));
        AppStart.row(AppStart.find(list, "Zhou Min")).performClick();
        AppStart.row(AppStart.find(list, "Wang Fang")).performClick();
        AppStart.frame(picker);
        // The confirm text is the queding_shuzi string formatted with 2, the count of ticked
        // contacts. The chosen names follow in the order they were ticked.
        assertEquals("both are chosen", Arrays.asList(picker.getString(R.string.queding_shuzi, 2), "Zhou Min", "Wang Fang"),
                AppStart.texts(picker.findViewById(R.id.ll_sift_confirm)));
        AppStart.print(picker);
        AppStart.tap(picker, R.id.btn_sift_confirm);
        // The picker's result is handed to the form by hand, since Robolectric does not deliver
        // it, and one turn lets the form update.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
        // The form joins the picked names with "、".
        assertEquals("the form shows them", Arrays.asList(form.getString(R.string.kehulianxiren), "Zhou Min、Wang Fang"),
                AppStart.texts(form.findViewById(R.id.ll_task_customer_relations)));
        AppStart.print(form);
        form.findViewById(R.id.top_right_text).performClick();
        // The form has up to 30 seconds to close once saved.
        for (long end = System.currentTimeMillis() + 30000L; !form.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        // The first stored schedule's first customer entry holds the picked customer and its
        // contacts.
        JsonObject visited = StubServer.store().list("e100/schedule:Schedule", null).get(0).getAsJsonObject()
                .getAsJsonArray("customer").get(0).getAsJsonObject();
        assertEquals("the visit keeps the customer", "c-410", visited.get("custCode").getAsString());
        JsonArray contacts = visited.getAsJsonArray("contacts");
        assertEquals("with both contacts", "Zhou Min", contacts.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Wang Fang", contacts.get(1).getAsJsonObject().get("name").getAsString());

        // The same visit is then opened from the visit tab, found by the customer's name.
        main.findViewById(R.id.main_tab_visit).performClick();
        AppStart.tapRow(AppStart.waitFor(main, "Harbour Foods", false, 30000L));
        Activity visit = AppStart.open(AppStart.nextStarted(main, 30000L));
        assertNotNull("the visit's detail shows them", AppStart.waitFor(visit, "Zhou Min、", false, 30000L));
        // The detail shows the separator with the first name, so "Zhou Min、" and "Wang Fang" come
        // back as two texts.
        assertEquals(Arrays.asList("Zhou Min、", "Wang Fang"), AppStart.texts(visit.findViewById(R.id.contact_content)));
        AppStart.print(visit);
    }
}
