/*
 * Signs in, has user u2 send one text and two file messages whose bodies hold no local path, and
 * then opens the file list from the chat's settings. It checks that the grid shows both files, the
 * first-sent one ahead of the other, and leaves out the text. It then taps the first file's cell
 * with a real down and up touch pair rather than performClick, and expects the file detail screen
 * for that file alone. The class hooks start the stub server once for the whole class and stop it
 * at the end.
 */
package com.talnodex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.AppStart;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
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
import java.util.List;

/** A chat's settings list the files sent in it, and a tapped file opens its detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatFileJobTest {
    /**
     * One stub server serves every step of the class, from sign-in to the receives and screen
     * loads; the after-class hook stops it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** A file on Wang Fang's phone, as her client sends it: its name and size, kept at the server. */
    private static EMNormalFileMessageBody file(File dir, String name, String content) throws Exception {
        // The content is written to a real file so the message body is built from an existing path
        // with a real size.
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes());
        EMNormalFileMessageBody body = new EMNormalFileMessageBody(file);
        // Clearing the local URL after construction drops the sender's path from the body, leaving
        // only the name and size described above.
        body.setLocalUrl(null);
        return body;
    }

    @Test
    public void theChatsFilesAreListedAndOpen() throws Exception {
        Activity main = AppStart.signInToMain();
        AppStart.waitFor(main, "bida", false, 60000).performClick();
        // A new temporary directory on each run keeps the file names from meeting leftovers of
        // earlier runs.
        File phone = Files.createTempDirectory("wangfang").toFile();
        // The text goes first so the later check that no text is listed tests real filtering, not
        // an empty chat.
        AppStart.receive("u2", EMMessage.Type.TXT, new EMTextMessageBody("Two files for the trip"));
        AppStart.receive("u2", EMMessage.Type.FILE, file(phone, "route-plan.pdf", "Monday: north stores"));
        AppStart.receive("u2", EMMessage.Type.FILE, file(phone, "stores.xlsx", "store list, 12 rows"));
        Activity settings = AppStart.chatSettings(main, "Wang Fang");
        settings.findViewById(R.id.ll_group_file).performClick();
        Activity files = AppStart.open(AppStart.nextStarted(settings, 20000));

        assertNotNull("the chat's files are listed", AppStart.waitFor(files, "stores.xlsx", false, 30000));
        GridView grid = files.findViewById(R.id.gv_files);
        List<String> shown = AppStart.texts(grid);
        // indexOf gives -1 for a missing name, so the first clause proves presence and the second
        // the order; if the later file were missing its -1 would fail the order clause.
        assertTrue("both files, oldest first, and no text: " + shown, shown.indexOf("route-plan.pdf") >= 0
                && shown.indexOf("route-plan.pdf") < shown.indexOf("stores.xlsx") && !shown.contains("Two files for the trip"));
        AppStart.print(files);

        View cell = AppStart.find(grid, "route-plan.pdf");
        // Climbing from the matched text to the grid's direct child yields the whole cell, whose
        // bounds are in the grid's coordinates as the touch needs.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        // a finger's tap on the cell
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper turns between the two events, so the press is handled before the release,
        // which comes 100 ms later in event time.
        AppStart.turn();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        Activity detail = AppStart.open(AppStart.nextStarted(files, 20000));
        assertEquals(FileMessageDetailActivity.class, detail.getClass());
        assertNotNull("the detail names the file", AppStart.waitFor(detail, "route-plan.pdf", false, 20000));
        // The other file's name being absent shows that the detail belongs to the tapped cell
        // only.
        assertNull("only that file", AppStart.find(detail.getWindow().getDecorView(), "stores.xlsx"));
    }
}
