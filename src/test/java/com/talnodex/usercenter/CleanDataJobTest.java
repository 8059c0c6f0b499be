/*
 * Drives the app under Robolectric against a server started once for the class. It sets the data
 * partition's size, signs in and opens settings, then the clean-data screen, and checks the
 * storage figures shown there. It then confirms clearing and expects the failure toast. Each step
 * waits on AppStart helpers with timeouts, so the screens are reached in order: main, settings,
 * clean data, then the dialog.
 */
package com.talnodex.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.talnodex.AppStart;
import com.talnodex.mgm.jdy.R;
import com.talnodex.usercenter.view.impl.CleanDataActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Clear data: the device's storage scanned and the app's image cache's share of it shown; clearing a
 * cache that holds nothing is answered as a failure, as the code has it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CleanDataJobTest {
    /**
     * The server is started once for the whole class and stopped again in stopServer after the
     * test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    @Test
    public void theStorageIsScannedAndAnEmptyCacheIsReportedOnClearing() throws Exception {
        // the device's data storage: 4 GB, of which 1 GB is free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024 * 1024, 256 * 1024, 256 * 1024);
        // Robolectric's StatFs counts 4096-byte blocks, so the 1,048,576 blocks registered above
        // make 4 GiB and the 262,144 free ones make 1 GiB, which the screen prints as 4.0 and 1.0
        // GB.
        Activity main = AppStart.signInToMain();
        Activity settings = AppStart.openSettings(main);
        AppStart.tap(settings, R.id.clean_data);
        Activity clean = AppStart.next(settings, CleanDataActivity.class, 20000);
        // Waits up to 20 s, since the share text may appear only after the scan; a 0 B cache
        // against 4 GB gives 0.0%.
        assertNotNull("the app's share of the storage", AppStart.waitFor(clean,
                clean.getString(R.string.jinzhanyong) + "0.0%" + clean.getString(R.string.cunchukongjian), true, 20000));
        assertEquals("the free space", "1.0 GB", ((TextView) clean.findViewById(R.id.tv_usable_space)).getText().toString());
        // 3.0 GB is the 4 GB total less the 1 GB free, with nothing counted for the app's cache.
        assertEquals("the space that other data takes", "3.0 GB", ((TextView) clean.findViewById(R.id.tv_other_space)).getText().toString());
        // The cache's own size is found by its text anywhere in the window rather than by id.
        assertNotNull(AppStart.find(clean.getWindow().getDecorView(), "0 B"));
        AppStart.print(clean);

        AppStart.tap(clean, R.id.bt_clear_data);
        // The confirmation is the latest dialog Robolectric has recorded, so no other dialog may
        // open between the tap and this line.
        Dialog question = ShadowDialog.getLatestDialog();
        View clear = AppStart.find(question.getWindow().getDecorView(), clean.getString(R.string.lijiqingchu));
        assertNotNull("the dialog asks before clearing", clear);
        clear.performClick();
        // An empty cache is answered with the qinglishibai toast, not a success one.
        AppStart.toastShown(clean.getString(R.string.qinglishibai));
    }
}
