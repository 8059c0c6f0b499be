package com.talnodex.application;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.talnodex.log.Logs;

/**
 * Records which page is on screen and how long it stayed there, in the log.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    private static String currentPage;
    private static long resumedAt;

    public static synchronized void onPageResume(Activity activity) {
        currentPage = activity.getClass().getName();
        resumedAt = SystemClock.elapsedRealtime();
        Logs.info(TAG, "resume " + currentPage);
    }

    public static synchronized void onPagePause(Activity activity) {
        String page = activity.getClass().getName();
        if (page.equals(currentPage)) {
            Logs.info(TAG, "pause " + page + " after " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            currentPage = null;
        }
    }

    /**
     * Records a page view of a part of a screen, such as a fragment.
     */
    public static void trackPage(Context context, String name) {
        Logs.info(TAG, "page " + name + (context == null ? "" : " in " + context.getClass().getName()));
    }
}
