/*
 * Types four words into the product search screen in turn and checks which synced products are
 * listed for each. It uses ProductListJobTest's seed plus a fourth product whose name is in
 * Chinese characters. The one decor view fetched after the first word is reused for every later
 * check, so each assertion looks at the screen's current views.
 */
package com.talnodex.product;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Searching products: the product list's search bar opens the search screen, and a typed word
 * lists the synced products whose name or its pinyin holds it; a word that no product holds shows
 * the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void typedWordsListTheMatchingProducts() throws Exception {
        ProductListJobTest.storeProducts();
        // Fourth product, under c1 and on sale. Its name can match a Latin word only through its
        // pinyin.
        ProductListJobTest.store("p4", "红茶", "c1", "1", "1");
        Activity list = ProductListJobTest.openProducts();
        assertNotNull("the products are synced", AppStart.waitFor(list, "Green tea", false, 30000));
        AppStart.tap(list, R.id.search_container);
        Activity search = AppStart.next(list, ProductSearchActivity.class, 30000);

        // "o" occurs in Orange juice, Potato chips and the pinyin hongcha, but not in Green tea,
        // so three rows are expected and Green tea is left out.
        AppStart.type(search, R.id.et_keyword, "o");
        assertNotNull(AppStart.waitFor(search, "Orange juice", false, 30000));
        View shown = search.getWindow().getDecorView();
        assertNotNull(AppStart.find(shown, "Potato chips"));
        assertNotNull("hongcha holds an o", AppStart.find(shown, "红茶"));
        assertNull(AppStart.find(shown, "Green tea"));
        AppStart.print(search);

        // "tea" matches only Green tea: Orange juice and the fourth product drop out.
        AppStart.type(search, R.id.et_keyword, "tea");
        assertNotNull(AppStart.waitFor(search, "Green tea", false, 30000));
        assertNull(AppStart.find(shown, "Orange juice"));
        assertNull(AppStart.find(shown, "红茶"));

        AppStart.type(search, R.id.et_keyword, "hongcha");
        assertNotNull("a name is found by its pinyin", AppStart.waitFor(search, "红茶", false, 30000));
        assertNull(AppStart.find(shown, "Green tea"));

        // No product holds "coffee". The loop waits, sleeping 50 ms per round for up to 30 s,
        // until the empty hint layout is on screen.
        AppStart.type(search, R.id.et_keyword, "coffee");
        for (long end = System.currentTimeMillis() + 30000; !AppStart.onScreen(search.findViewById(R.id.search_hint_layout))
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("no product holds the word", AppStart.onScreen(search.findViewById(R.id.search_hint_layout)));
        assertNull(AppStart.find(shown, "红茶"));
    }
}
