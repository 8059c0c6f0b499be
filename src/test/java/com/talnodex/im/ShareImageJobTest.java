/*
 * Checks, against the stub server, sharing a photo from the photo wall through the image viewer's
 * long-press menu. The store is seeded with a photo template, a green PNG attachment and two photo
 * records: one points at that attachment and one at an attachment id the store never saved. The
 * photo helper writes the records, and holdPhoto opens the viewer on a row and long-presses the
 * picture until the menu dialog shows, then taps its share item. The failing photo must end in a
 * toast and the real one goes to u2's chat. There it must show in the chat and open in the
 * message's picture viewer at its full 600 by 400 size.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.AppStart;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailListActivity;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.photomsgs.PhotoMsgsListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import stubserver.StubServer;

/**
 * A photo of the photo wall shared to a chat from the image viewer's own share: a photo the
 * server can't give is refused, one it gives is saved and sent to the chat picked, where it opens
 * in the message's picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareImageJobTest {
    /**
     * Runs once before any test of the class, so every test talks to one running stub server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after all tests of the class have finished.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A photo record of the photo template whose picture is at the address, as the template page saves it. */
    private static void photo(String what, String url) {
        // The record is built by joining strings into JSON, so what and url must not hold a quote
        // or backslash or the parse fails.
        JsonObject record = JsonParser.parseString("{\"templateId\": \"tp-photo\", \"templateType\": \"photo\", \"empCode\": \"emp1\","
                + " \"empName\": \"Li Ming\", \"summary\": {\"view\": {\"forms\": [{\"key\": \"拍照\", \"value\": \"" + url + "\"},"
                + " {\"key\": \"描述\", \"value\": \"" + what + "\"}]}}}").getAsJsonObject();
        // The description text doubles as the record's detailId.
        record.addProperty("detailId", what);
        // createTime is the current time in milliseconds, written as a string.
        record.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        // Written to the stub store's e100/photo: collection, the same key the test's photos are
        // listed under.
        StubServer.store().save("e100/photo:", record);
    }

    /** Opens the viewer on the photo of the row that shows the text, and holds the photo down. */
    private static Activity holdPhoto(Activity wall, String what) throws Exception {
        // waitFor finds the view showing the text within 30 s, row climbs to its list row, and
        // first takes that row's first GridView, the record's picture grid; its child 0 is the one
        // picture.
        GridView grid = AppStart.first(AppStart.row(AppStart.waitFor(wall, what, false, 30000)), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The viewer must be the next activity the wall starts within 20 s.
        Activity viewer = AppStart.next(wall, ImagePagerActivity.class, 20000);
        View photo = viewer.findViewById(R.id.image);
        // Turns the main looper until the picture is visible (alpha not 0) and the loading view is
        // hidden, for at most 20 s; on timeout the loop just ends and the long press goes ahead.
        for (long end = System.currentTimeMillis() + 20000; (photo.getAlpha() == 0 || viewer.findViewById(R.id.loading).isShown())
                && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        // Remembers the current latest dialog, so the wait below can tell a new menu from one left
        // by an earlier call; the second holdPhoto call still sees the first call's dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Both events share this down time, so the UP that follows ends the same gesture.
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched at the picture's centre. The looper is then turned until
        // a new dialog is showing, which lets the view's own long-press timer fire, for at most 10
        // s.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
        for (long end = System.currentTimeMillis() + 10000; (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()) && System.currentTimeMillis() < end; ) {
            AppStart.turn();
        }
        // Lifting the finger after the menu shows ends the gesture without also counting as a tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
        AppStart.turn();
        // Taps the menu entry whose text is "fenxianggeitongshi".
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "fenxianggeitongshi").performClick();
        return viewer;
    }

    @Test
    public void aPhotoIsSharedToThePickedChat() throws Exception {
        // The template's templateId matches the one in each photo record.
        StubServer.store().save("e100/template:", JsonParser.parseString("{\"id\": \"tp-photo\", \"templateId\": \"tp-photo\","
                + " \"templateType\": \"photo\", \"templateName\": \"Photos\", \"lastUpdateTime\": \"1\"}").getAsJsonObject());
        // A 600 by 400 picture has a 3:2 ratio (600 / 400 = 1.5), which the viewer checks at the
        // end rely on.
        Bitmap green = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject file = new JsonObject();
        file.addProperty("fileName", "shelf.png");
        // The PNG bytes go into the attachment as Base64 text; save returns the stored record,
        // whose id is used to build the photo's address.
        file.addProperty("content", Base64.getEncoder().encodeToString(png.toByteArray()));
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        // The address has the form base + attachment/e100/<id>/shelf.png, matching the saved
        // attachment.
        photo("Shelf display", StubServer.base() + "attachment/e100/" + id + "/shelf.png");
        // The id "none" was never saved, so this photo is the one the test expects the server to
        // refuse.
        photo("Lost photo", StubServer.base() + "attachment/e100/none/gone.png");

        Activity main = AppStart.signInToMain();
        // Taps the entry shown as "bida" to reach the chat list.
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // A message from u2 makes a chat whose row the share screen can offer as a target.
        AppStart.receive("u2", "Send me the shelf");
        AppStart.waitFor(main, "Wang Fang", false, 30000);
        AppStart.openWorkbenchEntry(main, "paizhaoxinxi");
        Activity wall = AppStart.next(main, PhotoMsgsListActivity.class, 30000);

        Activity lost = holdPhoto(wall, "Lost photo");
        // The expected toast is the huoqutupianshibai_ string formatted with the fenxiang string.
        AppStart.toastShown(String.format(lost.getString(R.string.huoqutupianshibai_), lost.getString(R.string.fenxiang)));
        // Closing the failed viewer leaves the wall on top for the second holdPhoto call.
        lost.finish();

        Activity viewer = holdPhoto(wall, "Shelf display");
        // With the photo saved, the share item starts the share screen from the viewer.
        Activity share = AppStart.next(viewer, ShareActivity.class, 20000);
        View wang = AppStart.waitFor(share, "Wang Fang", false, 20000);
        AppStart.print(share);
        // shareTo picks the row and confirms the send; the share screen must then be finishing.
        ForwardMessageJobTest.shareTo(share, wang);
        assertTrue(share.isFinishing());
        // Two attachments: the one seeded above, plus the copy uploaded when the message was sent.
        assertEquals("the saved photo is uploaded with the message", 2, StubServer.store().list("e100/attachment:", null).size());

        // Closing the viewer and the wall brings main back, where the chat list is opened again.
        viewer.finish();
        wall.finish();
        AppStart.waitFor(main, "bida", false, 20000).performClick();
        AppStart.row(AppStart.waitFor(main, "Wang Fang", false, 20000)).performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        View image = null;
        // Polls for up to 20 s for an R.id.image view that is on screen; a found view that is off
        // screen counts as not found.
        for (long end = System.currentTimeMillis() + 20000; image == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            View found = chat.findViewById(R.id.image);
            image = found != null && AppStart.onScreen(found) ? found : null;
        }
        assertNotNull("Wang Fang's chat shows the shared photo", image);
        // Only 1 s is allowed, since the chat is already laid out by now.
        assertNotNull("after her message", AppStart.waitFor(chat, "Send me the shelf", false, 1000));
        AppStart.print(chat);

        // the photo in the chat opens the message's picture viewer
        image.performClick();
        // Tapping the chat picture must start the message picture viewer within 10 s.
        Activity big = AppStart.next(chat, ImageMessageDetailListActivity.class, 10000);
        android.widget.ImageView shown = null;
        for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; ) {
            AppStart.turn();
            View found = big.findViewById(R.id.image);
            // The viewer counts as ready only once its image view is on screen and holds a
            // drawable.
            shown = found != null && AppStart.onScreen(found) && ((android.widget.ImageView) found).getDrawable() != null ? (android.widget.ImageView) found : null;
        }
        assertNotNull("the viewer shows the photo", shown);
        // 600 / 400 = 1.5, with 0.05 tolerance for rounding in the decoded size.
        assertEquals("as wide as high as the photo's 3:2", 1.5f, (float) shown.getDrawable().getIntrinsicWidth() / shown.getDrawable().getIntrinsicHeight(), 0.05f);
        // A 600-pixel bitmap width means Glide loaded the picture at full size rather than scaled
        // down.
        assertEquals("at the photo's own size, sharp when zoomed", 600, ((GlideBitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        AppStart.print(big);
    }
}
