package com.talnodex.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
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
 * The report tab's goods category sales card: the seed's two orders of the month sold Beverages
 * (green tea 22.5, orange juice 48 and 88) for 158.5 and Household goods (dish soap) for 50; the
 * card shows the highest and the lowest of the categories.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsCategorySaleCardJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void goodsCategoryCardShowsTheHighestAndLowestCategorySales() throws Exception {
        Activity report = ReportTabJobTest.reportTab();
        // scrolled until the card's title shows, then until its foot does, and no further
        ListView cards = report.findViewById(R.id.report_lsv);
        View title = null;
        for (int i = 0; i < 60 && title == null; i++) {
            title = AppStart.waitFor(report, "shangpinfenleixiaoshoutongji", false, 500);
            if (title == null) {
                cards.scrollListBy(cards.getHeight() / 4);
            }
        }
        View card = AppStart.row(title);
        cards.scrollListBy(Math.max(0, card.getBottom() - cards.getHeight()));
        TextView highest = card.findViewById(R.id.firstpage_line_chart_leftText);
        for (int i = 0; i < 40 && !highest.getText().toString().contains("Beverages"); i++) {
            AppStart.frame(report);
        }
        AppStart.print(report);
        assertEquals("the highest of the two categories", "Beverages\nzuigaoxiaoshoue 158.5", highest.getText().toString());
        assertEquals("the lowest", "Household\nzuidixiaoshoue 50", ((TextView) card.findViewById(R.id.firstpage_line_chart_rightText)).getText().toString());
    }
}
