package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.attendance.activity.AttendanceLocationActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.LocalTime;

import stubserver.StubServer;

/**
 * Clocking in inside the work rule's range and out from outside it: the sign tab judges the place
 * from the device's position, the server stand-in stores both clocks, and the day shows them back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceClockJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        // the address lookup answers, as on a phone
        System.setProperty("baidu.webapi", StubServer.base() + "baidu/");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    private static void locate(String latitude, String longitude, String address) {
        System.setProperty("stub.location.latitude", latitude);
        System.setProperty("stub.location.longitude", longitude);
        System.setProperty("stub.location.address", address);
    }

    /** The sign button of the row whose text shows. */
    private static View button(Activity activity, String text) {
        View label = AppStart.waitFor(activity, text, false, 60000);
        assertNotNull(text + " shows", label);
        return (View) label.getParent();
    }

    private static int shownTimes(Activity activity) {
        int count = 0;
        for (String text : AppStart.texts(activity.getWindow().getDecorView())) {
            count += text.startsWith("dakashijian regex") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void clockInInsideTheRangeAndOutFromOutside() throws Exception {
        // the shift starts and ends before now, so the clock in is late and the clock out not early
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        String start = now.getHour() < 2 ? "00:00" : now.minusHours(2).toString();
        String end = now.getHour() < 1 ? "00:00" : now.minusHours(1).toString();
        JsonObject classTime = StubServer.store().enterprise("e100").getAsJsonArray("attendGroups").get(0).getAsJsonObject()
                .getAsJsonObject("clazz").getAsJsonArray("classTimeList").get(0).getAsJsonObject();
        classTime.addProperty("startWorkTime", start);
        classTime.addProperty("endWorkTime", end);
        // 136 m from the rule's place (Head office, 300 m, stored in WGS-84); the phone reports GCJ-02
        locate("39.917624", "116.410245", "1 Main Street");
        Activity main = AppStart.signInToMain();
        Activity attendance = AppStart.open(new Intent(main, AttendanceActivity.class));
        assertNotNull("the place is in range", AppStart.waitFor(attendance, "yijinrukaoqinfanwei regex Head office", true, 60000));
        View bar = attendance.findViewById(R.id.bottom_navigation_view);
        TextView word = (TextView) AppStart.find(bar, "kaoqindaka");
        // the selected tab's word stands out from the bar (no background of its own: the window's shows)
        float wordLight = Color.luminance(word.getCurrentTextColor());
        float barLight = Color.luminance(((ColorDrawable) attendance.getWindow().getDecorView().getBackground()).getColor());
        assertTrue("the selected tab's word is readable", bar.getBackground() == null && (Math.max(wordLight, barLight) + 0.05f) / (Math.min(wordLight, barLight) + 0.05f) > 2);
        // a late clock goes through the clock screen
        button(attendance, "chidaodaka").performClick();
        Intent late = AppStart.nextStarted(attendance, 10000);
        Activity lateClock = AppStart.open(late);
        assertNotNull("located", AppStart.waitFor(lateClock, "1 Main Street", true, 60000));
        AppStart.tap(lateClock, R.id.sign);
        AppStart.toastShown("打卡成功");
        shadowOf(attendance).receiveResult(late, Activity.RESULT_OK, new Intent());
        assertNotNull("the day's row tags the clock late", AppStart.waitFor(attendance, "chidao", false, 30000));
        JsonArray clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals(1, clocks.size());
        assertEquals("a clock in range is normal", 0, clocks.get(0).getAsJsonObject().get("clockLocationType").getAsInt());
        assertNotNull("the day shows the clock's place", AppStart.waitFor(attendance, "1 Main Street", true, 5000));

        // 5 km away the place is out of range: the clock goes through the outside-clock screen
        locate("39.960", "116.404", "9 North Road");
        assertNotNull("out of range", AppStart.waitFor(attendance, "dangqianbuzaikaoqinfanweinei", true, 60000));
        button(attendance, "waiqindaka").performClick();
        Intent outside = AppStart.nextStarted(attendance, 10000);
        assertNotNull("an outside clock opens the clock screen", outside);
        assertEquals(AttendanceLocationActivity.class.getName(), outside.getComponent().getClassName());
        Activity clock = AppStart.open(outside);
        assertNotNull("the clock screen marks the clock as outside", AppStart.waitFor(clock, "waiqin", false, 10000));
        AppStart.print(clock);
        View back = clock.findViewById(R.id.top_left_text);
        assertTrue("the back word shows", AppStart.find(clock.getWindow().getDecorView(), clock.getString(R.string.fanhui)) == back);
        back.performClick();
        assertTrue(clock.isFinishing());

        // back in range half a minute later, the clock out is normal too
        locate("39.917624", "116.410245", "1 Main Street");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNotNull("in range again", AppStart.waitFor(attendance, "yijinrukaoqinfanwei regex Head office", true, 60000));
        button(attendance, "xiabandaka").performClick();
        AppStart.waitFor(attendance, "nothing", false, 3000);
        assertEquals("dakachenggong", AppStart.toast());
        clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals(2, clocks.size());
        assertEquals("an off-duty clock", 2, clocks.get(1).getAsJsonObject().get("clockType").getAsInt());
        assertNotNull("the day shows the clock out", AppStart.waitFor(attendance, "1 Main StreetHead office", false, 30000));
        for (int i = 0; i < 60 && shownTimes(attendance) < 2; i++) {
            AppStart.waitFor(attendance, "nothing", false, 500);
        }
        assertEquals("the day shows both clock times", 2, shownTimes(attendance));
        AppStart.print(attendance);
    }
}
