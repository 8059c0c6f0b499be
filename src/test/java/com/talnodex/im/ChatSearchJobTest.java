/*
 * Has user u2 send three texts, opens the message search from the chat's settings and types
 * keywords into its box. A keyword that no text holds must list nothing. "Monday" is then retyped
 * in a loop until the results show, with the sender's name and without the text that lacks the
 * keyword. Tapping a hit opens the chat's messages in a container that must cover the result list
 * and be opaque.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A chat's settings search its messages: a keyword lists the texts that hold it, and a hit opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatSearchJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void keywordFindsTheTextsThatHoldIt() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        AppStart.receive("u2", "Samples arrive on Monday");
        AppStart.receive("u2", "Invoice for the Monday samples is paid");
        AppStart.receive("u2", "Meeting moved to Friday");
        Activity settings = AppStart.chatSettings(main, "Wang Fang");
        AppStart.print(settings);
        settings.findViewById(R.id.group_search_records).performClick();
        Activity search = AppStart.open(AppStart.nextStarted(settings, 20000));

        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("Tuesday");
        View list = search.findViewById(R.id.msgrecord_result);
        // The wait gives the search time to run and its result is ignored, because the keyword
        // also sits in the box outside the list; only the list is checked below.
        AppStart.waitFor(search, "Tuesday", true, 2000);
        assertNull("a keyword that no text holds lists nothing", AppStart.find(list, "Tuesday", true));

        // the screen reads the chat's messages once the message archive answers; the user types again
        for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end
                && AppStart.find(list, "Samples arrive on Monday") == null; ) {
            keyword.setText("Monday");
            AppStart.waitFor(search, "Samples arrive on Monday", false, 3000);
        }
        assertNotNull("the texts that hold the keyword are listed", AppStart.find(list, "Samples arrive on Monday"));
        assertNotNull(AppStart.find(list, "Invoice for the Monday samples is paid"));
        assertNotNull("under the sender's name", AppStart.find(list, "Wang Fang"));
        // The text without the keyword must be absent, which shows filtering and not just the
        // presence of matches.
        assertNull("and no other text", AppStart.find(list, "Meeting moved to Friday"));
        AppStart.print(search);

        AppStart.tapRow(AppStart.find(list, "Samples arrive on Monday"));
        View messages = search.findViewById(R.id.fl_container);
        // The text that lacks the keyword can appear only in the full chat, so finding it shows
        // the chat and not the results.
        assertNotNull("the hit opens the chat's messages", AppStart.waitFor(search, "Meeting moved to Friday", false, 20000));
        assertNotNull(AppStart.find(messages, "Samples arrive on Monday"));
        // the chat covers the whole result list, and the list does not show through it
        android.graphics.Rect over = new android.graphics.Rect(), under = new android.graphics.Rect();
        messages.getGlobalVisibleRect(over);
        list.getGlobalVisibleRect(under);
        // Rect.contains holds only when the list's visible rect lies fully inside the container's,
        // for example 0..720 by 100..1280 inside 0..720 by 0..1280.
        assertTrue("the chat lies over the list", over.contains(under));
        // Covering the list hides it only if the background lets nothing through, so the drawable
        // must report OPAQUE.
        assertEquals("and is opaque", android.graphics.PixelFormat.OPAQUE, messages.getBackground().getOpacity());
        AppStart.print(search);
    }
}
