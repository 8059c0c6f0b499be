/*
 * Reuses GalleryPickJobTest's provider, photo, chat and picker helpers to send a blue picture,
 * then long-presses it, chooses zhuanfa and then bianji, and draws a horizontal stroke on the
 * editor's stage with a built sequence of touch events. After saving, the editor's result intent
 * names the output file, whose pixels are checked against the untouched original. That result is
 * then handed back to the chat, whose next started intent must carry the same path in "file_path".
 */
package com.talnodex.picselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.EditManagerStageLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture sent in a chat is edited from its forward menu: a line drawn across it with the
 * doodle tool is saved into a new file, which goes on to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The colour of the picture at the path, at the given fractions of its width and height. */
    private static int pixel(String path, float x, float y) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Fractions become pixel positions by truncation: 0.5 of a width of 101 gives column 50.
        return bitmap.getPixel((int) (bitmap.getWidth() * x), (int) (bitmap.getHeight() * y));
    }

    @Test
    public void aLineDrawnOnASentPictureIsSavedAndShared() throws Exception {
        // The provider is registered under the "media" authority before the chat opens, so the
        // picker lists the photo made on the next line.
        Robolectric.setupContentProvider(GalleryPickJobTest.Gallery.class, "media");
        String shelf = GalleryPickJobTest.photo("shelf.png", Color.BLUE);
        Activity chat = GalleryPickJobTest.openChat();
        Intent pick = GalleryPickJobTest.openPicker(chat);
        Activity picker = AppStart.open(pick);
        AppStart.nextStarted(picker, 1000);
        AppStart.frame(picker);
        GalleryPickJobTest.cell((GridView) picker.findViewById(R.id.gridGallery), 0).findViewById(R.id.imgQueueMultiSelected).performClick();
        picker.findViewById(R.id.commit).performClick();
        // Waits at most 10 seconds of wall-clock time for the picker to finish itself after
        // commit; its result is read either way.
        for (long end = System.currentTimeMillis() + 10000; !picker.isFinishing() && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(picker, 250);
        }
        // Passing the original pick intent lets Robolectric find the request code the chat used.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View image = null;
        // Up to 20 seconds for the sent picture's view to exist and be on screen; a view that is
        // found but not on screen counts as not shown yet.
        for (long end = System.currentTimeMillis() + 20000; image == null && System.currentTimeMillis() < end; ) {
            AppStart.nextStarted(chat, 250);
            View found = chat.findViewById(R.id.image);
            image = found != null && AppStart.onScreen(found) ? found : null;
        }
        assertNotNull("the chat shows the sent picture", image);

        image.performLongClick();
        AppStart.nextStarted(chat, 500);
        // The long press opens a popup, not a dialog, so the menu is taken from the application
        // shadow's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.find(menu.getContentView(), "zhuanfa").performClick();
        AppStart.nextStarted(chat, 500);
        Dialog choices = ShadowDialog.getLatestDialog();
        AppStart.find(choices.getWindow().getDecorView(), "bianji").performClick();
        Intent editIntent = AppStart.nextStarted(chat, 5000);
        assertNotNull("edit opens the image editor", editIntent);
        Activity editor = AppStart.open(editIntent);
        assertEquals(EditImageActivity.class, editor.getClass());
        AppStart.nextStarted(editor, 500);

        AppStart.find(editor.getWindow().getDecorView(), editor.getString(R.string.edit_image_doodle)).performClick();
        EditManagerStageLayout stage = AppStart.first(editor.getWindow().getDecorView(), EditManagerStageLayout.class);
        // The stroke runs along the stage's vertical middle: down at 0.1 of the width, eight moves
        // at 0.2 through 0.9 (0.1 + 0.1 × i for i = 1 to 8) spaced 20 apart in event time, and up
        // at 0.9, so it crosses the 0.2 and 0.5 points checked below.
        float y = stage.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stage.getWidth() * 0.1f, y, 0));
        for (int i = 1; i <= 8; i++) {
            stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, stage.getWidth() * (0.1f + 0.1f * i), y, 0));
        }
        stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, stage.getWidth() * 0.9f, y, 0));
        AppStart.nextStarted(editor, 250);
        AppStart.print(editor);
        AppStart.find(editor.getWindow().getDecorView(), editor.getString(R.string.save)).performClick();
        // Saving finishes the editor at once, so its result intent can be read without waiting.
        assertTrue(editor.isFinishing());
        Intent saved = shadowOf(editor).getResultIntent();
        assertTrue("the edit is saved", saved.getBooleanExtra(EditImageActivity.IMAGE_IS_EDIT, false));
        String edited = saved.getStringExtra(EditImageActivity.EXTRA_OUTPUT);
        // The original file keeps its blue centre, so the edit went into a new file instead of
        // overwriting the picked picture.
        assertEquals("the sent picture is left as it was", Color.BLUE, pixel(shelf, 0.5f, 0.5f));
        assertEquals("the saved picture carries the red line across its middle", Color.RED, pixel(edited, 0.5f, 0.5f));
        assertEquals(Color.RED, pixel(edited, 0.2f, 0.5f));
        // A point at 0.1 of the height stays blue, so the stroke drew a line and not a fill.
        assertEquals("and stays blue above it", Color.BLUE, pixel(edited, 0.5f, 0.1f));

        // Delivered with editIntent, so the chat receives the result under the request code of its
        // edit request.
        shadowOf(chat).receiveResult(editIntent, shadowOf(editor).getResultCode(), saved);
        Intent share = AppStart.nextStarted(chat, 5000);
        assertNotNull("the edited picture goes on to the share screen", share);
        assertEquals(edited, share.getStringExtra("file_path"));
    }
}
