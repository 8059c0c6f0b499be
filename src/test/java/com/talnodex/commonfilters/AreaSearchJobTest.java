/*
 * Uses the same three stored customers and filter panel as the picker walk, but reaches districts
 * through the picker's search box. search types a keyword and polls the results until an expected
 * name shows, or until the list is empty when no name is given. It gives up after 10 seconds and
 * returns whatever is listed. 朝阳区 and 黄浦区 are picked from two separate searches, which checks that
 * a pick outlives a new keyword. After confirming, the result is fed to the panel, and the list
 * should keep only the customers of those districts.
 */
package com.talnodex.commonfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * The area picker's search box: a keyword lists the matching areas of the whole tree, a keyword
 * that matches none lists nothing, and two districts ticked in the results narrow the customer list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AreaSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    private static List<String> search(Activity areas, String keyword, String shown) {
        EditText box = areas.findViewById(R.id.et_search);
        box.requestFocus();
        box.setText(keyword);
        // The lookup is scoped to the list fragment's container, so the rv_list found is the one
        // inside it and not another view with the same id.
        RecyclerView results = (RecyclerView) areas.findViewById(R.id.fl_list_fragment_container).findViewById(R.id.rv_list);
        // A null shown means waiting until the list is empty; otherwise the loop waits until shown
        // appears. On timeout the list is returned as it stands, and the caller's assertions then
        // fail.
        for (long end = System.currentTimeMillis() + 10000L; System.currentTimeMillis() < end
                && (shown == null ? !AppStart.texts(results).isEmpty() : !AppStart.texts(results).contains(shown)); ) {
            // The Intent this call returns is ignored, and the call serves as a 250 ms wait
            // between checks.
            AppStart.nextStarted(areas, 250L);
        }
        return AppStart.texts(results);
    }

    @Test
    public void districtsFoundBySearchNarrowTheCustomerList() throws Exception {
        SideFilterJobTest.storeCustomers(new String[]{"c-1", "Harbour Foods", "d2", "北京市", "北京市", "朝阳区"},
                new String[]{"c-2", "Lakeside Cafe", "d3", "上海市", "上海市", "徐汇区"},
                new String[]{"c-3", "River Bakery", "d2", "上海市", "上海市", "黄浦区"});
        Activity[] screens = SideFilterJobTest.openFilter("River Bakery");
        Activity panel = screens[1];
        ((View) AppStart.find(panel.getWindow().getDecorView(), "xuanzediqu").getParent()).performClick();
        Intent choose = AppStart.nextStarted(panel, 10000L);
        Activity areas = AppStart.open(choose);
        assertNotNull(AppStart.waitFor(areas, "上海市", false, 10000L));

        // The keyword 区 matches district names across the whole tree, including 东城区, which no
        // stored customer uses. Province names such as 上海市 lack it and must not appear.
        List<String> found = search(areas, "区", "徐汇区");
        assertTrue("the districts of both cities are found: " + found,
                found.containsAll(Arrays.asList("东城区", "朝阳区", "黄浦区", "徐汇区")));
        assertFalse(found.contains("上海市"));
        // 广州 matches no area, so null is passed and an empty list is expected.
        assertTrue("no area matches", search(areas, "广州", null).isEmpty());

        found = search(areas, "朝阳", "朝阳区");
        // An exact list is expected here: 朝阳 must match one district only.
        assertEquals(Arrays.asList("朝阳区"), found);
        RecyclerView results = (RecyclerView) areas.findViewById(R.id.fl_list_fragment_container).findViewById(R.id.rv_list);
        // In search results, a tap on rl_root is what puts the district into the result bar
        // checked below.
        AppStart.row(AppStart.find(results, "朝阳区")).findViewById(R.id.rl_root).performClick();
        // The second keyword replaces the results, while the first pick must stay in the result
        // bar.
        search(areas, "黄浦", "黄浦区");
        AppStart.row(AppStart.find(results, "黄浦区")).findViewById(R.id.rl_root).performClick();
        AppStart.nextStarted(areas, 500L);
        AppStart.print(areas);
        assertTrue("both picks stand in the result bar", AppStart.texts(areas.findViewById(R.id.fl_select_result_fragment_container))
                .containsAll(Arrays.asList("朝阳区", "黄浦区")));
        areas.findViewById(R.id.tv_confirm).performClick();
        // Confirming must set RESULT_OK before the result is passed to the panel through the kept
        // Intent.
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        shadowOf(panel).receiveResult(choose, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        AppStart.nextStarted(panel, 500L);

        // Harbour Foods lies in 朝阳区 and River Bakery in 黄浦区, while Lakeside Cafe's 徐汇区 was not
        // picked.
        List<String> listed = SideFilterJobTest.complete(screens[0], panel, "River Bakery", "Lakeside Cafe");
        assertTrue(listed.containsAll(Arrays.asList("Harbour Foods", "River Bakery")));
        assertFalse(listed.contains("Lakeside Cafe"));
    }
}
