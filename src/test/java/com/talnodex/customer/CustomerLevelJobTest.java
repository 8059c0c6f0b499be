/*
 * Checks adding a customer level through the enterprise settings. One level, Gold, is seeded
 * before sign-in. The test walks from the me tab through settings and customer management to the
 * classification screen. There it adds a row, is refused while the row has no discount, then saves
 * with one and checks both the store and a reopened list. openRow follows a titled row to the
 * screen it starts, and lastRowName reads the list's last visible name field; both are used
 * throughout the test.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

/** A customer level added on the enterprise settings' customer classification screen: stored, and listed when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerLevelJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // The seeded level whose name must be listed before a new row is added.
        JsonObject gold = new JsonObject();
        gold.addProperty("code", "L1");
        gold.addProperty("name", "Gold");
        gold.addProperty("discount", 90.0);
        gold.addProperty("orderNo", 0);
        StubServer.store().save("e100/customer:CustomerLevel", gold);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Opens the screen that the row showing the title starts. */
    private static Activity openRow(Activity screen, String title) {
        View row = AppStart.waitFor(screen, title, false, 30000L);
        assertNotNull(title + " is shown", row);
        // The view holding the title text need not be the clickable one, so this climbs the
        // parents to the first with a click listener; the title must have such an ancestor.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = AppStart.nextStarted(screen, 30000L);
        assertNotNull(title + " opens its screen", next);
        return AppStart.open(next);
    }

    /** The name field of the level row that the list shows last. */
    private static EditText lastRowName(ListView levels) {
        EditText name = null;
        // Scans every child and keeps the last one whose name field is on screen; the result is
        // null when none is, so callers wait for the list to fill first.
        for (int i = 0; i < levels.getChildCount(); i++) {
            View found = levels.getChildAt(i).findViewById(R.id.level_name);
            name = found != null && AppStart.onScreen(found) ? (EditText) found : name;
        }
        return name;
    }

    @Test
    public void aLevelAddedOnTheClassificationScreenIsStoredAndListed() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // Waits up to 60 s, because the me tab's rows appear only after the authorities load.
        assertNotNull("the authorities load", AppStart.waitFor(main, "shangpin", false, 60000L));
        Activity settings = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = openRow(settings, "kehuguanli");
        Activity levels = openRow(manage, "kehufenlei");
        ListView list = (ListView) levels.findViewById(R.id.dslv);
        // When lastRowName is null, the ternary yields null and String.valueOf turns it into the
        // text "null", which never equals Gold, so the loop keeps waiting, for at most 120 rounds.
        for (int i = 0; i < 120 && !"Gold".equals(String.valueOf(lastRowName(list) == null ? null : lastRowName(list).getText())); i++) {
            AppStart.nextStarted(levels, 250L);
        }
        assertEquals("the stored level is listed", "Gold", lastRowName(list).getText().toString());

        ((View) AppStart.find(levels.getWindow().getDecorView(), "tianjia").getParent()).performClick();
        AppStart.nextStarted(levels, 500L);
        // The add tap appends a row, whose name field lastRowName now returns.
        lastRowName(list).setText("Silver");
        levels.findViewById(R.id.top_right_text).performClick();
        AppStart.nextStarted(levels, 500L);
        // Saving with a name but no discount shows a toast made of the row's name followed by the
        // resource message.
        assertEquals("a level without a discount is refused", "Silver" + levels.getString(R.string.zhekoulvbixudayu_), AppStart.toast());

        // The name field's direct parent is the row, which also holds that row's discount field.
        View silverRow = (View) lastRowName(list).getParent();
        ((EditText) silverRow.findViewById(R.id.et_discount)).setText("95");
        levels.findViewById(R.id.top_right_text).performClick();
        Activity confirm = AppStart.open(AppStart.nextStarted(levels, 10000L));
        ((View) AppStart.waitFor(confirm, "baocun", false, 5000L)).performClick();
        // The levels screen finishes once the save goes through; polled for up to 120 rounds.
        for (int i = 0; i < 120 && !levels.isFinishing(); i++) {
            AppStart.nextStarted(levels, 250L);
        }
        JsonArray stored = StubServer.store().list("e100/customer:CustomerLevel", null);
        // Two records: the seeded Gold plus the new Silver.
        assertEquals(2, stored.size());

        // Reopened from the management screen, which is still open, so the list is built again.
        Activity again = openRow(manage, "kehufenlei");
        ListView listAgain = (ListView) again.findViewById(R.id.dslv);
        assertNotNull("the new level is listed", AppStart.waitFor(again, "Silver", false, 30000L));
        assertNotNull(AppStart.find(listAgain, "Gold"));
        // The discount typed as 95 is shown in its decimal form, 95.0.
        assertNotNull(AppStart.find(listAgain, "95.0"));
        AppStart.print(again);
    }
}
