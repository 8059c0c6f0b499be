/*
 * Narrows the product list to one category through the filter panel and the category picker, then
 * clears the filter from the chip strip. It uses ProductListJobTest's seed: Drinks (c1) holds
 * Green tea and Orange juice, and Snacks (c2) holds Potato chips. The picker's result is handed
 * back to the list by hand, and the panel's confirm then applies it.
 */
package com.talnodex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductTypeSelectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sifting products: the product list's filter panel opens the category picker, and the category
 * chosen there, once confirmed, narrows the list to its products; removing the chosen category
 * from the strip lists every product again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductSiftingJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aChosenCategoryListsItsProducts() throws Exception {
        ProductListJobTest.storeProducts();
        Activity list = ProductListJobTest.openProducts();
        assertNotNull("the products are synced", AppStart.waitFor(list, "Potato chips", false, 30000));

        AppStart.tap(list, R.id.filter_container);
        View choose = AppStart.waitFor(list, "xuanzefenlei", false, 30000);
        assertNotNull("the panel offers the category picker", choose);
        ((View) choose.getParent()).performClick();
        Activity picker = AppStart.next(list, ProductTypeSelectActivity.class, 30000);
        View drinks = AppStart.waitFor(picker, "Drinks", false, 30000);
        assertNotNull(drinks);
        assertNotNull(AppStart.find(picker.getWindow().getDecorView(), "Snacks"));
        AppStart.row(drinks).performClick();
        AppStart.print(picker);
        AppStart.tap(picker, R.id.btn_sift_confirm);
        // The picker's own intent serves as the request intent when its result is handed back to
        // the list.
        shadowOf(list).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.turn();
        AppStart.print(list);
        // The choice only reaches the panel through the result. Tapping the panel's confirm is
        // what narrows the list.
        AppStart.tap(list, R.id.confirm);

        View root = list.getWindow().getDecorView();
        // Waits, sleeping 50 ms per round for up to 30 s, until Potato chips, the one Snacks
        // product, leaves the list.
        for (long end = System.currentTimeMillis() + 30000; AppStart.find(root, "Potato chips") != null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertNull("a product of another category is left out", AppStart.find(root, "Potato chips"));
        assertNotNull(AppStart.find(root, "Green tea"));
        assertNotNull(AppStart.find(root, "Orange juice"));
        View chip = AppStart.find(list.findViewById(R.id.rl_filter_layout), "Drinks");
        assertNotNull("the chosen category shows in the strip", chip);
        AppStart.print(list);

        ((View) chip.getParent()).performClick();
        assertNotNull("without the category every product is listed", AppStart.waitFor(list, "Potato chips", false, 30000));
        assertEquals(View.GONE, list.findViewById(R.id.rl_filter_layout).getVisibility());
    }
}
