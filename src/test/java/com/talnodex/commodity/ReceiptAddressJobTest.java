/*
 * Seeds StubServer's store with customer c9 and two receipt addresses, the first of them the
 * default. It opens that customer's detail, scrolls to the address-count row and opens the address
 * list. There it edits the non-default address, first checking that an empty phone is refused. It
 * then makes that address the default and deletes the former default. After each step it checks
 * both the screen and the store, using stored to find a record by its consignee.
 */
package com.talnodex.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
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

/**
 * A customer's receipt addresses from its detail (the invoicing block's address row): one is
 * edited, the other made the default, and the former default then deleted; the server keeps each
 * change and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiptAddressJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // The customer's fields are the ones its detail reads: a follow-up employee, a department
        // and a notice phone in psiInfo.
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c9");
        customer.addProperty("name", "Lakeside Mart");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("deptCode", "d2");
        customer.add("followUp", JsonParser.parseString("[{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]"));
        customer.add("psiInfo", JsonParser.parseString("{\"noticePhone\": \"13500135222\"}"));
        StubServer.store().save("e100/customer:Customer", customer);
        // The first address is the default. Area values come in code/name pairs for province, city
        // and county, so six values are needed.
        address("Chen Jing", "13912345678", "8 Pier Road", true, "110000", "北京市", "110100", "北京市", "110101", "东城区");
        address("Zhou Min", "13800001111", "2 Lake Street", false, "310000", "上海市", "310100", "上海市", "310104", "徐汇区");
    }

    /** A receipt address of the customer, as the order form would have stored it. */
    private static void address(String consignee, String phone, String street, boolean isDefault, String... area) {
        JsonObject address = new JsonObject();
        address.addProperty("customerCode", "c9");
        address.addProperty("customerName", "Lakeside Mart");
        address.addProperty("consignee", consignee);
        address.addProperty("phone", phone);
        address.addProperty("address", street);
        address.addProperty("isDefault", isDefault);
        // The code for level i is area[2*i] and its name is area[2*i+1]. For the city, i is 1, so
        // city takes "110100" and cityName takes area[3]. Fewer than six area values would throw
        // here.
        String[] levels = {"province", "city", "county"};
        for (int i = 0; i < levels.length; i++) {
            address.addProperty(levels[i], area[2 * i]);
            address.addProperty(levels[i] + "Name", area[2 * i + 1]);
        }
        // Both addresses go into one collection and are tied to the customer by customerCode c9.
        StubServer.store().save("e100/psi:consignees", address);
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The stored address of the receiver, else null. */
    private static JsonObject stored(String consignee) {
        // Returns the first record whose consignee matches, or null when none does; the deletion
        // check at the end relies on that null.
        for (JsonElement row : StubServer.store().list("e100/psi:consignees", null)) {
            if (consignee.equals(row.getAsJsonObject().get("consignee").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void addressesAreEditedMadeDefaultAndDeleted() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Lakeside Mart");
        // "xgedizhi 2" counts the two seeded addresses. If it isn't seen within 20 s, the loop
        // below scrolls up to 20 times, checking for 500 ms after each scroll.
        View count = AppStart.waitFor(detail, "xgedizhi 2", false, 20000);
        for (int i = 0; i < 20 && count == null; i++) { // the invoicing block lies lower in the detail
            AppStart.scroll(detail.getWindow().getDecorView());
            count = AppStart.waitFor(detail, "xgedizhi 2", false, 500);
        }
        assertNotNull("the detail counts the customer's addresses", count);
        // Climbs from the count's text to the nearest ancestor with a click listener, the row that
        // opens the list. This assumes such an ancestor exists.
        while (!count.hasOnClickListeners()) {
            count = (View) count.getParent();
        }
        count.performClick();
        // Opens the screen that the row's click started, waiting up to 20 s for it.
        Activity list = AppStart.open(AppStart.nextStarted(detail, 20000));
        assertNotNull(AppStart.waitFor(list, "Chen Jing,", false, 30000));
        View other = AppStart.waitFor(list, "Zhou Min,", false, 5000);
        assertNotNull("both addresses are listed", other);
        // The default address's row must have no "shanchu" view, since a default address offers no
        // delete.
        assertNull("the default address can't be deleted", AppStart.find(AppStart.row(
                AppStart.find(list.getWindow().getDecorView(), "Chen Jing,")), "shanchu"));

        AppStart.row(other).findViewById(R.id.tv_edit).performClick();
        // The edit intent is kept so the edit screen's result can be delivered back to the list
        // under it later.
        Intent editing = AppStart.nextStarted(list, 10000);
        Activity edit = AppStart.open(editing);
        // The form shows the area as province, city and county names run together, so the right
        // address is open.
        assertNotNull("the address to edit", AppStart.waitFor(edit, "上海市上海市徐汇区", false, 20000));
        // With the phone emptied, saving must raise the app's toast and keep the form open for the
        // real values.
        AppStart.type(edit, R.id.et_receipt_phone, "");
        AppStart.find(edit.getWindow().getDecorView(), "baocun").performClick();
        AppStart.toastShown("shoujihao,gudingdianhuabunengweikong"); // no number: the app's own message
        AppStart.type(edit, R.id.et_receipt_phone, "13700002222");
        AppStart.type(edit, R.id.et_street, "9 Harbour Road");
        AppStart.print(edit);
        AppStart.find(edit.getWindow().getDecorView(), "baocun").performClick();
        // Waits up to 120 × 250 ms, about 30 s, for the form to finish. waitFor on "never" serves
        // only as a pause, since that text is not expected.
        for (int i = 0; i < 120 && !edit.isFinishing(); i++) {
            AppStart.waitFor(edit, "never", false, 250);
        }
        // The edit screen's result code and intent are handed to the list by hand; the list must
        // then show the new street.
        shadowOf(list).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull("the edited address, listed again", AppStart.waitFor(list, "9 Harbour Road", false, 30000));
        assertEquals("13700002222", stored("Zhou Min").get("phone").getAsString());
        // Only the phone and street were typed, so the stored county name stays as it was.
        assertEquals("徐汇区", stored("Zhou Min").get("countyName").getAsString());

        // Checking cb_default on the edited row makes it the default. The loop then polls for up
        // to about 10 s until the former default's row gains a delete view.
        AppStart.row(AppStart.find(list.getWindow().getDecorView(), "Zhou Min,")).findViewById(R.id.cb_default).performClick();
        View delete = null;
        for (int i = 0; i < 40 && delete == null; i++) { // the former default may now be deleted
            AppStart.waitFor(list, "never", false, 250);
            delete = AppStart.find(AppStart.row(AppStart.find(list.getWindow().getDecorView(), "Chen Jing,")), "shanchu");
        }
        assertNotNull(delete);
        assertEquals(true, stored("Zhou Min").get("isDefault").getAsBoolean());
        delete.performClick();
        // Polls for up to about 10 s until the deleted row's text is gone from the list.
        for (int i = 0; i < 40 && AppStart.find(list.getWindow().getDecorView(), "Chen Jing,") != null; i++) {
            AppStart.waitFor(list, "never", false, 250);
        }
        AppStart.print(list);
        assertNull("the deleted address is gone from the list", AppStart.find(list.getWindow().getDecorView(), "Chen Jing,"));
        assertNull("and from the server", stored("Chen Jing"));
        // Only the edited address is left in the store.
        assertEquals(1, StubServer.store().list("e100/psi:consignees", null).size());
    }
}
