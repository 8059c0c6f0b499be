package com.talnodex.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Colleagues followed from the visit tab's follow entry: picked in the org tree, saved in that
 * order, and their schedules of the day shown one colleague at a time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowColleaguesJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.middayZone();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void followedColleaguesAreSavedAndTheirSchedulesShown() throws Exception {
        // two colleagues with the numeric employee codes that the follow screens read as numbers
        colleague("1002", "Zhou");
        colleague("1003", "Gao");
        long now = System.currentTimeMillis();
        schedule("Depot stock check", "1002", "Zhou", now + 60000L);
        schedule("Call the bank", "1003", "Gao", now + 120000L);
        schedule("Quarterly review", "1002", "Zhou", now - 2 * 86400000L);
        schedule("Supplier visit", "1002", "Zhou", now + 2 * 86400000L);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_visit).performClick();
        AppStart.nextStarted(main, 3000L);
        AppStart.tap(main, R.id.focus_layout);
        Activity followers = AppStart.open(AppStart.nextStarted(main, 10000L));
        AppStart.nextStarted(followers, 2000L);

        // nobody is followed yet: the empty view opens the org tree
        followers.findViewById(R.id.ll_empty).performClick();
        Activity picker = AppStart.open(AppStart.nextStarted(followers, 10000L));
        AppStart.tapRow(AppStart.waitFor(picker, "Zhou", false, 30000L));
        AppStart.tapRow(AppStart.waitFor(picker, "Gao", false, 10000L));
        AppStart.nextStarted(picker, 500L);
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        Activity edit = AppStart.open(AppStart.nextStarted(picker, 10000L));
        assertNotNull(AppStart.waitFor(edit, "Zhou", false, 10000L));
        assertNotNull(AppStart.find(edit.getWindow().getDecorView(), "Gao"));
        assertNotNull(AppStart.find(edit.getWindow().getDecorView(), edit.getString(R.string.gong) + 2 + edit.getString(R.string.ren)));
        AppStart.print(edit);
        edit.findViewById(R.id.tv_save).performClick();
        Intent back = AppStart.nextStarted(edit, 30000L);
        assertEquals("[\"1002\",\"1003\"]", StubServer.store().list("e100/scheduleattention:Attention", null).get(0).getAsJsonObject().get("empCodes").toString());

        // the follow screen (singleTask) is brought back with the saved colleagues, the first one's day listed
        ReflectionHelpers.callInstanceMethod(followers, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertNotNull(AppStart.waitFor(followers, "Depot stock check", false, 30000L));
        assertNull(AppStart.find(followers.getWindow().getDecorView(), "Call the bank"));
        assertNull(AppStart.find(followers.getWindow().getDecorView(), "Quarterly review"));
        // the list runs from the latest day down: pulled down it adds the next later day with
        // schedules, dragged to its end the last earlier one (past the empty day between)
        ListView list = followers.findViewById(R.id.swipe_target);
        AppStart.drag(followers.findViewById(R.id.swipeToLoadLayout), 50f, 1000f);
        assertNotNull(AppStart.waitFor(followers, "Supplier visit", false, 30000L));
        View last = list.getChildAt(list.getChildCount() - 1);
        AppStart.drag(list, (last.getTop() + last.getBottom()) / 2f, 0f);
        assertNotNull(AppStart.waitFor(followers, "Quarterly review", false, 30000L));
        java.util.List<String> names = java.util.Arrays.asList("Supplier visit", "Depot stock check", "Quarterly review");
        java.util.List<String> shown = AppStart.texts(list);
        shown.retainAll(names);
        assertEquals(names, shown);
        AppStart.print(followers);
        AppStart.tapRow(AppStart.find(followers.findViewById(R.id.rv_followers), "Gao"));
        assertNotNull(AppStart.waitFor(followers, "Call the bank", false, 30000L));
        assertNull(AppStart.find(followers.getWindow().getDecorView(), "Depot stock check"));

        // opened again, the screen reads the followed colleagues from the server
        Activity again = AppStart.open(new Intent(main, followers.getClass()));
        assertNotNull(AppStart.waitFor(again, "Depot stock check", false, 30000L));
        assertEquals(java.util.Arrays.asList(main.getString(R.string.bianji), "Zhou", "Gao"), AppStart.texts(again.findViewById(R.id.rv_followers)));

        // a followed code that this phone's employee store lacks leaves the others shown and editable
        com.google.gson.JsonObject followed = StubServer.store().list("e100/scheduleattention:Attention", null).get(0).getAsJsonObject();
        followed.getAsJsonArray("empCodes").add("1009");
        StubServer.store().save("e100/scheduleattention:Attention", followed);
        Activity third = AppStart.open(new Intent(main, followers.getClass()));
        assertNotNull(AppStart.waitFor(third, "Depot stock check", false, 30000L));
        ((View) AppStart.find(third.findViewById(R.id.rv_followers), main.getString(R.string.bianji)).getParent()).performClick();
        Activity editAgain = AppStart.open(AppStart.nextStarted(third, 10000L));
        assertNotNull(AppStart.waitFor(editAgain, "Gao", false, 10000L));
    }

    /** A colleague of the user's department that the enterprise adds before the user signs in. */
    private static void colleague(String code, String name) {
        StubServer.store().enterprise("e100").getAsJsonArray("employees").add(JsonParser.parseString("{\"code\": \"" + code
                + "\", \"uid\": \"u" + code + "\", \"name\": \"" + name + "\", \"deptCode\": \"d2\", \"title\": \"Sales rep\", \"isOwner\": \"0\", "
                + "\"isSysAdmin\": \"2\", \"activeState\": 1, \"status\": 0, \"lastupdatetime\": " + System.currentTimeMillis() + "}"));
    }

    /** A task of the employee that the server keeps, starting at the time. */
    private static void schedule(String name, String emp, String empName, long start) {
        String person = "{\"empCode\": \"" + emp + "\", \"name\": \"" + empName + "\"}";
        com.google.gson.JsonObject saved = StubServer.store().save("e100/schedule:Schedule", JsonParser.parseString("{\"name\": \"" + name + "\", \"type\": \"2\", \"isAllday\": \"0\", \"isRepeat\": \"0\", \"startTime\": "
                + start + ", \"endTime\": " + (start + 3600000L) + ", \"creator\": " + person + ", \"executor\": [" + person + "]}").getAsJsonObject());
        saved.add("scheduleId", saved.get("id"));
        StubServer.store().save("e100/schedule:Schedule", saved);
    }
}
