/*
 * Three texts arrive, one from u3 and two from u2. In the u2 chat the test long-presses one
 * message, chooses forward, switches to multi-select, ticks a second message and asks for a merged
 * forward into the other sender's chat. It opens that chat, taps the record and checks that the
 * history screen holds the two picked messages in order without the third. Last, it taps the
 * number in a message twice, first with the call permission denied and then granted, and expects
 * an ACTION_CALL only the second time. call and clickable hold the tap steps used more than once.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Messages picked in a chat are forwarded as one merged record; the record opens with the messages it holds, whose numbers it calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatHistoryJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aMergedRecordOpensWithItsMessages() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // This message lands in another chat, so seeing it in the record would mean the merge took
        // more than the selection.
        AppStart.receive("u3", "Invoice is out");
        AppStart.receive("u2", "Truck arrives at three");
        AppStart.receive("u2", "Gate code is 4711, guard 13800138000");
        AppStart.row(AppStart.waitFor(main, "Wang Fang", false, 30000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));

        // The long-pressed message is the first pick; the test ticks only one more box yet expects
        // both in the record.
        AppStart.waitFor(chat, "Truck arrives at three", false, 20000).performLongClick();
        AppStart.turn();
        // The message menu is a popup window, not a dialog, so it is read from the application
        // shadow as its latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickable(AppStart.find(menu.getContentView(), chat.getString(R.string.zhuanfa))).performClick();
        AppStart.turn();
        ShadowDialog.getLatestDialog().findViewById(R.id.mult_forward_container).performClick();
        AppStart.turn();
        View row = AppStart.waitFor(chat, "Gate code is 4711, guard 13800138000", false, 5000);
        // Climbing to the first ancestor that holds R.id.check reaches the row, so the box ticked
        // is that message's own.
        while (row.findViewById(R.id.check) == null) {
            row = (View) row.getParent();
        }
        android.widget.CheckBox box = row.findViewById(R.id.check);
        box.performClick();
        AppStart.turn();
        AppStart.print(chat);
        AppStart.tap(chat, R.id.mult_choose_operate_container);
        // The forward choices are found in a dialog fragment tagged "long" under this fragment's
        // child manager, not in the activity's manager.
        android.support.v4.app.Fragment messages = ((android.support.v4.app.FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("tag_fragment_message");
        View merged = null;
        // Polls for up to 10 seconds because the fragment or its dialog may not exist yet; each
        // pass turns the looper and leaves merged null while either is missing.
        for (long end = System.currentTimeMillis() + 10000; merged == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            android.support.v4.app.DialogFragment ways = (android.support.v4.app.DialogFragment) messages.getChildFragmentManager().findFragmentByTag("long");
            merged = ways == null || ways.getDialog() == null ? null : AppStart.find(ways.getDialog().getWindow().getDecorView(), chat.getString(R.string.hebingzhuanfa_title));
        }
        assertNotNull("a merged forward is offered", merged);
        clickable(merged).performClick();

        // The shared helper from ForwardMessageJobTest picks the target row on the share screen.
        Activity share = AppStart.next(chat, ShareActivity.class, 10000);
        ForwardMessageJobTest.shareTo(share, AppStart.waitFor(share, "Chen Jie", false, 20000));
        // Closing the chat brings the main list back so the target conversation can be opened from
        // it.
        chat.finish();
        AppStart.turn();

        AppStart.row(AppStart.waitFor(main, "Chen Jie", false, 20000)).performClick();
        Activity chenChat = AppStart.open(AppStart.nextStarted(main, 20000));
        View record = AppStart.waitFor(chenChat, "Gate code is 4711, guard 13800138000", true, 20000);
        AppStart.print(chenChat);
        assertNotNull("Chen Jie's chat shows the record: " + AppStart.texts(chenChat.getWindow().getDecorView()), record);
        clickable(record).performClick();
        Activity history = AppStart.next(chenChat, ChatHistoryActivity.class, 10000);
        TextView gate = (TextView) AppStart.waitFor(history, "Gate code is 4711, guard 13800138000", false, 20000);
        List<String> shown = AppStart.texts(history.findViewById(R.id.message_list));
        AppStart.print(history);
        // As in the other order checks, a missing message gives -1 and fails either the presence
        // or the order clause, and the text from u3 must be absent.
        assertTrue("the record holds both messages, in order: " + shown, shown.indexOf("Truck arrives at three") >= 0
                && shown.indexOf("Truck arrives at three") < shown.indexOf("Gate code is 4711, guard 13800138000") && !shown.contains("Invoice is out"));

        // the number in a message is called from its dialog once the call permission is granted, and not before
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        call(gate);
        Intent asked = AppStart.nextStarted(history, 1000);
        // A null intent passes too, since the check only rules out a call action; a started intent
        // of another kind also passes.
        assertTrue("no call without the permission: " + asked, asked == null || !Intent.ACTION_CALL.equals(asked.getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(gate);
        Intent call = AppStart.nextStarted(history, 5000);
        // Action and data are joined so a failure shows both; the data must be the tel: URI of the
        // number in the message.
        assertEquals(Intent.ACTION_CALL + " tel:13800138000", call.getAction() + " " + call.getData());
    }

    /** Taps the phone number in the message, then call in the dialog that it opens. */
    private static void call(TextView message) {
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        AppStart.turn();
        // The dialog that the span opens is the latest one, and its call button is pressed there.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_phone).performClick();
        AppStart.turn();
    }

    private static View clickable(View view) {
        // Climbs to the nearest view with a click listener, since the found text view may not
        // carry the listener itself.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
