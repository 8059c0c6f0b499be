/*
 * Tests sending one long text to several people, against the stub server. A text of more than six
 * lines typed into a chat with u2 must show long_text_container. Tapping it opens
 * LongTextMessageActivity with the peer as receiver and the text copied in. A colleague added
 * through SendReceiverActivity joins the receivers. Each screen's result is handed back to the
 * screen that started it, because the test passes results along explicitly. After sending, the
 * text must show whole in the peer's chat, which clears its input, and also in the colleague's
 * chat.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.im.message_chatting.chatting.ChattingActivity;
import com.talnodex.im.view.SendReceiverActivity;
import com.talnodex.im.view.impl.LongTextMessageActivity;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * One long text to many: more than six lines typed in a chat offer the long-text page, which takes
 * the text with the chat's peer as receiver; a colleague added from the receiver picker gets the
 * same text, shown whole in both chats.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LongTextJobTest {
    /**
     * The text has eight lines, a title and seven items, joined by seven newlines, so it passes
     * the more-than-six-lines check.
     */
    private static final String TEXT = "Spring plan\n1. Shelf check\n2. Price tags\n3. Promo stand\n4. Stock count\n5. Photos\n6. Report\n7. Follow up";

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void aLongTextIsSentWholeToThePeerAndAnAddedColleague() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Shelf photos sent");
        AppStart.row(AppStart.waitFor(main, "Wang Fang", false, 30000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        // The chat is cast to ChattingActivity to reach its input field directly, and the text is
        // set there without typing.
        EditText input = ((ChattingActivity) chat).getInputEditText();
        input.setText(TEXT);
        // AppStart.frame runs between setting the text and checking that the long-text container
        // is shown.
        AppStart.frame(chat);
        assertTrue("more than six lines offer the long-text page", chat.findViewById(R.id.long_text_container).isShown());
        AppStart.tap(chat, R.id.long_text_container);
        Activity page = AppStart.next(chat, LongTextMessageActivity.class, 10000);
        assertNotNull("the peer is the first receiver", AppStart.waitFor(page, "Wang Fang", false, 10000));
        // The page must take over the typed text unchanged, newlines included.
        assertEquals(TEXT, ((EditText) page.findViewById(R.id.message_content)).getText().toString());

        AppStart.tap(page, R.id.add_recevers);
        Activity picker = AppStart.next(page, SendReceiverActivity.class, 10000);
        AppStart.tapRow(AppStart.waitFor(picker, "Chen Jie", false, 20000));
        AppStart.turn();
        picker.findViewById(R.id.btn_sift_confirm).performClick();
        // The picker's result is passed to the page as the answer to the page's last intent
        // started for a result. This adds the colleague to the receivers.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(AppStart.waitFor(page, "Chen Jie", false, 10000));
        AppStart.print(page);
        AppStart.tap(page, R.id.send_message);
        AppStart.turn();
        assertTrue("sending closes the page", page.isFinishing());
        // The page's result after sending goes back to the chat in the same way. The chat then
        // shows the text and clears its input.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertNotNull("the whole text shows in the peer's chat", AppStart.waitFor(chat, TEXT, false, 10000));
        assertEquals("and the input is cleared", "", input.getText().toString());
        AppStart.print(chat);

        chat.finish();
        AppStart.turn();
        // No message from u3 is received in this test, so reaching the colleague's chat depends on
        // the long text having been sent to them as well.
        AppStart.row(AppStart.waitFor(main, "Chen Jie", false, 20000)).performClick();
        Activity second = AppStart.open(AppStart.nextStarted(main, 20000));
        assertNotNull("and in the added colleague's chat", AppStart.waitFor(second, TEXT, false, 10000));
    }
}
