/*
 * Signs in and submits the dissolve request directly through ReasonSubmitter, as another device of
 * the owner would. It then runs a manual sync from settings and confirms its dialog, expecting the
 * create-enterprise name screen with the user's name already filled in. An empty name is refused
 * with a dialog. A typed name leads through the loading screen to the main screen. StubServer's
 * store must then show the account's new enterprise under that name with this employee marked as
 * owner.
 */
package com.talnodex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.AppStart;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.page.createEnt.CreateEntInputEntNameActivity;
import com.talnodex.work.reason.ReasonSubmitter;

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
 * Creating an enterprise when the user's name is already known: the owner's enterprise is dissolved
 * (the request of the expiry notice's dissolve, sent from the owner's other phone), his next account
 * check (syncing now, from the settings) finds it and opens the screen that keeps his name, where he
 * names a new enterprise and lands on the main screen as its owner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DissolvedEnterpriseJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aDissolvedEnterprisesOwnerCreatesANewOne() throws Exception {
        Activity main = AppStart.signInToMain();
        // A one-element array lets the anonymous callback write its outcome. It starts as non-null
        // text, so the assertion fails if neither callback ran.
        String[] failure = {"not answered"};
        new ReasonSubmitter().submitReason("解散", new SimpleCallback() {
            @Override
            public void onDone() {
                failure[0] = null;
            }

            @Override
            public void onFailure(int code, String message) {
                failure[0] = message;
            }
        });
        // Checked right after the call, so submitReason must have answered by the time it returns.
        // A failure shows up as its message here.
        assertEquals(null, failure[0]);

        Activity settings = AppStart.openSettings(main);
        settings.findViewById(R.id.manual_synch).performClick();
        AppStart.turn();
        // The sync's confirm dialog must be accepted before the account check runs and moves on to
        // the create screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        Activity create = AppStart.next(settings, CreateEntInputEntNameActivity.class, 60000);
        assertEquals("Li Ming", ((TextView) create.findViewById(R.id.tv_user_name)).getText().toString());

        // Completing with the name field still empty must show the prompt dialog. It is dismissed
        // so that the next latest-dialog lookup does not find it.
        create.findViewById(R.id.bt_complete).performClick();
        AppStart.turn();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.find(empty.getWindow().getDecorView(), create.getString(R.string.qingshuruqiyemingcheng)));
        empty.dismiss();

        AppStart.type(create, R.id.et_ent_name, "Harbour Trading");
        AppStart.print(create);
        create.findViewById(R.id.bt_complete).performClick();
        Activity loading = AppStart.open(AppStart.nextStarted(create, 60000));
        // The long timeout covers creating the enterprise and the sign-in that follows it, before
        // the main screen opens.
        main = AppStart.next(loading, MainFragmentActivity.class, 180000);
        // The account is found by phone number; its entCode and empCode lead to the new enterprise
        // and to the employee's owner flag.
        JsonObject account = StubServer.store().account("13800138000");
        JsonObject ent = StubServer.store().enterprise(account.get("entCode").getAsString());
        assertEquals("Harbour Trading", ent.get("entName").getAsString());
        assertEquals("1", StubServer.store().employee(ent, account.get("empCode").getAsString()).get("isOwner").getAsString());
        main.findViewById(R.id.main_tab_me).performClick();
        assertNotNull("the personal centre shows its owner", AppStart.waitFor(main, "Li Ming", false, 30000));
        AppStart.print(main);
    }
}
