package com.talnodex.common.time;

import java.util.Locale;

/**
 * Formats a span of time as "HH:mm:ss", or as "mm:ss" when hours are not shown.
 */
public class TimeFormatUtil {

    public static String formatElapsed(boolean showHours, long elapsedMillis) {
        long seconds = Math.max(0, elapsedMillis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (showHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, secs);
    }
}
