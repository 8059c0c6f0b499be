/*
 * Reads facts about the running app's own install: the version name from its PackageInfo and a
 * channel string stored inside its APK. Both values are cached in static fields after the first
 * successful read, so later calls return the cached value without asking PackageManager or
 * reopening the archive. getVersionName goes through getPackageInfo, while getChannel opens the
 * installed APK file as a zip on its own.
 */
package com.talnodex.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfoUtils {

    /**
     * Set by the first lookup that succeeds. It stays null after a lookup failure, so the next
     * call tries again.
     */
    private static PackageInfo packageInfo;
    private static String channel;

    /**
     * 取得版本名
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // Returns an empty string, not null, when the package lookup failed.
        return pi == null ? "" : pi.versionName;
    }

    /**
     * 获取应用程序相关信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        if (packageInfo == null) {
            PackageManager manager = context.getPackageManager();
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    /**
     * 获取渠道号，读取安装包中的 META-INF/channel
     */
    public static String getChannel(Context context) {
        // Treats a null or empty cache as not yet read. If the channel entry's first line is empty
        // or missing, channel is left empty or null, so every call rescans the APK.
        if (TextUtils.isEmpty(channel)) {
            String mSource_dir = context.getApplicationInfo().sourceDir;
            // This default is kept when the entry is absent or the archive can't be read.
            channel = "MAIN_CHANNEL";
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(mSource_dir);
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    if (entryName.equals("META-INF/channel")) {
                        InputStream inputStream = zipFile.getInputStream(entry);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                        // Only the first line of the entry is used.
                        channel = reader.readLine();
                        reader.close();
                        inputStream.close();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return channel;
    }
}
