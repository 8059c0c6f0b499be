/*
 * Drives the promotion list with one server shared by the class. The test signs in, opens the
 * workbench entry, and waits for the seeded rows. It filters the list through the type menu behind
 * mb_right and waits for the order promotion to vanish. It then climbs from a row's text to its
 * clickable ancestor to open the detail activity. Each screen after the first is reached by taking
 * the intent the previous one started and opening it with AppStart.
 */
package com.talnodex.purchase_sale_stock.promotion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

/**
 * Promotions: the workbench's promotion entry lists the promotions that run today (an ended one
 * stays out), the type menu keeps only goods promotions, and a row opens the promotion's detail
 * (status, customers, area), all as the server stand-in filters the seeded promotions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromotionJobTest {

    /**
     * Runs once for the class, so the test starts on the server's seeded data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void todaysPromotionsAreListedFilteredByTypeAndOpened() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "cuxiao");
        Activity list = AppStart.open(AppStart.nextStarted(main, 30000));

        // Waits up to 30000 ms for the first load. Later checks on this screen use shorter waits
        // or none.
        View goodsPromotion = AppStart.waitFor(list, "Green tea 500ml", false, 30000);
        assertNotNull("a goods promotion runs today", goodsPromotion);
        // The search is scoped to the row holding the tea's name, so the type word has to sit on
        // that promotion's row rather than anywhere on the screen.
        assertNotNull("with its rule 10's type word", AppStart.find(AppStart.row(goodsPromotion), "zengpin"));
        assertNotNull("an order promotion runs today", AppStart.waitFor(list, "10 off from 100", false, 5000));
        assertNotNull("with its rule 14's type word", AppStart.find(list.getWindow().getDecorView(), "promotion_type_4"));
        assertNull("an ended promotion stays out", AppStart.find(list.getWindow().getDecorView(), "Dish soap"));
        AppStart.print(list);

        list.findViewById(R.id.mb_right).performClick();
        View goodsType = null;
        // The menu appears over several frames. Each of up to 40 rounds draws a frame and polls
        // 250 ms, so it gives up after about 10 s.
        for (int i = 0; i < 40 && goodsType == null; i++) {
            AppStart.frame(list);
            goodsType = AppStart.waitFor(list, "promotion_types_1", false, 250);
        }
        assertNotNull("the type menu opens", goodsType);
        ((View) goodsType.getParent()).performClick();
        // Repeats while the order promotion is still on screen, for at most 80 rounds. The call to
        // nextStarted is used here only for its 250 ms wait, and its result is ignored.
        for (int i = 0; i < 80 && AppStart.find(list.getWindow().getDecorView(), "10 off from 100") != null; i++) {
            AppStart.nextStarted(list, 250);
        }
        assertNull("the order promotion is filtered out", AppStart.find(list.getWindow().getDecorView(), "10 off from 100"));
        View tea = AppStart.waitFor(list, "Green tea 500ml", false, 10000);
        assertNotNull("the goods promotion stays", tea);

        View row = tea;
        // The name is a text view inside the row, so the loop climbs parents until one has a click
        // listener and clicks that view instead.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = AppStart.open(AppStart.nextStarted(list, 30000));
        // The detail loads over the network, so its first text gets a 30000 ms wait and the rest
        // are read at once.
        assertNotNull("the detail shows the promotion's status", AppStart.waitFor(detail, "Running", false, 30000));
        assertNotNull("and its customers", AppStart.find(detail.getWindow().getDecorView(), "All levels"));
        assertNotNull("and its area", AppStart.find(detail.getWindow().getDecorView(), "All areas"));
        assertNotNull("its type word", AppStart.find(detail.getWindow().getDecorView(), "zengpin"));
        assertNotNull("and its rule, the gift linked", AppStart.find(detail.getWindow().getDecorView(), "Buy 2 get 1 Green tea 500ml free"));
        AppStart.print(detail);
    }
}
