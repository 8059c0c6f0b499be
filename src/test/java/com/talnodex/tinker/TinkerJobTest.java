/*
 * Reaches the hot-patch screen through the debug menu on the login screen and checks its status
 * and clean buttons. It then feeds the screen a file that is not a patch and runs the job the app
 * schedules, so the result reaches the log. The job is run by hand in runScheduledJobs, because
 * Robolectric's job scheduler only records scheduled jobs. The last part checks that the receiver
 * for the install broadcast is registered as not exported, and that the broadcast starts the patch
 * screen with the install flag.
 */
package com.talnodex.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

/**
 * The hot-patch screen of the debug menu: its status with no patch loaded, cleaning, and loading a patch file from the SD card,
 * which the app's result service reports as failed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TinkerJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /** What Android does with the jobs that the app scheduled once they are due: runs each in its job service. */
    private static void runScheduledJobs() throws Exception {
        android.app.job.JobScheduler scheduler = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler.class);
        // Each pending job's service class is loaded by name and created, then started with a
        // JobParameters built by reflection, since the platform gives apps no way to build one.
        for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
            android.app.job.JobService service = (android.app.job.JobService) org.robolectric.Robolectric
                    .buildService(Class.forName(job.getService().getClassName()).asSubclass(android.app.Service.class)).create().get();
            java.lang.reflect.Constructor<?> made = android.app.job.JobParameters.class.getConstructors()[0];
            // The public constructor with the most parameters is chosen, and its arguments are
            // then filled by type.
            for (java.lang.reflect.Constructor<?> c : android.app.job.JobParameters.class.getConstructors()) {
                made = c.getParameterCount() > made.getParameterCount() ? c : made;
            }
            Object[] args = new Object[made.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = made.getParameterTypes()[i];
                // Arguments are filled by their position and type. An int in one of the first
                // three positions gets the job id, and later ints get 0. Booleans get false, a
                // PersistableBundle gets the job's extras, and anything else gets null. For
                // example, (IBinder, int, PersistableBundle, Bundle) becomes null, the id, the
                // extras, null.
                args[i] = type == int.class ? (Object) (i < 3 ? job.getId() : 0) : type == boolean.class ? false
                        : type == android.os.PersistableBundle.class ? job.getExtras() : null;
            }
            // The job is cancelled before it runs, so it is no longer pending and a later call
            // does not start it a second time.
            scheduler.cancel(job.getId());
            service.onStartJob((android.app.job.JobParameters) made.newInstance(args));
        }
    }

    @Test
    public void statusShowsNoPatchAndABrokenPatchFileIsRefused() throws Exception {
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.bt_login).performClick();
        Activity login = AppStart.follow(welcome);
        // Six taps on the avatar open the menu whose intent is read next.
        for (int tap = 0; tap < 6; tap++) {
            login.findViewById(R.id.iv_user_header).performClick();
        }
        Activity menu = AppStart.open(AppStart.nextStarted(login, 30000L));
        ListView options = menu.findViewById(R.id.lv_options);
        View row = AppStart.find(options, "Tinker");
        // find returns the view holding the text, which may be nested inside the row. The loop
        // climbs to the ListView's direct child, the view that getPositionForView and
        // performItemClick work with.
        while (row.getParent() != options) {
            row = (View) row.getParent();
        }
        options.performItemClick(row, options.getPositionForView(row), 0L);
        Intent opened = AppStart.nextStarted(menu, 30000L);
        assertNotNull("the row opens the patch screen", opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = AppStart.open(opened);

        AppStart.find(screen.getWindow().getDecorView(), "查看状态").performClick();
        // The final true in this call and in the other waitFor calls below differs from the other
        // tests, which pass false. The log's status text is matched this way.
        assertNotNull("no patch is loaded", AppStart.waitFor(screen, "[patch is not loaded]", true, 5000L));
        AppStart.find(screen.getWindow().getDecorView(), "清除补丁").performClick();
        TextView log = screen.findViewById(R.id.logTextView);
        assertTrue("cleaning shows the status again, with no disabled patch: " + log.getText(),
                log.getText().toString().contains("[patch is not loaded]") && !log.getText().toString().contains("禁用:"));

        // A file named like a signed patch but holding plain text is written to external storage
        // for the load button to pick up, so the load ends in a failure.
        Files.write(new File(Environment.getExternalStorageDirectory(), "patch_signed_7zip.apk").toPath(), "not a patch".getBytes());
        AppStart.find(screen.getWindow().getDecorView(), "加载SD卡补丁").performClick();
        assertNotNull("the patch is being loaded", AppStart.waitFor(screen, "正在加载sd卡下的补丁包", true, 5000L));
        // The load only reaches its result once the scheduled job has run, so the failure is
        // waited for after this call.
        runScheduledJobs();
        assertNotNull("the result service reports the failed patch", AppStart.waitFor(screen, "patch fail, please check reason", true, 30000L));
        assertNotNull("with Tinker's reason", AppStart.find(screen.getWindow().getDecorView(), "isSuccess:false", true));
        AppStart.print(screen);

        // the app's own install broadcast opens the install choice; other apps can't send it
        Application app = RuntimeEnvironment.getApplication();
        String action = app.getPackageName() + "_install_sdcard_patch";
        int flags = 0;
        // The flags of every receiver whose filter has the action are OR-ed together. The mask
        // below then only tests that the not-exported bit is among them.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            flags |= registered.getIntentFilter().hasAction(action) ? registered.flags : 0;
        }
        assertEquals("the receiver is not exported", Context.RECEIVER_NOT_EXPORTED, flags & Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to the receiver, which starts the activity
        // read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), install.getComponent().getClassName());
        assertTrue(install.getBooleanExtra("INSTALL_LOCAL_PATCH", false));
    }
}
