package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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
 * The customer tab after sign-in: a customer made on the app's own create screen is stored by the
 * server stand-in, shown on its detail screen and listed in the tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void customerCreatedInTheCustomerTabIsStoredListedAndShownInItsDetail() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        for (int i = 0; i < 80 && (main.findViewById(R.id.add_layout) == null || !main.findViewById(R.id.add_layout).isShown()); i++) {
            AppStart.nextStarted(main, 250L);
        }

        main.findViewById(R.id.add_layout).performClick();
        AppStart.nextStarted(main, 1000L);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the add button shows its menu", menu);
        menu.getContentView().findViewById(R.id.handputin_ll).performClick();
        Intent create = AppStart.nextStarted(main, 30000L);
        assertNotNull("manual entry opens the create screen", create);
        Activity form = AppStart.open(create);
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Harbour Foods");
        form.findViewById(R.id.top_right_text).performClick();

        Intent alert = AppStart.nextStarted(form, 10000L);
        assertNotNull("saving shows its result", alert);
        JsonArray stored = StubServer.store().list("e100/customer:Customer", null);
        assertEquals(1, stored.size());
        assertEquals("Harbour Foods", stored.get(0).getAsJsonObject().get("name").getAsString());

        Activity result = AppStart.open(alert);
        result.findViewById(R.id.tv_right_button).performClick();
        Intent detail = AppStart.nextStarted(form, 30000L);
        assertNotNull("the result's button opens the customer's detail", detail);
        Activity shown = AppStart.open(detail);
        for (int i = 0; i < 40 && ((TextView) shown.findViewById(R.id.customer_name)).length() == 0; i++) {
            AppStart.nextStarted(shown, 250L);
        }
        assertEquals("Harbour Foods", ((TextView) shown.findViewById(R.id.customer_name)).getText().toString());

        ListView list = AppStart.shownList(main.getWindow().getDecorView());
        assertNotNull("the customer tab lists the new customer",
                AppStart.waitFor(main, "Harbour Foods", false, 20000L));
        assertTrue(AppStart.texts(list).contains("Harbour Foods"));
        AppStart.print(main);
    }
}
