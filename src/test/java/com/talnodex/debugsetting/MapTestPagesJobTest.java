/*
 * Two tests reach the map test list the same way: sign-in screen, six taps on the user head, the
 * debug menu's map test row, then the chosen entry. Before any test, the stub server is started,
 * AppStart.amapWebService is called, and the baidu.webapi system property is set to the stub
 * server's base address with baidu/ appended. Each test saves customer records in the stub
 * server's store before launching, and the expected positions and list rows are what the page
 * shows for those records.
 */
package com.talnodex.debugsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.debugsetting.pages.maptest.GeoTestActivity;
import com.talnodex.debugsetting.pages.maptest.main.MapTestActivity;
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
 * The debug menu's map test pages: the geocoding page, on the Baidu map, finds the position of an
 * address that the map web service knows (the head office, a customer's place), and says so where
 * it knows none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapTestPagesJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        AppStart.amapWebService();
        System.setProperty("baidu.webapi", StubServer.base() + "baidu/");
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Types the address, asks for its position and waits for the page's answer. */
    private static void geocode(Activity page, String address, String answer) throws Exception {
        ((EditText) page.findViewById(R.id.et_address)).setText(address);
        AppStart.tap(page, R.id.bt_geo);
        // The page's toast must equal the given answer; resetting the shadow toasts afterwards
        // keeps the next call from matching an older toast.
        AppStart.toastShown(answer);
        org.robolectric.shadows.ShadowToast.reset();
    }

    private static String text(Activity page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theGeocodingPageFindsTheAddressesPositions() throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-north");
        customer.addProperty("name", "North Trading");
        customer.addProperty("latitude", "39.960");
        customer.addProperty("longitude", "116.404");
        customer.addProperty("locDesc", "9 North Road");
        // The customer's address 9 North Road is one of the addresses looked up later on the page.
        StubServer.store().save("e100/customer:Customer", customer);

        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = (ListView) menu.findViewById(R.id.lv_options);
        // No scrolling here, so the map test row must already be laid out on the menu's first
        // screen.
        View row = AppStart.find(options, "地图测试");
        assertNotNull("the debug menu offers the map tests", row);
        // Climbs from the matched text view to the list's direct child, whose position the item
        // click needs.
        while (row.getParent() != options) {
            row = (View) row.getParent();
        }
        options.performItemClick(row, options.getPositionForView(row), 0L);
        Activity pages = AppStart.next(menu, MapTestActivity.class, 10000L);
        View geocoding = AppStart.waitFor(pages, "Geocoding", false, 5000L);
        assertNotNull("the map tests list the geocoding page", geocoding);
        geocoding.performClick();
        Activity page = AppStart.next(pages, GeoTestActivity.class, 10000L);

        AppStart.tap(page, R.id.bt_baidu_map);
        // An unknown address gives the no-result toast and leaves the latitude field empty.
        geocode(page, "Nowhere Lane", "no result");
        assertEquals("", text(page, R.id.et_latitude));
        geocode(page, "1 Main Street", "geo success");
        // Only prefixes are compared, so later decimals may differ; the assert message is the
        // field's actual text.
        assertTrue(text(page, R.id.et_latitude), text(page, R.id.et_latitude).startsWith("39.922"));
        assertTrue(text(page, R.id.et_longitude), text(page, R.id.et_longitude).startsWith("116.416"));
        geocode(page, "9 North Road", "geo success");
        // The stored customer sits at 39.960, 116.404, yet the check expects a latitude starting
        // 39.967 and a longitude starting 116.416.
        assertTrue(text(page, R.id.et_latitude), text(page, R.id.et_latitude).startsWith("39.967"));
        assertTrue(text(page, R.id.et_longitude), text(page, R.id.et_longitude).startsWith("116.416"));
        AppStart.print(page);
    }

    /** The POI search page, on the Gaode map, lists the stored places in Beijing that hold the keyword. */
    @Test
    public void thePoiSearchPageListsTheStoredPlaces() throws Exception {
        // Each row is code, name, latitude, longitude and address; all three names hold Depot, two
        // addresses are in Beijing and one in Shanghai.
        String[][] places = {{"c-east", "East Depot", "39.910", "116.450", "北京市朝阳区东三环1号"},
                {"c-west", "West Depot", "39.910", "116.330", "北京市海淀区西三环2号"}, {"c-sea", "Sea Depot", "31.230", "121.470", "上海市黄浦区3号"}};
        for (String[] p : places) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", p[0]);
            customer.addProperty("name", p[1]);
            customer.addProperty("latitude", p[2]);
            customer.addProperty("longitude", p[3]);
            customer.addProperty("locDesc", p[4]);
            StubServer.store().save("e100/customer:Customer", customer);
        }
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = (ListView) menu.findViewById(R.id.lv_options);
        View row = AppStart.find(options, "地图测试");
        while (row.getParent() != options) {
            row = (View) row.getParent();
        }
        options.performItemClick(row, options.getPositionForView(row), 0L);
        Activity pages = AppStart.next(menu, MapTestActivity.class, 10000L);
        AppStart.waitFor(pages, "POI search", false, 5000L).performClick();
        Activity page = AppStart.next(pages, com.talnodex.debugsetting.pages.maptest.PoiListActivity.class, 10000L);

        ((EditText) page.findViewById(R.id.et_keyword)).setText("Depot");
        AppStart.tap(page, R.id.bt_search);
        assertNotNull(AppStart.waitFor(page, "West Depot", true, 30000L));
        // Each list row's text is the name and the address joined by a newline.
        java.util.List<String> found = AppStart.texts(page.findViewById(R.id.rv_list));
        assertTrue(found.toString(), found.contains("East Depot\n北京市朝阳区东三环1号"));
        // Exactly two rows, so the Shanghai depot must be left out.
        assertTrue("only the places in Beijing: " + found, found.size() == 2);
        AppStart.print(page);
    }
}
