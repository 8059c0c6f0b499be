package com.talnodex.desktop_widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;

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
import org.robolectric.Robolectric;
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
 * today with the clock-in made on time and the clock-out still to make.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignManageWidgetJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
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
        View widget = AppStart.addWidget(SignManageWidgetProvider.class, R.layout.widget_list_style);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.setContentView(widget);
        AppStart.turn();
        home.findViewById(R.id.iv_refresh).performClick();
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && SignManageDataManager.getInstance().getState() != 2002; ) {
            AppStart.turn();
            Thread.sleep(100);
        }
        Thread.sleep(3500);
        AppStart.turn();
        int id = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetIds(
                new ComponentName(RuntimeEnvironment.getApplication(), SignManageWidgetProvider.class))[0];
        widget = org.robolectric.Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        home.setContentView(widget);
        SchedulesWidgetJobTest.fillList(widget.findViewById(R.id.lv_list), ListViewService.class);
        AppStart.turn();
        AppStart.print(home);
        List<String> texts = AppStart.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Day shift"));
        assertTrue("clocked in on time: " + texts, texts.contains(home.getString(R.string.yiqiandao) + "-" + home.getString(R.string.zhunshi)));
        assertTrue("the clock-out is still to make: " + texts, texts.contains(home.getString(R.string.weiqiantui)) && texts.contains("18:00"));
    }
}
