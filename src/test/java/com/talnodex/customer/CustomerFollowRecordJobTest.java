/*
 * Writes one follow-up record from a customer's detail and follows it to the stub store and back
 * to the screen. The first save has no follow-up method and must be refused with a toast. The
 * second has a method picked from a dialog and a title. Once the form finishes, the stored
 * FollowRecord is checked and the detail's work-records tab is opened and drawn until the record
 * appears. The record's clickable title then opens its own detail, which must show the title, the
 * writer and the text.
 */
package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** A follow-up record written on a customer's detail screen: stored and shown in its work records, whose title opens its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerFollowRecordJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Draws the window for a while, as the display does, so a tab's page scrolls into view. */
    private static void drawFrames(Activity activity, long millis) {
        // A 720 by 1280 bitmap equals the configured 360 by 640 dp at xhdpi's factor of 2, so the
        // decor view is drawn at the screen's size.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        // Each pass waits 50 ms and then draws the whole window, so a 2000 ms call draws at most
        // about 40 frames.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(activity, 50L);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void aFollowRecordWrittenOnTheDetailIsStoredAndShownInItsWorkRecords() throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c-200");
        customer.addProperty("name", "Harbour Foods");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        Activity main = AppStart.signInToMain();
        Activity detail = AppStart.openCustomer(main, "Harbour Foods");

        detail.findViewById(R.id.tv_follow).performClick();
        Activity form = AppStart.open(AppStart.nextStarted(detail, 30000L));
        ((EditText) form.findViewById(R.id.et_content)).setText("Asked for the spring price list");
        form.findViewById(R.id.tv_save).performClick();
        // Saving with content but no method chosen must produce the qingxuanzegenjinleixing toast.
        assertEquals("no method chosen is refused", "qingxuanzegenjinleixing", AppStart.toast());
        AppStart.nextStarted(form, 500L);
        // ll_type opens the method choices as a plain Dialog, taken from ShadowDialog as the
        // latest one shown.
        form.findViewById(R.id.ll_type).performClick();
        AppStart.nextStarted(form, 500L);
        Dialog methods = ShadowDialog.getLatestDialog();
        // dianhua is the only method this test picks, and the stored type below is expected to be
        // "2".
        AppStart.find(methods.getWindow().getDecorView(), "dianhua").performClick();
        ((EditText) form.findViewById(R.id.et_title)).setText("Price call");
        AppStart.nextStarted(form, 500L);
        form.findViewById(R.id.tv_save).performClick();
        // Waits up to 120 times 250 ms for the save to finish the form. Nothing asserts that it
        // finished; the store checks below show the outcome.
        for (int i = 0; i < 120 && !form.isFinishing(); i++) {
            AppStart.nextStarted(form, 250L);
        }
        AppStart.print(form);
        // Exactly one stored record shows that the refused first save stored nothing.
        JsonArray stored = StubServer.store().list("e100/customer:FollowRecord", null);
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("Asked for the spring price list", stored.get(0).getAsJsonObject().get("content").getAsString());

        // Gives the detail time to refresh before its work-records tab is looked for.
        AppStart.nextStarted(detail, 3000L);
        ((View) AppStart.waitFor(detail, "gongzuojilu", false, 5000L).getParent()).performClick();
        // Draws frames so the tab's page scrolls into view before the record is searched for.
        drawFrames(detail, 2000L);
        View record = AppStart.waitFor(detail, "Asked for the spring price list", true, 30000L);
        AppStart.print(detail);
        assertNotNull("the work records show it", record);
        assertNotNull(AppStart.waitFor(detail, "Price call", false, 5000L));
        assertNotNull("its writer is shown", AppStart.find(detail.getWindow().getDecorView(), "Li Ming"));

        // its title opens the record's detail: title, writer and the whole text
        View title = AppStart.find(detail.getWindow().getDecorView(), "Price call");
        // Walks up from the title text to the first ancestor with a click listener. The loop
        // assumes such an ancestor exists.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        // The click is expected to start CustomerFollowDetailActivity.
        Activity follow = AppStart.next(detail, com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity.class, 10000L);
        assertNotNull(AppStart.waitFor(follow, "Asked for the spring price list", false, 10000L));
        assertNotNull(AppStart.find(follow.getWindow().getDecorView(), "Price call"));
        assertNotNull(AppStart.find(follow.getWindow().getDecorView(), "Li Ming"));
        AppStart.print(follow);
    }
}
