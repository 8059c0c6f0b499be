/*
 * Tinker result service that acts on the outcome of a patch install. It kills the patch process,
 * posts a success or failure message on the main thread, and reads the patch version from the raw
 * patch file's metadata. On success it deletes the raw file and records the install with
 * TinkerCheckManager. When the base class check says a restart is needed, it restarts at once if
 * the app is in the background, or else waits for the screen to turn off. On failure it cleans the
 * patch and records the failure.
 */
package com.talnodex.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.application.SOSApplication;
import com.talnodex.tinker.update.TinkerCheckManager;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.talnodex.util.ActivityStack;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.util.Properties;

public class SampleResultService extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            PatchUtils.logAndPostEvent(TAG, "SampleResultService received null result!!!!");
            // A null result is only logged, and TinkerCheckManager is told nothing.
            return;
        }
        PatchUtils.logAndPostEvent(TAG, "SampleResultService receive result: " + result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // The message is posted to the main looper so it is logged from the main thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    PatchUtils.logAndPostEvent(TAG, "patch success, please restart process");
                } else {
                    PatchUtils.logAndPostEvent(TAG, "patch fail, please check reason");
                }
            }
        });
        // The version is read before the success branch deletes the raw file, after which its
        // metadata can no longer be read; it is null when the file has no metadata.
        String patchVersion = getPatchVersion(result.rawPatchFilePath);
        if (result.isSuccess) {
            File rawFile = new File(result.rawPatchFilePath);
            if (rawFile.exists()) {
                PatchUtils.logAndPostEvent(TAG, "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(rawFile);
            }
            TinkerCheckManager.getInstance().onPatchInstalled(patchVersion, true);
            // Inherited from DefaultTinkerResultService; false means this patch is already the
            // loaded one, so no restart follows.
            boolean needKill = checkIfNeedKill(result);
            if (needKill) {
                // In the background a restart cannot interrupt the user; in the foreground it is
                // deferred to the next screen-off.
                if (SOSApplication.getInstance().isBackground()) {
                    PatchUtils.logAndPostEvent(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //restart when the screen turns off
                    PatchUtils.logAndPostEvent(TAG, "tinker wait screen to restart process");
                    // The waiter is not stored anywhere; its constructor registers a receiver, and
                    // that receiver keeps the callback alive until it fires.
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }

            } else {
                PatchUtils.logAndPostEvent(TAG, "I have already install the newly patch protocolVersion!");
            }
        }

        if (!result.isSuccess) {
            //patch fail, clean the patch
            Tinker.with(getApplicationContext()).cleanPatch();
            // A null version is passed as is when the metadata could not be read.
            TinkerCheckManager.getInstance().onPatchInstalled(patchVersion, false);
        }
    }

    private String getPatchVersion(String rawPatchFilePath) {
        File rawFile = new File(rawPatchFilePath);
        Properties properties = ShareTinkerInternals.fastGetPatchPackageMeta(rawFile);
        return properties == null ? null : properties.getProperty("patchVersion");
    }

    private void restartProcess() {
        PatchUtils.logAndPostEvent(TAG, "app is background now, i can kill quietly");
        ActivityStack.getInstance().restart();
    }

    // wait when screen off
    static class ScreenOffWaiter {
        interface ScreenOffCallback {
            void onScreenOff();
        }

        ScreenOffWaiter(Context context, final ScreenOffCallback callback) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent maps to an empty action, which never matches SCREEN_OFF.
                    String action = (intent == null ? "" : intent.getAction());
                    PatchUtils.logAndPostEvent(TAG, String.format("ScreenReceiver action [%s] ", action));
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering on the first screen-off makes the callback run only once.
                        context.unregisterReceiver(this);
                        if (callback != null) {
                            callback.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
