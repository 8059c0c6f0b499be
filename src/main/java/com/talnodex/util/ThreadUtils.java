package com.talnodex.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Runs task at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    /** Posts task to the main thread; it runs later even when called there. */
    public static void postToMainThread(Runnable task) {
        MAIN_HANDLER.post(task);
    }
}
