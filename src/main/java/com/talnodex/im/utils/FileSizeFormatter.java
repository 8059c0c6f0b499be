/*
 * Turns a byte count into a short readable string using 1024-based B, KB, MB and GB steps.
 */
package com.talnodex.im.utils;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatFileSize(long size) {
        // "###.00" always prints two decimals, e.g. 1536 bytes gives 1536 / 1024 = 1.5, shown as
        // "1.50KB".
        DecimalFormat format = new DecimalFormat("###.00");
        // Zero and negative sizes give an empty string rather than "0B".
        if (size <= 0) {
            return "";
        }
        if (size < 1024) {
            // Under 1024 bytes the raw count is used with no decimals, e.g. "512B".
            return size + "B";
        }
        if (size < 1048576) {
            float kb = ((float) size) / 1024.0f;
            return format.format(kb) + "KB";
        } else if (size < 1073741824) {
            float mb = (((float) size) / 1024.0f) / 1024.0f;
            return format.format(mb) + "MB";
        } else {
            float gb = ((((float) size) / 1024.0f) / 1024.0f) / 1024.0f;
            return format.format(gb) + "GB";
        }
    }
}
