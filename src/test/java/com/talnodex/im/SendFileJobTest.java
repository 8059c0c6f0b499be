package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * Files sent from a chat's function column: the system's file picker hands the chosen file back,
 * the app uploads it to the server and sends the message with the file's address.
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

    /** The function column's file entry, then the file that the user picks in the system's picker. */
    private static void sendFile(Activity chat, File file) throws Exception {
        if (AppStart.find(chat.getWindow().getDecorView(), chat.getString(R.string.wenjian)) == null) {
            chat.findViewById(R.id.more_input_mode).performClick();
            AppStart.waitFor(chat, chat.getString(R.string.wenjian), false, 500);
            // the window lays itself out again once the input method has settled, as Android does
            chat.findViewById(R.id.message_container).requestLayout();
        }
        View entry = AppStart.waitFor(chat, chat.getString(R.string.wenjian), false, 3000);
        if (entry == null) {
            // the entry is on the column's second page: the user swipes to it
            ((android.support.v4.view.ViewPager) chat.findViewById(R.id.view_pager)).setCurrentItem(1, false);
            entry = AppStart.waitFor(chat, chat.getString(R.string.wenjian), false, 10000);
        }
        assertNotNull("the function column offers files", entry);
        ((View) entry.getParent()).performClick();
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
        AppStart.print(chat);
    }
}
