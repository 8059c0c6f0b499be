/*
 * Signs in and checks that each feature guide appears on the first opening of its screen and not
 * on the second. The class setup saves two customers. The first detail must start
 * GuideExplainActivity, and the second, opened after that guide has closed, must start nothing
 * within 3 seconds. The report screen reached from the home tab is checked the same way with
 * GuideTraceActivity. Each second opening relies on the guide having been shown and closed before
 * it.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.fragment.ReportActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The feature guides of a new user: the first customer detail shows its guide, which closes on a
 * tap and does not come again; the report tab's trace guide likewise.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeatureGuideJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        for (String[] c : new String[][]{{"c1", "Pier Bakery"}, {"c2", "Harbour Foods"}}) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", customer);
        }
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void eachGuideShowsAtItsScreensFirstOpeningOnly() throws Exception {
        Activity main = AppStart.signInToMain("13800138000", "abc123", false);

        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        Activity guide = AppStart.next(detail, GuideExplainActivity.class, 10000);
        // The guide's Intent must carry customer_guide_intent with the value
        // guide_explain_from_customer_detail.
        assertEquals("customer_guide_intent", "guide_explain_from_customer_detail", guide.getIntent().getStringExtra("customer_guide_intent"));
        AppStart.frame(guide);
        assertTrue("the guide's picture is shown", AppStart.onScreen(guide.findViewById(R.id.playimg)));
        AppStart.print(guide);
        guide.findViewById(R.id.playimg).performClick();
        assertTrue("a tap closes the guide", guide.isFinishing());
        detail.finish();
        Activity again = AppStart.openCustomer(main, "Harbour Foods");
        // A null from nextStarted within 3 seconds means that no guide started for the second
        // customer.
        assertNull("the guide does not come again", AppStart.nextStarted(again, 3000));
        again.finish();

        // Switching back to the home tab makes report_layout available to click.
        main.findViewById(R.id.main_tab_home).performClick();
        AppStart.frame(main);
        main.findViewById(R.id.report_layout).performClick();
        Activity report = AppStart.next(main, ReportActivity.class, 10000);
        Activity trace = AppStart.next(report, GuideTraceActivity.class, 10000);
        AppStart.frame(trace);
        assertTrue("the trace guide's picture is shown", AppStart.onScreen(trace.findViewById(R.id.bgimg)));
        AppStart.print(trace);
        // The trace guide must close on a raw touch, so a single ACTION_DOWN at (100, 100), with
        // the same down and event time, is dispatched directly.
        long now = SystemClock.uptimeMillis();
        trace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue("a touch closes the trace guide", trace.isFinishing());
        report.finish();
        main.findViewById(R.id.report_layout).performClick();
        Activity reportAgain = AppStart.next(main, ReportActivity.class, 10000);
        // The second report screen must start nothing within 3 seconds.
        assertNull("the trace guide does not come again", AppStart.nextStarted(reportAgain, 3000));
    }
}
