/*
 * Seeds 900 points for u1 and 600 for u2, signs in, and follows the rank through the personal
 * centre, the rank page, and the description reached from the level page. The rank text is read
 * once from resources and matched on every screen, so all of them must show the same rank. The
 * description's texts are compared whole, built from resource pieces and the expected numbers.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The personal centre's rank opens the rank page, which names the rank of the level that the
 * server gave; the level page's description shows that level, its rank, the points and the points
 * still needed for the next level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void rankAndLevelDescriptionShowTheServersLevel() throws Exception {
        // 500 + 400 give u1 900 points; u2's 600 must not count.
        PointsRecordJobTest.award("u1", 1001, 500, System.currentTimeMillis());
        PointsRecordJobTest.award("u1", 2004, 400, System.currentTimeMillis());
        PointsRecordJobTest.award("u2", 2004, 600, System.currentTimeMillis());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        String rank = main.getString(R.string.yidengbing);
        // The personal centre shows the rank once the server's level has arrived.
        assertNotNull("the personal centre names the rank", AppStart.waitFor(main, rank, false, 30000));

        main.findViewById(R.id.rank).performClick();
        Activity rankPage = AppStart.next(main, MyRankActivity.class, 10000);
        AppStart.frame(rankPage);
        AppStart.print(rankPage);
        // The search is limited to the level number view, so the rank must appear there and not
        // only elsewhere on the page.
        assertNotNull("the rank page names it too", AppStart.find(rankPage.findViewById(R.id.my_levle_num), rank));

        main.findViewById(R.id.person_level).performClick();
        Activity levelPage = AppStart.next(main, MyLevelActivity.class, 10000);
        levelPage.findViewById(R.id.my_level_round_layout).performClick();
        Activity description = AppStart.next(levelPage, LevelDescInfoActivity.class, 10000);
        AppStart.frame(description);
        AppStart.print(description);
        // The level line joins the label, the level 4 and a space, and then the rank.
        assertEquals(description.getString(R.string.wodedengji__Lv) + "4 " + rank,
                ((TextView) description.findViewById(R.id.mylevel)).getText().toString());
        // The text is joined from resource pieces: 900 points so far, next level 5, and 1400 - 900
        // = 500 points still needed.
        assertEquals("900 points; level 5 starts at 1400", description.getString(R.string.yileiji_) + "900"
                        + description.getString(R.string.fen__julixiayijiLv) + "5" + description.getString(R.string.haicha)
                        + "500" + description.getString(R.string.jifen),
                ((TextView) description.findViewById(R.id.next_level_need)).getText().toString());
    }
}
