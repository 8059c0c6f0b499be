/*
 * Seeds four customers, follows three of them (leaving Harbour Bakery unfollowed), and turns on
 * the followed-customers card. The test goes from the home card's chakangengduo link into the
 * followed list, opens the search screen, and submits Harbour through the keyboard's search
 * action. Two seeded names contain Harbour, so the results show both that the search keeps to
 * followed customers and that it matches by name.
 */
package com.talnodex.customer.vip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

/** Followed customers searched by name from the followed list: only the followed ones that match are found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VIPSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        String[][] customers = {{"c1", "Harbour Bakery"}, {"c2", "Harbour Foods"}, {"c3", "Mountain Tea"}, {"c4", "Pier Bakery"}};
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        // c1 is left out, and all three follows share one time, so follow order plays no part
        // here.
        for (String code : new String[]{"c2", "c3", "c4"}) {
            JsonObject follow = new JsonObject();
            follow.addProperty("id", "emp1:" + code);
            follow.addProperty("customerCode", code);
            follow.addProperty("time", 1764000000000L);
            StubServer.store().save("e100/customer:TopCustomer", follow);
        }
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", com.google.gson.JsonParser.parseString(
                "{\"id\": \"emp1\", \"reports\": [], \"modules\": [], \"cards\": [{\"code\": \"C_FOLLOW_CUSTOMER\","
                + " \"name\": \"Followed customers\", \"isValid\": \"1\"}]}").getAsJsonObject());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aFollowedCustomerIsFoundByName() throws Exception {
        Activity main = AppStart.signInToMain();
        // The long 60-second wait also covers sign-in and the first load of the home page.
        assertNotNull("the home card lists the followed customers", AppStart.waitFor(main, "Pier Bakery", false, 60000L));
        AppStart.waitFor(main, "chakangengduo", false, 5000L).performClick();
        Activity vip = AppStart.next(main, VIPListActivity.class, 10000L);
        // Waiting for Mountain Tea confirms the list has loaded before the search screen is
        // opened.
        assertNotNull(AppStart.waitFor(vip, "Mountain Tea", false, 30000L));
        AppStart.tap(vip, R.id.btn_search);
        Activity search = AppStart.next(vip, VIPSearchActivity.class, 10000L);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("Harbour");
        // The search is submitted through the editor's search action, as the keyboard's search key
        // would do.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull("the followed customer is found", AppStart.waitFor(search, "Harbour Foods", false, 30000L));
        AppStart.print(search);
        View results = search.getWindow().getDecorView();
        // A null from find means no view shows the text. Harbour Bakery matches the keyword but is
        // not followed.
        assertNull("a customer not followed is not found", AppStart.find(results, "Harbour Bakery"));
        assertNull("a followed customer that does not match is not found", AppStart.find(results, "Mountain Tea"));
    }
}
