/*
 * Drives the executive-work flow under Robolectric against StubServer. Setup saves one customer
 * and one template for enterprise e100 into the server's store, once for the class. The single
 * test then signs in, opens that customer's detail and walks from the list to a plug-in and then
 * to the search, reaching each screen by a tap and a wait for the next activity, so the steps must
 * run in this order. Plug-in and template rows are checked by the intent they start, its target
 * class and url extra, and that intent is never launched.
 */
package com.talnodex.executivework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.executivework.view.ExecuteWorkListSearchActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;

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
 * Work done for a customer from its detail: the executive-work list shows the order entries, the
 * enterprise's plug-in and its template; a plug-in opens with the customer, and the search finds a
 * template by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExecuteWorkJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server starts first so the seeds below are in its store before the app signs in.
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c1");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        // The key names enterprise e100 and a Customer record; its code c1 must later come back in
        // the plug-in url as cd=c1.
        StubServer.store().save("e100/customer:Customer", customer);
        JsonObject template = new JsonObject();
        template.addProperty("templateId", "t1");
        template.addProperty("templateName", "Shop daily log");
        template.addProperty("namePy", "shop");
        template.addProperty("templateType", "log");
        template.addProperty("templateIcon", "/icons/log.png");
        // The template's name holds the keyword typed into the search, and its id t1 must appear
        // in the url that the search result starts.
        StubServer.store().save("e100/template:", template);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void workIsChosenForTheCustomerAndFoundByName() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        // The list is taken from the activity that this tap on the detail screen starts.
        AppStart.tap(detail, R.id.tv_execute_work);
        Activity list = AppStart.next(detail, ExecuteWorkListActivity.class, 10000L);
        // Waiting for a plug-in row also waits out the list's load, so the row texts read next are
        // complete.
        assertNotNull("the plug-in is listed", AppStart.waitFor(list, "Store check", false, 30000L));
        List<String> rows = AppStart.texts(list.findViewById(R.id.list));
        AppStart.print(list);
        // indexOf == 0 requires the new-order entry to be the very first row text; the plug-in and
        // template need only appear somewhere.
        assertTrue("the new order first, then the enterprise's plug-in and template: " + rows,
                rows.indexOf("xinjiandingdan") == 0 && rows.contains("Shelf checks in stores") && rows.contains("Shop daily log"));

        AppStart.tapRow(AppStart.find(list.getWindow().getDecorView(), "Store check"));
        Intent page = AppStart.nextStarted(list, 5000L);
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The prefix fixes the server base and the store-check page, while ft=1 and cd=c1 may
        // stand anywhere in the query, hence contains.
        assertTrue("the plug-in's page, for the customer: " + url,
                url.startsWith(StubServer.base() + "h5mobile/plugin/storecheck/index.html") && url.contains("ft=1") && url.contains("cd=c1"));

        AppStart.tap(list, R.id.im_search);
        Activity search = AppStart.next(list, ExecuteWorkListSearchActivity.class, 10000L);
        AppStart.tap(search, R.id.tv_search_bar_search);
        // A search with no keyword must raise this toast instead of searching.
        AppStart.toastShown("qingshuruguanjianzi");
        AppStart.type(search, R.id.et_search_bar_keyword, "daily");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull(AppStart.waitFor(search, "Shop daily log", false, 30000L));
        AppStart.print(search);
        // The plug-in row must be gone, which shows that the keyword filters the list rather than
        // only adding matches.
        assertNull("only the work of that name", AppStart.find(search.getWindow().getDecorView(), "Store check"));
        AppStart.tapRow(AppStart.find(search.getWindow().getDecorView(), "Shop daily log"));
        page = AppStart.nextStarted(search, 5000L);
        assertEquals(PluginActivity.class.getName(), page.getComponent().getClassName());
        // The template opens the same activity as the plug-in, told apart only by the seeded
        // template id in its url.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("templateId=t1"));
    }
}
