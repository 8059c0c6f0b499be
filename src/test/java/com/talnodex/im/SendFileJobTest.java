package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Files sent from a chat's function column: the system's file picker hands the chosen file back,
 * the app uploads it to the server and sends the message with the file's address; the video entry
 * lists the phone's videos behind the camera tile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendFileJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The phone's media store while it can't be reached: a query gets no cursor, as Android's ContentResolver then answers. */
    public static class UnreachableMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The function column's entry with the given title, the column opened and swiped to as the user does. */
    private static View entry(Activity chat, String title) {
        if (AppStart.find(chat.getWindow().getDecorView(), title) == null) {
            chat.findViewById(R.id.more_input_mode).performClick();
            AppStart.waitFor(chat, title, false, 500);
            // the window lays itself out again once the input method has settled, as Android does
            chat.findViewById(R.id.message_container).requestLayout();
        }
        View entry = AppStart.waitFor(chat, title, false, 3000);
        if (entry == null) {
            // the entry is on the column's other page: the user swipes to it
            android.support.v4.view.ViewPager pages = chat.findViewById(R.id.view_pager);
            pages.setCurrentItem(1 - pages.getCurrentItem(), false);
            entry = AppStart.waitFor(chat, title, false, 10000);
        }
        assertNotNull("the function column offers " + title, entry);
        return entry;
    }

    /** The function column's file entry, then the file that the user picks in the system's picker. */
    private static void sendFile(Activity chat, File file) throws Exception {
        ((View) entry(chat, chat.getString(R.string.wenjian)).getParent()).performClick();
        AppStart.turn();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the system's file picker opens", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppStart.turn();
    }

    @Test
    public void pickedFilesAreUploadedAndSentToTheColleague() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        hello.addBody(new EMTextMessageBody("Send me the price lists"));
        hello.setFrom("u2");
        hello.setTo(EMClient.getInstance().getCurrentUser());
        hello.setMsgTime(System.currentTimeMillis());
        EMClient.getInstance().chatManager().deliver(hello);
        View row = AppStart.waitFor(main, "Wang Fang", false, 30000);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chat = AppStart.open(AppStart.nextStarted(main, 20000));

        File dir = new File(chat.getExternalFilesDir(null), "Download");
        dir.mkdirs();
        File empty = new File(dir, "empty.txt");
        Files.write(empty.toPath(), new byte[0]);
        sendFile(chat, empty);
        assertEquals(chat.getString(R.string.The_file_cannot_by_empty), AppStart.toast());

        File spring = new File(dir, "prices-spring.pdf");
        Files.write(spring.toPath(), "spring prices".getBytes());
        File summer = new File(dir, "prices-summer.xlsx");
        Files.write(summer.toPath(), "summer prices, 42 items".getBytes());
        sendFile(chat, spring);
        sendFile(chat, summer);
        assertNotNull("the first file shows in the chat", AppStart.waitFor(chat, "prices-spring.pdf", false, 30000));
        assertNotNull("the second file shows in the chat", AppStart.waitFor(chat, "prices-summer.xlsx", false, 30000));
        String uploads = StubServer.store().list("e100/attachment:", null).toString();
        assertTrue("the server keeps both files: " + uploads, uploads.contains(".pdf") && uploads.contains(".xlsx"));

        // the video entry lists the phone's videos, but its media store gives no answer: the camera tile still leads the grid and films one
        Robolectric.setupContentProvider(UnreachableMediaStore.class, "media");
        ((View) entry(chat, chat.getString(R.string.shipin)).getParent()).performClick();
        Activity videos = AppStart.open(AppStart.nextStarted(chat, 10000));
        android.support.v7.widget.RecyclerView grid = videos.findViewById(R.id.recycler_view);
        for (long end = System.currentTimeMillis() + 10000; grid.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            AppStart.frame(videos);
        }
        assertEquals("the camera tile shows", 1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        Intent camera = AppStart.nextStarted(videos, 10000);
        assertNotNull("the camera is asked to film", camera);
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        AppStart.print(chat);
    }
}
