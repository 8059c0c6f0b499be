package com.talnodex.lib.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Named folders of the app: under its files folder or under its cache folder, created on demand.
 */
public class DirectoryUtil {

    public static File getDirectory(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        FileUtils2.createDirectory(dir);
        return dir;
    }

    public static File getCacheDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        FileUtils2.createDirectory(dir);
        return dir;
    }
}
