/*
 * Seeds one customer and one HistoryLog entry for it once per class, then adds a contact from the
 * customer's detail and checks the history in two places. The contact form is filled and saved,
 * and its result is handed back to the detail with receiveResult. The detail must then show a new
 * history entry. The full history screen, opened from the detail, must list the new entry above
 * the seeded one and carry the lishijilu title.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

import stubserver.StubServer;

/** A customer's history: a contact added on its detail is logged, shown on the detail and in the full history list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerHistoryRecordsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c7");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        // The seeded entry links to customer c7 through customerCode. Its title starts with a
        // space, so the name and title read as one phrase, which is what the assertion below
        // expects.
        JsonObject created = new JsonObject();
        created.addProperty("customerCode", "c7");
        created.addProperty("type", "1");
        created.addProperty("name", "Wang Fang");
        created.addProperty("title", " created the customer");
        created.addProperty("content", "Pier Bakery");
        // The order check at the end relies on this fixed timestamp making the seeded entry older
        // than the one the test adds.
        created.addProperty("timestamp", "1764000000000");
        StubServer.store().save("e100/customer:HistoryLog", created);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aContactAddedOnTheDetailIsLoggedInTheCustomersHistory() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        // The writer's name and the title appear joined as one text.
        assertNotNull("the detail shows the history", AppStart.waitFor(detail, "Wang Fang created the customer", false, 30000L));

        ((View) AppStart.waitFor(detail, "lianxiren", false, 5000L).getParent()).performClick();
        Intent formIntent = AppStart.nextStarted(detail, 30000L);
        Activity form = AppStart.open(formIntent);
        ((EditText) form.findViewById(R.id.name_edit)).setText("Sun Li");
        ((EditText) form.findViewById(R.id.et_enter_phone_number)).setText("13500135000");
        form.findViewById(R.id.top_right_btn).performClick();
        // Waits up to 30 s for the save to finish the form before its result is read.
        for (int i = 0; i < 120 && !form.isFinishing(); i++) {
            AppStart.nextStarted(form, 250L);
        }
        // Hands the form's result to the detail against formIntent, so the detail can show the new
        // entry.
        shadowOf(detail).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertNotNull("the detail shows the new entry", AppStart.waitFor(detail, "Li Ming added the contact", false, 30000L));

        // The gengduo label opens the full history screen.
        AppStart.find(detail.getWindow().getDecorView(), "gengduo").performClick();
        Activity history = AppStart.open(AppStart.nextStarted(detail, 10000L));
        // Waiting for the contact's name first makes sure the list has loaded before its texts are
        // read.
        assertNotNull(AppStart.waitFor(history, "Sun Li", false, 30000L));
        // The row texts come in screen order, so indexOf gives each entry's position.
        List<String> rows = AppStart.texts(history.findViewById(R.id.listview));
        AppStart.print(history);
        assertTrue(rows.toString(), rows.indexOf("Li Ming added the contact") >= 0);
        // If the seeded entry were missing its index would be -1, and since the new entry's index
        // is at least 0, this check would fail too.
        assertTrue("newest first: " + rows, rows.indexOf("Li Ming added the contact") < rows.indexOf("Wang Fang created the customer"));
        assertEquals("lishijilu", ((android.widget.TextView) history.findViewById(R.id.top_activity_name)).getText().toString());
    }
}
