package com.talnodex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductActivity;
import com.talnodex.product.activity.ProductDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The product centre's list: the products that the server holds sync to the device when the
 * workbench's product entry opens the list (categories are not listed), and a row opens the
 * product's detail as the server has it now.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductListJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Stores a product centre record (a category when isProduct is "0") as the server holds it. */
    public static void store(String code, String name, String parent, String isProduct, String isSale) {
        JsonObject record = new JsonObject();
        record.addProperty("id", code);
        record.addProperty("code", code);
        record.addProperty("name", name);
        record.addProperty("parent_code", parent);
        record.addProperty("is_product", isProduct);
        record.addProperty("is_sale", isSale);
        StubServer.store().save("e100/product3:Product", record);
    }

    /** Two top categories (their parent is the enterprise) with three products, the last of them not on sale. */
    static void storeProducts() {
        store("c1", "Drinks", "e100", "0", "1");
        store("c2", "Snacks", "e100", "0", "1");
        store("p1", "Green tea", "c1", "1", "1");
        store("p2", "Orange juice", "c1", "1", "1");
        store("p3", "Potato chips", "c2", "1", "0");
    }

    /** Signs in and opens the product list from the workbench's product entry. */
    static Activity openProducts() {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "chanpin");
        return AppStart.next(main, ProductActivity.class, 30000);
    }

    @Test
    public void storedProductsSyncToTheListAndOpenTheirDetail() throws Exception {
        storeProducts();
        Activity list = openProducts();
        View tea = AppStart.waitFor(list, "Green tea", false, 30000);
        assertNotNull("the synced product is listed", tea);
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "Orange juice"));
        assertNotNull(AppStart.find(list.getWindow().getDecorView(), "Potato chips"));
        AppStart.print(list);

        // meanwhile the product is taken off sale on the server: the detail asks for it afresh
        store("p1", "Green tea", "c1", "1", "0");
        AppStart.row(tea).performClick();
        Activity detail = AppStart.next(list, ProductDetailActivity.class, 30000);
        AppStart.waitFor(detail, "weiqiyong", false, 30000);
        AppStart.print(detail);
        assertEquals("Green tea", ((android.widget.TextView) detail.findViewById(R.id.et_customer_name)).getText().toString());
        assertEquals("Drinks", ((android.widget.TextView) detail.findViewById(R.id.tv_product_classic)).getText().toString());
        assertEquals("weiqiyong", ((android.widget.TextView) detail.findViewById(R.id.tv_product_status)).getText().toString());
    }
}
