package com.talnodex.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies, reads and deletes files and folders. */
public class FileUtils2 {

    /** Copies source to target, making target's folder when needed; false when that fails. */
    public static boolean copyFile(File source, File target, boolean deleteSource) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            copy(in, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return !deleteSource || source.delete();
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        return copyFile(new File(sourcePath), new File(targetPath), false);
    }

    /** Copies the folder with everything in it; false when a part could not be copied. */
    public static boolean copyDirectory(File source, File target) {
        if (!source.isDirectory()) {
            return copyFile(source, target, false);
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        boolean copied = true;
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                copied &= copyDirectory(child, new File(target, child.getName()));
            }
        }
        return copied;
    }

    /** Deletes everything in the folder and keeps the folder; true when all is gone. */
    public static boolean clearFolder(File folder) {
        boolean cleared = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                cleared &= deleteFolder(child);
            }
        }
        return cleared;
    }

    /** Deletes the file or the folder with everything in it; true when it is gone. */
    public static boolean deleteFolder(File folder) {
        if (folder.isDirectory()) {
            clearFolder(folder);
        }
        return folder.delete() || !folder.exists();
    }

    public static boolean deleteFolder(String path) {
        return deleteFolder(new File(path));
    }

    /** The text of an asset file, read as UTF-8, or null when it cannot be read. */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The text after the last dot of the name, lower case, or "" when there is none. */
    public static String getFileExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    public static void closeQuietly(Closeable closeable) {
        com.talnodex.lib.common.utils.FileUtils2.closeQuietly(closeable);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
