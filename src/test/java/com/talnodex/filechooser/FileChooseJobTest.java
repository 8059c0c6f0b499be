/*
 * Makes files on the test device's external storage, then reaches the chooser the way a tester
 * would: welcome screen, sign-in screen, the header's repeated taps to the debug menu, and its
 * file page. The chooser's folder listing, its size refusal and its result are each checked. The
 * chooser's result is handed back to the file page through Robolectric's receiveResult, and the
 * test ends by reading the paths that the page shows. The local tapRow works for both the menu's
 * ListView and the chooser's RecyclerView.
 */
package com.talnodex.filechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

/**
 * The file chooser from the debug menu's file page: it lists the device's storage, opens a folder,
 * refuses a file over the size limit with the app's message, and hands the chosen files back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileChooseJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the server is started here; the files this test needs are made inside the test.
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppStart.stopServer();
    }

    /** Taps the row that shows the text, in a ListView or a RecyclerView, as a user does. */
    private static void tapRow(View list, String text) {
        // find returns the view showing the text, which may be a child deep inside the row.
        View row = AppStart.find(list, text);
        assertNotNull("the list shows " + text, row);
        // Climbing parents until the direct child of the list yields the row itself, which is what
        // both kinds of click below need.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // A ListView reports taps through its item-click listener, which needs the row's adapter
        // position; a RecyclerView has no such call, so the row's own click listener is fired
        // instead.
        if (list instanceof ListView) {
            ((ListView) list).performItemClick(row, ((ListView) list).getPositionForView(row), 0L);
        } else {
            row.performClick();
        }
    }

    @Test
    public void filesChosenInAFolderAreHandedBackAndAnOversizedOneIsRefused() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        // mkdirs returns false when the folder already exists, so this also requires that it did
        // not exist yet.
        assertTrue(folder.mkdirs());
        for (String name : new String[]{"report.pdf", "prices.xlsx"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each small file holds its own name as bytes, so it is non-empty and far below
                // the size limit.
                out.write(name.getBytes("UTF-8"));
            }
        }
        try (RandomAccessFile big = new RandomAccessFile(new File(folder, "survey.mp4"), "rw")) {
            // setLength makes the file 201 × 1024 × 1024 = 210,763,776 bytes without writing data,
            // just over the 200MB that the refusal toast names.
            big.setLength(201L * 1024 * 1024);
        }

        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        // The header is tapped six times before the debug menu's intent is awaited.
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = (ListView) menu.findViewById(R.id.lv_options);
        // A ListView only builds rows on screen, so the selection scrolls to the last item and
        // turn lets the layout run before the row is searched for.
        options.setSelection(options.getCount() - 1);
        AppStart.turn();
        tapRow(options, "选择文件");
        Activity page = AppStart.open(AppStart.nextStarted(menu, 10000L));
        page.findViewById(R.id.select_file).performClick();
        Intent choose = AppStart.nextStarted(page, 10000L);
        assertNotNull("the button opens the file chooser", choose);
        Activity chooser = AppStart.open(choose);
        RecyclerView files = chooser.findViewById(R.id.file_list);
        // The chooser opens at the storage root, where the folder made above must be listed.
        assertNotNull("the storage's folders are listed", AppStart.waitFor(chooser, "Documents", false, 10000L));

        tapRow(files, "Documents");
        assertNotNull(AppStart.waitFor(chooser, "report.pdf", false, 10000L));
        // containsAll ignores order, so the listing's sort is not checked, only that all three
        // files appear.
        assertTrue(AppStart.texts(files).containsAll(Arrays.asList("prices.xlsx", "report.pdf", "survey.mp4")));
        tapRow(files, "survey.mp4");
        // Tapping the oversized file must raise this toast, which has to start with the refusal
        // text and name 200MB.
        assertTrue("the app names the limit: " + AppStart.toast(), AppStart.toast().startsWith("qingxuanze") && AppStart.toast().contains("200MB"));
        // Both small files are picked after the refused one; only these two paths are expected in
        // the result.
        tapRow(files, "report.pdf");
        tapRow(files, "prices.xlsx");
        AppStart.turn();
        AppStart.print(chooser);
        chooser.findViewById(R.id.selected).performClick();
        // Confirming must finish the chooser with RESULT_OK before its result is forwarded.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // receiveResult delivers the chooser's code and intent to the file page as its activity
        // result, matched by the intent that started the chooser.
        shadowOf(page).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppStart.turn();
        String shown = ((TextView) page.findViewById(R.id.result)).getText().toString();
        List<String> paths = Arrays.asList(new File(folder, "report.pdf").getPath(), new File(folder, "prices.xlsx").getPath());
        // Only containment is checked, so the order and separators of the paths in the shown text
        // don't matter.
        for (String path : paths) {
            assertTrue(shown + " holds " + path, shown.contains(path));
        }
        assertTrue(AppStart.onScreen(page.findViewById(R.id.result)));
    }
}
