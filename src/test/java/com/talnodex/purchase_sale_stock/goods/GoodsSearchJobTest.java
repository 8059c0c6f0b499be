package com.talnodex.purchase_sale_stock.goods;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.search.GoodsSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Searching goods: the goods list's search field opens the search screen; searching with no text
 * is answered by the app's message; a word lists the models whose name, code, barcode or keyword
 * holds it, and a barcode lists its one model, as the server stand-in searches the seeded models.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void goodsAreFoundByWordAndByBarcode() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "shangpin");
        Activity goods = AppStart.open(AppStart.nextStarted(main, 30000));
        AppStart.tap(goods, R.id.et_search);
        Activity search = AppStart.next(goods, GoodsSearchActivity.class, 30000);

        AppStart.tap(search, R.id.tv_search_bar_search);
        AppStart.toastShown("qingshuruguanjianzi");

        AppStart.type(search, R.id.et_search_bar_keyword, "tea");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the bottle model is found", AppStart.waitFor(search, "GT-500", false, 30000));
        assertNotNull("the box model is found", AppStart.find(search.getWindow().getDecorView(), "GT-500-BOX"));
        assertNotNull(AppStart.find(search.getWindow().getDecorView(), "Green tea 500ml"));
        assertNull(AppStart.find(search.getWindow().getDecorView(), "OJ-1L"));
        AppStart.print(search);

        AppStart.type(search, R.id.et_search_bar_keyword, "6901000000035");
        AppStart.tap(search, R.id.tv_search_bar_search);
        assertNotNull("the barcode's model is found", AppStart.waitFor(search, "OJ-1L", false, 30000));
        assertNotNull(AppStart.find(search.getWindow().getDecorView(), "Orange juice 1L"));
        assertNull(AppStart.find(search.getWindow().getDecorView(), "GT-500"));
    }
}
