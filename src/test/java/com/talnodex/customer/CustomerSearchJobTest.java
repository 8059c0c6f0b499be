/*
 * Seeds three customers inside the test, then drives the customer tab's search screen. An empty
 * search must be refused with a toast, a lower-case keyword must match two names but not the
 * third, and tapping a result must start the customer's detail. The customers are saved after the
 * server starts but before sign-in, so the tab can list them on first load.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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

/** The customer tab's search: a keyword finds the customers whose names hold it, a result opens its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aKeywordFindsTheCustomersWhoseNamesHoldItAndAResultOpensItsDetail() throws Exception {
        for (String name : new String[]{"Harbour Foods", "Harbour Bakery", "Mountain Tea"}) {
            JsonObject customer = new JsonObject();
            // Deriving the code from the name's hashCode gives each seeded customer a distinct
            // code, and the same name gives the same code on every run.
            customer.addProperty("code", "c-" + name.hashCode());
            customer.addProperty("name", name);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Waits up to 60 s for the last seeded name, so the list has loaded before the search
        // starts.
        assertNotNull(AppStart.waitFor(main, "Mountain Tea", false, 60000L));

        ((View) AppStart.waitFor(main, "sousuokehu", false, 10000L).getParent()).performClick();
        // Takes the intent started from main and turns it into the running search activity.
        Activity search = AppStart.open(AppStart.nextStarted(main, 30000L));
        search.findViewById(R.id.tv_search_bar_search).performClick();
        // Searching before anything is typed must show the toast text checked here.
        assertEquals("an empty keyword is refused", "qingshuruguanjianzi", AppStart.toast());

        ((EditText) search.findViewById(R.id.et_search_bar_keyword)).setText("harbour");
        search.findViewById(R.id.tv_search_bar_search).performClick();
        // The keyword is lower case while the names are capitalised, so both matches need a
        // case-blind comparison.
        assertNotNull(AppStart.waitFor(search, "gong dgekehu 2", false, 30000L));
        ListView results = (ListView) search.findViewById(R.id.lv_search_results);
        List<String> shown = AppStart.texts(results);
        assertTrue(shown.toString(), shown.contains("Harbour Foods") && shown.contains("Harbour Bakery"));
        assertFalse(shown.contains("Mountain Tea"));
        AppStart.print(search);

        View row = AppStart.find(results, "Harbour Bakery");
        // Climbs from the matched text view up to the list's direct child, so the item click
        // passes the whole row as the clicked view.
        while (row.getParent() != results) {
            row = (View) row.getParent();
        }
        int position = results.getPositionForView(row);
        results.performItemClick(row, position, results.getItemIdAtPosition(position));
        // The item click is expected to start the detail, whose intent is then launched to check
        // that the name shows.
        Intent detail = AppStart.nextStarted(search, 30000L);
        assertNotNull("a result opens the customer's detail", detail);
        Activity shownDetail = AppStart.open(detail);
        assertNotNull(AppStart.waitFor(shownDetail, "Harbour Bakery", false, 30000L));
    }
}
