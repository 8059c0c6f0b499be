/*
 * Drives the whole customer-creation flow against the stub server through Robolectric. It signs
 * in, opens the customer tab and picks manual entry from the add menu. It then fills in the name,
 * picks an area on a cascade of wheels and saves, and finally checks the stored record, the detail
 * screen and the tab's list. Results between screens are handed back by hand with receiveResult.
 * The server is started once for the class and stopped after it, so the store holds only what this
 * class saves.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.wheel.WheelView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The customer tab after sign-in: a customer made on the app's own create screen (its area picked
 * on the province, city and district wheels) is stored by the server stand-in, shown on its detail
 * screen and listed in the tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void customerCreatedInTheCustomerTabIsStoredListedAndShownInItsDetail() throws Exception {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_customer).performClick();
        // The tab builds its views after the click, so findViewById can return null at first; this
        // polls at most 80 rounds, each a nextStarted call of 250 ms, until the add button exists
        // and is shown.
        for (int i = 0; i < 80 && (main.findViewById(R.id.add_layout) == null || !main.findViewById(R.id.add_layout).isShown()); i++) {
            AppStart.nextStarted(main, 250L);
        }

        AppStart.tap(main, R.id.add_layout);
        AppStart.nextStarted(main, 1000L);
        // The add button's menu is a PopupWindow rather than an activity, so it is read from the
        // application shadow's latest popup; the clickable row is the parent of the text view
        // found in it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the add button shows its menu", menu);
        ((View) AppStart.find(menu.getContentView(), main.getString(R.string.shoudongshuru)).getParent()).performClick();
        // Up to 30 s for the create screen's intent, which AppStart.open then turns into the form
        // activity.
        Intent create = AppStart.nextStarted(main, 30000L);
        assertNotNull("manual entry opens the create screen", create);
        Activity form = AppStart.open(create);
        ((EditText) form.findViewById(R.id.et_customer_name)).setText("Harbour Foods");
        // the area row's cascade: a province, then a district of its city, each turned on its wheel
        form.findViewById(R.id.tv_area).performClick();
        Intent cascade = AppStart.nextStarted(form, 10000L);
        Activity areas = AppStart.open(cascade);
        WheelView provinces = areas.findViewById(R.id.wv_province);
        turn(provinces, "上海市");
        // Only the province and district wheels are turned; the city shown and stored is expected
        // to follow from them.
        turn(areas.findViewById(R.id.wv_area), "徐汇区");
        AppStart.print(areas);
        areas.findViewById(R.id.btnOk).performClick();
        // Robolectric does not return the picker's result to the form on its own, so its result
        // code and intent are delivered here against the intent that started it.
        shadowOf(form).receiveResult(cascade, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // The row joins province, city and district with no separator, while the server record
        // keeps them in three fields, joined with spaces only in the check below.
        assertEquals("the form shows the picked area", "上海上海市徐汇区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
        AppStart.frame(form);
        AppStart.print(form);
        assertTrue("the title bar stays at the top", AppStart.onScreen(form.findViewById(R.id.top_right_text))
                && AppStart.find(form.getWindow().getDecorView(), form.getString(R.string.xinjiankehu)) != null);
        assertTrue(AppStart.onScreen(form.findViewById(R.id.tv_area)));
        form.findViewById(R.id.top_right_text).performClick();

        Intent alert = AppStart.nextStarted(form, 10000L);
        assertNotNull("saving shows its result", alert);
        // Exactly one record, since this is the only customer the class saves.
        JsonArray stored = StubServer.store().list("e100/customer:Customer", null);
        assertEquals(1, stored.size());
        assertEquals("Harbour Foods", stored.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("with the picked area", "上海 上海市 徐汇区", stored.get(0).getAsJsonObject().get("province").getAsString() + " "
                + stored.get(0).getAsJsonObject().get("city").getAsString() + " " + stored.get(0).getAsJsonObject().get("country").getAsString());

        // The alert shown after saving has a right button that leads to the new customer's detail.
        Activity result = AppStart.open(alert);
        result.findViewById(R.id.tv_right_button).performClick();
        Intent detail = AppStart.nextStarted(form, 30000L);
        assertNotNull("the result's button opens the customer's detail", detail);
        Activity shown = AppStart.open(detail);
        // The detail fills its name after opening; this polls up to 40 rounds while the name view
        // is still empty.
        for (int i = 0; i < 40 && ((TextView) shown.findViewById(R.id.customer_name)).length() == 0; i++) {
            AppStart.nextStarted(shown, 250L);
        }
        assertEquals("Harbour Foods", ((TextView) shown.findViewById(R.id.customer_name)).getText().toString());

        // The main activity still holds the customer tab behind the screens opened since, and its
        // shown list must pick up the new customer within 20 s.
        ListView list = AppStart.shownList(main.getWindow().getDecorView());
        assertNotNull("the customer tab lists the new customer",
                AppStart.waitFor(main, "Harbour Foods", false, 20000L));
        assertTrue(AppStart.texts(list).contains("Harbour Foods"));
        AppStart.print(main);
    }

    /** Drags the wheel, one row a step, until the named item stands in its middle, once its items are loaded. */
    private static void turn(WheelView wheel, String item) {
        // Stays -1 until the adapter lists the item; if it is never found, the drag loop does not
        // run and the final assert reports the current item instead.
        int target = -1;
        for (long end = System.currentTimeMillis() + 10000L; target < 0 && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            // Keeps the index of the last matching item; a null adapter, before the wheel's data
            // arrives, ends the scan for this round.
            for (int i = 0; wheel.getViewAdapter() != null && i < wheel.getViewAdapter().getItemsCount(); i++) {
                target = item.equals(wheel.getViewAdapter().getItemText(i).toString()) ? i : target;
            }
        }
        // One drag step is a fifth of the wheel's height: for a wheel 500 px high that is 100 px,
        // so y goes 499, 399, 299 and so on.
        float row = wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // Starting at the bottom edge leaves room to drag upward, which moves the wheel to later
        // items; it never drags down, so the item must lie at or after the current one.
        float y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // At most 100 moves; each move's event time is one millisecond later than the last, so the
        // events form one ordered gesture.
        for (int i = 0; i < 100 && wheel.getCurrentItem() < target; i++) {
            y -= row;
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i + 1, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifting at the last y ends the gesture; the assert then checks that the middle item is
        // the one asked for.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(item, wheel.getViewAdapter().getItemText(wheel.getCurrentItem()).toString());
        AppStart.turn();
    }
}
