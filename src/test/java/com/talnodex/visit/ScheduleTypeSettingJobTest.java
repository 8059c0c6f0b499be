/*
 * Seeds two schedule types in the stub store with the same three-column layout. It then walks from
 * the me tab through the enterprise settings and schedule management to the type list, and opens
 * the settings of the type named "Office task". There it clicks the place column's request box and
 * the customer column's default box, writes the work requirement, and saves. The stored Config
 * record must hold type "2", place as the only shown and only required column, and the text.
 * Opening the type again checks that the text and the boxes come back. Activity results are passed
 * by hand with receiveResult, and loaded() waits for the server's answer before any field is
 * touched.
 */
package com.talnodex.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.ColumnSettingActivity;
import com.talnodex.visit.activity.ScheduleManageNewActivity;
import com.talnodex.visit.activity.ScheduleManageSettingActivity;
import com.talnodex.visit.activity.ScheduleTypeManagerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Schedule type settings: the owner opens the task type from the enterprise settings, makes the
 * place column shown and required, hides the customer column and writes the work requirement; the
 * server keeps the setting, and the type opened again shows it back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleTypeSettingJobTest {
    /**
     * The name column has isDefault 1, and place and customer have 0. Place starts with isShow 0
     * and customer with isShow 1. The array text is spliced into each seeded type's JSON.
     */
    private static final String COLUMNS = "[{\"columnKey\": \"name\", \"isDefault\": 1, \"isShow\": 1, \"defaultNotnull\": 1, \"defaultNotnullShow\": 1},"
            + " {\"columnKey\": \"place\", \"isDefault\": 0, \"isShow\": 0, \"isNotnull\": 0, \"defaultNotnullShow\": 1},"
            + " {\"columnKey\": \"customer\", \"isDefault\": 0, \"isShow\": 1, \"isNotnull\": 0, \"defaultNotnullShow\": 1}]";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void columnsAndWorkRequirementOfATypeAreSavedAndShownBack() throws Exception {
        StubServer.store().save("e100/scheduleSetting:Type", JsonParser.parseString(
                "{\"type\": \"1\", \"name\": \"Customer visit\", \"desc\": \"Visits at the customer\", \"columns\": " + COLUMNS + "}").getAsJsonObject());
        // Type "2" is the row that open() taps, and the saved Config is expected to carry that
        // type.
        StubServer.store().save("e100/scheduleSetting:Type", JsonParser.parseString(
                "{\"type\": \"2\", \"name\": \"Office task\", \"desc\": \"Work given to colleagues\", \"columns\": " + COLUMNS + "}").getAsJsonObject());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // The returned Intent is discarded; the call gives the me tab up to a second before its
        // rows are clicked.
        AppStart.nextStarted(main, 1000);
        Activity entSetting = AppStart.open(AppStart.clickRow(main, main.getString(R.string.qiyeshezhi)));
        Intent asked = AppStart.clickRow(entSetting, entSetting.getString(R.string.richengguanli));
        assertEquals(ScheduleManageNewActivity.class.getName(), asked.getComponent().getClassName());
        Activity manage = AppStart.open(asked);
        AppStart.frame(manage);
        // The management screen's type row label must be laid out on screen after a frame, not
        // merely present in the view tree.
        assertTrue(AppStart.onScreen(AppStart.find(manage.getWindow().getDecorView(), manage.getString(R.string.richengleixingguanli))));
        AppStart.tap(manage, R.id.schedule_type_rl);
        Activity types = AppStart.next(manage, ScheduleTypeManagerActivity.class, 30000);
        assertNotNull(AppStart.waitFor(types, "Customer visit", false, 30000));

        asked = open(types);
        Activity setting = AppStart.open(asked);
        // The title is R.string.zidingyibaifangricheng formatted with R.string.renwu.
        assertEquals(setting.getString(R.string.zidingyibaifangricheng, setting.getString(R.string.renwu)),
                ((TextView) setting.findViewById(R.id.top_activity_name)).getText().toString());
        loaded(setting);
        AppStart.tap(setting, R.id.schedule_type_rl);
        Activity columns = AppStart.next(setting, ColumnSettingActivity.class, 30000);
        AppStart.frame(columns);
        // Only the request box of place is clicked. The checks after reopening still expect
        // place's default box checked, and the stored showColumns holds place.
        requestBox(columns, R.string.didian).performClick();
        // Clicking toggles the customer's default box. After reopening it must be unchecked, and
        // customer is absent from showColumns.
        defaultBox(columns, R.string.kehu).performClick();
        AppStart.print(columns);
        columns.onBackPressed();
        // The column screen's own starting Intent is used as the request key when its result is
        // delivered to the settings screen.
        shadowOf(setting).receiveResult(columns.getIntent(), shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
        AppStart.type(setting, R.id.work_require_et, "Bring the price list");
        AppStart.tap(setting, R.id.top_right_text);
        AppStart.toastShown(setting.getString(R.string.save_success));

        JsonObject stored = StubServer.store().list("e100/scheduleSetting:Config", null).get(0).getAsJsonObject();
        assertEquals("2", stored.get("type").getAsString());
        // toString compares the whole JSON array text, so any extra column, such as name, or a
        // different order fails the check.
        assertEquals("[\"place\"]", stored.get("showColumns").toString());
        assertEquals("[\"place\"]", stored.get("notnullColumns").toString());
        assertEquals("Bring the price list", stored.get("statement").getAsString());
        AppStart.turn();
        // The settings screen finishes once the save has been handled and the looper has run.
        assertTrue(setting.isFinishing());
        // The settings result is forwarded to the type list under the Intent that open() returned
        // for it.
        shadowOf(types).receiveResult(asked, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        // opened again, the type shows its setting back
        setting = AppStart.open(open(types));
        loaded(setting);
        assertEquals("Bring the price list", ((EditText) setting.findViewById(R.id.work_require_et)).getText().toString());
        AppStart.tap(setting, R.id.schedule_type_rl);
        columns = AppStart.next(setting, ColumnSettingActivity.class, 30000);
        AppStart.frame(columns);
        AppStart.print(columns);
        assertTrue(requestBox(columns, R.string.didian).isChecked());
        assertTrue(defaultBox(columns, R.string.didian).isChecked());
        assertFalse(defaultBox(columns, R.string.kehu).isChecked());
    }

    /** Taps the task type's row, and answers the settings screen that it opens. */
    private static Intent open(Activity types) {
        AppStart.frame(types);
        // The row is looked up by its name "Office task", which is type "2" in the seeded records.
        AppStart.tapRow(AppStart.waitFor(types, "Office task", false, 30000));
        Intent asked = AppStart.nextStarted(types, 10000);
        assertEquals(ScheduleManageSettingActivity.class.getName(), asked.getComponent().getClassName());
        return asked;
    }

    /** Waits until the settings screen shows the type's setting that the server answered. */
    private static void loaded(Activity setting) throws InterruptedException {
        TextView offset = setting.findViewById(R.id.et_offset);
        // Polls up to 20 s, running the looper and sleeping 50 ms per pass, until et_offset has
        // text. The assertion after the loop fails if it is still empty.
        for (long end = System.currentTimeMillis() + 20000; offset.length() == 0 && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            Thread.sleep(50);
        }
        assertTrue(offset.length() > 0);
    }

    private static CheckBox requestBox(Activity columns, int name) {
        return column(columns, name).findViewById(R.id.request_cb);
    }

    private static CheckBox defaultBox(Activity columns, int name) {
        return column(columns, name).findViewById(R.id.default_cb);
    }

    /**
     * The label is looked up by its resource text and must be on screen. row() then gives its row,
     * so each box is searched inside that column's row and not in another's.
     */
    private static View column(Activity columns, int name) {
        TextView shown = (TextView) AppStart.find(columns.getWindow().getDecorView(), columns.getString(name));
        assertTrue(AppStart.onScreen(shown));
        return AppStart.row(shown);
    }
}
