/*
 * Drives a chat end to end: after sign-in it taps the view showing "bida", has colleague u2 send a
 * message so that chat appears as a row, opens it and sends two messages of its own with say.
 * remind turns each message into a Duang send screen. The first reminder is checked against the
 * empty-text toast and the back-key discard prompt before it is sent. The second gets tomorrow's
 * date on the time screen through pickDate, and that screen's result is handed back by hand.
 * stored() then reads the stub server's Duang records to confirm that both were kept.
 */
package com.talnodex.duang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.AppStart;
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

import stubserver.StubServer;

/**
 * A Duang reminder from a chat: a long-pressed message that the user sent offers it, the reminder goes to the chat's
 * colleague with the message as its text, and the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DuangSendJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** Types the text into the chat's input and sends it. */
    private static void say(Activity chat, String text) {
        ((com.talnodex.im.message_chatting.chatting.ChattingActivity) chat).getInputEditText().setText(text);
        // Waiting until the typed text shows confirms the input holds it before btn_send is
        // clicked; the short 2-second limit is enough because nothing waits on the server here.
        AppStart.waitFor(chat, text, false, 2000);
        chat.findViewById(R.id.btn_send).performClick();
        // AppStart.turn follows each action so its effects are in place before the next step reads
        // the screen.
        AppStart.turn();
    }

    /** Long-presses the message and picks the Duang reminder in its menu. */
    private static Activity remind(Activity chat, String text) {
        // The bubble may need time to appear once the message is sent, hence the 20-second wait; a
        // null view fails with the message text named.
        View bubble = AppStart.waitFor(chat, text, false, 20000);
        assertNotNull(text + " shows in the chat", bubble);
        bubble.performLongClick();
        AppStart.turn();
        // The long-press menu is a PopupWindow, so it is taken from the application's shadow as
        // the latest popup shown rather than from the chat's view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the message's menu shows", menu != null && menu.isShowing());
        View item = AppStart.find(menu.getContentView(), chat.getString(R.string.bidatixing));
        assertNotNull("the menu offers a Duang reminder", item);
        // The view found by its label may carry no click listener itself; the loop climbs its
        // parents to the nearest view that has one, which is the menu entry that reacts to the
        // click.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The menu entry starts the send screen; nextStarted takes that intent and AppStart.open
        // builds the activity from it.
        return AppStart.open(AppStart.nextStarted(chat, 10000));
    }

    /** Picks the day in the send-time screen's date dialog. */
    private static void pickDate(Activity time, java.time.LocalDate day) {
        // tv_date opens the date dialog, which is then taken as the latest dialog shown.
        AppStart.tap(time, R.id.tv_date);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so a March day (getMonthValue() 3) is passed as
        // 2.
        dates.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // updateDate only moves the picker; the positive button is what hands the chosen date to
        // the screen's listener.
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.turn();
    }

    private static String stored() {
        // Every record under e100/link:Duang is joined into one string, so the checks below match
        // by substring rather than field by field.
        return StubServer.store().list("e100/link:Duang", null).toString();
    }

    @Test
    public void aMessageIsSentAsADuangToTheColleague() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // u2's message makes the chat with Wang Fang appear as a row; the final check relies on u2
        // being Wang Fang's uid.
        AppStart.receive("u2", "Where are we on the stock count?");
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        // The text view sits inside the row; climbing until the parent is the RecyclerView gives
        // the row itself, whose click opens the chat.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        say(chat, "Stock count due at five");
        say(chat, "Van leaves at seven");

        // Only the first message is turned into a reminder here; the second is kept for the timed
        // reminder further down.
        Activity send = remind(chat, "Stock count due at five");
        assertNotNull("the colleague receives it", AppStart.waitFor(send, "Wang Fang", true, 10000));
        EditText content = send.findViewById(R.id.et_duang_content);
        assertEquals("Stock count due at five", content.getText().toString());
        // A single space counts as no content: sending is refused with the
        // R.string.haimeiyoushuruneirongni toast and the screen stays open.
        content.setText(" ");
        send.findViewById(R.id.right_container).performClick();
        assertEquals(send.getString(R.string.haimeiyoushuruneirongni), AppStart.toast());
        AppStart.turn();
        content.setText("Stock count due at five, please confirm");
        // the device's back key, down then up as the system hands it over, asks before the typed text is lost
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        send.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.turn();
        // The discard prompt is a support DialogFragment looked up by its tag, and its dialog must
        // be showing.
        DialogFragment ask = (DialogFragment) ((FragmentActivity) send).getSupportFragmentManager()
                .findFragmentByTag("DialogCancelableConfirmFragment");
        assertTrue("the discard prompt shows", ask != null && ask.getDialog().isShowing());
        assertNotNull("it asks whether to discard", AppStart.find(ask.getDialog().getWindow().getDecorView(),
                send.getString(R.string.shifouyaofangqicibidaxiaoxi)));
        assertFalse("the screen stays open with the text", send.isFinishing());
        // btnCancel closes the prompt and keeps the screen with its edited text, so the send below
        // carries "Stock count due at five, please confirm", as the stored check at the end
        // expects.
        ask.getDialog().findViewById(R.id.btnCancel).performClick();
        AppStart.turn();
        AppStart.print(send);
        send.findViewById(R.id.right_container).performClick();
        // Sending waits on the server, so the loop turns until the screen finishes or 20 seconds
        // pass; the assertion after it reports a timeout as a failure.
        for (long end = System.currentTimeMillis() + 20000; !send.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        assertTrue("the screen closes once sent", send.isFinishing());

        // the second one is sent at a set time: tomorrow (a past day is refused)
        Activity second = remind(chat, "Van leaves at seven");
        second.findViewById(R.id.rl_send_time).performClick();
        // The time screen returns its choice as an activity result, so its intent is kept to hand
        // that result back below.
        Intent pick = AppStart.nextStarted(second, 10000);
        Activity time = AppStart.open(pick);
        AppStart.tap(time, R.id.rl_send_settime);
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // tomorrow.minusDays(2) is yesterday, a past day, which the screen refuses with the
        // R.string.suoxuanshijianbunengxiaoyudangqian toast.
        pickDate(time, tomorrow.minusDays(2));
        assertEquals(time.getString(R.string.suoxuanshijianbunengxiaoyudangqian), AppStart.toast());
        pickDate(time, tomorrow);
        assertEquals(tomorrow.toString(), ((TextView) time.findViewById(R.id.tv_date)).getText().toString());
        AppStart.print(time);
        AppStart.tap(time, R.id.top_right);
        // Robolectric does not deliver the time screen's result by itself, so the result code and
        // intent it set are passed to the second send screen by hand.
        shadowOf(second).receiveResult(pick, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertTrue(((TextView) second.findViewById(R.id.tv_send_time)).getText().toString().startsWith(tomorrow.toString()));
        AppStart.frame(second);
        AppStart.print(second);
        TextView sendTime = second.findViewById(R.id.tv_send_time);
        // Finding the complete text in the window shows that tv_send_time is not cut short by the
        // layout.
        assertNotNull("the chosen time is shown whole", AppStart.find(second.getWindow().getDecorView(), sendTime.getText().toString()));
        second.findViewById(R.id.right_container).performClick();
        for (long end = System.currentTimeMillis() + 20000; !second.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        // Both sends must be stored: the edited first text, the second text, uid u2, and a
        // sendTime that begins with tomorrow's ISO date.
        String kept = stored();
        assertTrue("the server keeps both reminders to Wang Fang: " + kept,
                kept.contains("Stock count due at five, please confirm") && kept.contains("Van leaves at seven")
                        && kept.contains("\"uid\":\"u2\"") && kept.contains("\"sendTime\":\"" + tomorrow));
    }
}
