/*
 * Checks that tapping a colleague's head on the contact card opens the large image viewer, and
 * that the viewer holds a decoded bitmap. It signs in, opens a conversation, and reaches the card
 * through the chat settings. Each started intent is followed by hand with AppStart.open, because
 * the test environment only records activity starts.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A colleague's head on the card opens the large image viewer, which shows the colleague's head (the default one when none is uploaded). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeadImageJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theCardsHeadOpensTheLargeImage() throws Exception {
        Activity main = AppStart.signInToMain();
        // Waits up to a minute for the conversation row with that text, then taps it.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // Delivers an incoming message from u3 into the open chat.
        AppStart.receive("u3", "Photos are uploaded");
        Activity settings = AppStart.chatSettings(main, "Chen Jie");
        settings.findViewById(R.id.friend_head).performClick();
        Activity card = AppStart.open(AppStart.nextStarted(settings, 20000));
        assertNotNull(AppStart.waitFor(card, "Chen Jie", false, 30000));

        card.findViewById(R.id.head_img).performClick();
        Intent opened = AppStart.nextStarted(card, 10000);
        assertNotNull("the head opens the image viewer", opened);
        // The target is checked before the intent is opened, so a wrong screen fails here rather
        // than inside the viewer.
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        Activity viewer = AppStart.open(opened);
        ImageView image = viewer.findViewById(R.id.large_image);
        AppStart.print(viewer);
        // The instanceof and width checks together require a bitmap with real pixels, not just any
        // drawable.
        assertTrue("the viewer shows the head", AppStart.onScreen(image) && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }
}
