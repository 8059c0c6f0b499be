/*
 * Keeps one lazily created attachment cache directory and turns subdirectory and file names into
 * paths inside it. The directory, web_attach, is chosen once, when getInstance is first called. It
 * goes under the app's external files directory if storage is usable, WRITE_EXTERNAL_STORAGE is
 * granted and that directory exists; otherwise it goes under the internal files directory.
 * resolvePath creates the subdirectory before returning a file path, while getSubPath only joins
 * strings.
 */
package com.talnodex.plugin.common.attachment;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.permission.TargetSdkPermissionChecker;
import com.talnodex.util.FileIconResolver;

import java.io.File;

public class AttachmentCache {

    private File cacheDir = null;

    /**
     * The JVM initializes the holder class only on first access from getInstance, which gives
     * lazy, once-only construction without locking.
     */
    private static class CacheHolder {
        private static AttachmentCache instance = new AttachmentCache();
    }

    private AttachmentCache() {
        cacheDir = resolveCacheDir(SOSApplication.getAppContext());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static AttachmentCache getInstance() {
        return CacheHolder.instance;
    }

    public int getHashCode(String filename) {
        return FileIconResolver.resolve(filename);
    }

    /**
     * 根据文件名创建文件的存放路径
     * @param hashCode
     * @param filename
     * @return
     */
    public String resolvePath(String hashCode, String filename) {
        // For hashCode "12" and filename "a.pdf" this yields <cacheDir>/12/a.pdf, creating
        // <cacheDir>/12 first if it is missing.
        String path = getSubPath(hashCode);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + File.separator + filename;
    }

    public String getSubPath(String subDir) {
        return cacheDir.getAbsolutePath() + File.separator + subDir;
    }

    private File resolveCacheDir(Context context) {
        boolean useExternalStorage = true;
        String state = Environment.getExternalStorageState();
        // External storage is ruled out here only when it is both unmounted and removable; the
        // null check on getExternalFilesDir below is the remaining guard for other cases.
        if (!Environment.MEDIA_MOUNTED.equals(state) && Environment.isExternalStorageRemovable()) {
            useExternalStorage = false;
        }

        String directoryName = "web_attach";
        String cacheRoot;
        boolean hasSDCardPermission = TargetSdkPermissionChecker.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cacheRootDir = context.getExternalFilesDir(null);
        if (useExternalStorage && hasSDCardPermission && cacheRootDir != null) {
            cacheRoot = cacheRootDir.getPath();
        } else {
            cacheRoot = context.getFilesDir().getPath();
        }


        return new File(cacheRoot + File.separator + directoryName);
    }

    public boolean fileExists(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
