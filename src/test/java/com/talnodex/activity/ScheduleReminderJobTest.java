/*
 * Builds a meeting schedule through its form after signing in to the visit tab. The test chooses a
 * reminder time, then a preset repeat, then a custom repeat of every third day. Each settings
 * screen is started for a result. The helper opened checks and opens the started intent, and
 * answer hands the screen's result back to the screen that started it. Finally the form is saved,
 * and the stored schedule is checked for its title, reminder code and repeat fields.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.visit.VisitScheduleJobTest;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * A new meeting's reminder time and repeat, chosen on their settings screens, shown on the form and stored with the
 * schedule; the repeat is then made a custom one, every third day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleReminderJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static Activity opened(Activity from, Class<?> expected) {
        // Waits up to 10 s for the next started intent; the assertions fail with the expected
        // class's simple name when nothing, or another screen, was started.
        Intent intent = AppStart.nextStarted(from, 10000);
        assertNotNull(expected.getSimpleName() + " is opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    /** Hands the answer of the screen that the form started for a result back to the form. */
    private static void answer(Activity form, Activity screen) {
        // Takes the next recorded start-for-result, so calls must pair in order with the screens
        // that the asking screen started.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void reminderTimeAndRepeatAreChosenAndSaved() throws Exception {
        Activity main = VisitScheduleJobTest.signInToVisitTab();
        main.findViewById(R.id.iv_creat_schedule).performClick();
        Activity panel = opened(main, com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity.class);
        GridView grid = panel.findViewById(R.id.operationTable);
        String meeting = panel.getString(R.string.xinjianhuiyi);
        // Scans the quick panel's grid for the item labelled with the new-meeting text; if none
        // matches, nothing is tapped and opened then fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (meeting.contentEquals(((TextView) item.findViewById(R.id.operation_table_item_name)).getText())) {
                item.performClick();
            }
        }
        Activity form = opened(panel, com.talnodex.schedule.add.AddOrEditScheduleActivity.class);
        // Consumes any further start within 2 s, so the next opened call sees only the screen
        // started by the following tap.
        AppStart.nextStarted(form, 2000L);
        ((EditText) form.findViewById(R.id.cet_title)).setText("Quarterly review");

        form.findViewById(R.id.rl_notice_time).performClick();
        // The reminder time screen is started for a result, which answer later hands back to the
        // form.
        Activity time = opened(form, VisitNoticeTimeActivity.class);
        // a tap on the row's label lands on the row
        ((View) AppStart.find(time.getWindow().getDecorView(), "30分钟前").getParent()).performClick();
        AppStart.turn();
        AppStart.print(time);
        time.findViewById(R.id.top_right_text).performClick();
        // Hands the time screen's result to the form, which then shows the chosen label.
        answer(form, time);
        assertNotNull("the form shows the chosen reminder", AppStart.find(form.getWindow().getDecorView(), "30分钟前"));

        form.findViewById(R.id.rl_notice_reportsettings).performClick();
        Activity repeat = opened(form, VisitNoticeRepeatSettingsActivity.class);
        // The chosen preset repeat must then appear on the form.
        repeat.findViewById(R.id.visit_notice_repeat_2).performClick();
        AppStart.turn();
        AppStart.print(repeat);
        repeat.findViewById(R.id.top_right_text).performClick();
        answer(form, repeat);
        assertNotNull("the form shows the chosen repeat", AppStart.find(form.getWindow().getDecorView(), form.getString(R.string.meizhou)));

        // then a custom repeat: every third day
        form.findViewById(R.id.rl_notice_reportsettings).performClick();
        repeat = opened(form, VisitNoticeRepeatSettingsActivity.class);
        // This row starts the custom screen instead of returning straight away.
        repeat.findViewById(R.id.visit_notice_repeat_5).performClick();
        Activity custom = opened(repeat, VisitNoticeRepeatCustomerActivity.class);
        custom.findViewById(R.id.visit_notice_customer_day).performClick();
        // Confirming before any count is typed brings up the toast checked next.
        AppStart.tap(custom, R.id.top_right_text);
        AppStart.toastShown(custom.getString(R.string.qingxuanzeshijian));
        // a day count below one comes back as every day, as the day row shows it
        AppStart.type(custom, R.id.dayCalendarView, "0");
        AppStart.tap(custom, R.id.top_right_text);
        // The custom screen's result goes to the repeat screen that started it, not to the form.
        answer(repeat, custom);
        assertNotNull("the custom row shows every day", AppStart.find(repeat.findViewById(R.id.visit_notice_repeat_5), custom.getString(R.string.common_per_day, "1")));
        repeat.findViewById(R.id.visit_notice_repeat_5).performClick();
        custom = opened(repeat, VisitNoticeRepeatCustomerActivity.class);
        // Typing 3 updates the day row's summary at once.
        AppStart.type(custom, R.id.dayCalendarView, "3");
        String everyThirdDay = custom.getString(R.string.common_per_day, "3");
        assertNotNull("the day row sums it up", AppStart.find(custom.findViewById(R.id.visit_notice_customer_day), everyThirdDay));
        AppStart.print(custom);
        AppStart.tap(custom, R.id.top_right_text);
        // The custom result reaches the repeat screen, which is then confirmed and answers the
        // form.
        answer(repeat, custom);
        repeat.findViewById(R.id.top_right_text).performClick();
        answer(form, repeat);
        assertNotNull("the form shows the custom repeat", AppStart.find(form.getWindow().getDecorView(), everyThirdDay));
        AppStart.frame(form);
        AppStart.print(form);
        for (int label : new int[] {R.string.tixing, R.string.chongfutixing, R.string.wancheng}) {
            assertNotNull("the form names its rows and its done button", AppStart.find(form.getWindow().getDecorView(), form.getString(label)));
        }

        form.findViewById(R.id.top_right_text).performClick();
        // Gives the save up to 5 s before the stored record is read.
        AppStart.nextStarted(form, 5000L);
        // Reads the first schedule stored for enterprise e100.
        JsonObject stored = StubServer.store().list("e100/schedule:Schedule", null).get(0).getAsJsonObject();
        assertEquals("Quarterly review", stored.get("name").getAsString());
        assertEquals("the reminder's code: 30 minutes before", "7", stored.getAsJsonObject("remind").get("type").getAsString());
        // The repeat is stored as strings: type 1, definition 3, and isCustom 1.
        JsonObject kept = stored.getAsJsonObject("repeat");
        assertEquals("the repeat: by day, every third, custom: " + kept, List.of("1", "3", "1"),
                List.of(kept.get("type").getAsString(), kept.get("definition").getAsString(), kept.get("isCustom").getAsString()));
    }
}
