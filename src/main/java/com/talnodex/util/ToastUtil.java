/*
 * Shows short or long system toasts. The Context overloads show the toast at once, so they must
 * run on a thread with a Looper, normally the main thread. The Activity overloads post through
 * runOnUiThread and can be called from any thread. showUpdatingToast instead keeps one static
 * Toast and rewrites its text.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 类名:ToastUtil
 * 类描述:提供展示系统Toast的方法
 */
public class ToastUtil {

    /**
     * 使用默认的方式来显示系统Toast
     *
     * @param context 上下文
     * @param msg     要展示的消息
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 使用默认的方式来显示系统Toast
     *
     * @param context
     * @param msgRes
     */
    public static void showToast(Context context, @StringRes int msgRes) {
        Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Overload choice follows the declared type: a reference typed as Activity comes here, and one
     * typed as Context goes to the direct overload above.
     */
    public static void showToast(final Activity activity, final String message) {
        // A null activity is ignored silently, and nothing is shown.
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
    }
    public static void showToast(final Activity activity,  @StringRes final int msgRes) {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msgRes, Toast.LENGTH_SHORT).show();
                }
            });
    }

    public static void showToastFromApp(final Activity activity, final String message) {
        // activity must not be null here; the toast is built on the application context, not on
        // the activity itself.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Created on first use and kept for the life of the process. Later calls reuse it, so a new
     * message replaces the current text instead of creating another Toast.
     */
    private static Toast sharedToast = null;

    public static void showUpdatingToast(Context context, String msg) {
        if (sharedToast == null) {
            // Only the first call's context builds the toast and its TextView; contexts passed in
            // later are not used.
            sharedToast = new Toast(context);
            TextView view = new TextView(context);
            view.setText(msg);
            sharedToast.setView(view);
        } else {
            ((TextView) sharedToast.getView()).setText(msg);
        }
        sharedToast.show();

        // Each message is also logged at info level under the tag "MyTest".
        Log.i("MyTest", msg);
    }

}
