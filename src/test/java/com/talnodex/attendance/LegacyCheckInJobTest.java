package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.exreport.widget.AlertActivity;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalTime;

import stubserver.StubServer;

/**
 * The check-in of an enterprise without attendance groups: the home tab's attendance entry opens the
 * plain check-in screen, which shows the working hours; the check-in is listed and sent to the
 * server. A check-out before the end of work is asked about first, and sent once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LegacyCheckInJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.middayZone();
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until a row of the screen's list of today's check-ins and check-outs shows the text. */
    private static View listed(Activity attendance, String text) {
        View list = attendance.findViewById(R.id.att_listview);
        View found = null;
        for (long until = System.currentTimeMillis() + 60000; found == null && System.currentTimeMillis() < until; ) {
            AppStart.turn();
            found = AppStart.find(list, text);
        }
        return found;
    }

    /** Waits until the check panel has slid up: until then the screen would not slide it down again on a check. */
    private static void slidUp(Activity attendance) {
        for (int i = 0; i < 120 && attendance.findViewById(R.id.rl_attend_layout).getVisibility() != View.GONE; i++) {
            AppStart.waitFor(attendance, "nothing", false, 250);
        }
    }

    /** Waits until the server holds the given number of uploads. */
    private static JsonArray sent(int count) {
        JsonArray sent = new JsonArray();
        for (long until = System.currentTimeMillis() + 30000; sent.size() < count && System.currentTimeMillis() < until; ) {
            AppStart.turn();
            sent = StubServer.store().list("e100/attendanceManage:Attendance", null);
        }
        return sent;
    }

    @Test
    public void checkInIsListedAndSent() throws Exception {
        // work starts in ten minutes and ends in five hours, every day of the week
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        String begin = now.plusMinutes(10).toString();
        String end = now.plusHours(5).toString();
        JsonObject ent = StubServer.store().enterprise("e100");
        ent.getAsJsonObject("conf").add("employeeInfo", JsonParser.parseString(
                "{\"days\": \"0,1,2,3,4,5,6\", \"begin\": \"" + begin + "\", \"end\": \"" + end + "\"}"));
        // the enterprise has set up no attendance group
        ent.add("attendGroups", new JsonArray());
        Activity main = AppStart.signInToMain();
        // the screen's location pin bobs until a fix comes; frames come only as time passes, as on
        // a device, rather than all at once whenever the test lets the looper run
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.main_tab_home).performClick();
        View entry = AppStart.waitFor(main, "kaoqin", false, 30000);
        assertNotNull("the home tab offers attendance", entry);
        ((View) entry.getParent()).performClick();
        Activity attendance = AppStart.next(main, AttendanceManageActivity.class, 10000);
        assertEquals(begin + "-" + end, text(attendance, R.id.tv_attend_dur_time));
        assertEquals(attendance.getString(R.string.ninhaimeiyouqiandaoe), text(attendance, R.id.tv_attend_tips));

        AppStart.scrollTo(attendance, R.id.btn_check_in);
        AppStart.tap(attendance, R.id.btn_check_in);
        for (long until = System.currentTimeMillis() + 60000; !attendance.findViewById(R.id.attendance_btn).isEnabled()
                && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        assertTrue("the button is enabled once the time is synced", attendance.findViewById(R.id.attendance_btn).isEnabled());
        assertEquals(attendance.getString(R.string.lijiqiandao), text(attendance, R.id.attendance_btn));
        slidUp(attendance);
        AppStart.tap(attendance, R.id.attendance_btn);
        assertNotNull("the check-in is listed", listed(attendance, attendance.getString(R.string.qiandao)));
        JsonArray sent = sent(1);
        assertEquals("the check-in is sent", 1, sent.size());
        assertEquals("0", sent.get(0).getAsJsonObject().get("flag").getAsString());

        // checking out before the end of work: the app asks first
        AppStart.tap(attendance, R.id.btn_check_out);
        assertEquals(attendance.getString(R.string.lijiqiantui), text(attendance, R.id.attendance_btn));
        slidUp(attendance);
        AppStart.tap(attendance, R.id.attendance_btn);
        Activity question = AppStart.next(attendance, AlertActivity.class, 10000);
        assertNotNull("the app asks", AppStart.waitFor(question, attendance.getString(R.string.haiweidaoqiantuishijian_queding), false, 5000));
        AppStart.print(question);
        AppStart.tap(question, R.id.tv_right_button);
        assertNotNull("the check-out is listed", listed(attendance, attendance.getString(R.string.qiantui)));
        sent = sent(2);
        assertEquals("the check-out is sent", 2, sent.size());
        assertEquals("1", sent.get(1).getAsJsonObject().get("flag").getAsString());
        AppStart.print(attendance);
    }
}
