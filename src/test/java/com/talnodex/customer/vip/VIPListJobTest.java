/*
 * Seeds three customers, two of them already followed by emp1 at different times, one follow
 * record for c3, and a portal setting that lists the followed-customers card. The test follows
 * Pier Bakery from its detail, waits for the star to show it, and checks that the store holds the
 * new follow. It then opens the home card and its full list to check the order by follow and the
 * order by name. Control goes from main to the detail, back to main, then to the followed list,
 * with looper turns and wall-clock polls between steps.
 */
package com.talnodex.customer.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/**
 * Followed customers: a customer followed on its detail joins the home page's followed-customers
 * card, whose "view all" opens the followed list, sorted as the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VIPListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        String[][] customers = {{"c1", "Pier Bakery"}, {"c2", "Harbour Foods"}, {"c3", "Mountain Tea"}};
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        // A follow's id joins emp1 and the customer code with a colon, the form later searched for
        // as emp1:c1.
        for (String code : new String[]{"c3", "c2"}) {
            JsonObject follow = new JsonObject();
            follow.addProperty("id", "emp1:" + code);
            follow.addProperty("customerCode", code);
            // c3's time is lower than c2's, so c2 is the later follow of the two. Pier Bakery,
            // followed during the test, is expected ahead of both.
            follow.addProperty("time", "c3".equals(code) ? 1764000000000L : 1764100000000L);
            StubServer.store().save("e100/customer:TopCustomer", follow);
        }
        JsonObject record = new JsonObject();
        record.addProperty("customerCode", "c3");
        record.addProperty("title", "Price call");
        record.addProperty("content", "Asked for the autumn prices");
        record.addProperty("writer", "Li Ming");
        record.addProperty("empCode", "emp1");
        record.addProperty("time", "2025-11-20 10:00");
        // This content is the text the home card and the followed list are both expected to show.
        StubServer.store().save("e100/customer:FollowRecord", record);
        // The single card has code C_FOLLOW_CUSTOMER and isValid 1, while reports and modules are
        // empty.
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", com.google.gson.JsonParser.parseString(
                "{\"id\": \"emp1\", \"reports\": [], \"modules\": [], \"cards\": [{\"code\": \"C_FOLLOW_CUSTOMER\","
                + " \"name\": \"Followed customers\", \"isValid\": \"1\"}]}").getAsJsonObject());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aCustomerFollowedOnItsDetailIsListedWithTheOtherFollowedOnes() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        View star = detail.findViewById(R.id.iv_top);
        // The star starts unselected because no follow for c1 was seeded.
        assertTrue("the follow star is shown", AppStart.onScreen(star) && !star.isSelected());
        star.performClick();
        // The star turns selected only after the app finishes its work, so this polls up to 20
        // seconds, turning the looper and sleeping 50 ms each round.
        for (long end = System.currentTimeMillis() + 20000L; !star.isSelected() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertTrue("the star shows the customer followed", star.isSelected());
        assertTrue("the stand-in keeps the follow", StubServer.store().list("e100/customer:TopCustomer", null).toString().contains("emp1:c1"));
        // Goes back to main so its home tab can be clicked.
        detail.onBackPressed();

        main.findViewById(R.id.main_tab_home).performClick();
        assertNotNull("the card lists the new followed customer", AppStart.waitFor(main, "Pier Bakery", false, 30000L));
        assertNotNull(AppStart.find(main.getWindow().getDecorView(), "Asked for the autumn prices"));
        AppStart.waitFor(main, "chakangengduo", false, 5000L).performClick();
        Activity vip = AppStart.next(main, VIPListActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(vip, "Harbour Foods", false, 30000L));
        List<String> rows = AppStart.texts(vip.findViewById(R.id.swipe_target));
        // The expected order by follow time is Pier Bakery, then Harbour Foods, then Mountain Tea.
        assertTrue("latest followed first: " + rows, rows.indexOf("Pier Bakery") < rows.indexOf("Harbour Foods")
                && rows.indexOf("Harbour Foods") < rows.indexOf("Mountain Tea") && rows.contains("Asked for the autumn prices"));

        AppStart.tap(vip, R.id.btn_sort);
        // Draws a frame so the sort options appear before one is looked for.
        AppStart.frame(vip);
        AppStart.tapRow(AppStart.waitFor(vip, "clue sort mode name", false, 5000L));
        assertNotNull(AppStart.waitFor(vip, "clue sort mode name", false, 5000L));
        // Polls up to 20 seconds, re-reading the rows after each turn, until Harbour Foods is
        // first. By name the order is Harbour Foods, Mountain Tea, Pier Bakery.
        for (long end = System.currentTimeMillis() + 20000L; System.currentTimeMillis() < end; AppStart.turn()) {
            rows = AppStart.texts(vip.findViewById(R.id.swipe_target));
            if (rows.indexOf("Harbour Foods") == 0) {
                break;
            }
        }
        AppStart.print(vip);
        assertTrue("by name: " + rows, rows.indexOf("Harbour Foods") == 0
                && rows.indexOf("Mountain Tea") < rows.indexOf("Pier Bakery"));
        // The sort label shows the text of the chosen mode.
        assertEquals("clue sort mode name", ((android.widget.TextView) vip.findViewById(R.id.tv_sort)).getText().toString());
    }
}
