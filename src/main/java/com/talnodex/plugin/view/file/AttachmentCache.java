/*
 * Resolves one app-wide "web_attach" directory for attachments and builds file paths inside it.
 * The only instance is created through a holder class on the first getInstance call, and its
 * constructor resolves the directory and creates it. getFilePath creates the child directory it
 * names, but getChildPath does not create anything.
 */
package com.talnodex.plugin.view.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.permission.TargetSdkPermissionChecker;
import com.talnodex.util.FileIconResolver;

import java.io.File;

public class AttachmentCache {


    /**
     * Set once by the constructor. Every path this class returns is built from it.
     */
    File cacheDir = null;

    private AttachmentCache() {
        cacheDir = getAttachDir(SOSApplication.getAppContext());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static final AttachmentCache getInstance() {
        // InstanceHolder is initialised on the first call, so the constructor runs once; JVM class
        // initialisation keeps that safe across threads.
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static AttachmentCache instance = new AttachmentCache();
    }

    public int parseInt(String path) {
        // Hands the path to FileIconResolver.resolve and returns its int.
        return FileIconResolver.resolve(path);
    }

    public String getFilePath(String childPath, String fileName) {
        String cachePath = getChildPath(childPath);
        File file = new File(cachePath);
        if(!file.exists()){
            file.mkdirs();
        }
        // For example, childPath "img" and fileName "a.png" give <cacheDir>/img/a.png, and the img
        // directory exists after the call.
        return cachePath + File.separator + fileName;
    }


    public String getChildPath(String childPath) {
        // Only joins the strings. Callers that need the directory to exist should use getFilePath.
        String cachePath = cacheDir.getAbsolutePath() + File.separator + childPath;
        return cachePath;
    }




    public File getAttachDir(Context context) {
        final String cacheDir = "web_attach";
        // External storage counts as usable if it is mounted or if it is not removable.
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        boolean permit = TargetSdkPermissionChecker.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        String cachePath = null;
        File file = context.getExternalFilesDir(null);
        // The app's external files directory is used only when storage is usable, write permission
        // is granted and getExternalFilesDir did not return null. Otherwise the internal files
        // directory is used.
        if (externalStorageAvailable && permit && file != null) {
            cachePath = file.getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return new File(cachePath + File.separator + cacheDir);
    }


    public boolean fileExists(String path){
        // A null or empty path returns false without touching the file system.
        if(TextUtils.isEmpty(path)){
            return false;
        }
        return new File(path).exists();
    }
}
