/*
 * Drives the app under Robolectric from sign-in through the workbench goods entry, checks that the
 * seeded goods and their prices appear, then picks a category in the menu and polls until the
 * goods outside it leave the list. The stub server is started once before the test and stopped
 * once after it, and sign-in and every list load depend on it being up.
 */
package com.talnodex.purchase_sale_stock.goods;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Browsing goods by category: the workbench's goods entry lists the enterprise's goods (seeded, as
 * goods are made on an H5 page) with their prices; choosing a category in the category menu lists
 * only that category's goods, as the server stand-in filters them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsListJobTest {

    /**
     * Runs once for the class, before any sign-in, because every screen in the test loads its data
     * from this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void goodsAreListedAndFilteredByTheChosenCategory() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shangpin");
        // The entry's next started intent, waited for up to 30 s, is opened as the goods list
        // activity.
        Activity goods = AppStart.open(AppStart.nextStarted(main, 30000));

        // Each name gets its own 30 s wait, so the first one also covers the list's first load.
        for (String name : new String[]{"Green tea 500ml", "Orange juice 1L", "Dish soap"}) {
            assertNotNull(name + " is listed", AppStart.waitFor(goods, name, false, 30000));
        }
        // Both price formats are checked: a range and a single price.
        assertNotNull("a price range shows", AppStart.find(goods.getWindow().getDecorView(), "3.50 - 4.50"));
        assertNotNull("one price shows", AppStart.find(goods.getWindow().getDecorView(), "12.50"));

        goods.findViewById(R.id.mb_category_type).performClick();
        View household = null;
        // Up to 40 rounds of one frame plus a 250 ms wait, about 10 s, give the menu time to lay
        // out.
        for (int i = 0; i < 40 && household == null; i++) {
            AppStart.frame(goods);
            household = AppStart.waitFor(goods, "Household", false, 250);
        }
        assertNotNull("the category menu shows the categories", household);
        ((View) household.getParent()).performClick();
        // Polls up to 80 rounds while the other category's goods still show; nextStarted serves
        // here only as a 250 ms pause.
        for (int i = 0; i < 80 && AppStart.find(goods.getWindow().getDecorView(), "Green tea 500ml") != null; i++) {
            AppStart.frame(goods);
            AppStart.nextStarted(goods, 250);
        }
        assertNotNull("the category's goods stay", AppStart.waitFor(goods, "Dish soap", false, 20000));
        assertNull(AppStart.find(goods.getWindow().getDecorView(), "Green tea 500ml"));
        assertNull(AppStart.find(goods.getWindow().getDecorView(), "Orange juice 1L"));
        AppStart.print(goods);
    }
}
