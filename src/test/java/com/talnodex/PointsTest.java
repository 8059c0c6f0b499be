/*
 * Seeds points records for two users on the stub server, signs in, and opens the points page from
 * the personal centre tab. It then checks the total the page shows, the chart's labels, the
 * points-task link and the back control. The server is started once for the class, and the page's
 * contents are awaited through AppStart with timeouts before its views are read.
 */
package com.talnodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.MyIntegralActivity;
import com.talnodex.activity.PointsRecordJobTest;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The points page, opened from the personal centre's points, shows the user's points from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void thePersonalCentresPointsOpenThePointsPage() throws Exception {
        // The expected total is 420 because the two u1 records add 400 + 20; u2's 30 must not be
        // counted, so a shown 450 would mean another user's records were summed.
        PointsRecordJobTest.award("u1", 1001, 400, System.currentTimeMillis());
        PointsRecordJobTest.award("u1", 1002, 20, System.currentTimeMillis());
        PointsRecordJobTest.award("u2", 1002, 30, System.currentTimeMillis());
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_me).performClick();
        AppStart.nextStarted(main, 1000);
        TextView points = main.findViewById(R.id.person_integral);
        points.performClick();
        // The click is checked through the intent it starts, and the page is then opened from that
        // intent.
        Intent intent = AppStart.nextStarted(main, 30000);
        assertNotNull("the points page is opened", intent);
        assertEquals(MyIntegralActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppStart.open(intent);
        // Waits up to 30 s for the total to appear. The result is not checked here, because the
        // assertion below fails if the total never arrived.
        AppStart.waitFor(page, "420", false, 30000);
        AppStart.print(page);
        String count = ((TextView) page.findViewById(R.id.my_levle_num)).getText().toString();
        assertEquals("the server's points are shown", "420", count);
        assertNotNull("under their name", AppStart.find(page.getWindow().getDecorView(), page.getString(R.string.jifen)));
        View chart = page.findViewById(R.id.charthorizontalscrollview_lineview);
        assertTrue("the months' chart shows", chart != null && AppStart.onScreen(chart));
        java.util.List<String> drawn = new java.util.ArrayList<>();
        // The chart is drawn onto a throwaway canvas whose drawText only records each string, so
        // the labels the chart would paint can be checked without reading pixels.
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue("this month's 420 points in the chart: " + drawn, drawn.contains("420"));
        ((View) AppStart.find(page.getWindow().getDecorView(), page.getString(R.string.jifenrenwu)).getParent()).performClick();
        // Clicking the parent of the points-task text opens the tasks page, which is checked
        // through the started intent's class.
        assertEquals("the points tasks show how to earn more", TodayTaskRewardActivity.class.getName(), AppStart.nextStarted(page, 5000).getComponent().getClassName());
        assertNotNull("a back control", AppStart.find(page.findViewById(R.id.go_back), page.getString(R.string.fanhui)));
        AppStart.tap(page, R.id.go_back);
        assertTrue("the back control closes the page", page.isFinishing());
        // The centre's points view on the main screen is checked by suffix, so any text before the
        // number is allowed.
        assertTrue(points.getText() + " shows them too", points.getText().toString().endsWith("420"));
    }
}
