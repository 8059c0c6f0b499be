/*
 * Asks the upgrade server for a new APK package or a Tinker patch, hands packages to
 * AppUpgradeHelper, and downloads and installs patches. A single instance holds the state. The
 * checking flag is cleared while a request is in flight and set again when the response or failure
 * arrives, and lastCheckTime limits automatic checks to one per hour. checkUpgradeManually resets
 * the timer and turns on develop mode, which later stops onPatchInstalled from reporting failures.
 * Failed patch versions are kept as a set in the tinkerPatch preferences.
 */
package com.talnodex.tinker.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.FileDownloadUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.tinker.update.patch.PatchFailure;
import com.talnodex.tinker.update.patch.UpgradeResponse;
import com.talnodex.tinker.update.utils.PatchUtils;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TinkerCheckManager {

    private static final TinkerCheckManager INSTANCE = new TinkerCheckManager();
    private boolean checking = true;
    private Context context;
    private long lastCheckTime = -1;
    private String patchVersion;

    public static TinkerCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * True only when at least an hour has passed, no request is pending, and the channel is not
     * google-market. lastCheckTime starts at -1, so the first check passes; a check at minute 0
     * blocks a call at minute 59.
     */
    private boolean shouldCheckUpgrade() {
        return System.currentTimeMillis() - lastCheckTime >= 60 * 60 * 1000 && checking && !isSameChannel("google-market");
    }

    /**
     * Case-insensitive, and false if either side is empty.
     */
    private boolean isSameChannel(String channel) {
        return !TextUtils.isEmpty(PatchUtils.channel) && !TextUtils.isEmpty(channel) && PatchUtils.channel.equalsIgnoreCase(channel);
    }

    /**
     * Runs when INSTANCE is created, so the application context must already exist by the first
     * access to this class.
     */
    private TinkerCheckManager() {
        context = SOSApplication.getAppContext();
        checking = true;
        PatchUtils.logAndPostEvent("TinkerCheckManager", "当前设备信息:" + PatchUtils.getPatchInfoJson());
    }


    public void checkUpgradeManually() {
        if (checking) {
            // Resetting the timer bypasses the hour limit but not the pending-request gate.
            lastCheckTime = -1;
            checkUpgrade();
            // Must come after checkUpgrade, which writes develop mode false; this order leaves
            // develop mode on even when the check was skipped.
            setDevelopMode(true);
        } else {
            PatchUtils.logAndPostEvent("TinkerCheckManager", "正在检查中，请勿重试尝试");
        }
    }

    public void checkUpgrade() {
        if (!shouldCheckUpgrade()) {
            PatchUtils.logAndPostEvent("TinkerCheckManager", "不符合补丁检查条件，不检查升级");
            return;
        }
        PatchUtils.logAndPostEvent("TinkerCheckManager", "此手机符合补丁检查检查条件，检查升级");
        setDevelopMode(false);
        // The timestamp and gate are set before the request, so a second call before the reply is
        // rejected.
        lastCheckTime = System.currentTimeMillis();
        checking = false;
        RequestBuilder builder = RequestBuilder.create();
        // Every device-info entry becomes a request parameter.
        for (Map.Entry<String, String> entry : PatchUtils.collectDeviceInfo().entrySet()) {
            builder.put(entry.getKey(), entry.getValue());
        }
        // The setting "upgrade.host" points the check at another host (a test's own server).
        SOSApplication.getInstance().getHttpClient().post(System.getProperty("upgrade.host", "https://api.example/") + "upgrade/check", builder.buildParams(), new ApiResponseHandler<UpgradeResponse>() {
            @Override
            protected void onSuccess(ApiResponse<UpgradeResponse> result, String apiCode) {
                handleResponse(result, apiCode);
            }

            // Called only from onSuccess. The gate reopens whether or not the response reports
            // success.
            protected void handleResponse(ApiResponse<UpgradeResponse> response, String response_string) {
                PatchUtils.logAndPostEvent("TinkerCheckManager", "获取服务端升级信息:" + response_string);
                if (response.isSuccess()) {
                    handleServerResponse(response.getConvertedData());
                }
                checking = true;
            }

            @Override
            protected void onFailure(int statusCode, boolean isSevenCow, String response) {
                PatchUtils.logAndPostEvent("TinkerCheckManager", "获取升级设置失败,response=" + response);
                checking = true;
            }
        });
    }

    private void handleServerResponse(UpgradeResponse response) {
        // Stops when there is neither a package nor a patch, or when the protocol version differs.
        // Otherwise a package and a patch from the same response are both handled, package first.
        if (response.getPackageX() == null && response.getPatch() == null) {
            PatchUtils.logAndPostEvent("TinkerCheckManager", "即没新包，也没新补丁，结束了!");
            return;
        } else if (!response.isValidProtocal()) {
            // 服务端数据交换协议版本和本地不一致，无法使用, 丢弃
            PatchUtils.logAndPostEvent("TinkerCheckManager", "服务端数据交换协议版本和本地不一致，无法使用, 结束!");
            return;
        }
        if (response.getPackageX() != null) {
            AppUpgradeHelper.handleUpgrade(response);
        }
        UpgradeResponse.Patch patch = response.getPatch();
        if (patch != null) {
            downloadPatch(patch);
        }
        Logs.flush();
    }

    /**
     * The file is patch-<version>.apk in the cache directory; for version 12 that is patch-12.apk.
     * Any existing file with that name is deleted before downloading.
     */
    private void downloadPatch(UpgradeResponse.Patch patch) {
        String patchVersion = patch.getVersion();
        String url = patch.getDownloadUrl();
        PatchUtils.logAndPostEvent("TinkerCheckManager", "正在下载补丁:" + url);
        final Context appContext = SOSApplication.getAppContext();
        File destination = new File(appContext.getCacheDir().getAbsolutePath(), "patch-" + patchVersion + ".apk");
        if (destination.exists()) {
            destination.delete();
        }
        try {
            final String path = destination.getAbsolutePath();
            FileDownloadUtils.downloadToFile(url, path);
            PatchUtils.logAndPostEvent("TinkerCheckManager", "下载补丁包成功,准备安装");
            checking = true;
            // Remembered so that onPatchInstalled can fall back to it when Tinker reports an empty
            // version.
            this.patchVersion = patchVersion;
            // Installation is posted to the main looper, whatever thread this download ran on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    TinkerInstaller.onReceiveUpgradePatch(appContext, path);
                }
            });
        } catch (IOException e) {
            // On a download error nothing is installed; the error is logged and the gate reopens.
            Logs.errorWithThrowable("TinkerCheckManager", "下载补丁失败,url=" + url, e);
            checking = true;
        }
    }

    /**
     * All persistent state in this class lives in the tinkerPatch preferences file.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("tinkerPatch", Context.MODE_MULTI_PROCESS);
    }

    private boolean isDevelopMode() {
        return getPreferences().getBoolean("developMode", false);
    }

    private void setDevelopMode(boolean developMode) {
        getPreferences().edit().putBoolean("developMode", developMode).commit();
    }

    private void recordBadPatch(String patchVersion) {
        if (!TextUtils.isEmpty(patchVersion)) {
            SharedPreferences preferences = getPreferences();
            // Copied into a new set, because Android forbids modifying the set that getStringSet
            // returns. An empty version is never recorded.
            Set<String> patchVersionSet = new HashSet<String>(preferences.getStringSet("badPatch", new HashSet<String>()));
            patchVersionSet.add(patchVersion);
            preferences.edit().putStringSet("badPatch", patchVersionSet).commit();
        }
    }

    public Set<String> getBadPatches() {
        // Returns the stored set, or an empty set if none has been recorded.
        return getPreferences().getStringSet("badPatch", new HashSet<String>());
    }

    public void clearBadPatches() {
        getPreferences().edit().remove("badPatch").commit();
    }

    public void onPatchInstalled(String patchVersion, boolean success) {
        // An empty version falls back to the last downloaded patch. A failure is always recorded
        // but reported only outside develop mode; a success is only logged.
        if (TextUtils.isEmpty(patchVersion)) {
            patchVersion = this.patchVersion;
        }
        if (!success) {
            recordBadPatch(patchVersion);
        }
        PatchUtils.logAndPostEvent("TinkerCheckManager", "安装补丁 " + patchVersion + (success ? " 成功, 需要重新启动" : " 失败"));
        if (!success && !isDevelopMode()) {
            reportPatchFailure(patchVersion);
        }
        Logs.flush();
    }

    private void reportPatchFailure(String patchVersion) {
        // The report is an error log carrying PatchFailure's string form.
        Logs.error("TinkerCheckManager", new PatchFailure(patchVersion).toString());
    }

}
