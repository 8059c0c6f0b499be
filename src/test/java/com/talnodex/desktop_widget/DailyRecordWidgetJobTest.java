/*
 * Seeds three daily records in the stub store, signs in, and reads the widget's rows through
 * SchedulesWidgetJobTest.shownRows, which taps refresh until DailyRecordLoader reports state 2002
 * and then fills the list from this package's ListViewService. The WidgetHost shadow from that
 * test is installed here too, so updates by component name reach the added widget. After the row
 * checks the test replays a row's comment intent through WidgetShadowActivity, waits for the
 * record page to show its comments, then destroys it.
 */
package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.daily_record.DailyRecordLoader;
import com.talnodex.desktop_widget.daily_record.DailyRecordWidgetProvider;
import com.talnodex.desktop_widget.daily_record.ListViewService;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.daily.DailyDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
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
        // Each record has the template name Daily report and one form field Done today, whose
        // value is set below; the row checks expect it as "Done today: value".
        JsonObject record = JsonParser.parseString("{\"templateType\": \"log\", \"summary\": {\"template\": {\"templateName\": \"Daily report\"},"
                + " \"view\": {\"forms\": [{\"key\": \"Done today\"}]}}}").getAsJsonObject();
        record.addProperty("detailId", detailId);
        record.addProperty("empCode", empCode);
        record.addProperty("empName", empName);
        // createTime is epoch milliseconds as a string, moved back whole days; daysAgo 1 puts r3
        // exactly 86,400,000 ms before now, so its time falls on the previous day.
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
        // R.string.de joins author and template in the header row, e.g. "Wang Fang" + of + "Daily
        // report".
        String of = app.getString(R.string.de);
        assertTrue(texts.toString(), texts.contains("Wang Fang" + of + "Daily report") && texts.contains("Done today: Visited Huaxin store"));
        assertTrue(texts.toString(), texts.contains("Chen Jie" + of + "Daily report") && texts.contains("Done today: Called Jinhe supplier"));
        assertTrue("yesterday's record is not today's: " + texts, !texts.contains("Done today: Stocktaking"));

        // a row's comment button: the list's template intent with the row's fill-in, as the launcher sends it;
        // the record opens to take a comment, and left at once nothing is clicked on its gone comments
        Intent comment = new Intent(app, WidgetShadowActivity.class).putExtra("param_real_target_class", DailyDetailActivity.class.getName())
                .putExtra("detailId", "r1").putExtra("openComment", ListViewService.BTN_TYPE_COMMENT).putExtra("templateId", "-1")
                .putExtra("employeeCode", "").putExtra("isShowNextOrPre", false).putExtra("PARAM_FLAG_FROM", "param_flag_widget");
        // Opens WidgetShadowActivity, takes the activity it started and opens that as the record
        // page.
        Activity detail = AppStart.open(shadowOf(AppStart.open(comment)).getNextStartedActivity());
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds, running main-looper work each
        // time, until the comment image exists.
        for (int i = 0; i < 400 && detail.findViewById(R.id.image_comment) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the record shows its comments", detail.findViewById(R.id.image_comment) != null);
        detail.finish();
        // Finishing alone does not destroy the activity under Robolectric, so onDestroy is called
        // explicitly and two seconds of looper time are then run.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
