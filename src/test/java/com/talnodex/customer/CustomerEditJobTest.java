/*
 * Stores one customer with empty psiInfo and finance objects and a single follower, opens its
 * detail, and reaches the edit form through the MenuFragment dialog behind the top-right button.
 * The form is submitted twice. An empty name must bring up a refusal screen. A new name must be
 * saved to the stub store, and the detail screen, still open underneath, must show it after the
 * success screen is dismissed.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

/** A customer renamed from its detail screen's menu: stored under the new name and shown by the detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerEditJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aCustomerRenamedFromItsDetailMenuIsStoredAndShownUnderTheNewName() throws Exception {
        // Besides code and name, the record carries empty psiInfo and finance objects and a
        // one-entry followUp list.
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-300");
        customer.addProperty("name", "Harbour Foods");
        customer.addProperty("latestDynamicTime", "0");
        customer.addProperty("deptCode", "d2");
        customer.add("psiInfo", new JsonObject());
        customer.add("finance", new JsonObject());
        customer.add("followUp", com.google.gson.JsonParser.parseString(
                "[{\"employeeCode\": \"emp1\", \"employeeName\": \"Li Ming\"}]"));
        StubServer.store().save("e100/customer:Customer", customer);
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");

        detail.findViewById(R.id.iv_top_right).performClick();
        View edit = null;
        // Polls every 250 ms for up to 10 s, because the menu is a DialogFragment that may not be
        // attached, or may not have its dialog yet, right after the click.
        for (long end = System.currentTimeMillis() + 10000L; edit == null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(detail, 250L);
            android.support.v4.app.DialogFragment menu = (android.support.v4.app.DialogFragment)
                    ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("MenuFragment");
            // Stays null until both the fragment and its dialog exist, then looks for the
            // bianjikehu entry in the dialog's window.
            edit = menu == null || menu.getDialog() == null ? null
                    : AppStart.find(menu.getDialog().getWindow().getDecorView(), "bianjikehu");
        }
        assertNotNull("the menu offers editing", edit);
        AppStart.tapRow(edit);
        Activity form = AppStart.open(AppStart.nextStarted(detail, 10000L));
        EditText name = (EditText) form.findViewById(R.id.et_customer_name);
        // Waits up to 120 times 250 ms, 30 s in all, for the form to load the stored name. An
        // empty field ends the loop only when the count runs out.
        for (int i = 0; i < 120 && name.length() == 0; i++) {
            AppStart.nextStarted(form, 250L);
        }
        assertEquals("the form shows the customer", "Harbour Foods", name.getText().toString());

        // Clearing the name first checks that saving an empty name is refused.
        name.setText("");
        form.findViewById(R.id.top_right_text).performClick();
        // The refusal comes up as a started activity, which is opened here from its intent.
        Intent refused = AppStart.nextStarted(form, 30000L);
        Activity refusal = AppStart.open(refused);
        assertNotNull("an empty name is refused", AppStart.waitFor(refusal, "kehumingchengbunengweikong", false, 5000L));
        ((View) AppStart.find(refusal.getWindow().getDecorView(), "queding")).performClick();
        // After its confirm button is clicked, the refusal is finished by hand before the test
        // goes back to the form.
        refusal.finish();

        AppStart.nextStarted(form, 500L);
        name.setText("Harbour Foods Ltd");
        form.findViewById(R.id.top_right_text).performClick();
        // The success screen is also an activity started from the form.
        Activity done = AppStart.open(AppStart.nextStarted(form, 20000L));
        assertNotNull(AppStart.waitFor(done, "tijiaochenggong", false, 5000L));
        // Index 0 is the renamed record, because this class saves exactly one customer.
        assertEquals("Harbour Foods Ltd",
                StubServer.store().list("e100/customer:Customer", null).get(0).getAsJsonObject().get("name").getAsString());
        AppStart.find(done.getWindow().getDecorView(), "queding").performClick();

        // The detail, still alive under the form, must show the new name within 30 s.
        assertNotNull("the detail shows the new name", AppStart.waitFor(detail, "Harbour Foods Ltd", false, 30000L));
        AppStart.print(detail);
    }
}
