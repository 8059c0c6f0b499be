/*
 * Seeds one customer and one of its contacts, then simulates two incoming calls through the
 * TelephonyManager shadow and inspects the overlay window the app adds. ring drives the call state
 * and polls the window manager's views for a visible one that holds a title. The test first rings
 * a number that is not the seeded contact's and expects a colleague's name. It then rings the
 * contact's number and taps that popup to reach the customer detail. Overlay drawing is allowed
 * before sign-in.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.talnodex.AppStart;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * A call from a known number: the popup over the call names the caller (a customer contact with
 * its customer, or a colleague with the department), and tapping it opens the customer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallRecognizeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c1");
        customer.addProperty("name", "Pier Bakery");
        customer.addProperty("latestDynamicTime", "0");
        StubServer.store().save("e100/customer:Customer", customer);
        // The contact holds its name and phone under fixedColumn and links to c1 through
        // customer_code. Its phone is the second number rung in the test.
        StubServer.store().save("e100/customer:Contact", JsonParser.parseString("{\"fixedColumn\": {\"name\": \"Zhao Lei\","
                + " \"phone\": \"13600136001\"}, \"customer_code\": \"c1\", \"customer_name\": \"Pier Bakery\"}").getAsJsonObject());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** The phone rings with a call from the number (the device's part), and the popup that the app shows over it. */
    private static View ring(String number) throws InterruptedException {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Setting the state to idle first makes each ring a fresh move into ringing, so the second
        // call after the first is still noticed.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Polls every 50 ms for up to 20 s, turning the app's loop on each pass, and returns null
        // on timeout so that the caller's assertNotNull reports it.
        for (long end = System.currentTimeMillis() + 20000L; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                // The popup is recognised as a visible window that contains R.id.title, so a
                // closed popup set to GONE is skipped.
                if (view.findViewById(R.id.title) != null && view.getVisibility() == View.VISIBLE) {
                    return view;
                }
            }
        }
        return null;
    }

    @Test
    public void aCallFromACustomerContactNamesTheCustomerAndOpensIt() throws Exception {
        // Overlay drawing is allowed before sign-in so that the popup window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        Activity main = AppStart.signInToMain();

        // This number is not the seeded contact's; the assertion expects the colleague name Wang
        // Fang.
        View popup = ring("13900139000");
        assertNotNull("a colleague's call is recognised", popup);
        assertEquals("Wang Fang", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        popup.findViewById(R.id.close).performClick();
        // Closing hides the popup rather than removing it, which is why ring also checks
        // visibility.
        assertEquals(View.GONE, popup.getVisibility());

        popup = ring("13600136001");
        assertNotNull("a customer contact's call is recognised", popup);
        assertEquals("Zhao Lei", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("Pier Bakery", ((TextView) popup.findViewById(R.id.subtitle)).getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 80 ms later at the same point form a tap. This sends the
        // click through the view's own touch handling instead of performClick.
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 20, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 40, 20, 0));
        // AppStart.next waits up to 30 s for the customer detail started over main.
        Activity detail = AppStart.next(main, CustomerDetailActivity.class, 30000L);
        assertNotNull("tapping the popup opens the customer", AppStart.waitFor(detail, "Pier Bakery", false, 30000L));
        AppStart.print(detail);
    }
}
