/*
 * Checks the home tab's attendance card. The stub server stores a home page setting with the
 * attendance report plus three clocks made just now. emp1 has one late clock; emp2 has two on-time
 * clocks, the second outside. After sign-in the test waits for the card's title and reads the
 * card's five texts from the title's parent view. It then checks that a tap starts
 * AttendanceReportActivity. The server is started once for the class and stopped after it.
 */
package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.attendance6point6.AttendanceReportActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A report card on the home tab: the user's home page setting subscribes to the attendance
 * report, the card shows today's figures that the server computes from the stored clocks, and a
 * tap opens the attendance report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomePageReportJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A clock made just now: late (result 1) or not, outside (location 1) or not. */
    private static void clock(String empCode, int type, int result, int outside) {
        JsonObject clock = new JsonObject();
        clock.addProperty("empCode", empCode);
        clock.addProperty("clockType", type);
        // The clock time is the current epoch millisecond, so every clock made here falls on
        // today.
        clock.addProperty("clockOn", System.currentTimeMillis());
        clock.addProperty("clockResultType", result);
        clock.addProperty("clockLocationType", outside);
        StubServer.store().save("e100/attend:Clock", clock);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theAttendanceCardShowsTodaysClocksAndOpensTheReport() throws Exception {
        StubServer.store().save("e100/portalSetting:SettingWithPlugin", JsonParser.parseString("{\"id\": \"emp1\","
                + " \"reports\": [{\"code\": \"F_ATTEND_STATIS\", \"name\": \"Attendance statistics\", \"isValid\": \"1\"}],"
                + " \"modules\": [{\"code\": \"M_ATTENDANCE\", \"name\": \"Attendance\", \"isValid\": \"1\"}],"
                + " \"cards\": [{\"code\": \"C_TODAY_SCHEDULE\", \"name\": \"Today's schedules\", \"isValid\": \"1\"}]}").getAsJsonObject());
        // These are two distinct employees, giving two people clocked in. One clock has result 1
        // (late) and one has location 1 (outside), which the card's figures count.
        clock("emp1", 1, 1, 0);
        clock("emp2", 1, 0, 0);
        clock("emp2", 2, 0, 1);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        View title = AppStart.waitFor(main, "Attendance today", false, 30000);
        assertNotNull("the home tab shows the subscribed report", title);
        // The figures are looked up inside the title's parent, so the title must stay a direct
        // child of the card's layout.
        View card = (View) title.getParent();
        // The count and its label sit in one TextView separated by a newline.
        assertEquals("two people clocked in", "2people\nClocked in", text(card, R.id.tv_middle_left));
        assertEquals("one clock was late", "1", text(card, R.id.tv_middle));
        assertEquals("Late ", text(card, R.id.tv_middle_bottom));
        assertEquals("one clock was outside", "1times\nOutside", text(card, R.id.tv_middle_right));
        assertEquals("tongjifanweiDemo Trading Co.", text(card, R.id.tv_bottom));
        AppStart.print(main);
        card.performClick();
        // Waits up to 10 s for the next started intent. Then it compares only the target
        // component's class, without launching it.
        Intent open = AppStart.nextStarted(main, 10000);
        assertNotNull("a tap opens the report", open);
        assertEquals(AttendanceReportActivity.class.getName(), open.getComponent().getClassName());
    }
}
