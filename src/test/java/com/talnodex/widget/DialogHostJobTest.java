/*
 * Signs in, removes M_PROJECT from emp2's modulesOff list in the stub store, and hands the chat
 * client a received command message of type 430 from admin. The test then opens the activity that
 * the message starts and checks the dialog fragment tagged title_hint_button for its title,
 * content and button strings. It clicks the button and expects a LoadingActivity start while the
 * host finishes. The class hooks start the stub server before the test and stop it after, so the
 * store edit and the message act on one running server.
 */
package com.talnodex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.AppStart;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget._dialogactivity.DialogHostActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The enterprise grants the signed-in employee a module, and the server's command message says so:
 * the app opens the notice that her configuration changed, and its button reloads the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogHostJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void grantedModuleShowsTheNoticeWhoseButtonReloads() throws Exception {
        // Wang Fang, without the project module
        Activity main = AppStart.signInToMain("13900139000", "abc123");
        // The grant is written to the store before the message is delivered, so the stored
        // configuration already matches what the message announces.
        StubServer.store().employee(StubServer.store().enterprise("e100"), "emp2")
                .getAsJsonArray("modulesOff").remove(new JsonPrimitive("M_PROJECT"));
        // A received CMD message with the action authority and the type attribute 430 is the
        // trigger under test; id and an empty content fill its other attributes.
        EMMessage grant = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        grant.addBody(new EMCmdMessageBody("authority"));
        grant.setAttribute("type", "430");
        grant.setAttribute("id", "c430");
        grant.setAttribute("content", "");
        grant.setFrom("admin");
        // The message is addressed to the current user, so it reaches the signed-in session rather
        // than another account.
        grant.setTo(EMClient.getInstance().getCurrentUser());
        grant.setMsgTime(System.currentTimeMillis());
        // deliver hands the message to the chat manager as an incoming one, and nothing opens
        // until the app reacts to it, hence the timed wait below.
        EMClient.getInstance().chatManager().deliver(grant);

        // The 30 s limit covers the asynchronous path from message to started activity; a null
        // intent means the notice never opened.
        Intent next = AppStart.nextStarted(main, 30000);
        assertNotNull("the grant opens the notice", next);
        assertEquals(DialogHostActivity.class.getName(), next.getComponent().getClassName());
        Activity host = AppStart.open(next);
        // The notice is a DialogFragment inside DialogHostActivity and is found by its tag; its
        // view holds the title, content and button views checked below.
        View dialog = ((DialogFragment) ((FragmentActivity) host).getSupportFragmentManager()
                .findFragmentByTag("title_hint_button")).getView();
        assertEquals(host.getString(R.string.wenxintishi), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(host.getString(R.string.nindepeizhifasehngbianhua_yemianjiangchongxinjiazai),
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_button);
        assertEquals(host.getString(R.string.zhidaole), button.getText().toString());

        // After the click, the next start from host must be LoadingActivity and host itself must
        // be finishing, so the notice does not stay behind the reload.
        button.performClick();
        Intent reload = AppStart.nextStarted(host, 10000);
        assertNotNull("the button reloads the app", reload);
        assertEquals(LoadingActivity.class.getName(), reload.getComponent().getClassName());
        assertTrue("the notice closes", host.isFinishing());
    }
}
