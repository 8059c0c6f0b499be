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
        List<String> texts = SchedulesWidgetJobTest.shownRows(SignManageWidgetProvider.class, ListViewService.class, true,
                () -> SignManageDataManager.getInstance().getState());
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(texts.toString(), texts.contains("Day shift"));
        assertTrue("clocked in on time: " + texts, texts.contains(app.getString(R.string.yiqiandao) + "-" + app.getString(R.string.zhunshi)));
        assertTrue("the clock-out is still to make: " + texts, texts.contains(app.getString(R.string.weiqiantui)) && texts.contains("18:00"));
    }
}
