/*
 * Checks the visit type's settings screen end to end against the stub server, covering its
 * check-in offset and its report content. The store is seeded with one visit type, a config with
 * locationRange 300 and two report templates. The test then walks from the me tab through the
 * enterprise and schedule settings to the type list. open taps the type and waits for its offset
 * to load. The picker is turned to 500 and the second template's required box is ticked. After
 * saving, the last stored config must hold 500 and the required flags "0" and "1", and opening the
 * type again must show 500 and the ticked box.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.ScheduleManageSettingActivity;
import com.talnodex.visit.activity.ScheduleTypeManagerActivity;
import com.talnodex.visit.activity.WorkReportContentActivity;
import com.talnodex.visit.widget.PickerScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The visit type's settings: the check-in offset picked from the offset picker, and the report
 * content (two templates) with the second made required; the server keeps both, and the
 * type opened again shows them back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitReportContentJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void offsetAndRequiredReportContentOfTheVisitTypeAreSavedAndShownBack() throws Exception {
        StubServer.store().save("e100/scheduleSetting:Type", JsonParser.parseString(
                "{\"type\": \"1\", \"name\": \"Customer visit\", \"desc\": \"Visits at the customer\", \"columns\": []}").getAsJsonObject());
        // Both report factors start with isNotNull "0", in the order t1 then t2, and the test
        // later expects only the second to become "1".
        StubServer.store().save("e100/scheduleSetting:Config", JsonParser.parseString("{\"type\": \"1\", \"locationRange\": 300, "
                + "\"recordStartEndInfo\": 2, \"recordReportStartLoc\": 0, \"allowOtherTemplate\": 0, \"statement\": \"\", \"reportFactors\": ["
                + "{\"type\": \"t\", \"id\": \"t1\", \"isNotNull\": \"0\"}, {\"type\": \"t\", \"id\": \"t2\", \"isNotNull\": \"0\"}]}").getAsJsonObject());
        template("t1", "Shop daily log", "");
        // Only t2 gets an orgCode, which is why its range text differs from t1's below.
        template("t2", "Store check", ", \"orgCode\": \"d2\"");
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        Activity entSetting = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Activity manage = AppStart.open(AppStart.clickRow(entSetting, entSetting.getString(R.string.richengguanli)));
        AppStart.tap(manage, R.id.schedule_type_rl);
        Activity types = AppStart.next(manage, ScheduleTypeManagerActivity.class, 30000);
        Activity setting = open(types);
        assertEquals("300", offset(setting));
        // The resource zhidingxiang is formatted with 2, the count of reportFactors stored.
        assertEquals(setting.getString(R.string.zhidingxiang, 2), ((TextView) setting.findViewById(R.id.report_item_tv)).getText().toString());

        // the offset picker, turned to 500 metres
        AppStart.tap(setting, R.id.rl_offset);
        // The offset picker is a PopupWindow, taken from the application shadow as the latest one
        // shown.
        View picker = shadowOf(setting.getApplication()).getLatestPopupWindow().getContentView();
        PickerScrollView offsets = picker.findViewById(R.id.offset_picker);
        // The current selection is checked before any index is set, so the loop stops at once if
        // 500 is already picked; otherwise it steps from index 0 up to the first entry showing
        // 500.
        for (int i = 0; !"500".equals(offsets.getSelected().getShowConetnt()); i++) {
            offsets.setSelectedByIndex(i);
        }
        picker.findViewById(R.id.tv_confirm).performClick();
        AppStart.turn();
        assertEquals("500", ((TextView) setting.findViewById(R.id.et_offset)).getText().toString());

        // the report content: the second template made required
        AppStart.tap(setting, R.id.work_report_content_rl);
        Activity content = AppStart.next(setting, WorkReportContentActivity.class, 10000);
        assertNotNull(AppStart.waitFor(content, "Shop daily log", false, 30000));
        assertNotNull(AppStart.waitFor(content, "Store check", false, 10000));
        // Both range texts are compared as a single list, so a failure reports both of them at
        // once.
        assertEquals("a template for the whole enterprise, one for its department", Arrays.asList("hiyongfanweiDemo Trading Co.", "hiyongfanweiSales"),
                Arrays.asList(range(content, "Shop daily log"), range(content, "Store check")));
        ((CheckBox) AppStart.row(AppStart.find(content.getWindow().getDecorView(), "Store check")).findViewById(R.id.request_cb)).performClick();
        AppStart.print(content);
        content.onBackPressed();
        // Robolectric does not hand an activity's result back on its own, so the setting screen is
        // given the content screen's intent, result code and result intent explicitly.
        shadowOf(setting).receiveResult(content.getIntent(), shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
        AppStart.tap(setting, R.id.top_right_text);
        // The save_success toast is awaited before the store is read, so the checks below see the
        // saved config.
        AppStart.toastShown(setting.getString(R.string.save_success));

        com.google.gson.JsonArray configs = StubServer.store().list("e100/scheduleSetting:Config", null);
        // The last of the stored configs is taken to be the one just saved.
        JsonObject stored = configs.get(configs.size() - 1).getAsJsonObject();
        assertEquals(500, stored.get("locationRange").getAsInt());
        assertEquals("0", stored.getAsJsonArray("reportFactors").get(0).getAsJsonObject().get("isNotNull").getAsString());
        // The required flag moved only on the second factor, and the factor order was kept.
        assertEquals("1", stored.getAsJsonArray("reportFactors").get(1).getAsJsonObject().get("isNotNull").getAsString());

        // opened again, the type shows its offset and its required template back
        AppStart.turn();
        setting = open(types);
        assertEquals("500", offset(setting));
        AppStart.print(setting);
        AppStart.tap(setting, R.id.work_report_content_rl);
        content = AppStart.next(setting, WorkReportContentActivity.class, 10000);
        View row = AppStart.row(AppStart.waitFor(content, "Store check", false, 30000));
        assertTrue(((CheckBox) row.findViewById(R.id.request_cb)).isChecked());
    }

    /** Taps the visit type's row and waits until its settings screen shows the offset that the server answered. */
    private static Activity open(Activity types) throws InterruptedException {
        AppStart.frame(types);
        AppStart.tapRow(AppStart.waitFor(types, "Customer visit", false, 30000));
        Activity setting = AppStart.next(types, ScheduleManageSettingActivity.class, 10000);
        // If 20 seconds pass with the offset still empty, the screen is returned anyway and the
        // caller's equality check fails on the empty text.
        for (long end = System.currentTimeMillis() + 20000; offset(setting).isEmpty() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        return setting;
    }

    /**
     * Returns a template row's range text after checking that the text is findable within the
     * range view itself.
     */
    private static String range(Activity content, String template) {
        TextView range = AppStart.row(AppStart.find(content.getWindow().getDecorView(), template)).findViewById(R.id.template_range_tv);
        assertNotNull(AppStart.find(range, range.getText().toString()));
        return range.getText().toString();
    }

    /** A report template of the enterprise, with the fields given beside its own. */
    private static void template(String id, String name, String fields) {
        // fields is spliced raw after templateType, so it must be empty or start with a comma, as
        // t2's orgCode does.
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"templateId\": \"" + id + "\", \"templateName\": \"" + name
                + "\", \"templateDesc\": \"Filled in at the customer\", \"templateType\": \"log\"" + fields + "}").getAsJsonObject());
    }

    private static String offset(Activity setting) {
        // Empty until the server's config reaches the screen; open polls on this value.
        return ((TextView) setting.findViewById(R.id.et_offset)).getText().toString();
    }
}
