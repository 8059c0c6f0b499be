/*
 * Drives the debug menu through real clicks under Robolectric and checks that each setting
 * survives closing and reopening its page. Every test first reaches the menu through menu(), then
 * opens a page by its list label with open(), which taps the row and waits up to 10 seconds for
 * the expected activity. A change is made, the page is finished, and the same page is opened again
 * from the same menu activity to read the kept value back. The stub server is started once for the
 * class and shared by all three tests.
 */
package com.talnodex.debugsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.talnodex.AppStart;
import com.talnodex.debugsetting.pages.DataAndSettingManagerActivity;
import com.talnodex.debugsetting.pages.TarCacheSettingActivity;
import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.pages.maptest.main.MapTestActivity;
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

/**
 * The debug menu's setting pages (six taps on the sign-in screen's head): the data page switches the
 * debug log and clears the exported files, the tar page switches the tar cache, and the map
 * environment page switches the map SDK to the oversea (Google) one; each page shows its setting
 * again when it is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebugPagesJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** The debug menu, opened from the launcher by six quick taps on the sign-in screen's head. */
    private static Activity menu() {
        Activity welcome = AppStart.launch();
        // The welcome screen's sign-in button starts the login screen, which AppStart.follow picks
        // up.
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        // The menu is whatever activity the login screen starts next after the six taps, waited
        // for up to 30 seconds.
        return AppStart.open(AppStart.nextStarted(login, 30000L));
    }

    /** Taps the list's row that shows the text, scrolling to it first. */
    private static void tapRow(Activity screen, String text) {
        // The list only inflates visible rows, so the search moves the selection three rows at a
        // time and looks again after each layout pass; with 10 rows it tries positions 0, 3, 6 and
        // 9 and stops at the first match.
        ListView options = (ListView) screen.findViewById(R.id.lv_options);
        View row = null;
        for (int first = 0; row == null && first < options.getCount(); first += 3) {
            options.setSelection(first);
            AppStart.turn();
            row = AppStart.find(options, text);
        }
        assertNotNull("the list shows " + text, row);
        // find may return a text view nested inside the row; climbing to the list's direct child
        // gives the view whose position performItemClick needs.
        while (row.getParent() != options) {
            row = (View) row.getParent();
        }
        options.performItemClick(row, options.getPositionForView(row), 0L);
        AppStart.turn();
    }

    /**
     * Taps the row by its label and returns the activity of the given class that the menu starts
     * within 10 seconds.
     */
    private static Activity open(Activity menu, String row, Class<?> page) {
        tapRow(menu, row);
        return AppStart.next(menu, page, 10000L);
    }

    @Test
    public void theDataPageSwitchesTheLogAndClearsTheExportedFiles() throws Exception {
        File exported = new File(Environment.getExternalStorageDirectory(), "Talnodex_Data");
        // mkdirs returns false if the folder already exists, so the test needs a fresh external
        // storage where Talnodex_Data is absent.
        assertTrue(new File(exported, "databases").mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(exported, "databases/app.db"))) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity menu = menu();
        Activity page = open(menu, "数据和配置", DataAndSettingManagerActivity.class);
        // Tapping the off row flips its label, so the on label is then looked for in the same
        // list.
        tapRow(page, "日志已关闭");
        assertNotNull("the row says the log is on now", AppStart.find(page.findViewById(R.id.lv_options), "日志已开启"));
        tapRow(page, "清除导出文件");
        // The toast must name the exact absolute path of the removed folder.
        AppStart.toastShown("导出文件已经清除: " + exported.getAbsolutePath());
        assertFalse("the exported files are gone", exported.exists());
        AppStart.print(page);
        page.finish();

        page = open(menu, "数据和配置", DataAndSettingManagerActivity.class);
        // Reopened from the same menu, the page gets up to 5 seconds to show the kept log setting.
        assertNotNull("the page shows the log on again", AppStart.waitFor(page, "日志已开启", false, 5000L));
    }

    @Test
    public void theTarPageSwitchesTheTarCache() throws Exception {
        Activity menu = menu();
        Activity page = open(menu, "Tar包设置", TarCacheSettingActivity.class);
        assertNotNull("no tar package is kept yet", AppStart.waitFor(page, "没发现tar包信息", false, 5000L));
        ImageView icon = page.findViewById(R.id.iv_tar_switch);
        AppStart.turn();
        // The drawable's source resource is what tells the on and off states apart.
        assertEquals("the cache starts on", R.drawable.icon_switch_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(AppStart.onScreen(page.findViewById(R.id.fl_tar_switch)));
        page.findViewById(R.id.fl_tar_switch).performClick();
        // Polls for at most 5 seconds, running pending work each turn, until the icon shows the
        // off drawable; the assert after the loop reports a timeout.
        for (long end = System.currentTimeMillis() + 5000L; System.currentTimeMillis() < end
                && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_switch_close; ) {
            AppStart.turn();
        }
        assertEquals(R.drawable.icon_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        AppStart.print(page);
        page.finish();

        page = open(menu, "Tar包设置", TarCacheSettingActivity.class);
        icon = page.findViewById(R.id.iv_tar_switch);
        // On a freshly opened page the icon may have no drawable yet, so null is checked before
        // asking for its resource.
        for (long end = System.currentTimeMillis() + 5000L; System.currentTimeMillis() < end
                && (icon.getDrawable() == null || shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_switch_close); ) {
            AppStart.turn();
        }
        assertEquals("the page shows the cache off again", R.drawable.icon_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theEnvironmentPageSwitchesTheMapsToTheOverseaOne() throws Exception {
        Activity menu = menu();
        Activity pages = open(menu, "地图测试", MapTestActivity.class);
        AppStart.waitFor(pages, "Environment", false, 5000L).performClick();
        Activity page = AppStart.next(pages, EnvironmentSettingActivity.class, 10000L);
        Switch oversea = page.findViewById(R.id.sw_oversea);
        assertFalse(oversea.isChecked());
        assertTrue(AppStart.onScreen(oversea));
        // performClick on a Switch toggles it at once, so isChecked is true right after.
        oversea.performClick();
        assertTrue(oversea.isChecked());
        AppStart.print(page);
        page.finish();

        // The map test list page stays open, so the environment page is reopened from it rather
        // than from the menu.
        AppStart.waitFor(pages, "Environment", false, 5000L).performClick();
        page = AppStart.next(pages, EnvironmentSettingActivity.class, 10000L);
        assertTrue("the page shows the oversea setting again", ((Switch) page.findViewById(R.id.sw_oversea)).isChecked());
    }
}
