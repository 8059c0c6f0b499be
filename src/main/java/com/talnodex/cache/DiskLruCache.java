/*
 * Stores each key's values as plain files named key.index in one folder and uses file modification
 * times as the order of recent use. open creates the folder, and it deletes every file there when
 * the stored version text differs from appVersion, then writes the new version. Writers go through
 * an Editor, whose streams fill key.index.tmp files that commit renames onto the value files while
 * holding the cache's lock. get returns a Snapshot only when all valueCount files exist, and it
 * touches their times. Only flush trims the folder, so the folder can grow past maxSize until
 * flush is called.
 */
package com.talnodex.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded cache of files in one folder: each key holds valueCount values, one file each.
 * An entry is written through an Editor and shows only after commit. When the folder grows over
 * maxSize, the entries used longest ago are deleted. Opening with another appVersion clears it.
 */
public final class DiskLruCache {

    /**
     * Holds the appVersion text; flush never deletes it, and a mismatch in open clears the folder.
     */
    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // isDirectory is checked first so mkdirs runs only when the folder is missing, since
        // mkdirs returns false for a folder that already exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        // readText returns null when the version file is absent, so a new folder counts as a
        // version change; the wipe below also removes the old version file before it is written
        // again.
        if (!version.equals(readText(versionFile))) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            OutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(version.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /**
     * Reads the whole file as UTF-8 text, or returns null when it is not a regular file; the loop
     * goes on because one read may return fewer bytes than asked.
     */
    private static String readText(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return new String(bytes, "UTF-8");
    }

    /**
     * The value file name is the key, a dot and the index, so key "a" with index 1 gives "a.1";
     * the key goes into the name as it stands.
     */
    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * The committed entry of the key, or null when there is none.
     */
    public synchronized Snapshot get(String key) {
        // Each index from 0 to valueCount-1 must have a file, and one missing file returns null
        // without touching any time.
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = valueFile(key, i);
            if (!files[i].isFile()) {
                return null;
            }
        }
        // Touching the modification time marks the entry as just used, which moves it to the back
        // of flush's deletion order.
        for (File file : files) {
            file.setLastModified(now);
        }
        return new Snapshot(files);
    }

    /**
     * The Editor holds only the key; nothing is written until newOutputStream, and the cache lock
     * is not held while writing.
     */
    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /**
     * Deletes the entries used longest ago until the folder fits maxSize.
     */
    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // The size counts every file, including the version file and .tmp files, though the loop
        // below never deletes those two kinds.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Sorts by modification time, oldest first: times 100, 300 and 200 sort to 100, 200, 300,
        // so the file used longest ago is deleted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // With maxSize 10 and files of 4, 5 and 6 bytes, oldest first, size starts at 15;
            // deleting the 4-byte file leaves 11, deleting the 5-byte file leaves 6, and the loop
            // stops.
            if (size <= maxSize) {
                break;
            }
            // The version file and temp files are skipped but still counted, so when they alone
            // pass maxSize every other file is deleted.
            if (!VERSION_FILE.equals(file.getName()) && !file.getName().endsWith(".tmp")) {
                size -= file.length();
                file.delete();
            }
        }
    }

    public static final class Snapshot {

        /**
         * One file per value index, in index order, as get builds it.
         */
        private final File[] files;

        Snapshot(File[] files) {
            this.files = files;
        }

        /**
         * Opens a new stream on each call and the caller closes it; an index outside 0 to
         * valueCount-1 throws ArrayIndexOutOfBoundsException.
         */
        public InputStream getInputStream(int index) throws FileNotFoundException {
            return new FileInputStream(files[index]);
        }
    }

    public final class Editor {

        private final String key;

        Editor(String key) {
            this.key = key;
        }

        /**
         * The temp name adds ".tmp" to the value file name, for example "a.1.tmp", which is how
         * flush tells it apart.
         */
        private File tempFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * Overwrites any earlier temp file for that index; the caller must close the stream before
         * calling commit.
         */
        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(tempFile(index));
        }

        /**
         * Makes the written values the entry of the key; values not written keep their old file.
         */
        public void commit() throws IOException {
            // Takes the same lock that get, edit and flush use, so none of them runs in the middle
            // of the renames.
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File temp = tempFile(i);
                    if (temp.isFile()) {
                        File target = valueFile(key, i);
                        // The old value file is deleted first because File.renameTo can fail when
                        // the target already exists on some platforms.
                        target.delete();
                        // A failed rename throws, and indexes handled earlier in the loop stay
                        // renamed.
                        if (!temp.renameTo(target)) {
                            throw new IOException("cannot commit " + target);
                        }
                    }
                }
            }
        }
    }
}
