/*
 * Checks received video messages in a chat against the stub server. upload stores a file in the
 * stub store and returns its address. receiveVideo makes an incoming video message from u2 with
 * only remote addresses. thumbnails walks the view tree to find the video bubbles on screen. The
 * first video points at an unsaved id and must end in a download-failure toast with its viewer
 * closing. The second must be downloaded and handed to a view intent whose file holds the uploaded
 * bytes.
 */
package com.talnodex.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

/** A received video message: tapped in the chat, its viewer downloads the video and hands it to the phone's player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoMessageJobTest {
    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    /**
     * Runs once after all tests of the class.
     */
    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A file that Wang Fang's client uploads to the server; its address as the server serves it. */
    private static String upload(String name, byte[] content) {
        // The attachment record holds the name and the content as Base64; save returns the record
        // with its new id.
        JsonObject file = new JsonObject();
        file.addProperty("fileName", name);
        file.addProperty("content", Base64.getEncoder().encodeToString(content));
        String id = StubServer.store().save("e100/attachment:", file).get("id").getAsString();
        // The address has the form base + attachment/e100/<id>/<name>.
        return StubServer.base() + "attachment/e100/" + id + "/" + name;
    }

    /** A video that Wang Fang sends from her phone: its thumbnail and video at the given addresses. */
    private static void receiveVideo(String thumbnail, String video, int seconds) throws Exception {
        // A temp file stands in for the path on the sender's phone, since the body is built from a
        // local path.
        File onHerPhone = Files.createTempFile("wangfang", ".mp4").toFile();
        EMVideoMessageBody body = new EMVideoMessageBody(onHerPhone.getPath(), null, seconds, 2048);
        // Clearing the local URL leaves the remote URL as the only source, so the receiving app
        // has to download it; 2048 is passed as the size.
        body.setLocalUrl(null);
        body.setRemoteUrl(video);
        body.setThumbnailUrl(thumbnail);
        AppStart.receive("u2", EMMessage.Type.VIDEO, body);
    }

    /** The video bubbles' thumbnails shown in the chat, in order. */
    private static List<View> thumbnails(List<View> found, View view) {
        // Depth-first walk in child order: a matching on-screen thumbnail is collected and not
        // searched further, any other group is searched child by child.
        if (view.getId() == R.id.chatting_content_iv && AppStart.onScreen(view)) {
            found.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                thumbnails(found, ((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void aReceivedVideoIsDownloadedAndPlayed() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The colour value is ARGB, fully opaque.
        frame.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        String thumbnail = upload("frame.png", png.toByteArray());
        // Any bytes serve as the video, since only their arrival in the player's file is checked.
        byte[] video = "ftypmp42 shelf walk-through".getBytes();
        // 75 seconds shows as "01:15" (75 = 60 + 15) and 12 as "00:12"; the first video's id was
        // never saved.
        receiveVideo(thumbnail, StubServer.base() + "attachment/e100/none/gone.mp4", 75);
        receiveVideo(thumbnail, upload("shelf.mp4", video), 12);
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        // Climbs from the name's text view to the row that is a direct child of the RecyclerView,
        // the view that opens the chat.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));
        assertNotNull("the first video's length shows", AppStart.waitFor(chat, "01:15", false, 20000));
        assertNotNull("the second video's length shows", AppStart.find(chat.getWindow().getDecorView(), "00:12"));
        List<View> bubbles = thumbnails(new java.util.ArrayList<>(), chat.getWindow().getDecorView());
        // Lays out frames for up to 20 s until both thumbnails are on screen, re-walking the tree
        // each pass.
        for (long end = System.currentTimeMillis() + 20000; bubbles.size() < 2 && System.currentTimeMillis() < end; ) {
            AppStart.frame(chat);
            bubbles = thumbnails(new java.util.ArrayList<>(), chat.getWindow().getDecorView());
        }
        assertEquals(2, bubbles.size());
        AppStart.print(chat);

        // The first bubble is the video with the unsaved address, so its viewer shows the
        // xiazaishibai toast and finishes.
        bubbles.get(0).performClick();
        Activity lost = AppStart.open(AppStart.nextStarted(chat, 20000));
        AppStart.toastShown(lost.getString(R.string.xiazaishibai));
        assertTrue("the viewer closes on a video the server can't give", lost.isFinishing());

        bubbles.get(1).performClick();
        Activity viewer = AppStart.open(AppStart.nextStarted(chat, 20000));
        // After the download the viewer shows the shipinbaocunmulu_tip toast, then starts the
        // player.
        AppStart.toastShown(viewer.getString(R.string.shipinbaocunmulu_tip));
        Intent player = AppStart.nextStarted(viewer, 20000);
        assertNotNull("the phone's player is asked to play the video", player);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
        // The intent's file path must hold exactly the uploaded bytes.
        assertArrayEquals(video, Files.readAllBytes(new File(player.getData().getPath()).toPath()));
        assertTrue("the viewer closes once the player has the video", viewer.isFinishing());
    }
}
