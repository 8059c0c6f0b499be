package com.talnodex.purchase_sale_stock.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talnodex.AppStart;
import com.talnodex.commodity.order.activity.OperationLogActivity;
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
 * An order's operation log: the order detail's history row opens the log, which lists the order's
 * submission and what was done to it since, oldest first, each with who did it and why.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OperationLogJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void theHistoryRowListsWhatWasDoneToTheOrder() throws Exception {
        Activity detail = OrderDetailJobTest.openOrder();

        View history = null;
        for (int i = 0; i < 40 && history == null; i++) { // the user swipes up to the history row at the page's foot
            AppStart.frame(detail);
            history = AppStart.waitFor(detail, "lishijilu", false, 250);
            View pane = (View) detail.findViewById(R.id.historical_records_rl).getParent().getParent(); // the order page's scroll view
            pane.scrollBy(0, pane.getHeight() / 2);
        }
        assertNotNull("the history row shows", history);
        detail.findViewById(R.id.historical_records_rl).performClick();
        Activity log = AppStart.next(detail, OperationLogActivity.class, 30000);
        assertNotNull("the submission is logged", AppStart.waitFor(log, "Li Ming submitted the order", false, 30000));
        AppStart.print(log);
        List<String> shown = AppStart.texts(log.findViewById(R.id.bottom_recycler));
        assertTrue(shown.toString(), shown.indexOf("Li Ming submitted the order") < shown.indexOf("Wang Fang sent the order back"));
        assertEquals("the reason it was sent back", 1, java.util.Collections.frequency(shown, "原因：Wrong delivery date"));
    }
}
