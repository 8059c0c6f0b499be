/*
 * Fills the stub server's store with a photo template, two customers and two photo records an hour
 * apart, then drives the photo wall. The wall must list the newer photo first, with the employee,
 * the customer and the location text. The search by customer then narrows the list to one
 * customer's photos, and the picked customer later appears in the search's history. The store keys
 * used in `save` are the ones the app's requests reach through the stub server, so the data must
 * be saved before sign-in.
 */
package com.talnodex.userdefined.photomsgs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

/**
 * The photo wall: the enterprise's located photos, newest first, with what, where and at which
 * customer; a customer found by the search shows only the photos taken at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoWallJobTest {
    /**
     * Starts the stub server once for the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Stops the stub server after the class's test.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A photo record of the photo template, as the server keeps what the template page saved. */
    private static void photo(String detailId, String empCode, String empName, String what, String customerCode, String customerName, long time) {
        // The three form entries hold the photo's URL under the stub server's base, the
        // description, and the customer's name plus " gate" as the location. The arguments are
        // pasted into the JSON text as they are, so they must not contain quotes or backslashes.
        JsonObject record = JsonParser.parseString("{\"templateId\": \"tp-photo\", \"templateType\": \"photo\", \"summary\": {\"view\": {\"forms\": ["
                + "{\"key\": \"拍照\", \"value\": \"" + StubServer.base() + "photos/" + detailId + ".jpg\"},"
                + "{\"key\": \"描述\", \"value\": \"" + what + "\"}, {\"key\": \"位置\", \"value\": \"" + customerName + " gate\"}]}}}").getAsJsonObject();
        record.addProperty("detailId", detailId);
        record.addProperty("empCode", empCode);
        record.addProperty("empName", empName);
        // The creation time is kept as a string of epoch milliseconds, which is what orders the
        // wall.
        record.addProperty("createTime", String.valueOf(time));
        // The customer's code and name sit on `summary.view`, beside the forms; the search by
        // customer relies on them.
        record.getAsJsonObject("summary").getAsJsonObject("view").addProperty("customerCode", customerCode);
        record.getAsJsonObject("summary").getAsJsonObject("view").addProperty("customerName", customerName);
        StubServer.store().save("e100/photo:", record);
    }

    @Test
    public void photosAreListedNewestFirstAndFoundByCustomer() throws Exception {
        // The photo template the records refer to by "tp-photo".
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"id\": \"tp-photo\", \"templateId\": \"tp-photo\","
                + " \"templateType\": \"photo\", \"templateName\": \"Photos\", \"lastUpdateTime\": \"1\"}").getAsJsonObject());
        for (String[] customer : new String[][]{{"c-401", "Huaxin Store"}, {"c-402", "Jinhe Supplier"}}) {
            JsonObject record = new JsonObject();
            record.addProperty("code", customer[0]);
            record.addProperty("name", customer[1]);
            // Each customer gets a "latestDynamicTime" of "0"; the search below finds "Huaxin
            // Store" by a part of its name.
            record.addProperty("latestDynamicTime", "0");
            StubServer.store().save("e100/customer:Customer", record);
        }
        long now = System.currentTimeMillis();
        // ph1 is two hours old and ph2 one hour old, so "Door poster" is the newer photo and must
        // come before "Shelf display".
        photo("ph1", "emp1", "Li Ming", "Shelf display", "c-401", "Huaxin Store", now - 7_200_000L);
        photo("ph2", "emp2", "Wang Fang", "Door poster", "c-402", "Jinhe Supplier", now - 3_600_000L);

        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "paizhaoxinxi");
        Activity wall = AppStart.next(main, PhotoMsgsListActivity.class, 30000);
        assertNotNull(AppStart.waitFor(wall, "Shelf display", false, 30000));
        AppStart.print(wall);
        // The texts come in on-screen order, so comparing their indexes checks the row order.
        List<String> rows = AppStart.texts(wall.findViewById(R.id.listview));
        assertTrue("newest first, with who, where and at which customer: " + rows, rows.indexOf("Door poster") >= 0
                && rows.indexOf("Door poster") < rows.indexOf("Shelf display") && rows.contains("Wang Fang")
                && rows.contains("Jinhe Supplier") && rows.contains("Huaxin Store gate"));

        // the screen keeps its search bar above the list's top: the user pulls the list down to it
        wall.findViewById(R.id.listview).scrollTo(0, 0);
        // Lets the scroll take effect before the search bar is tapped.
        AppStart.turn();
        AppStart.tap(wall, R.id.photo_search);
        Activity search = AppStart.next(wall, PhotoSearchByCustomerAndEmpsActivity.class, 30000);
        AppStart.type(search, R.id.et_keyword, "Huaxin");
        View found = AppStart.waitFor(search, "Huaxin Store", false, 30000);
        assertNotNull("the search finds the customer", found);
        found.performClick();
        Activity ofCustomer = AppStart.next(search, PhotoMsgsSearchListActivity.class, 30000);
        assertNotNull(AppStart.waitFor(ofCustomer, "Shelf display", false, 30000));
        AppStart.print(ofCustomer);
        // The customer's list must hold only ph1, the photo taken at c-401.
        assertFalse("another customer's photo is left out", AppStart.texts(ofCustomer.findViewById(R.id.listview)).contains("Door poster"));

        // back on the search, the cleared keyword shows the customer picked in the search's history
        ofCustomer.finish();
        // Clearing the keyword makes the search show its history, where the customer just picked
        // must appear.
        AppStart.tap(search, R.id.iv_delete);
        assertNotNull("the picked customer is in the history", AppStart.waitFor(search, "Huaxin Store", false, 10000));
    }
}
