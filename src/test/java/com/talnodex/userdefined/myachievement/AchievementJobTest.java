/*
 * Seeds today's module counts and points for three users across this month and the two before,
 * signs in, and opens My achievements from the me tab. The test checks this month's total, the gap
 * to the place above and the user's place, then opens module 1001's dialog and closes it. It ends
 * by clicking last month's entry in the month gallery and checking the certificate's month and
 * place. All data is saved before sign-in, so one load sees every figure.
 */
package com.talnodex.userdefined.myachievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.activity.HonorCredentialsDetailActivity;
import com.talnodex.activity.PointsRecordJobTest;
import com.talnodex.mgm.jdy.R;
import com.google.gson.JsonObject;

import stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * My achievements: this month's points with the gap to the colleague just ahead, and the earlier
 * months' ranks, one of which opens its certificate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AchievementJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The middle of the month that lies the given number of months back. */
    private static long monthsAgo(int months) {
        // Pinning day 15 before subtracting keeps the result inside the target month whatever
        // today's day is, and far from its edges in any time zone.
        return LocalDate.now().withDayOfMonth(15).minusMonths(months).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The server's count of a user's achievement module for today, as the achievement sync reads it. */
    private static void achieve(String uid, int module, int number) {
        // Each call saves a separate record stamped now, so the same uid can have one record per
        // module.
        JsonObject figure = new JsonObject();
        figure.addProperty("uid", uid);
        figure.addProperty("achieveCode", module);
        figure.addProperty("achieveNumber", number);
        figure.addProperty("dayTime", System.currentTimeMillis());
        StubServer.store().save("e100/integral:Achievement", figure);
    }

    @Test
    public void theRankingShowsThisMonthsGapAndEarlierMonths() throws Exception {
        long now = System.currentTimeMillis();
        achieve("u1", 1001, 3);
        achieve("u1", 1002, 2);
        // a colleague's count, stored last, is not the user's
        achieve("u2", 1001, 7);
        // this month: Chen Jie 90, Wang Fang 65, the user 30 + 10
        PointsRecordJobTest.award("u3", 1001, 90, now);
        PointsRecordJobTest.award("u2", 1001, 65, now);
        PointsRecordJobTest.award("u1", 1001, 30, now);
        PointsRecordJobTest.award("u1", 1002, 10, now);
        // last month the user led; two months ago Chen Jie did
        PointsRecordJobTest.award("u1", 1001, 120, monthsAgo(1));
        PointsRecordJobTest.award("u2", 1001, 80, monthsAgo(1));
        PointsRecordJobTest.award("u1", 1001, 10, monthsAgo(2));
        PointsRecordJobTest.award("u3", 1001, 30, monthsAgo(2));
        // LocalDate's toString is yyyy-MM-dd, so the first seven characters give the year-month
        // text that the gallery and the certificate show.
        String lastMonth = LocalDate.now().minusMonths(1).toString().substring(0, 7);

        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.achievement).performClick();
        Activity achievement = AppStart.next(main, AchievementActivity.class, 30000);
        TextView summary = achievement.findViewById(R.id.my_levle_sumary);
        // Loops until the summary holds 25 or 30 s pass; each waitFor on last month's text acts as
        // a wait of up to 250 ms between checks.
        for (long end = System.currentTimeMillis() + 30000; !summary.getText().toString().contains("25") && System.currentTimeMillis() < end; ) {
            AppStart.waitFor(achievement, lastMonth, false, 250);
        }
        AppStart.print(achievement);
        String shown = summary.getText().toString();
        // The summary must start with the month-total label and 40, name place 2 in the gap phrase
        // (its whitespace collapsed to single spaces and trimmed), and hold 25.
        assertTrue("this month's 40 points, 25 behind the second: " + shown, shown.startsWith(achievement.getString(R.string.benyueleiji) + "40")
                && shown.contains("2" + achievement.getString(R.string.minghaicha__font_).replaceAll("\\s+", " ").trim()) && shown.contains("25"));
        // No.3 follows from the ranking 90, 65, 40.
        assertNotNull("the user's place", AppStart.find(achievement.findViewById(R.id.my_level_round_layout), "No.3"));
        assertNotNull("two months ago", AppStart.find(achievement.getWindow().getDecorView(), LocalDate.now().minusMonths(2).toString().substring(0, 7)));

        // the modules' figures from the server, and the first module's dialog with its description
        View ninja = AppStart.waitFor(achievement, "3" + achievement.getString(R.string.ci), false, 30000);
        assertNotNull("module 1001's count", ninja);
        assertNotNull("module 1002's count", AppStart.find(achievement.getWindow().getDecorView(), "2" + achievement.getString(R.string.ci)));
        AppStart.tapRow(ninja);
        Activity dialog = AppStart.next(achievement, AchievementDialogActivity.class, 10000);
        AppStart.print(dialog);
        assertEquals(achievement.getString(R.string.shenxingtaibao), ((TextView) dialog.findViewById(R.id.module_title)).getText().toString());
        assertEquals("1天访5家客户", ((TextView) dialog.findViewById(R.id.module_description)).getText().toString());
        assertEquals("3" + achievement.getString(R.string.ci), ((TextView) dialog.findViewById(R.id.counts)).getText().toString());
        View close = dialog.findViewById(R.id.btn_close);
        View share = dialog.findViewById(R.id.btn_share);
        assertTrue("the dialog's close and share show their words", AppStart.find(dialog.getWindow().getDecorView(), dialog.getString(R.string.guanbi)) == close
                && AppStart.find(dialog.getWindow().getDecorView(), dialog.getString(R.string.fenxiang)) == share);
        close.performClick();
        // isFinishing is true as soon as the close has called finish, so no wait is needed.
        assertTrue("the close closes it", dialog.isFinishing());

        View month = AppStart.find(achievement.getWindow().getDecorView(), lastMonth);
        // Climbs from the month's text to the view that sits directly in the AdapterView, since
        // performItemClick needs that item view and its position.
        while (!(month.getParent() instanceof AdapterView)) {
            month = (View) month.getParent();
        }
        AdapterView<?> gallery = (AdapterView<?>) month.getParent();
        gallery.performItemClick(month, gallery.getPositionForView(month), 0L);
        Activity certificate = AppStart.next(achievement, HonorCredentialsDetailActivity.class, 10000);
        AppStart.print(certificate);
        assertEquals(lastMonth, ((TextView) certificate.findViewById(R.id.top_time)).getText().toString());
        // Last month u1 had 120 against u2's 80, so the certificate's place text holds 1 between
        // spaces.
        assertTrue("first last month", ((TextView) certificate.findViewById(R.id.top_no)).getText().toString().contains(" 1 "));
    }
}
