package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.daily_record.DailyRecordLoader;
import com.talnodex.desktop_widget.daily_record.DailyRecordWidgetProvider;
import com.talnodex.desktop_widget.daily_record.ListViewService;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * The daily-record widget on the home screen: refreshed by its button, it lists today's daily
 * records with who wrote them, the template and their first fields, and not yesterday's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SchedulesWidgetJobTest.WidgetHost.class)
public class DailyRecordWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static void record(String detailId, String empCode, String empName, String done, int daysAgo) {
        JsonObject record = JsonParser.parseString("{\"templateType\": \"log\", \"summary\": {\"template\": {\"templateName\": \"Daily report\"},"
                + " \"view\": {\"forms\": [{\"key\": \"Done today\"}]}}}").getAsJsonObject();
        record.addProperty("detailId", detailId);
        record.addProperty("empCode", empCode);
        record.addProperty("empName", empName);
        record.addProperty("createTime", String.valueOf(System.currentTimeMillis() - daysAgo * 86_400_000L));
        record.getAsJsonObject("summary").getAsJsonObject("view").getAsJsonArray("forms").get(0).getAsJsonObject().addProperty("value", done);
        StubServer.store().save("e100/daily:Daily", record);
    }

    @Test
    public void theWidgetListsTodaysDailyRecords() throws Exception {
        record("r1", "emp2", "Wang Fang", "Visited Huaxin store", 0);
        record("r2", "emp3", "Chen Jie", "Called Jinhe supplier", 0);
        record("r3", "emp3", "Chen Jie", "Stocktaking", 1);
        AppStart.signInToMain();
        List<String> texts = SchedulesWidgetJobTest.shownRows(DailyRecordWidgetProvider.class, ListViewService.class,
                () -> DailyRecordLoader.getInstance().getState());
        Application app = RuntimeEnvironment.getApplication();
        String of = app.getString(R.string.de);
        assertTrue(texts.toString(), texts.contains("Wang Fang" + of + "Daily report") && texts.contains("Done today: Visited Huaxin store"));
        assertTrue(texts.toString(), texts.contains("Chen Jie" + of + "Daily report") && texts.contains("Done today: Called Jinhe supplier"));
        assertTrue("yesterday's record is not today's: " + texts, !texts.contains("Done today: Stocktaking"));
    }
}
