package com.talnodex.im.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the screen's display metrics from the application's start, for code without a context.
 */
public class DisplayMetricsProvider {

    private static DisplayMetrics displayMetrics;

    public static void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
}
