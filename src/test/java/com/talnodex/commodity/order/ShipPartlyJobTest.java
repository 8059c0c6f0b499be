package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Taking an order's goods out in parts: an out of fewer goods than ordered leaves the order waiting
 * to go out, the next out takes the rest; an out record voided from the detail's delivery tab puts
 * its goods back and the order waits for them again, and the voided record is then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShipPartlyJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void anOrderGoesOutInPartsAndAnOutRecordIsVoidedAndDeleted() throws Exception {
        Activity main = AppStart.signInToMain();
        // an order of Sunrise Mart past its audits: 5 green tea and 6 orange juice
        ShipOrderJobTest.storeOrder(9305, "c9301", "Sunrise Mart", 13, 70.5, 5, 6);
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261214005");
        assertNotNull(AppStart.waitFor(detail, "daichukushenhe", false, 30000));

        // first out: 2 of the 5 green tea and all the juice
        Activity out = openOut(detail);
        View tea = AppStart.row(AppStart.waitFor(out, "Green tea 500ml", false, 30000)).findViewById(R.id.tv_out_num);
        tea.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text)).setText("2");
        dialog.findViewById(R.id.tv_right_button).performClick();
        AppStart.tap(out, R.id.top_right_text);
        AppStart.toastShown("xinzengchukudanchenggong");
        closed(out);
        assertEquals(13, ShipOrderJobTest.stored("e100/psi:orders", "9305").get("orderStatus").getAsInt());
        assertEquals(118, ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        assertEquals(34, ShipOrderJobTest.stored("e100/psi:stock", "9401-9121").get("storageAmount").getAsInt());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("part of it still waits to go out", AppStart.waitFor(detail, "daichukushenhe", false, 30000));

        // second out: the rest, the 3 green tea; the juice is all out and no longer offered
        out = openOut(detail);
        tea = AppStart.row(AppStart.waitFor(out, "Green tea 500ml", false, 30000)).findViewById(R.id.tv_out_num);
        assertEquals("3", AppStart.texts(tea).get(0));
        assertNull("the juice is out", AppStart.find(out.getWindow().getDecorView(), "Orange juice 1L"));
        AppStart.print(out);
        AppStart.tap(out, R.id.top_right_text);
        AppStart.toastShown("xinzengchukudanchenggong");
        closed(out);
        assertEquals(14, ShipOrderJobTest.stored("e100/psi:orders", "9305").get("orderStatus").getAsInt());
        assertEquals(115, ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        JsonObject second = StubServer.store().list("e100/psi:orderOuts", null).get(1).getAsJsonObject();
        String secondCode = second.get("warehouseOutCode").getAsString();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("all out, it waits for delivery", AppStart.waitFor(detail, "daifahuoqueren", false, 30000));

        // the second out record voided from the delivery tab's menu, with a reason
        recordMenu(detail, secondCode).findViewById(R.id.tv1).performClick();
        Activity voiding = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(voiding, "zuofeichuku", false, 10000));
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("qingshuruneirong"); // no reason: the app's own message
        AppStart.type(voiding, R.id.comment_et, "Wrong batch taken");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        assertEquals("Wrong batch taken", ShipOrderJobTest.stored("e100/psi:orderOuts", second.get("id").getAsString()).get("cancelReason").getAsString());
        assertEquals("its tea is back in stock", 118, ShipOrderJobTest.stored("e100/psi:stock", "9401-9111").get("storageAmount").getAsInt());
        assertEquals(13, ShipOrderJobTest.stored("e100/psi:orders", "9305").get("orderStatus").getAsInt());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("its goods wait to go out again", AppStart.waitFor(detail, "daichukushenhe", false, 30000));

        // the voided record is listed as voided; its menu deletes it
        View menu = recordMenu(detail, secondCode);
        assertNotNull("listed among the voided", AppStart.find(detail.getWindow().getDecorView(), "yizuofei"));
        AppStart.print(detail);
        assertFalse("a voided record is not voided again", menu.findViewById(R.id.tv1).isShown());
        menu.findViewById(R.id.tv6).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppStart.turn();
        assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains("shanchuchukudan content " + secondCode));
        confirm.findViewById(R.id.tv_right).performClick();
        AppStart.toastShown("shanchuchenggong");
        assertEquals(1, StubServer.store().list("e100/psi:orderOuts", null).size());
        for (int i = 0; i < 100 && AppStart.find(detail.getWindow().getDecorView(), secondCode) != null; i++) {
            AppStart.waitFor(detail, "", false, 50);
        }
        assertNull("the deleted record is gone from the tab", AppStart.find(detail.getWindow().getDecorView(), secondCode));
        assertNull(AppStart.find(detail.getWindow().getDecorView(), "yizuofei"));
    }

    /** Waits until the screen has closed, as it does once its answer is handled. */
    static void closed(Activity screen) {
        for (long end = System.currentTimeMillis() + 10000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertTrue(screen.isFinishing());
    }

    private static Activity openOut(Activity detail) {
        View takeOut = detail.findViewById(R.id.go_out_of_the_treasury_tv);
        assertTrue("the detail's out button", AppStart.onScreen(takeOut));
        takeOut.performClick();
        return AppStart.open(AppStart.nextStarted(detail, 10000));
    }

    /** On the detail's delivery tab, the more menu of the out record with the given code, opened. */
    static View recordMenu(Activity detail, String outCode) {
        View record = onTab(detail, outCode);
        assertNotNull("the out record is listed", record);
        while (record.findViewById(R.id.outgoing_more_iv) == null) {
            record = (View) record.getParent();
        }
        record.findViewById(R.id.outgoing_more_iv).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The detail's delivery tab, opened and swiped down from its top until it shows the text; the view that holds it, else null. */
    static View onTab(Activity detail, String text) {
        View tab = AppStart.find(detail.getWindow().getDecorView(), "fahuo");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        View page = null;
        for (long end = System.currentTimeMillis() + 30000; page == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            page = tabPage(detail.getWindow().getDecorView());
        }
        assertNotNull("the tab is shown", page);
        for (long end = System.currentTimeMillis() + 30000; !page.findViewById(R.id.rl_deliver).isShown() && !page.findViewById(R.id.rl_zuofei).isShown()
                && System.currentTimeMillis() < end; ) {
            AppStart.turn(); // its records load
        }
        page.scrollTo(0, 0);
        View shown = AppStart.waitFor(detail, text, true, 500);
        for (int i = 0; i < 20 && shown == null; i++) {
            page.scrollBy(0, page.getHeight() / 3);
            shown = AppStart.waitFor(detail, text, true, 500);
        }
        return shown;
    }

    /** The delivery tab's scrolling page that is on screen under the view, else null. */
    private static View tabPage(View view) {
        if (view instanceof android.support.v4.widget.NestedScrollView && view.findViewById(R.id.rl_deliver) != null && AppStart.onScreen(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View page = tabPage(((android.view.ViewGroup) view).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
