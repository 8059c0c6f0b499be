/*
 * Seeds one customer with no contacts, opens its detail, and adds a contact through the contact
 * form, including a custom column created on a separate column screen. The column screen's result
 * is handed to the form by hand before the form is saved. The test waits for the form to finish,
 * then checks the stored contact's customer code and its custom column JSON. Finally the form's
 * result is handed to the detail screen, which is polled until the new name appears.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** A customer picked from the customer tab; a contact added on its detail screen, with a custom column, is stored and listed there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerContactJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        // Both id and code are c1, and the stored contact's customer_code is later expected to
        // equal this value.
        customer.addProperty("id", "c1");
        customer.addProperty("code", "c1");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }


    @Test
    public void contactAddedOnTheCustomersDetailIsStoredAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        // Gives the detail up to 3 seconds to settle before the contact row is clicked; the
        // returned intent is ignored.
        AppStart.nextStarted(detail, 3000L);

        detail.findViewById(R.id.ll_contact_top).performClick();
        Intent formIntent = AppStart.nextStarted(detail, 30000L);
        assertNotNull("the detail's contact row opens the contact form", formIntent);
        Activity form = AppStart.open(formIntent);
        ((EditText) form.findViewById(R.id.name_edit)).setText("Zhao Lei");
        ((EditText) form.findViewById(R.id.et_enter_phone_number)).setText("13700137000");
        ViewGroup columns = (ViewGroup) form.findViewById(R.id.cll_customer_contact_info_container);
        // The last child of the column container is the one that starts the column screen.
        columns.getChildAt(columns.getChildCount() - 1).performClick();
        Intent columnIntent = AppStart.nextStarted(form, 5000L);
        Activity column = AppStart.open(columnIntent);
        AppStart.type(column, R.id.et_type, "Hobby");
        AppStart.type(column, R.id.et_content, "Sailing");
        column.findViewById(R.id.tv_character).performClick(); // the text tab, already selected
        column.findViewById(R.id.tv_save).performClick();
        // The column reaches the form only through this hand-off, and it has to happen before save
        // for the column to be stored with the contact.
        shadowOf(form).receiveResult(columnIntent, shadowOf(column).getResultCode(), shadowOf(column).getResultIntent());
        form.findViewById(R.id.top_right_btn).performClick();
        for (int i = 0; i < 40 && !form.isFinishing(); i++) {
            AppStart.nextStarted(form, 250L);
        }
        JsonArray stored = StubServer.store().list("e100/customer:Contact", null);
        // The store starts with no contacts, so exactly one record means the save happened once.
        assertEquals(1, stored.size());
        assertEquals("c1", stored.get(0).getAsJsonObject().get("customer_code").getAsString());
        // The comparison is on the serialized string, so the field order, the type value 0 and the
        // key name context must all match exactly.
        assertEquals("the contact keeps the custom column as typed", "[{\"type\":\"0\",\"title\":\"Hobby\",\"context\":\"Sailing\"}]",
                String.valueOf(stored.get(0).getAsJsonObject().get("customColumn")));

        shadowOf(detail).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Polls up to 40 times in 250 ms steps until the detail screen shows the new name.
        for (int i = 0; i < 40 && AppStart.find(detail.getWindow().getDecorView(), "Zhao Lei") == null; i++) {
            AppStart.nextStarted(detail, 250L);
        }
        assertTrue("the detail lists the new contact", AppStart.find(detail.getWindow().getDecorView(), "Zhao Lei") != null);
    }
}
