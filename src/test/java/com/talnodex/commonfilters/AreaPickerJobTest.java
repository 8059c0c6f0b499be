/*
 * Stores three customers spread over two provinces and opens the customer filter panel. Its
 * xuanzediqu row then starts the area picker activity. The test walks the picker from the province
 * list into 上海市 and on to that city's districts, then ticks 徐汇区 and confirms. The picker's result
 * is handed back to the panel by hand through Robolectric's receiveResult.
 * SideFilterJobTest.complete then applies the filter and returns the listed names, and only the
 * customer in 徐汇区 may remain.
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
 * The area picker from the customer filter's address row: it walks the area database from the
 * provinces to a city's districts, hands the chosen district back, and the list keeps the customers there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AreaPickerJobTest {

    /**
     * Starts the stub server once for the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the stub server once all tests are done.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    @Test
    public void aDistrictPickedFromTheAreaTreeNarrowsTheCustomerList() throws Exception {
        // The last three values of each array place the customer. Only c-2 lies in 徐汇区, so after
        // the pick only Lakeside Cafe should be listed.
        SideFilterJobTest.storeCustomers(new String[]{"c-1", "Harbour Foods", "d2", "北京市", "北京市", "朝阳区"},
                new String[]{"c-2", "Lakeside Cafe", "d3", "上海市", "上海市", "徐汇区"},
                new String[]{"c-3", "River Bakery", "d2", "上海市", "上海市", "黄浦区"});
        // screens[1] is the panel used for picking, and screens[0] is passed on to complete at the
        // end.
        Activity[] screens = SideFilterJobTest.openFilter("River Bakery");
        Activity panel = screens[1];
        ((View) AppStart.find(panel.getWindow().getDecorView(), "xuanzediqu").getParent()).performClick();
        // The Intent is kept, because receiveResult below must be given this same request.
        Intent choose = AppStart.nextStarted(panel, 10000L);
        assertNotNull("the address row opens the area picker", choose);
        Activity areas = AppStart.open(choose);
        assertNotNull(AppStart.waitFor(areas, "上海市", false, 10000L));
        RecyclerView list = areas.findViewById(R.id.rv_list);
        assertTrue("the provinces are listed", AppStart.texts(list).containsAll(Arrays.asList("北京市", "上海市")));

        // The 上海市 row is tapped twice, once at the province level and once at the city level,
        // because the stored city has the same name as its province. nextStarted sits between the
        // two taps as a short wait.
        AppStart.row(AppStart.find(list, "上海市")).findViewById(R.id.rl_root).performClick();
        AppStart.nextStarted(areas, 1000L);
        AppStart.row(AppStart.find(list, "上海市")).findViewById(R.id.rl_root).performClick();
        assertNotNull("the city opens to its districts", AppStart.waitFor(areas, "徐汇区", false, 5000L));
        List<String> districts = AppStart.texts(list);
        assertTrue(districts.containsAll(Arrays.asList("黄浦区", "徐汇区")));
        // 朝阳区 belongs to 北京市, so it proves that only the chosen city's districts are listed.
        assertFalse(districts.contains("朝阳区"));
        assertTrue("the path shows where the tree stands",
                AppStart.texts(areas.findViewById(R.id.nb_navigation)).containsAll(Arrays.asList("quanguo", "上海市")));

        // The district is ticked through iv_checkbox, whereas tapping rl_root on a city opened its
        // districts.
        AppStart.row(AppStart.find(list, "徐汇区")).findViewById(R.id.iv_checkbox).performClick();
        AppStart.nextStarted(areas, 500L);
        AppStart.print(areas);
        areas.findViewById(R.id.tv_confirm).performClick();
        // Confirming must set RESULT_OK before that result and its Intent are passed to the panel.
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
        shadowOf(panel).receiveResult(choose, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        AppStart.nextStarted(panel, 500L);

        // The names returned are those the list shows after the filter is applied. Harbour Foods
        // and River Bakery sit outside 徐汇区 and must be absent.
        List<String> listed = SideFilterJobTest.complete(screens[0], panel, "Lakeside Cafe", "River Bakery");
        assertTrue(listed.contains("Lakeside Cafe"));
        assertFalse(listed.contains("River Bakery"));
        assertFalse(listed.contains("Harbour Foods"));
    }
}
