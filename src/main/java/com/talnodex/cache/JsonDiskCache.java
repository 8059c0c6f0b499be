/*
 * Stores objects as JSON in a DiskLruCache, filed under the MD5 hex of a caller's key. The
 * constructor picks and creates a directory, then opens the cache with the app version code and
 * one value per entry; ready records whether opening worked. put serializes with Gson and writes
 * through an editor, then commits and flushes, while get reads the entry's single value into a
 * string and parses it with the supplied type. Exceptions are printed and swallowed, so a failed
 * get returns null.
 */
package com.talnodex.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logs;
import com.talnodex.permission.TargetSdkPermissionChecker;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JsonDiskCache<T> {
    /**
     * False when opening failed; get then returns null without touching the disk.
     */
    protected boolean ready;
    private DiskLruCache diskCache;

    public JsonDiskCache() {
        // getCacheName, getMaxSize and getAppVersion are called from this constructor, so an
        // override runs before subclass fields are initialized and must not rely on them.
        File cacheDir = getDiskCacheDir(SOSApplication.getAppContext(), getCacheName());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        try {
            // The version code becomes the cache's app version, and DiskLruCache discards stored
            // entries when that changes; the value count of 1 matches index 0 used by get and put.
            diskCache = DiskLruCache.open(cacheDir, getAppVersion(SOSApplication.getAppContext()), 1, getMaxSize());
            ready = true;
        } catch (IOException e) {
            e.printStackTrace();
            ready = false;
        }
    }

    // Uses the external cache dir when storage and write permission allow it, otherwise the internal one.
    public File getDiskCacheDir(Context context, String cache) {
        String cachePath;
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ? true : false;
        boolean isHaveExternalPermission = TargetSdkPermissionChecker.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        File externalCacheDir = context.getExternalCacheDir();
        // The external directory is used only when storage, permission and a non-null directory
        // all hold; getExternalCacheDir can return null.
        if (externalStorageAvailable && isHaveExternalPermission && externalCacheDir != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + cache);
    }

    protected long getMaxSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MiB.
        return 10 * 1024 * 1024;
    }

    protected String getCacheName() {
        return "hqcached";
    }

    protected int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
            // A failed package lookup yields version 1.
            return 1;
        }
    }

    /**
     * MD5 gives 16 bytes, so the key becomes 32 lowercase hex characters; without MD5 the decimal
     * hashCode string is used instead.
     */
    private String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255: byte -1 becomes "ff", while byte
            // 10 gives "a" and gets a leading '0' to make "0a", so each byte yields exactly two
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    protected T get(String cacheKey, java.lang.reflect.Type typeOfT) {
        // An unopened cache, or a null or empty key, returns null without a lookup.
        if (ready && diskCache != null && !TextUtils.isEmpty(cacheKey)) {
            try {
                DiskLruCache.Snapshot snapshot = diskCache.get(hashKey(cacheKey));
                if (snapshot != null) {
                    InputStream inputStream = snapshot.getInputStream(0);
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        int BUFFER_SIZE = 1024;
                        byte[] buffer = new byte[BUFFER_SIZE];

                        int len = 0;
                        // Copies in 1024-byte chunks until read signals end of stream with -1.
                        while ((len = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            stream.write(buffer, 0, len);
                        }

                        String json = new String(stream.toByteArray());
                        // Taking a Type rather than a Class lets Gson rebuild generic values such
                        // as lists.
                        return new Gson().fromJson(json, typeOfT);
                    } finally {
                        // The stream is closed even if Gson throws; that exception is then caught
                        // below and null is returned.
                        inputStream.close();
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return null;
    }

    protected void put(String cacheKey, T body) {
        // A null body or a null or empty key writes nothing.
        if (!TextUtils.isEmpty(cacheKey) && body != null) {
            OutputStream outputStream = null;
            BufferedOutputStream buffer = null;
            DiskLruCache.Editor editor = null;
            InputStream inputStream = null;

            String key = hashKey(cacheKey);
            Logs.info("BaseCacheUtils", key);
            try {
                editor = diskCache.edit(key);
                outputStream = editor.newOutputStream(0);

                String json = new Gson().toJson(body);
                inputStream = new ByteArrayInputStream(json.getBytes("UTF-8"));
                buffer = new BufferedOutputStream(outputStream, 8 * 1024);

                int b;
                // Copies one byte at a time, with the 8 KiB buffer grouping the writes.
                while ((b = inputStream.read()) != -1) {
                    buffer.write(b);
                }

                // Flushing before commit makes all bytes reach the entry file before it is
                // published, and diskCache.flush then writes the journal.
                buffer.flush();
                editor.commit();
                diskCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (null != buffer) {
                        // Closing the buffer also closes the editor's stream it wraps.
                        buffer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
