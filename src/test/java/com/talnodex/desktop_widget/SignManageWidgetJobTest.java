package com.talnodex.desktop_widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.sign_manage.ListViewService;
import com.talnodex.desktop_widget.sign_manage.SignManageDataManager;
import com.talnodex.desktop_widget.sign_manage.SignManageWidgetProvider;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import stubserver.StubServer;

/**
 * The attendance widget on the home screen: refreshed by its button, it shows the user's class of
 * today with the clock-in made on time and the clock-out still to make; its title opens the
 * attendance screen, whose menu shows the user's work rules for the week.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SchedulesWidgetJobTest.WidgetHost.class)
public class SignManageWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Opens the attendance screen as the widget's title does (the intent that its click starts, also
     * for tests that add no widget), taps the entry of its menu, and returns what that starts.
     */
    public static android.content.Intent attendanceMenu(int entry) {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity attendance = attendanceScreen();
        AppStart.waitFor(attendance, app.getString(R.string.gengduo), false, 10000L).performClick();
        AppStart.nextStarted(attendance, 1000L);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
        AppStart.find(menu.getContentView(), app.getString(entry)).performClick();
        return AppStart.nextStarted(attendance, 10000L);
    }

    /** The attendance screen, opened as the widget's title opens it. */
    public static android.app.Activity attendanceScreen() {
        android.content.Intent title = new android.content.Intent(RuntimeEnvironment.getApplication(), WidgetShadowActivity.class);
        title.putExtra("param_real_target_class", com.talnodex.location.page.newattendance.NAttendanceManageActivity.class.getName());
        title.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
        android.app.Activity relay = AppStart.open(title);
        return AppStart.open(AppStart.nextStarted(relay, 10000L));
    }

    @Test
    public void theWidgetShowsTodaysClocks() throws Exception {
        // the user clocked in at 08:50 today (Day shift, 09:00 to 18:00)
        JsonObject clock = new JsonObject();
        clock.addProperty("empCode", "emp1");
        clock.addProperty("classTimeId", "31");
        clock.addProperty("clockType", 1);
        clock.addProperty("clockOn", LocalDate.now().atTime(LocalTime.of(8, 50)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        StubServer.store().save("e100/attend:Clock", clock);
        AppStart.signInToMain();
        List<String> texts = SchedulesWidgetJobTest.shownRows(SignManageWidgetProvider.class, ListViewService.class,
                () -> SignManageDataManager.getInstance().getState());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(texts.toString(), texts.contains("Day shift"));
        assertTrue("clocked in on time: " + texts, texts.contains(app.getString(R.string.yiqiandao) + "-" + app.getString(R.string.zhunshi)));
        assertTrue("the clock-out is still to make: " + texts, texts.contains(app.getString(R.string.weiqiantui)) && texts.contains("18:00"));

        // the widget's title opens the attendance screen, whose menu opens the work rules
        android.app.Activity rules = AppStart.open(attendanceMenu(R.string.kaoqinguize));
        // the week from today, each day with the user's class (its name cut to six letters) and time
        assertTrue(AppStart.waitFor(rules, LocalDate.now().plusDays(6).toString(), false, 30000L) != null);
        List<String> week = AppStart.texts(rules.findViewById(R.id.recycler));
        assertTrue(week.toString(), week.subList(0, 4).equals(java.util.Arrays.asList(LocalDate.now().toString(),
                String.valueOf(LocalDate.now().getDayOfWeek().getValue()), "Day sh...", " :  09:00-18:00")) && week.size() == 28);
        AppStart.print(rules);
    }
}
