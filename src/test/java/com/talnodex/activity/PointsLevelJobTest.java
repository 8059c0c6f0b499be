/*
 * Seeds point awards with PointsRecordJobTest.award before signing in, opens the level page from
 * the personal centre, and checks the list rows beside the pie. The helper row finds a kind's
 * label inside the pie list and returns every text of its row. Each assertion can therefore
 * compare name, points and percent together. The award for u2 is there to show that only the
 * user's own points are counted.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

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

/**
 * The level page from the personal centre: the user's points split into medals, achievements and
 * tasks, each with its share, the last taking what rounding leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsLevelJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The texts of the list row that shows the kind's name. */
    private static List<String> row(Activity page, String kind) {
        // The search is limited to the pie list, so a label elsewhere on the page cannot match.
        View name = AppStart.find(page.findViewById(R.id.pie_list), kind);
        assertNotNull(kind + " is listed", name);
        return AppStart.texts(AppStart.row(name));
    }

    @Test
    public void pointsAreSplitByKind() throws Exception {
        long now = System.currentTimeMillis();
        // u1's awards: 5 + 10 under 1001 and 1002 make the 15 medal points, 20 under 2004 the
        // achievements, and 25 under 3005 the tasks, 60 in all; u2's 40 must be left out.
        PointsRecordJobTest.award("u1", 1001, 5, now);
        PointsRecordJobTest.award("u1", 1002, 10, now);
        PointsRecordJobTest.award("u1", 2004, 20, now);
        PointsRecordJobTest.award("u1", 3005, 25, now);
        PointsRecordJobTest.award("u2", 3005, 40, now);
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        // A short wait consumes any start caused by the tab switch before the level row is tapped.
        AppStart.nextStarted(main, 1000);
        main.findViewById(R.id.person_level).performClick();
        Activity page = AppStart.next(main, MyLevelActivity.class, 10000);

        // The tasks' 25 points appearing shows that the server's split has arrived.
        assertNotNull("the server's split is shown", AppStart.waitFor(page, "25" + page.getString(R.string.fen), false, 30000));
        AppStart.print(page);
        // 15 of 60 is exactly 25 %.
        assertEquals(List.of(page.getString(R.string.wodexunzhang), "15" + page.getString(R.string.fen), "25.0%"),
                row(page, page.getString(R.string.wodexunzhang)));
        // 20 of 60 is 33.3 %, shown as 33.0 %, so this share is cut to a whole percent.
        assertEquals(List.of(page.getString(R.string.wodechengjiu), "20" + page.getString(R.string.fen), "33.0%"),
                row(page, page.getString(R.string.wodechengjiu)));
        assertEquals("tasks take what rounding leaves: 25 of 60 is 41 %, and 1 % more",
                List.of(page.getString(R.string.jifenrenwu), "25" + page.getString(R.string.fen), "42.0%"),
                row(page, page.getString(R.string.jifenrenwu)));
    }
}
