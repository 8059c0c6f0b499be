package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.AppStart;
import com.talnodex.im.emoji.ui.EmojiWithNavigationView;
import com.talnodex.im.emoji.ui.widget.DefaultEmojiView;
import com.talnodex.mgm.jdy.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A chat's emoji panel: a text emoji of the set that the app downloads from the server after sign-in
 * goes into the input box as its code and is sent as text; a picture picked from a set's tab is sent at
 * once; both show in the chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmojiJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A finger put down on the shown set's cell with the given name and lifted at once. */
    private static void pick(Activity chat, String name) {
        View cell = null;
        for (long end = System.currentTimeMillis() + 10000; cell == null && System.currentTimeMillis() < end; ) {
            // the panel slides to the tapped set's page as frames are drawn
            AppStart.frame(chat);
            cell = AppStart.find(chat.getWindow().getDecorView(), name);
        }
        assertNotNull(name + " shows in the panel", cell);
        touch(cell);
    }

    /** A finger put down on the grid cell that holds the view and lifted at once. */
    private static void touch(View cell) {
        View grid = cell;
        while (!(grid instanceof GridView)) {
            grid = (View) grid.getParent();
        }
        View item = cell;
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.turn();
    }

    /** The first cell of the text set's page on screen that shows its picture, or null. */
    private static DefaultEmojiView textEmoji(View view) {
        if (view instanceof DefaultEmojiView && AppStart.onScreen(view)
                && ((ImageView) view.findViewById(R.id.iv_expression)).getDrawable() != null) {
            return (DefaultEmojiView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DefaultEmojiView found = textEmoji(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the text shows one picture over its whole length. */
    private static boolean drawnAsPicture(CharSequence text) {
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length == 1;
    }

    /** The tab of the set in the given place, tapped. */
    private static void tab(Activity chat, int index) {
        TabLayout tabs = AppStart.first(chat.findViewById(R.id.emoji_keyboard), TabLayout.class);
        tabs.getTabAt(index).select();
    }

    /** Whether a view with the id is on screen under the given one, showing a picture. */
    private static boolean pictureShown(View view, int id) {
        if (view.getId() == id && AppStart.onScreen(view)) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pictureShown(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pickedEmojisAreSentAndShownInTheChat() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Any news from the depot?");
        AppStart.tapRow(AppStart.waitFor(main, "Wang Fang", false, 30000));
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));

        AppStart.tap(chat, R.id.emoji_input_mode);
        AppStart.turn();
        // the text set's first tab fills once the package fetched after sign-in is unpacked
        View textSet = AppStart.first(chat.findViewById(R.id.emoji_keyboard), EmojiWithNavigationView.class);
        DefaultEmojiView smile = null;
        for (long end = System.currentTimeMillis() + 30000; smile == null && System.currentTimeMillis() < end; ) {
            AppStart.frame(chat);
            smile = textEmoji(textSet);
        }
        assertNotNull("the downloaded text set shows its pictures", smile);
        touch(smile);
        TextView input = chat.findViewById(R.id.text_input);
        assertEquals("its code goes into the input box", "[Smile]", input.getText().toString());
        assertTrue("drawn as its picture", drawnAsPicture(input.getText()));
        // text typed after it: the delete key, the page's last cell, takes one letter, then the whole emoji
        ((EditText) input).append("ok");
        ((EditText) input).setSelection(input.length());
        View delete = ((ViewGroup) smile.getParent()).getChildAt(((ViewGroup) smile.getParent()).getChildCount() - 1);
        touch(delete);
        assertEquals("[Smile]o", input.getText().toString());
        touch(delete);
        touch(delete);
        assertEquals("", input.getText().toString());
        touch(smile);
        AppStart.tap(chat, R.id.btn_send);
        AppStart.turn();
        tab(chat, 3);
        pick(chat, "Smile");
        tab(chat, 2);
        pick(chat, "Nod");
        AppStart.print(chat);
        View list = chat.findViewById(R.id.message_list);
        // the gif is read and played after the message is listed
        for (long until = System.currentTimeMillis() + 20000; !pictureShown(list, R.id.emoji_gif)
                && System.currentTimeMillis() < until; ) {
            AppStart.turn();
        }
        View sentText = AppStart.find(list, "[Smile]");
        assertTrue("the chat shows the text emoji as its picture", sentText != null && AppStart.onScreen(sentText)
                && drawnAsPicture(((TextView) sentText).getText()));
        assertTrue("the chat shows the seal's picture", pictureShown(list, R.id.emoji_image));
        assertTrue("and the nodding gif, played from the app's assets", pictureShown(list, R.id.emoji_gif));

        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("u2").getAllMessages();
        assertEquals("the chat keeps the colleague's text, the text emoji and the two pictures", 4, sent.size());
        assertEquals("[Smile]", ((EMTextMessageBody) sent.get(1).getBody()).getMessage());
        assertEquals("seal_smile", new JSONObject(sent.get(2).getStringAttribute("emoji", "{}")).getString("name"));
        assertEquals("seal_gif_nod", new JSONObject(sent.get(3).getStringAttribute("emoji", "{}")).getString("name"));
    }
}
