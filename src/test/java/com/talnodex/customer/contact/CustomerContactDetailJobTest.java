/*
 * Builds one customer whose contactList embeds two contacts, then walks from the customer's detail
 * into one contact's detail, its edit form and back. The test first checks that the form refuses
 * an empty name with a toast. It then saves a new name and phone, finds the stored record in the
 * stub store, and passes the form's result back so the detail screen shows the new values. A
 * single test runs against a server started once for the class.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A customer's contact opened from the customer's detail: its detail shows it, and an edit made there is stored and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerContactDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c1");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("deptCode", "d2");
        customer.add("followUp", JsonParser.parseString("[{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]"));
        // The array starts empty and the loop fills it, so each listed entry can carry the id the
        // store gave its contact.
        customer.add("contactList", new com.google.gson.JsonArray());
        for (String[] person : new String[][]{{"Zhao Lei", "13700137000"}, {"Qian Hua", "13600136000"}}) {
            JsonObject contact = JsonParser.parseString("{\"fixedColumn\": {\"name\": \"" + person[0] + "\", \"phone\": \""
                    + person[1] + "\"}, \"customer_code\": \"c1\", \"customer_name\": \"Pier Bakery\"}").getAsJsonObject();
            // save returns the stored record, and the id copied into contacts_id is read from that
            // return value.
            contact = StubServer.store().save("e100/customer:Contact", contact);
            JsonObject listed = new JsonObject();
            listed.add("contacts_id", contact.get("id"));
            listed.addProperty("name", person[0]);
            listed.addProperty("phone", person[1]);
            customer.getAsJsonArray("contactList").add(listed);
        }
        // The customer is saved last because only at this point does contactList hold both entries
        // with their ids.
        StubServer.store().save("e100/customer:Customer", customer);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aContactOpenedFromTheCustomersDetailIsShownAndEdited() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        View contact = AppStart.waitFor(detail, "Qian Hua", false, 30000L);
        assertNotNull("the customer's detail lists its contacts", contact);
        assertNotNull(AppStart.find(detail.getWindow().getDecorView(), "Zhao Lei"));
        ((View) contact.getParent()).performClick();
        Activity contactDetail = AppStart.open(AppStart.nextStarted(detail, 30000L));
        assertNotNull("the contact's detail shows its phone", AppStart.waitFor(contactDetail, "13600136000", false, 30000L));
        assertNotNull(AppStart.find(contactDetail.getWindow().getDecorView(), "Qian Hua"));
        assertNotNull(AppStart.find(contactDetail.getWindow().getDecorView(), "Pier Bakery"));

        // The wait only confirms that the text gengduo is on screen, after which tv_more is
        // clicked directly.
        assertNotNull("the contact's menu is offered", AppStart.waitFor(contactDetail, "gengduo", false, 5000L));
        contactDetail.findViewById(R.id.tv_more).performClick();
        AppStart.turn();
        // The menu opens as a dialog, so bianji is looked up in the latest dialog's window and not
        // in the activity's.
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "bianji").performClick();
        Intent editIntent = AppStart.nextStarted(contactDetail, 10000L);
        Activity form = AppStart.open(editIntent);
        EditText name = (EditText) form.findViewById(R.id.name_edit);
        // The form fills its fields only after loading, so the loop polls in 250 ms steps, up to
        // 120 times (about 30 seconds), until the name field is non-empty.
        for (int i = 0; i < 120 && name.length() == 0; i++) {
            AppStart.nextStarted(form, 250L);
        }
        assertEquals("the form shows the contact", "Qian Hua", name.getText().toString());
        name.setText("");
        form.findViewById(R.id.top_right_btn).performClick();
        AppStart.turn();
        // The toast is compared with the escaped text exactly as the app shows it.
        assertEquals("an empty name is refused", "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d", AppStart.toast());
        name.setText("Qian Huali");
        ((EditText) form.findViewById(R.id.et_enter_phone_number)).setText("13600136001");
        form.findViewById(R.id.top_right_btn).performClick();
        // A successful save ends with the form finishing, so the store is read only after this
        // wait of up to 120 steps of 250 ms.
        for (int i = 0; i < 120 && !form.isFinishing(); i++) {
            AppStart.nextStarted(form, 250L);
        }
        JsonObject stored = null;
        // Both seeded phones begin with 13, but only Qian Hua's begins with 136. The loop keeps
        // the last record matching that prefix, and the edited phone 13600136001 still matches it.
        for (com.google.gson.JsonElement record : StubServer.store().list("e100/customer:Contact", null)) {
            stored = record.getAsJsonObject().getAsJsonObject("fixedColumn").get("phone").getAsString().startsWith("136") ? record.getAsJsonObject() : stored;
        }
        assertEquals("Qian Huali", stored.getAsJsonObject("fixedColumn").get("name").getAsString());
        assertEquals("13600136001", stored.getAsJsonObject("fixedColumn").get("phone").getAsString());
        // The detail screen shows the edit only after the form's result is delivered against the
        // edit request intent.
        shadowOf(contactDetail).receiveResult(editIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertNotNull("the contact's detail shows the new name", AppStart.waitFor(contactDetail, "Qian Huali", false, 30000L));
        assertNotNull(AppStart.waitFor(contactDetail, "13600136001", false, 30000L));
        AppStart.print(contactDetail);
    }
}
