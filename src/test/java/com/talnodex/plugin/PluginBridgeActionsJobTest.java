package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.product.ProductListJobTest;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import stubserver.StubServer;


/**
 * The JS-bridge actions that an H5 plug-in's page calls, by kind: those answered at once, those
 * that ask the user in a dialog, a title-bar button, the device's position (the nearest stored place,
 * through the AMap location and web service stand-in), and those that open the app's own screens
 * (today's task rewards, and the specifications screen, whose saved specifications go to the page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginBridgeActionsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.amapWebService();
        JsonObject kiosk = new JsonObject();
        kiosk.addProperty("code", "c1");
        kiosk.addProperty("name", "Corner Kiosk");
        kiosk.addProperty("latitude", "39.9100");
        kiosk.addProperty("longitude", "116.3990");
        kiosk.addProperty("locDesc", "2 Side Lane");
        StubServer.store().save("e100/customer:Customer", kiosk);
        ProductListJobTest.store("p1", "Green tea", "e100", "1", "1");
        ProductListJobTest.store("p2", "Orange juice", "e100", "1", "1");
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void thePagesBridgeActionsAnswerEachByItsKind() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Activity plugin = AppStart.open(AppStart.nextStarted(main, 10000));
        WebView web = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);

        // answered at once: the runtime, the signed-in user's authorities, the page's storage
        call(web, "runtime.info", "", 1);
        assertTrue(answer(web, 1), answer(web, 1).contains("127.0.0.1"));
        call(web, "biz.enterprise.getPermission", "{\"params\":["
                + "{\"functionCode\":\"F_CUSTOMER\",\"actionCode\":\"UPDATE\",\"belongCode\":[\"emp2\"]},"
                + "{\"functionCode\":\"F_CUSTOMER\",\"actionCode\":\"NO_SUCH_ACTION\",\"belongCode\":[\"emp2\"]}]}", 2);
        assertTrue(answer(web, 2), answer(web, 2).contains("\"F_CUSTOMER-UPDATE\":true"));
        assertTrue(answer(web, 2), answer(web, 2).contains("\"F_CUSTOMER-NO_SUCH_ACTION\":false"));
        call(web, "util.localStorage.setItem", "{\"name\":\"shelf\",\"value\":\"3\"}", 3);
        call(web, "util.localStorage.removeItem", "{\"name\":\"shelf\"}", 4);
        call(web, "util.localStorage.getItem", "{\"name\":\"shelf\"}", 5);
        assertTrue(answer(web, 5), answer(web, 5).contains("\"value\":\"\""));

        // a dialog: the answer is the button the user pressed
        call(web, "device.notification.confirm", "{\"title\":\"Store check\",\"message\":\"Close the check?\","
                + "\"buttonLabels\":[\"Keep\",\"Close\"]}", 6);
        Activity confirm = AppStart.open(AppStart.nextStarted(plugin, 10000));
        assertNotNull(AppStart.waitFor(confirm, "Close the check?", false, 10000));
        AppStart.find(confirm.getWindow().getDecorView(), "Keep").performClick();
        AppStart.turn();
        assertTrue(answer(web, 6), answer(web, 6).contains("\"buttonIndex\":0"));
        call(web, "device.notification.confirm", "{\"title\":\"Store check\",\"message\":\"Only one button\","
                + "\"buttonLabels\":[\"OK\"]}", 7);
        assertTrue(answer(web, 7), answer(web, 7).contains("ERROR_BAD_ARGUMENT"));
        // a date range: the answer is the range that the user confirms in the picker, and no cancel after it
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -3);
        long end = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -7);
        call(web, "biz.enterprise.getDate", "{\"startTime\":\"" + day.getTimeInMillis() + "\",\"endTime\":\"" + end + "\"}", 11);
        PopupWindow range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        day.add(Calendar.DAY_OF_MONTH, 2);
        ((DatePicker) range.getContentView().findViewById(R.id.tp_datepicker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        range.getContentView().findViewById(R.id.tv_confirm).performClick();
        AppStart.turn();
        assertTrue(answer(web, 11), answer(web, 11).contains("\"startTime\":" + day.getTimeInMillis()));
        // a time slot: the answer is the time that the user confirms, and no cancel after it
        call(web, "biz.util.timeSlotPicker", "{\"hour\":1,\"minute\":30,\"step\":15}", 12);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        AppStart.turn();
        assertTrue(answer(web, 12), answer(web, 12).contains("\"hour\":1,\"minute\":30"));

        // the title bar: a button that the page sets up answers the user's tap
        call(web, "biz.navigation.setRight", "{\"type\":\"text\",\"value\":[\"Submit\"]}", 8);
        View submit = AppStart.waitFor(plugin, "Submit", false, 10000);
        assertNotNull("the page's button is in the title bar", submit);
        assertNull(answer(web, 8));
        submit.performClick();
        AppStart.turn();
        assertTrue(answer(web, 8), answer(web, 8).contains("\"index\":0"));

        // the device's position: the nearest stored place, the kiosk about 190 m off before the head office about 890 m off
        call(web, "biz.map.getLocate", "{}", 10);
        AppStart.gpsFix(39.9087, 116.3975, () -> answer(web, 10) != null, 60000);
        assertTrue(answer(web, 10), answer(web, 10).contains("\"poiName\":\"Corner Kiosk\",\"address\":\"2 Side Lane\""));

        // the app's own screens: the page opens today's task rewards
        call(web, "biz.util.open", "{\"name\":\"profile:points\"}", 9);
        Intent opened = AppStart.nextStarted(plugin, 10000);
        assertNotNull("the page opens the app's screen", opened);
        assertEquals(TodayTaskRewardActivity.class.getName(), opened.getComponent().getClassName());

        // the page asks for a commodity's specifications: the user names one, fills its two values
        // and saves, and the page gets them back
        call(web, "biz.enterprise.getSpecifications", "{\"params\":{\"specList\":[]}}", 11);
        Intent asked = AppStart.nextStarted(plugin, 10000);
        Activity specs = AppStart.open(asked);
        ((EditText) specs.findViewById(R.id.et_group_name)).setText("Colour");
        ViewGroup values = specs.findViewById(R.id.ll_group_container);
        ((EditText) values.getChildAt(0).findViewById(R.id.et_item_name)).setText("Red");
        ((EditText) values.getChildAt(1).findViewById(R.id.et_item_name)).setText("Blue");
        specs.findViewById(R.id.top_right_text).performClick();
        AppStart.turn();
        assertTrue("saving closes the screen", specs.isFinishing());
        shadowOf(plugin).receiveResult(asked, shadowOf(specs).getResultCode(), shadowOf(specs).getResultIntent());
        AppStart.turn();
        assertTrue(answer(web, 11), String.valueOf(answer(web, 11)).contains("\"value\":\"Blue\""));

        // the page asks for products: the user picks two, narrows the list by a word that hides
        // one of them and confirms, and the page gets both
        call(web, "biz.product.choose", "{\"multiple\":\"1\",\"products\":[]}", 13);
        Intent choose = AppStart.nextStarted(plugin, 10000);
        Activity products = AppStart.open(choose);
        AppStart.tapRow(AppStart.waitFor(products, "Green tea", false, 30000));
        AppStart.tapRow(AppStart.waitFor(products, "Orange juice", false, 30000));
        AppStart.type(products, R.id.search_group_name, "tea");
        for (long until = System.currentTimeMillis() + 10000; AppStart.find(products.getWindow().getDecorView(), "Orange juice") != null
                && System.currentTimeMillis() < until; ) {
            AppStart.frame(products);
        }
        assertNull("the word hides the juice", AppStart.find(products.getWindow().getDecorView(), "Orange juice"));
        AppStart.tap(products, R.id.top_right_text);
        shadowOf(plugin).receiveResult(choose, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        AppStart.turn();
        assertTrue(answer(web, 13), String.valueOf(answer(web, 13)).contains("\"productName\":\"Green tea\""));
        assertTrue(answer(web, 13), answer(web, 13).contains("\"productName\":\"Orange juice\""));
    }

    private static void call(WebView web, String action, String params, int id) throws Exception {
        AppStart.callBridge(web, "JsBridge", "call", action, params, id);
    }

    private static String answer(WebView web, int id) {
        return AppStart.bridgeAnswer(web, id);
    }
}
