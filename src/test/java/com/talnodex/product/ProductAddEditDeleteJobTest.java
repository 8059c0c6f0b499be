/*
 * Takes one product through add, edit and delete on the product screens, checking both the screens
 * and the record that StubServer stores after each step. Each child screen is opened from the
 * intent captured with AppStart.nextStarted. Its result is handed back to the parent with
 * receiveResult so the parent refreshes. tapInDialog and confirm wait for dialogs and alert
 * activities, and stored reads a record back by id. The id returned by the add form links the
 * three stages.
 */
package com.talnodex.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.activity.ProductAddActivity;
import com.talnodex.product.activity.ProductDetailActivity;
import com.talnodex.product.activity.ProductEditActivity;
import com.talnodex.product.activity.ProductTypeSelectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * A product added from the product centre's "+" with a typed name, a chosen category and status,
 * stored by the server and listed; edited from its detail's menu and shown changed; deleted there
 * and gone from the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductAddEditDeleteJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Once the latest dialog shows the message, taps its view with the text. */
    private static void tapInDialog(String message, String text) {
        // Polls for up to 30 s, letting queued work run on each round. The text is looked up only
        // once the latest dialog holds the message, so an earlier dialog that merely contains the
        // text is not used.
        View button = null;
        for (long end = System.currentTimeMillis() + 30000; button == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            View dialog = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().getWindow().getDecorView();
            button = dialog == null || AppStart.find(dialog, message) == null ? null : AppStart.find(dialog, text);
        }
        assertNotNull(message + " offers " + text, button);
        // Climbs parents to learn whether the button sits inside an AdapterView. List rows are
        // tapped with tapRow; anything else gets performClick. For example, a status choice inside
        // a list dialog goes through tapRow.
        View up = button;
        while (up.getParent() instanceof View && !(up.getParent() instanceof android.widget.AdapterView)) {
            up = (View) up.getParent();
        }
        if (up.getParent() instanceof android.widget.AdapterView) {
            AppStart.tapRow(button);
        } else {
            button.performClick();
        }
        AppStart.turn();
    }

    /** The app's alert that the screen opens, with the message; its ok button is tapped. */
    private static void confirm(Activity screen, String message) {
        // Waits up to 30 s for the screen to start AlertActivity, then up to 5 s for the message,
        // and taps the right-hand button.
        Activity alert = AppStart.next(screen, AlertActivity.class, 30000);
        assertNotNull(message, AppStart.waitFor(alert, message, false, 5000));
        alert.findViewById(R.id.tv_right_button).performClick();
        AppStart.turn();
    }

    /** The stored product with the id. */
    private static JsonObject stored(String id) {
        // Linear scan of the product records for the id. It returns null when no record has it.
        for (com.google.gson.JsonElement row : StubServer.store().list("e100/product3:Product", null)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aProductIsAddedEditedAndDeleted() throws Exception {
        // Seeds two categories and three products before sign-in, so the list syncs them when it
        // opens.
        ProductListJobTest.storeProducts();
        Activity list = ProductListJobTest.openProducts();
        assertNotNull(AppStart.waitFor(list, "Green tea", false, 30000));

        AppStart.tap(list, R.id.add_product);
        Intent addIntent = AppStart.nextStarted(list, 30000);
        assertEquals(ProductAddActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity form = AppStart.open(addIntent);
        // Saving the still-empty form must only show the name toast, and the form stays open for
        // the steps below.
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown("qingshuruchanpindemingcheng");

        AppStart.type(form, R.id.et_customer_name, "Jasmine tea");
        AppStart.tap(form, R.id.tv_product_classic);
        Intent pick = AppStart.nextStarted(form, 30000);
        Activity picker = AppStart.open(pick);
        assertEquals(ProductTypeSelectActivity.class, picker.getClass());
        AppStart.row(AppStart.waitFor(picker, "Snacks", false, 30000)).performClick();
        AppStart.tap(picker, R.id.btn_sift_confirm);
        // The picker's result is delivered to the form by hand. Snacks is the c2 category, which
        // is why parent_code is expected to be c2.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull("the chosen category shows", AppStart.waitFor(form, "Snacks", false, 30000));
        AppStart.tap(form, R.id.tv_product_status);
        // Choosing weiqiyong here is stored as is_sale "0". Choosing yiqiyong in the edit stage is
        // stored as "1".
        tapInDialog("qingxuanze", "weiqiyong");
        AppStart.print(form);
        AppStart.tap(form, R.id.top_right_text);
        confirm(form, "caozuochenggong");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The id extra in the add form's result is the key for every later store lookup.
        String id = shadowOf(form).getResultIntent().getStringExtra("id");
        JsonObject product = stored(id);
        assertEquals("Jasmine tea", product.get("name").getAsString());
        assertEquals("c2", product.get("parent_code").getAsString());
        assertEquals("0", product.get("is_sale").getAsString());
        // Handing the form's result to the list is what makes the new product appear there.
        shadowOf(list).receiveResult(addIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        View added = AppStart.waitFor(list, "Jasmine tea", false, 30000);
        assertNotNull("the new product is listed", added);
        AppStart.print(list);

        AppStart.row(added).performClick();
        Intent detailIntent = AppStart.nextStarted(list, 30000);
        Activity detail = AppStart.open(detailIntent);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        assertNotNull(AppStart.waitFor(detail, "weiqiyong", false, 30000));
        AppStart.tap(detail, R.id.menu);
        tapInDialog("bianji", "bianji");
        Intent editIntent = AppStart.nextStarted(detail, 30000);
        Activity edit = AppStart.open(editIntent);
        assertEquals(ProductEditActivity.class, edit.getClass());
        EditText name = edit.findViewById(R.id.et_customer_name);
        // The edit form fills its fields after loading, so the test waits up to 30 s for the name
        // to become non-empty before reading it.
        for (long end = System.currentTimeMillis() + 30000; name.length() == 0 && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertEquals("the edit form shows the product", "Jasmine tea", name.getText().toString());
        assertNotNull(AppStart.find(edit.getWindow().getDecorView(), "Snacks"));
        name.setText("Jasmine green tea");
        AppStart.tap(edit, R.id.tv_product_status);
        tapInDialog("qingxuanze", "yiqiyong");
        AppStart.tap(edit, R.id.top_right_text);
        confirm(edit, "caozuochenggong");
        assertEquals("Jasmine green tea", stored(id).get("name").getAsString());
        assertEquals("1", stored(id).get("is_sale").getAsString());
        // The edit result goes to the detail, which must then show the new name and the yiqiyong
        // status.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull("the detail shows the new name", AppStart.waitFor(detail, "Jasmine green tea", false, 30000));
        assertNotNull(AppStart.waitFor(detail, "yiqiyong", false, 30000));
        AppStart.print(detail);
        AppStart.tap(detail, R.id.back);
        // Closing the detail and passing its result to the list makes the list replace the old
        // name with the new one.
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        View edited = AppStart.waitFor(list, "Jasmine green tea", false, 30000);
        assertNotNull("the list shows the new name", edited);
        assertNull(AppStart.find(list.getWindow().getDecorView(), "Jasmine tea"));

        AppStart.row(edited).performClick();
        detailIntent = AppStart.nextStarted(list, 30000);
        detail = AppStart.open(detailIntent);
        assertNotNull(AppStart.waitFor(detail, "Jasmine green tea", false, 30000));
        AppStart.tap(detail, R.id.menu);
        tapInDialog("shanchu", "shanchu");
        // Deleting asks twice in order: a confirmation alert with querenshanchushangpin, then a
        // result alert with shanchuchanpinchenggong.
        confirm(detail, "querenshanchushangpin");
        confirm(detail, "shanchuchanpinchenggong");
        // The record stays in the store and is marked actionType "3", which is why stored(id)
        // still finds it.
        assertEquals("the server marks it deleted", "3", stored(id).get("actionType").getAsString());
        shadowOf(list).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        View root = list.getWindow().getDecorView();
        // Waits up to 30 s for the deleted name to leave the list. The other two seeded products
        // must remain.
        for (long end = System.currentTimeMillis() + 30000; AppStart.find(root, "Jasmine green tea") != null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertNull("the deleted product is gone", AppStart.find(root, "Jasmine green tea"));
        assertNotNull(AppStart.find(root, "Green tea"));
        assertNotNull(AppStart.find(root, "Potato chips"));
        AppStart.print(list);
    }
}
