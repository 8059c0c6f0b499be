package com.talnodex.usercenter.util;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes as text (1 decimal, B to GB; si counts in 1000s, else in 1024s) and the size of the
 * device's data storage.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long size, boolean si) {
        int base = si ? 1000 : 1024;
        if (size < base) {
            return size + " B";
        }
        double value = size;
        int unit = 0;
        while (value >= base && unit < UNITS.length - 1) {
            value /= base;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /** Bytes of the data storage. */
    public static long getTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Bytes still free on the data storage. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
