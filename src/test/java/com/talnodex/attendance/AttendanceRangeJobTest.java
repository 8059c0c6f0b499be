package com.talnodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.desktop_widget.SignManageWidgetJobTest;
import com.talnodex.location.page.newattendance.widget.SignStatusView;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalTime;

import stubserver.StubServer;

/**
 * The attendance screen (opened by the widget's title) judges the phone's fix against the work
 * rule's place and range: near it the sign panel shows no range error and the sign takes the rule's
 * place; far from it the panel shows the out-of-range state and the sign is stored as outside. A
 * sign-in made again, once confirmed, replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceRangeJobTest {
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

    /** Taps the sign card that shows the text and returns the panel's out-of-range message. */
    private static View openPanel(Activity attendance, String cardText) {
        View card = AppStart.waitFor(attendance, cardText, false, 60000);
        assertNotNull(cardText + " shows", card);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertNotNull("the sign panel opens", AppStart.waitFor(attendance, cardText.equals("qingqiandao") ? "lijiqiandao" : "lijiqiantui", false, 10000));
        return attendance.findViewById(R.id.error_tv);
    }

    /** The sign card (sign-in or sign-out) that shows the text. */
    private static View card(Activity attendance, String text) {
        View card = AppStart.find(attendance.getWindow().getDecorView(), text);
        while (card != null && !(card instanceof SignStatusView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** A signed card shows its sign time line, the texts given and, below the time line, the re-sign word; no tip. */
    private static void assertSigned(View card, String resign, String... shown) {
        java.util.List<String> texts = AppStart.texts(card);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(shown)) && texts.contains(resign));
        assertTrue("the tip is gone: " + texts, !texts.contains("qingqiandao") && !texts.contains("qingqiantui"));
        TextView time = card.findViewById(R.id.sign_time_and_status);
        assertTrue(texts.toString(), AppStart.onScreen(time) && time.getText().toString().matches("\\d\\d:\\d\\d .+"));
        int[] timeAt = new int[2], resignAt = new int[2];
        time.getLocationOnScreen(timeAt);
        AppStart.find(card, resign).getLocationOnScreen(resignAt);
        assertTrue("the re-sign word is below the time line", resignAt[1] >= timeAt[1] + time.getHeight());
    }

    @Test
    public void signInsideTheRangeAndOutFromOutside() throws Exception {
        // the shift starts and ends before now, so both its signs are due
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        JsonObject classTime = StubServer.store().enterprise("e100").getAsJsonArray("attendGroups").get(0).getAsJsonObject()
                .getAsJsonObject("clazz").getAsJsonArray("classTimeList").get(0).getAsJsonObject();
        classTime.addProperty("startWorkTime", now.getHour() < 2 ? "00:00" : now.minusHours(2).toString());
        classTime.addProperty("endWorkTime", now.getHour() < 1 ? "00:00" : now.minusHours(1).toString());
        // 136 m from the rule's place (Head office, 300 m, stored in WGS-84); the phone reports GCJ-02
        locate("39.917624", "116.410245", "1 Main Street");
        AppStart.signInToMain();
        Activity attendance = SignManageWidgetJobTest.attendanceScreen();
        assertTrue("an unsigned card shows its tip", AppStart.texts(card(attendance, "qingqiandao")).toString().matches("\\[qingqiandao, qingzaixxxqiandao \\d\\d:\\d\\d]"));
        View error = openPanel(attendance, "qingqiandao");
        ((EditText) attendance.findViewById(R.id.sign_setup_note_edittext)).setText("At the desk");
        AppStart.waitFor(attendance, "nothing", false, 3000);
        assertFalse("in range", AppStart.onScreen(error));
        AppStart.print(attendance);
        AppStart.tap(attendance, R.id.sign_setup_sign_btn);
        for (int i = 0; i < 60 && AppStart.onScreen(attendance.findViewById(R.id.sign_setup_sign_btn)); i++) {
            AppStart.waitFor(attendance, "nothing", false, 500);
        }
        assertNotNull("in range the sign takes the rule's place", AppStart.waitFor(attendance, "Head office", false, 30000));
        JsonArray clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals(1, clocks.size());
        assertEquals("a sign in range", 0, clocks.get(0).getAsJsonObject().get("clockLocationType").getAsInt());
        assertSigned(card(attendance, "Head office"), "chongxinqiandao", "At the desk");
        assertFalse("no out-of-range warning", AppStart.texts(card(attendance, "Head office")).contains("waiqin"));

        // 1 km away, at the next fix, the panel shows the out-of-range state and the sign is outside
        locate("39.926624", "116.410245", "9 North Road");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        openPanel(attendance, "qingqiantui");
        assertNotNull("out of range", AppStart.waitFor(attendance, "dangqianbuzaikaoqinfanweinei", false, 30000));
        AppStart.print(attendance);
        ((EditText) attendance.findViewById(R.id.sign_setup_note_edittext)).setText("Client call");
        // a moment later, as a user taps (the panel ignores taps within 400 ms of the last)
        AppStart.waitFor(attendance, "nothing", false, 1000);
        AppStart.tap(attendance, R.id.sign_setup_sign_btn);
        assertNotNull("outside the sign takes the phone's place", AppStart.waitFor(attendance, "9 North Road", false, 30000));
        clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals("a sign out", 2, clocks.get(1).getAsJsonObject().get("clockType").getAsInt());
        assertEquals("a sign outside the range", 1, clocks.get(1).getAsJsonObject().get("clockLocationType").getAsInt());
        assertSigned(card(attendance, "9 North Road"), "chongxinqiantui", "Client call", "waiqin");
        AppStart.print(attendance);

        // signed in again from here: the screen asks to overwrite the sign-in, and the new sign replaces it
        AppStart.waitFor(attendance, "nothing", false, 1000);
        AppStart.waitFor(attendance, "chongxinqiandao", false, 10000).performClick();
        assertNotNull("the sign panel opens", AppStart.waitFor(attendance, "lijiqiandao", false, 10000));
        AppStart.waitFor(attendance, "nothing", false, 1000);
        AppStart.tap(attendance, R.id.sign_setup_sign_btn);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull("asks to overwrite", AppStart.find(confirm, "shifoufugaiyiyouqiandaojilu"));
        AppStart.find(confirm, "queren").performClick();
        View signIn = null;
        for (int i = 0; i < 60 && (signIn == null || AppStart.find(signIn, "9 North Road") == null); i++) {
            AppStart.waitFor(attendance, "nothing", false, 500);
            signIn = card(attendance, "chongxinqiandao");
        }
        assertNotNull("the sign-in card shows the new place", AppStart.find(signIn, "9 North Road"));
        clocks = StubServer.store().list("e100/attend:Clock", null);
        assertEquals("one sign-in and one sign-out", 2, clocks.size());
        assertEquals("9 North Road", clocks.get(1).getAsJsonObject().get("clockAreaAddress").getAsString());
        assertEquals("the sign-in replaced", 1, clocks.get(1).getAsJsonObject().get("clockType").getAsInt());
    }
}
