/*
 * The class setup saves a customer, takes the order function away from employee emp2 of enterprise
 * e100, and removes every object entry from the enterprise's applications. The test signs in with
 * its own account and opens that customer's detail, then the executive work list and its
 * contact-managers button. The managers screen must list a manager and leave out the colleague the
 * setup restricted.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.im.contact_manager.ContactManagerActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/** A colleague who is no admin asks for executive work: the work list's button lists the enterprise's managers to contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactManagerJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c1");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        // Wang Fang may make no orders, and the enterprise has no executive work yet: its workbench plug-in taken off
        StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2").getAsJsonArray("functionsOff").add("F_PSI_ORDER");
        // The walk goes through an explicit iterator because Iterator.remove is what lets entries
        // be dropped while it runs.
        java.util.Iterator<com.google.gson.JsonElement> apps = StubServer.store().enterprise("e100").getAsJsonArray("applications").iterator();
        while (apps.hasNext()) {
            // Only object entries are removed; plain values in the array stay.
            if (apps.next().isJsonObject()) {
                apps.remove();
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aColleagueFindsTheManagersToContact() throws Exception {
        // This test signs in with explicit credentials, where the other tests here call
        // signInToMain with none.
        Activity main = AppStart.signInToMain("13900139000", "abc123");
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        AppStart.tap(detail, R.id.tv_execute_work);
        Activity list = AppStart.next(detail, ExecuteWorkListActivity.class, 10000L);
        AppStart.waitFor(list, list.getString(R.string.lianxiguanliyuan), false, 20000).performClick();
        Activity managers = AppStart.next(list, ContactManagerActivity.class, 10000L);
        assertNotNull("the managers are listed", AppStart.waitFor(managers, "Li Ming", false, 20000));
        AppStart.print(managers);
        List<String> shown = AppStart.texts(managers.findViewById(R.id.managers));
        // The shown texts are the failure message, so a wrong entry can be seen at once.
        assertTrue(shown.toString(), !shown.contains("Wang Fang"));
    }
}
