/*
 * Calls the JsBridge employeeRestore method from the Store check page and follows the card for the
 * former colleague and the re-invite form it starts. former builds the call's arguments for a
 * fixed code emp9 in Sales d2, varying only name and phone. The first call checks the prefilled
 * phone and department, the empty-name toast and the invitation stored in StubServer's store.
 * Results are then passed from form to card and from card to plugin, so the page gets its answer.
 * The second call must be refused by a dialog, leaving only one stored invitation.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

/**
 * An H5 page asks the app to restore a former colleague: the card shows the colleague with the
 * re-invite button; the re-invite form takes the edited name and title, the server keeps the
 * invitation, and the page is told that it went out. A phone that is already a member's is
 * refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactReinviteJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Name and phone go into the JSON text unescaped, so they must contain no quotes or
     * backslashes. For example, former("Zhou Min", "13600136001") gives name Zhou Min, telphone
     * 13600136001 and title Sales rep.
     */
    private static String former(String name, String phone) {
        return "{\"arguments\":{\"code\":\"emp9\",\"name\":\"" + name + "\",\"parentCode\":\"d2\",\"parentName\":\"Sales\","
                + "\"telphone\":\"" + phone + "\",\"title\":\"Sales rep\"}}";
    }

    @Test
    public void aFormerColleagueIsInvitedAgain() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.openWorkbenchEntry(main, "Store check");
        Activity plugin = AppStart.open(AppStart.nextStarted(main, 10000));
        WebView web = AppStart.first(plugin.getWindow().getDecorView(), WebView.class);
        AppStart.pageLoaded(web);

        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.employeeRestore", former("Zhou Min", "13600136001"), 1);
        Intent asked = AppStart.nextStarted(plugin, 10000);
        Activity card = AppStart.open(asked);
        assertNotNull("the card shows the colleague", AppStart.waitFor(card, "Zhou Min", false, 10000));
        // Sales|Sales rep matches the parentName and title passed in the call.
        assertNotNull(AppStart.find(card.getWindow().getDecorView(), "Sales|Sales rep"));
        AppStart.find(card.getWindow().getDecorView(), card.getString(R.string.reinvite)).performClick();
        Intent reinvite = AppStart.nextStarted(card, 10000);
        Activity form = AppStart.open(reinvite);
        assertEquals("13600136001", ((TextView) form.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals("Sales", ((TextView) form.findViewById(R.id.btn_select_dept)).getText().toString());

        // Clearing the name must give the empty-name toast before anything is sent. The name is
        // then restored and the title changed, so the stored invitation holds Store keeper, not
        // Sales rep.
        AppStart.type(form, R.id.et_name, "");
        AppStart.tap(form, R.id.top_right_text);
        AppStart.toastShown(form.getString(R.string.toast_contact_reinvite_empty_name));
        AppStart.type(form, R.id.et_name, "Zhou Min");
        AppStart.type(form, R.id.et_pos, "Store keeper");
        AppStart.print(form);
        AppStart.tap(form, R.id.top_right_text);
        // Calls AppStart.turn and sleeps 50 ms for up to 30 seconds, waiting for the form to
        // finish once the invitation is sent.
        for (long end = System.currentTimeMillis() + 30000; !form.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
        }
        assertTrue("the form closes once the invitation is sent", form.isFinishing());
        JsonArray kept = StubServer.store().list("e100/user:Invitation", null);
        // Exactly one invitation must be stored; after the refused call, the count must still be
        // 1.
        assertEquals(1, kept.size());
        JsonObject invitation = kept.get(0).getAsJsonObject();
        assertEquals("Zhou Min", invitation.get("userName").getAsString());
        assertEquals("13600136001", invitation.get("telPhone").getAsString());
        assertEquals("d2", invitation.get("deptCode").getAsString());
        assertEquals("Store keeper", invitation.get("title").getAsString());

        // Results are delivered by hand, first from form to card and then from card to plugin. The
        // card must finish on receiving the form's result before its own result can be passed on.
        shadowOf(card).receiveResult(reinvite, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue("the card hands the result on", card.isFinishing());
        shadowOf(plugin).receiveResult(asked, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        AppStart.turn();
        String answer = AppStart.bridgeAnswer(web, 1);
        assertTrue(answer, answer != null && answer.contains("\"status\":\"1\""));

        // Call id 2 sends phone 13700137000 for Chen Jie. The refusal is found by the server's
        // text "already a member" in the latest dialog.
        AppStart.callBridge(web, "JsBridge", "call", "biz.enterprise.employeeRestore", former("Chen Jie", "13700137000"), 2);
        card = AppStart.open(AppStart.nextStarted(plugin, 10000));
        AppStart.waitFor(card, "Chen Jie", false, 10000);
        AppStart.find(card.getWindow().getDecorView(), card.getString(R.string.reinvite)).performClick();
        form = AppStart.open(AppStart.nextStarted(card, 10000));
        AppStart.tap(form, R.id.top_right_text);
        android.view.View refused = null;
        for (long end = System.currentTimeMillis() + 30000; refused == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppStart.turn();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            refused = dialog == null ? null : AppStart.find(dialog.getWindow().getDecorView(), "already a member");
        }
        assertNotNull("a member's phone is refused with the server's message", refused);
        // After the refusal, the form stays open and no second invitation is stored.
        assertTrue(!form.isFinishing());
        assertEquals(1, StubServer.store().list("e100/user:Invitation", null).size());
    }
}
