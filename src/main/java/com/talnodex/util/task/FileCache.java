/*
 * Stores Serializable objects as files under the app cache directory, one file per key, and uses a
 * cache type to decide whether a stored file may still be used. NetManager hashes a URL into a key
 * with hashKey and maps the cache type to an expiry with getExpiryMillis. It then calls load to
 * get a cached object or null, and after a fetch it saves the result with writeFileAsync. load
 * returns any existing file while offline and checks expiry only while online. readFile and the
 * writer thread in writeFileAsync lock the same FileCache class monitor, so those reads and writes
 * never overlap.
 */
package com.talnodex.util.task;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.TimeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class FileCache {
    // 缓存文件夹
    private static String cacheDir;

    public static String getCacheDir() {
        // Only the first call builds the path and creates the directory with any missing parents;
        // later calls return the stored path without checking that the directory still exists.
        if (TextUtils.isEmpty(cacheDir)) {
            // 缓存路径为应用缓存目录下的 talnodex
            cacheDir = SOSApplication.getAppContext().getCacheDir().getPath() + "/talnodex";
            if (!new File(cacheDir).exists()) {
                new File(cacheDir).mkdirs();
            }
        }
        return cacheDir;
    }

    /**
     * 根据缓存类型返回缓存文件的过期时间
     */
    public static long getExpiryMillis(String cacheType) {
        // The table is rebuilt on every call. "syncDaily" gives 3,600,000 ms (one hour) and
        // "report_visit" gives -2. Any other type, null included, gives -1, which isExpired treats
        // as always expired and which NetManager never writes.
        HashMap<String, Long> hashMap = new HashMap<>();

        long HOR = 60 * 60 * 1000;
        hashMap.put("syncDaily", HOR);

        // -2: 跨天即过期
        long NOT_EXPIRE = -2;
        hashMap.put("report_visit", NOT_EXPIRE);

        if (hashMap.get(cacheType) != null) {
            return hashMap.get(cacheType);
        } else {
            return -1;
        }
    }

    public static boolean exists(String key) {
        File file = new File(getCacheDir(), key);
        return file.exists();
    }

    /**
     * 读取缓存
     */
    public static Serializable load(String key, long expiryMillis, String cacheType) {
        Serializable objectCache;
        // Offline with a file present, the file is returned whatever its age. Online, a missing or
        // expired file gives null so the caller fetches from the network.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext()) && exists(key)) { // 网络断开读缓存
            objectCache = readFile(key);
        } else if (!exists(key) || isExpired(key, expiryMillis, cacheType)) { // 文件不存在或, 文件过期, 请求网络
            objectCache = null;
        } else { // 未过期, 读缓存
            objectCache = readFile(key);
        }
        return objectCache;
    }

    /**
     * 缓存过期判断
     */
    public static boolean isExpired(String key, long expiryMillis, String cacheType) {
        File file = new File(getCacheDir(), key);
        // && binds tighter than ||, so this reads: missing, or (expiry is not -2 or the file is
        // from another day) and (expiry is at most 0 or the file is older than expiry). Examples:
        // -2 and written today gives false; -2 and written yesterday gives true; 3,600,000 and
        // written 90 minutes ago gives true; -1 always gives true.
        return !file.exists() || (-2 != expiryMillis || !DateUtils3.isSameDay(System.currentTimeMillis(), file.lastModified())) && (expiryMillis <= 0 || System.currentTimeMillis() - file.lastModified() > expiryMillis);
    }

    /**
     * Works like readFile, but through a buffered stream and without the class lock that readFile
     * holds.
     */
    public static Serializable readBuffered(String key) {
        if (!exists(key)) {
            return null;
        }

        ObjectInputStream ois = null;
        BufferedInputStream bis = null;
        File file = null;
        try {
            file = new File(getCacheDir(), key);
            bis = new BufferedInputStream(new FileInputStream(file));
            ois = new ObjectInputStream(bis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            // The file vanished after the exists check, so there is nothing to delete.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a truncated stream or a class that no longer matches,
            // deletes the file so later reads do not fail on it again.
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            // Each close has its own try, so a stream still null after an early failure, or a
            // failing close, neither hides the result nor skips the other close.
            try {
                ois.close();
            } catch (Exception ignored) {
            }
            try {
                bis.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 读取缓存
     */
    public static synchronized Serializable readFile(String key) {
        // Static synchronized, so this holds the FileCache class lock, which is also the lock the
        // writeFileAsync thread takes; this read cannot see a file that writeFileAsync has only
        // half written.
        if (!exists(key)) {
            return null;
        }

        ObjectInputStream ois = null;
        FileInputStream fis = null;
        File file = null;
        try {
            file = new File(getCacheDir(), key);
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            try {
                ois.close();
            } catch (Exception ignored) {
            }
            try {
                fis.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 移除缓存
     */
    public static boolean remove(String key) {
        if (exists(key)) {
            File file = new File(getCacheDir(), key);
            file.delete();
        }
        // Returns true whether or not a file existed or the delete worked.
        return true;
    }

    /**
     * 写缓存
     */
    public static void writeFile(Serializable value, String key) {
        ObjectOutputStream oos = null;
        BufferedOutputStream oss = null;
        File file = null;
        try {
            // The directory may have been deleted since getCacheDir first created it.
            File saveDir = new File(getCacheDir());
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            file = new File(getCacheDir(), key);
            // false opens the file for overwrite, so old bytes do not remain after a shorter
            // object. Unlike writeFileAsync, this write takes no lock.
            oss = new BufferedOutputStream(new FileOutputStream(file, false));
            oos = new ObjectOutputStream(oss);
            oos.writeObject(value);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception ignored) {
            }
            try {
                oss.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 写缓存
     */
    public static void writeFileAsync(final Serializable value, final String key) {
        // Each call starts a new thread. The value is serialized only when that thread runs, so
        // changes made to it before then end up in the file. Failures are only printed.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // This is the monitor that readFile holds, so async writes run one at a time and
                // never interleave with readFile.
                synchronized (FileCache.class) {
                    ObjectOutputStream oos = null;
                    FileOutputStream fos = null;
                    File file;
                    try {
                        File saveDir = new File(getCacheDir());
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        file = new File(getCacheDir(), key);

                        fos = new FileOutputStream(file, false);
                        oos = new ObjectOutputStream(fos);

                        oos.writeObject(value);
                        oos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            oos.close();
                        } catch (Exception ignored) {
                        }
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 由 key 的哈希值生成缓存文件名
     */
    public static String hashKey(String key) {
        // Example: a key whose hashCode is -42 gives "-42cache". The same string always gives the
        // same file name.
        return key.hashCode() + "cache";
    }

    /**
     * 清空缓存目录内容
     */
    public static void clearAll() {
        // Returns at once. The deleting runs on its own thread without the class lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(getCacheDir());
                if (null == dir || dir.isDirectory() == false) {
                    return;
                }
                try {
                    File[] files = dir.listFiles();
                    // File.delete removes only files and empty directories, so a subdirectory that
                    // still has content stays.
                    for (File file : files) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }
}
