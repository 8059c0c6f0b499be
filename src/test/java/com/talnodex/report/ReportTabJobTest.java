package com.talnodex.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.fragment.ReportActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.VisitCollectChartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The report tab, opened from the home tab's report entry: its cards show, and the visit card
 * counts the visits that the server stored, yesterday's three of the enterprise's three employees
 * against the one of the day before; its chart opens the visit report. The work track card
 * counts today's visits: Li Ming's two and Wang Fang's one, over their bars, the most first;
 * Chen Jie, located without visits, did no work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTabJobTest {
    static final long DAY = 24 * 3600 * 1000L;

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A visit of the employee that the server stored, as the app's temporary visit submits it. */
    static void visit(String empCode, long startTime) {
        JsonObject visit = JsonParser.parseString("{\"type\": \"1\", \"visitType\": \"1\", \"executor\": [{\"empCode\": \"" + empCode + "\"}]}").getAsJsonObject();
        visit.addProperty("startTime", String.valueOf(startTime));
        StubServer.store().save("e100/schedule:ExeSchedule", visit);
    }

    static String shown(View card, int id) {
        TextView view = card.findViewById(id);
        assertNotNull(AppStart.find(view, view.getText().toString()));
        return view.getText().toString().replace('\n', ' ');
    }

    /** Signs in and opens the report tab from the home tab's report entry. */
    static Activity reportTab() {
        Activity main = AppStart.signInToMain();
        main.findViewById(R.id.main_tab_home).performClick();
        AppStart.frame(main);
        main.findViewById(R.id.report_layout).performClick();
        return AppStart.next(main, ReportActivity.class, 10000);
    }

    /** Scrolls the report tab to the titled card once its second left figure starts so. */
    static View card(Activity report, String title, String figure) {
        ListView cards = report.findViewById(R.id.report_lsv);
        View card = null;
        for (int i = 0; i < 60 && (card == null || !((TextView) card.findViewById(R.id.firstpage_line_chart_leftText2)).getText().toString().startsWith(figure)); i++) {
            View shown = AppStart.waitFor(report, title, false, 500);
            if (shown == null) {
                cards.scrollListBy(cards.getHeight() / 3);
                continue;
            }
            card = AppStart.row(shown);
            cards.scrollListBy(card.getTop());
        }
        assertNotNull("the report tab shows the card " + title, card);
        return card;
    }

    /** Taps the titled card, which opens its chart, and then the chart; returns the report screen that it starts. */
    static Activity openChart(Activity report, String title, Class<? extends Activity> screen) {
        return openChart(report, title, R.id.charthorizontalscrollview_lineview, screen);
    }

    /** The same, for a card whose chart has the id. */
    static Activity openChart(Activity report, String title, int chartId, Class<? extends Activity> screen) {
        for (int i = 0; i < 12; i++) {
            AppStart.frame(report);
        }
        ListView cards = report.findViewById(R.id.report_lsv);
        View chart = null;
        // A report that arrives while the card opens rebuilds the cards, and the card, whose open
        // state is kept only once it has opened, shows closed again; the user taps it once more.
        for (int tap = 0; tap < 3 && (chart == null || !AppStart.onScreen(chart)); tap++) {
            AppStart.row(AppStart.find(cards, title)).findViewById(R.id.openview_top).performClick();
            for (int i = 0; i < 40 && (chart == null || !AppStart.onScreen(chart)); i++) {
                AppStart.frame(report);
                View shown = AppStart.find(cards, title);
                chart = shown == null ? null : AppStart.row(shown).findViewById(chartId);
            }
        }
        assertTrue("the tapped card opens its chart", chart != null && AppStart.onScreen(chart));
        chart.findViewById(R.id.charthorizontalscrollview_lineview).performClick(); // the chart in it takes the tap
        return AppStart.next(report, screen, 10000);
    }

    @Test
    public void visitCardCountsYesterdaysVisitsAndOpensTheVisitReport() throws Exception {
        long yesterday = System.currentTimeMillis() - DAY;
        visit("emp1", yesterday);
        visit("emp1", yesterday + 60000);
        visit("emp2", yesterday);
        visit("emp2", yesterday - DAY);
        visit("emp1", System.currentTimeMillis());
        visit("emp1", System.currentTimeMillis());
        visit("emp2", System.currentTimeMillis());
        ElectricFenceReportJobTest.location("emp3", 0, 39.90, 116.40);
        // of the attendance group's two members, Li Ming clocked in today
        JsonObject clock = JsonParser.parseString("{\"empCode\": \"emp1\", \"clockType\": 1, \"clockResultType\": 0, \"clockLocationType\": 0}").getAsJsonObject();
        clock.addProperty("clockOn", System.currentTimeMillis());
        StubServer.store().save("e100/attend:Clock", clock);
        String before = java.time.LocalTime.now().withSecond(0).withNano(0).toString();
        Activity report = reportTab();
        View card = card(report, "baifangtongji", "3");
        AppStart.print(report);
        assertEquals("3 zuorizongbaifang", shown(card, R.id.firstpage_line_chart_leftText2));
        assertEquals("three visits of three employees", "1", shown(card, R.id.firstpage_line_chart_rightnumber));

        View attendance = card(report, "kaoqintongji", "1ren");
        AppStart.print(report);
        assertEquals("the group's two members", "2ren yingchuqin", shown(attendance, R.id.firstpage_line_chart_leftText1));
        assertEquals("Li Ming clocked", "1ren yingchuqinyidaka", shown(attendance, R.id.firstpage_line_chart_leftText2));
        assertTrue("one of two clocked", shown(attendance, R.id.firstpage_line_chart_rightnumber).startsWith("50.0"));
        String after = java.time.LocalTime.now().withSecond(0).withNano(0).toString();
        View tip = AppStart.find(attendance, "tongjiyu", true);
        assertNotNull("the card says when it was counted", tip);
        String time = ((TextView) tip).getText().toString();
        assertTrue("counted today: " + time, time.equals("tongjiyu" + before) || time.equals("tongjiyu" + after));
        // back to the top as the user swipes: a report that arrives before the list's next layout
        // puts back the position that a setSelection(0) asked to leave
        ListView cards = report.findViewById(R.id.report_lsv);
        for (int i = 0; i < 60 && cards.canScrollList(-1); i++) {
            cards.scrollListBy(-cards.getHeight() / 3);
            AppStart.frame(report);
        }
        View work = card(report, "gongzuoguiji", "");
        AppStart.print(report);
        assertEquals("today's visits", "3", shown(work, R.id.firstpage_line_chart_rightnumber));
        assertEquals("Li Ming and Wang Fang visited", "2 youzhixing", shown(work, R.id.firstpage_line_chart_leftText1));
        assertEquals("nobody on leave", "0 qingjia", shown(work, R.id.firstpage_line_chart_leftText2));
        time = shown(work, R.id.tv_openview_top_status);
        assertTrue("counted today: " + time, time.equals("tongjiyu" + before) || time.equals("tongjiyu" + after));
        View bars = ProjectReportJobTest.chart(report, work, "gongzuoguiji");
        assertEquals("each one's visits over his bar, the most first", "[2, 1, Li M…, Wang…]", OrderReturnReportJobTest.drawn(bars).toString());
        assertEquals("wuzhixingChen Jie", shown(AppStart.row(bars), R.id.tv_firstpage_work_analysis_nowork));
        card(report, "baifangtongji", "3");
        openChart(report, "baifangtongji", VisitCollectChartActivity.class);
    }
}
