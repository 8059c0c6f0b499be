package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.customer.page.map.map_search.CustomerPoiSearchActivity;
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
 * The customer map's place search, which asks the AMap web service (the server stand-in, through
 * its tunnel): a keyword lists the stored places that hold it in the city, the one picked becomes
 * the customer's position; a keyword found only in other cities lists those cities, the one tapped
 * its places; a keyword of no place shows the search's empty view; the back word closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerMapSearchJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.amapWebService();
        System.setProperty("stub.location.latitude", "31.2304");
        System.setProperty("stub.location.longitude", "121.4737");
        System.setProperty("stub.location.city", "上海市");
        String[][] customers = {{"c1", "Pier Bakery", null, null, null}, {"c2", "Harbour Tea", "31.2330", "121.4760", "上海市黄浦区中山东一路1号"},
                {"c3", "Harbour Noodles", "31.2400", "121.4900", "上海市虹口区东大名路2号"},
                {"c4", "Harbour Mill", "30.2500", "120.1500", "浙江省杭州市西湖区北山路3号"},
                {"c5", "Lake Mill", "30.5900", "114.3000", "湖北省武汉市江汉区沿江大道5号"}};
        for (String[] c : customers) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", c[0]);
            customer.addProperty("name", c[1]);
            customer.addProperty("latestDynamicTime", "0");
            if (c[2] != null) {
                customer.addProperty("latitude", c[2]);
                customer.addProperty("longitude", c[3]);
                customer.addProperty("locDesc", c[4]);
            }
            StubServer.store().save("e100/customer:Customer", customer);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Types the keyword into the search page's bar and asks. */
    private static void search(Activity page, String keyword) {
        EditText bar = AppStart.first(page.findViewById(R.id.ssb_search_bar), EditText.class);
        bar.setText(keyword);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheStoredPlacesAndThePickedOneIsSaved() throws Exception {
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Pier Bakery");
        detail.findViewById(R.id.customer_detail_tablayout).scrollBy(2000, 0);
        ((View) AppStart.waitFor(detail, "gengduozixun", false, 5000L).getParent()).performClick();
        for (int i = 0; i < 8; i++) {
            AppStart.frame(detail);
        }
        AppStart.waitFor(detail, "qingweibiaozhu", true, 30000L).performClick();
        Intent pick = shadowOf(detail).peekNextStartedActivity();
        Activity map = AppStart.next(detail, CustomerMapActivity.class, 10000L);
        AppStart.frame(map);
        map.findViewById(R.id.et_search).performClick();
        Activity page = AppStart.next(map, CustomerPoiSearchActivity.class, 10000L);
        // the title bar's back word closes the search page
        View back = AppStart.waitFor(page, "fanhui", false, 5000L);
        assertNotNull("the back control: " + AppStart.texts(page.getWindow().getDecorView()), back);
        assertEquals(R.id.tv_back, back.getId());
        back.performClick();
        assertTrue("back closes the search", page.isFinishing());
        AppStart.frame(map);
        map.findViewById(R.id.et_search).performClick();
        page = AppStart.next(map, CustomerPoiSearchActivity.class, 10000L);
        search(page, "Harbour");
        View second = AppStart.waitFor(page, "Harbour Noodles", false, 30000L);
        AppStart.print(page);
        assertNotNull("the second place that the keyword matches: " + AppStart.texts(page.getWindow().getDecorView()) + " " + AppStart.toast(), second);
        View list = page.findViewById(R.id.rv_poi_list);
        java.util.List<String> found = AppStart.texts(list);
        assertTrue(found.toString(), found.contains("Harbour Tea") && found.contains("上海市虹口区东大名路2号"));
        assertTrue("no place of another city: " + found, !found.contains("Harbour Mill"));
        AppStart.print(page);

        // a keyword of places in other cities names those cities, each a row of its own; the one
        // tapped lists its places, and the hint returns to the cities; one of no place shows the empty view
        search(page, "Mill");
        assertNotNull("the city where the keyword finds a place", AppStart.waitFor(page, "杭州市", true, 30000L));
        AppStart.print(page);
        assertEquals(java.util.Arrays.asList("杭州市", "yue gejieguo 1", "武汉市", "yue gejieguo 1"), AppStart.texts(list));
        ((View) AppStart.waitFor(page, "武汉市", false, 5000L).getParent()).performClick(); // the row's tap area
        assertNotNull("the places of the city tapped", AppStart.waitFor(page, "Lake Mill", false, 30000L));
        AppStart.print(page);
        assertEquals(java.util.Arrays.asList("Lake Mill", "湖北省武汉市江汉区沿江大道5号"), AppStart.texts(list));
        assertNotNull("the city searched in", AppStart.find(page.findViewById(R.id.ssb_search_bar), "武汉市"));
        AppStart.waitFor(page, "已切换至武汉市", true, 5000L).performClick();
        assertNotNull("all cities again", AppStart.waitFor(page, "杭州市", false, 5000L));
        search(page, "Nowhere");
        for (long end = System.currentTimeMillis() + 30000L; list.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end; ) {
            AppStart.frame(page);
        }
        assertEquals("the empty view", View.VISIBLE, page.findViewById(R.id.ll_empty_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // the place picked returns to the map at it, and confirming stores it with the customer
        search(page, "Harbour");
        ((View) AppStart.waitFor(page, "Harbour Noodles", false, 30000L).getParent()).performClick(); // the row's tap area
        assertTrue("picking closes the search", page.isFinishing());
        shadowOf(map).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull("the map lists the picked place", AppStart.waitFor(map, "Harbour Noodles", false, 30000L));
        AppStart.print(map);
        map.findViewById(R.id.top_right_text).performClick();
        shadowOf(detail).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        JsonObject stored = null;
        for (long end = System.currentTimeMillis() + 30000L; (stored == null || !stored.has("latitude")) && System.currentTimeMillis() < end; ) {
            AppStart.frame(detail);
            for (com.google.gson.JsonElement row : StubServer.store().list("e100/customer:Customer", null)) {
                stored = "c1".equals(row.getAsJsonObject().get("code").getAsString()) ? row.getAsJsonObject() : stored;
            }
        }
        assertEquals("stored at the picked place", 31.2400, stored.get("latitude").getAsDouble(), 0.0005);
        assertEquals(121.4900, stored.get("longitude").getAsDouble(), 0.0005);
    }
}
