/*
 * Seeds four positioned customers and three articles, then opens one customer's detail and moves
 * to its news tab. There it checks the latest article about the customer, the neighbours listed
 * and their order. It then follows the more link to the full news list and checks its order and
 * contents. Two articles name the customer, one in its title and one in its content, and the third
 * names neither, so it must be left out.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity;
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
 * A customer's news tab: the latest article about the customer, its full news list, and the other
 * customers near the customer's marked position, nearest first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerNewsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // From c1, c2 is about 0.0026 degrees north and 0.0023 east and c3 about 0.0096 and
        // 0.0163, so c2 is nearer; c4 is more than a degree off each way and is expected to be
        // left out.
        String[][] customers = {{"c1", "Pier Bakery", "31.2304", "121.4737"}, {"c2", "Square Foods", "31.2330", "121.4760"},
                {"c3", "Bund Traders", "31.2400", "121.4900"}, {"c4", "Far Farm", "30.0000", "120.0000"}};
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            customer.addProperty("latitude", c[2]);
            customer.addProperty("longitude", c[3]);
            StubServer.store().save("e100/customer:Customer", customer);
        }
        // The first article's time is later than the second's, so it is the latest one naming the
        // customer; the third is later still but names none of the seeded customers.
        String[][] news = {{"Pier Bakery opens a second shop", "2025-11-20 09:00", "The bakery opens on the Bund."},
                {"Flour prices rise", "2025-11-18 08:00", "Pier Bakery and others pay more for flour."},
                {"Tea harvest is early", "2025-11-21 10:00", "Mountain growers start picking."}};
        for (String[] n : news) {
            JsonObject article = new JsonObject();
            article.addProperty("title", n[0]);
            article.addProperty("time", n[1]);
            article.addProperty("content", n[2]);
            // Each link is built from the title's hash to give one per article.
            article.addProperty("link", "http://127.0.0.1/news/" + n[0].hashCode());
            StubServer.store().save("e100/link:News", article);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theNewsTabShowsTheCustomersNewsAndItsNeighbours() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        // Scrolls the tab strip right so the "gengduozixun" tab can be found, then lets the page
        // lay out over eight frames.
        detail.findViewById(R.id.customer_detail_tablayout).scrollBy(2000, 0);
        ((View) AppStart.waitFor(detail, "gengduozixun", false, 5000L).getParent()).performClick();
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        assertNotNull("the latest article about the customer", AppStart.waitFor(detail, "Pier Bakery opens a second shop", false, 30000L));
        assertNotNull("the nearest other customer", AppStart.waitFor(detail, "Square Foods", false, 30000L));
        View root = detail.getWindow().getDecorView();
        assertNull("a far customer is not near", AppStart.find(root, "Far Farm"));
        // Neighbour names, in the order the recycler view shows them.
        List<String> shown = AppStart.texts(detail.findViewById(R.id.recycler_view));
        AppStart.print(detail);
        assertTrue("nearest first: " + shown, shown.indexOf("Square Foods") < shown.indexOf("Bund Traders"));
        // The detail's own customer must not be counted among its neighbours.
        assertTrue("the customer itself is not its neighbour: " + shown, !shown.contains("Pier Bakery"));

        AppStart.find(root, "chakangengduo").performClick();
        // Expects a CustomerNewsActivity started from the detail within 10 s.
        Activity list = AppStart.next(detail, CustomerNewsActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(list, "Flour prices rise", false, 30000L));
        List<String> rows = AppStart.texts(list.findViewById(R.id.lv_news_list));
        AppStart.print(list);
        // Newest first: the shop article's time is later than the flour article's.
        assertTrue("newest first: " + rows, rows.indexOf("Pier Bakery opens a second shop") < rows.indexOf("Flour prices rise"));
        // The article that names neither the customer nor its text must not reach this customer's
        // list.
        assertTrue("news about others is left out: " + rows, !rows.contains("Tea harvest is early"));
    }
}
