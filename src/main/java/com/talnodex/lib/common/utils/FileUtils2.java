package com.talnodex.lib.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers of the library: creating and deleting files and folders, closing streams, and the
 * MD5 of a file, which serves as its upload object key.
 */
public class FileUtils2 {

    public static File getFileByPath(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /**
     * Creates the folder with its parents; true when it exists afterwards.
     */
    public static boolean createDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /**
     * Makes sure the folder exists and is empty.
     */
    public static boolean prepareDir(File dir) {
        if (dir == null) {
            return false;
        }
        deleteFile(dir);
        return dir.mkdirs();
    }

    /**
     * Creates the file anew, with its parent folders.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        deleteFile(file);
        return createOrExistsFile(file);
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static String getMd5(File file) {
        return FileDigestUtils.getFileDigestHex(file);
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
