/*
 * Seeds three stored customers with a legal name and a registered capital, so the registry search
 * has records to answer from. The test opens the create form through the customer tab's add popup
 * and types a partial name. It then opens the lookup from the form and searches first with an
 * unmatched keyword, then with a matching one. Picking a found company's fill action finishes the
 * lookup, and its result is handed back to the form with receiveResult before the name field is
 * checked.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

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

/** A new customer's name looked up in the business registry (answered from the stored customers) from the create screen and filled in from a found company. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessInfoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // Two of the names contain the keyword searched later and the third does not, so the
        // search must both find matches and leave one out.
        String[][] companies = {{"k1", "Harbour Foods Trading Co.", "Zhou Min", "5000000"},
                {"k2", "Harbour Bakery Ltd", "Wu Lan", "800000"}, {"k3", "Mountain Tea Co.", "He Jun", "1200000"}};
        for (String[] company : companies) {
            JsonObject record = new JsonObject();
            record.addProperty("code", company[0]);
            record.addProperty("name", company[1]);
            record.addProperty("latestDynamicTime", "0");
            record.addProperty("legalName", company[2]);
            record.addProperty("regCapital", company[3]);
            // Saved into the same customer collection the app lists, with only code, name,
            // latestDynamicTime, legalName and regCapital set.
            StubServer.store().save("e100/customer:Customer", record);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /**
     * Types the keyword and presses search. Results are not awaited here, so each caller waits for
     * them itself.
     */
    private static void search(Activity lookup, String keyword) {
        ((EditText) lookup.findViewById(R.id.et_search_bar_keyword)).setText(keyword);
        lookup.findViewById(R.id.tv_search_bar_search).performClick();
    }

    @Test
    public void aCompanyFoundInTheRegistryFillsTheNewCustomersName() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // Polls up to 80 times with 250 ms waits, about 20 s in all, until add_layout exists and
        // is shown, because the tab may not be laid out right after the click.
        for (int i = 0; i < 80 && (main.findViewById(R.id.add_layout) == null || !main.findViewById(R.id.add_layout).isShown()); i++) {
            AppStart.nextStarted(main, 250L);
        }
        AppStart.tap(main, R.id.add_layout);
        AppStart.nextStarted(main, 1000L);
        // The add button opens a popup rather than an activity, and Robolectric's shadow
        // application returns the latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) AppStart.find(menu.getContentView(), main.getString(R.string.shoudongshuru)).getParent()).performClick();
        Activity form = AppStart.open(AppStart.nextStarted(main, 30000L));
        EditText name = (EditText) form.findViewById(R.id.et_customer_name);
        // A lower-case partial keyword. The lookup must open prefilled with it, and the assertions
        // below show it matching names that start with a capital.
        name.setText("harbour");

        // the user scrolls the form to its name row
        android.widget.ScrollView scroll = AppStart.first(form.getWindow().getDecorView(), android.widget.ScrollView.class);
        // Scrolls the name row's top into view before the form is waited on.
        scroll.scrollTo(0, ((View) name.getParent()).getTop());
        assertNotNull("the registry lookup is offered", AppStart.waitFor(form, "harbour", false, 5000L));
        form.findViewById(R.id.iv_business_info).performClick();
        // Kept as the request against which the lookup's result is delivered at the end.
        Intent lookupIntent = AppStart.nextStarted(form, 10000L);
        Activity lookup = AppStart.open(lookupIntent);
        // The form passes its typed name to the lookup as the starting keyword.
        assertEquals("harbour", ((EditText) lookup.findViewById(R.id.et_search_bar_keyword)).getText().toString());
        search(lookup, "nowhere");
        // A keyword that matches nothing must show the zanwuxiangguanneirong text before the
        // matching search is tried.
        assertNotNull("no company found", AppStart.waitFor(lookup, "zanwuxiangguanneirong", false, 30000L));

        // The matching search must list both companies whose names contain the keyword, along with
        // a legal name, and must leave out the third company.
        search(lookup, "harbour");
        assertNotNull(AppStart.waitFor(lookup, "Harbour Bakery Ltd", false, 30000L));
        assertNotNull(AppStart.find(lookup.getWindow().getDecorView(), "Harbour Foods Trading Co."));
        assertNotNull(AppStart.find(lookup.getWindow().getDecorView(), "Wu Lan"));
        assertNull(AppStart.find(lookup.getWindow().getDecorView(), "Mountain Tea Co."));
        AppStart.print(lookup);

        // Walks up from the name label to the first ancestor that contains tv_fill, the result
        // row. The loop assumes such an ancestor exists.
        View row = AppStart.find(lookup.getWindow().getDecorView(), "Harbour Bakery Ltd");
        while (row.findViewById(R.id.tv_fill) == null) {
            row = (View) row.getParent();
        }
        // Clicking fill must finish the lookup at once.
        row.findViewById(R.id.tv_fill).performClick();
        assertEquals(true, lookup.isFinishing());
        // Hands the lookup's result to the form against lookupIntent, then waits before the name
        // is read.
        shadowOf(form).receiveResult(lookupIntent, shadowOf(lookup).getResultCode(), shadowOf(lookup).getResultIntent());
        AppStart.nextStarted(form, 500L);
        assertEquals("the form takes the company's name", "Harbour Bakery Ltd", name.getText().toString());
    }
}
