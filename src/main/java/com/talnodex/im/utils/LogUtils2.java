/*
 * Routes all logging through android.util.Log under one fixed tag, putting the caller's tag in
 * front of the message; the int levels are Log priorities, 2 verbose through 6 error.
 */
package com.talnodex.im.utils;

import android.util.Log;

public class LogUtils2 {
    public static int level = 2;

    public static boolean isLoggable(int level2) {
        return true;
    }

    public static void debug(String tag, String msg) {
        logMessage(3, tag, msg);
    }

    public static void info(String tag, String msg) {
        logMessage(4, tag, msg);
    }

    public static void error(String tag, String msg) {
        logMessage(6, tag, msg);
    }

    public static void logMessage(int level2, String tag, String msg) {
        // Passes a null throwable, so only the message is logged.
        logMessage(level2, tag, msg, null);
    }

    public static void logMessage(int level2, String tag, String msg, Throwable tr) {
        // isLoggable returns true for every level, so each message reaches the switch.
        if (isLoggable(level2)) {
            switch (level2) {
                case 2:
                    Log.v("LEO_WIFI", tag + ": " + msg, tr);
                    return;
                case 3:
                    Log.d("LEO_WIFI", tag + ": " + msg, tr);
                    return;
                case 4:
                    Log.i("LEO_WIFI", tag + ": " + msg, tr);
                    return;
                case 5:
                    Log.w("LEO_WIFI", tag + ": " + msg, tr);
                    return;
                case 6:
                    Log.e("LEO_WIFI", tag + ": " + msg, tr);
                    return;
                // Unknown levels, such as 7, are logged as verbose.
                default:
                    Log.v("LEO_WIFI", tag + ": " + msg, tr);
                    return;
            }
        }
    }

    // Logs the class and method name of the caller.
    public static void logCallerMethod() {
        StackTraceElement caller;
        // Element 0 of this trace is logCallerMethod itself and element 1 is the method that
        // called it.
        StackTraceElement[] eles = new Throwable().getStackTrace();
        if (eles != null && eles.length >= 2 && (caller = eles[1]) != null) {
            // The caller's class name becomes the tag and its method name the message.
            debug(caller.getClassName(), "====>" + caller.getMethodName());
        }
    }
}
