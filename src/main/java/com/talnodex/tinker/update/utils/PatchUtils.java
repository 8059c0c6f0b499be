/*
 * Gathers patch and device details for the hot-patch update flow. loadPatchInfo reads the patch
 * version and message from Tinker's load result and caches them statically, and getPatchVersion
 * hands out that version only when isPatchCompatible accepts it for the installed app.
 * collectDeviceInfo puts that version with app, device and user fields in an ordered map, which
 * getPatchInfoJson serialises with Gson.
 */
package com.talnodex.tinker.update.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.AppInfoUtils;
import com.talnodex.log.Logs;
import com.talnodex.tinker.update.patch.MessageEvent2;
import com.talnodex.tinker.update.patch.PatchInfo;
import com.talnodex.util.DeviceInfo;
import com.tencent.tinker.lib.tinker.Tinker;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

public class PatchUtils {

    /**
     * Filled only once Tinker reports a loaded patch; while it stays null, each loadPatchInfo call
     * asks Tinker again.
     */
    private static PatchInfo patchInfo;
    /**
     * Read once when the class is initialised, so the application context must already be
     * available by then.
     */
    public static final String channel = AppInfoUtils.getChannel(SOSApplication.getAppContext());

    public static PatchInfo loadPatchInfo(Context context) {
        if (patchInfo == null) {
            Tinker tinker = Tinker.with(context.getApplicationContext());
            if (tinker.isTinkerLoaded()) {
                patchInfo = new PatchInfo();
                patchInfo.patchVersion = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion");
                patchInfo.patchMessage = decodeUnicode(tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage"));
            }
        }
        return patchInfo;
    }

    public static String getPatchInfoJson() {
        Map<String, String> deviceInfo = collectDeviceInfo();
        return new Gson().toJson(deviceInfo);
    }

    public static Map<String, String> collectDeviceInfo() {
        // Insertion order is kept, so JSON keys come out in the order they are put here.
        Map<String, String> infos = new LinkedHashMap<>();
        Context context = SOSApplication.getAppContext();

        infos.put("appVersion", AppInfoUtils.getVersionName(context));
        // Empty string when no patch is loaded or the loaded patch does not match this app
        // version.
        infos.put("patchVersion", getPatchVersion(context));
        infos.put("appKey", AppInfoUtils.getPackageInfo(context).packageName);
        infos.put("deviceId", DeviceInfo.getDeviceToken(context));

        UserInfo userInfo = UserInfo.getUserInfo();
        // User fields are omitted, not sent as nulls, when there is no user info.
        if (userInfo != null) {
            infos.put("userId", userInfo.getUid());
            infos.put("telephone", userInfo.getTelPhone());
            infos.put("entCode", userInfo.getUserEntCode());
        }
        infos.put("manufacturer", Build.MANUFACTURER);
        infos.put("model", Build.MODEL);
        infos.put("androidSDK", Build.VERSION.SDK_INT + "");
        infos.put("channel", channel);
        return infos;
    }

    public static String decodeUnicode(String theString) {
        Pattern p = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        Matcher m = p.matcher(theString);
        int start = 0;
        int start2 = 0;
        StringBuffer sb = new StringBuffer();
        while (m.find(start)) {
            start2 = m.start();
            if (start2 > start) {
                String tmp = theString.substring(start, start2);
                sb.append(tmp);
            }
            int charVal = Integer.valueOf(m.group(1), 16);
            // Each escape is appended as one UTF-16 code unit, so surrogate halves pair up in the
            // buffer. Example: escape 4e2d gives charVal 0x4E2D, then one char.
            String tmp = String.valueOf((char) charVal);
            sb.append(tmp);

            start = m.end();
        }

        // Copies whatever follows the last escape; with no escapes at all, start is 0 and the
        // whole input is copied.
        int length = theString.length();
        start2 = length;
        if (start2 > start) {
            String tmp = theString.substring(start, start2);
            sb.append(tmp);
        }

        return sb.toString();
    }

    public static boolean isPatchCompatible(Context context, String patchVersion) {
        String version = AppInfoUtils.getVersionName(context);
        // Debug builds carry a .debug suffix that is stripped before comparing, e.g. 2.3.1.debug
        // becomes 2.3.1.
        if (!TextUtils.isEmpty(version) && version.endsWith(".debug")) {
            version = version.substring(0, version.length() - ".debug".length());
        }
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(patchVersion) && patchVersion.startsWith(version) && patchVersion.length() > version.length();
    }

    public static String getPatchVersion(Context context) {
        PatchInfo info = PatchUtils.loadPatchInfo(context);
        return info != null && isPatchCompatible(context, info.patchVersion) ? info.patchVersion : "";
    }

    public static void logAndPostEvent(String tag, String msg) {
        Logs.debug(tag, msg);
        EventBus.getDefault().post(new MessageEvent2(msg));
    }
}
