/*
 * Shows short or long toasts from text or string resources through one shared Toast that is
 * created on the first call and reused afterwards. Later calls only swap its text and duration and
 * show it again, so every message goes through the same Toast rather than each creating its own.
 */
package com.talnodex.lib.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Built with the context of the first caller; contexts passed to later calls are used only to
     * look up resource text.
     */
    private static Toast toast;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When true, the shown toast is cancelled before its text is replaced and it is shown again.
     */
    public static boolean cancelPrevious=false;

    /**
     * 显示短时间的Toast
     * 
     * @param msg
     */
    public static void showToast(Context context, CharSequence msg) {
        showToastFor(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间的Toast
     * 
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        showToastFor(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * 显示长时间的Toast
     * 
     * @param msg
     */
    public static void showLongToast(Context context, CharSequence msg) {
        showToastFor(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间的Toast
     * 
     * @param resId
     */
    public static void showLongToast(Context context, int resId) {
        showToastFor(context, resId, Toast.LENGTH_LONG);
    }

    private static void showToastFor(Context context, CharSequence msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            if (cancelPrevious)
                toast.cancel();
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();

    }

    private static void showToastFor(Context context, int resId, int duration) {
        // getText throws Resources.NotFoundException for an unknown id; toString drops any styling
        // from the resource text.
        CharSequence msg = context.getResources().getText(resId);
        showToastFor(context, msg.toString(), duration);
    }
}
