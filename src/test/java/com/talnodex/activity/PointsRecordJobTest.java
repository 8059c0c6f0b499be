/*
 * Stores point awards directly on the server for u1 and u2, then opens the points page from the
 * personal centre and its details list. award is public and static, so other tests seed awards the
 * same way. The assertions read every text of the list: each of u1's awards must appear with its
 * reason or reward line, while u2's award must be absent.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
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

/** The points page's details list the user's point awards from the server, each with its reason and points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsRecordJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Saves one award record for uid with an award code and a point count; the same time in epoch
     * millis fills both the day field and the creation field. Writing straight to the server store
     * lets it run before sign-in.
     */
    public static void award(String uid, int code, int points, long time) {
        JsonObject award = new JsonObject();
        award.addProperty("uid", uid);
        award.addProperty("integralCode", code);
        award.addProperty("integral", points);
        award.addProperty("integralDayTime", time);
        award.addProperty("createon", time);
        StubServer.store().save("e100/integral:Award", award);
    }

    @Test
    public void pointDetailsListTheUsersAwards() throws Exception {
        // One day in milliseconds, used to spread the awards over the last two days.
        long day = 86_400_000L;
        long now = System.currentTimeMillis();
        award("u1", 1001, 5, now - 2 * day);
        // u2's 7 points must never appear in u1's list.
        award("u2", 1002, 7, now - day);
        award("u1", 1002, 10, now - day);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.person_integral).performClick();
        Activity points = AppStart.next(main, MyIntegralActivity.class, 30000);
        AppStart.find(points.getWindow().getDecorView(), "积分明细").performClick();
        Activity details = AppStart.next(points, IntegralRecordActivity.class, 30000);

        String reward = details.getString(R.string.jianglijifen_);
        // The 10-point award is waited for first; once it shows, the list has loaded.
        assertNotNull(AppStart.waitFor(details, reward + "10", false, 30000));
        AppStart.print(details);
        List<String> rows = AppStart.texts(details.findViewById(R.id.xListView));
        // The 1001 award's reason and its 5-point reward line both appear in the list.
        assertTrue(rows.toString(), rows.contains(details.getString(R.string.shenxingtaibao)) && rows.contains(reward + "5"));
        // The 1002 reason appears only through u1's own award, and the reward line for 7 points
        // must be absent.
        assertTrue("the user's own awards only: " + rows, rows.contains(details.getString(R.string.qianlima)) && !rows.contains(reward + "7"));
    }
}
