/*
 * Takes the seeded order 9301 through its order audit and its finance audit from the detail
 * screen, then voids a second order, checking after each submit both the success toast and the
 * order the server stored. Each audit or void screen is opened from a button found by its text in
 * the detail's view tree and submitted with the top-right button. The detail is then resumed by
 * hand so that it reloads and shows the order's next state. The stored status is expected to be 12
 * after the order audit, 13 after the finance audit and 10 after voiding.
 */
package com.talnodex.commodity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The order's audits from its detail: an order waiting for its order audit passes it, then its
 * finance audit, and waits for its out-of-warehouse check; another order is voided with a reason.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderAuditJobTest {

    /**
     * The server is started once for the class; sign-in, the stored orders and every screen below
     * depend on it.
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
    public void anOrderPassesItsAuditsAndAnotherIsVoided() throws Exception {
        Activity main = AppStart.signInToMain();
        // the seed's order of Sunrise Mart waits for its order audit
        Activity detail = ShipOrderJobTest.openOrder(main, "DH20261201001");
        assertNotNull(AppStart.waitFor(detail, "daidingdanshenhe", false, 30000));

        // find locates the view by its text; clicking it opens the audit screen, which is taken
        // from the next started intent.
        AppStart.find(detail.getWindow().getDecorView(), "tongguodingdanshenhe").performClick();
        Activity audit = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(audit, "quedingtongguo", false, 10000));
        // The typed remark is expected back as the stored order's approvalComment.
        AppStart.type(audit, R.id.comment_et, "Prices checked");
        AppStart.tap(audit, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        JsonObject order = ShipOrderJobTest.stored("e100/psi:orders", "9301");
        assertEquals(12, order.get("orderStatus").getAsInt());
        assertEquals("Prices checked", order.get("approvalComment").getAsString());
        // Without this resume the detail keeps its old state, and the wait for the next state
        // would time out.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // back on the detail, which reloads
        assertNotNull("it waits for its finance audit", AppStart.waitFor(detail, "daicaiwushenhe", false, 30000));

        // Clears Robolectric's recorded toasts, so the toasts recorded from here on come only from
        // the finance audit.
        ShadowToast.reset();
        AppStart.find(detail.getWindow().getDecorView(), "tongguocaiwushenhe").performClick();
        Activity finance = AppStart.open(AppStart.nextStarted(detail, 10000));
        assertNotNull(AppStart.waitFor(finance, "tongguocaiwushenhe", false, 10000));
        AppStart.tap(finance, R.id.top_right_text); // a passing audit needs no remark
        AppStart.toastShown("tijiaochenggong");
        // Read straight from the store, so the status is checked before the detail reloads.
        assertEquals(13, ShipOrderJobTest.stored("e100/psi:orders", "9301").get("orderStatus").getAsInt());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertNotNull("it waits for its out-of-warehouse check", AppStart.waitFor(detail, "daichukushenhe", false, 30000));
        AppStart.print(detail);

        // an order of Harbour Foods waiting for its order audit is voided
        ShipOrderJobTest.storeOrder(9309, "c9302", "Harbour Foods", 11, 34, 4, 2);
        // storeOrder saved 9309 with status 11; its number, DH20261214009, comes from 9309 % 10 =
        // 9.
        Activity other = ShipOrderJobTest.openOrder(main, "DH20261214009");
        assertNotNull(AppStart.waitFor(other, "daidingdanshenhe", false, 30000));
        AppStart.find(other.getWindow().getDecorView(), "zuofeidingdan").performClick();
        Activity voiding = AppStart.open(AppStart.nextStarted(other, 10000));
        assertNotNull("the order is named", AppStart.waitFor(voiding, "DH20261214009", true, 10000));
        // A two-letter reason is tried first and must be refused with the app's message.
        AppStart.type(voiding, R.id.comment_et, "No");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("qingshuruzuofeiyuanyin"); // too short a reason: the app's own message
        // The later assertion expects cancelReason to be exactly this text, so this must leave
        // only it in the field.
        AppStart.type(voiding, R.id.comment_et, "Customer withdrew");
        AppStart.tap(voiding, R.id.top_right_text);
        AppStart.toastShown("tijiaochenggong");
        JsonObject voided = ShipOrderJobTest.stored("e100/psi:orders", "9309");
        // The stored order is expected to carry status 10 and the reason typed last.
        assertEquals(10, voided.get("orderStatus").getAsInt());
        assertEquals("Customer withdrew", voided.get("cancelReason").getAsString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(other);
        assertNotNull("it shows as voided", AppStart.waitFor(other, "yizuofei", false, 30000));
        AppStart.print(other);
    }
}
