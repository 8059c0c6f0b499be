package com.talnodex.util;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Device-maker specific workarounds: the unread count on the launcher icon for Samsung, Huawei,
 * Vivo, Oppo and Xiaomi, and Samsung's clipboard service that keeps the first Activity alive.
 */
public class SamsungCompat {

    /**
     * Samsung's clipboard service keeps the Context it is first fetched with. Fetching it with
     * the Application first keeps the Activity from leaking.
     */
    public static void applyFix(Activity activity) {
        activity.getApplicationContext().getSystemService("semclipboard");
    }

    public static void setSamsungBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName(context));
        context.sendBroadcast(intent);
    }

    public static void setHuaweiBadge(Context context, Class<? extends Activity> launcher, int count) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launcher.getName());
        extra.putInt("badgenumber", count);
        callProvider(context, "content://com.huawei.android.launcher.settings/badge/", "change_badge", extra);
    }

    public static void setVivoBadge(Context context, int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", launcherClassName(context));
        intent.putExtra("notificationNum", count);
        context.sendBroadcast(intent);
    }

    public static void setOppoBadge(Context context, int count) {
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", count);
        callProvider(context, "content://com.android.badge/badge", "setAppBadgeCount", extra);
    }

    /** Xiaomi reads the count from the notification itself, through its extra field. */
    public static void attachNotificationCount(Context context, Notification notification, int count) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method setMessageCount = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            setMessageCount.invoke(extraNotification, count);
        } catch (Exception e) {
            // Not a Xiaomi system: the notification goes out without a count.
        }
    }

    private static String launcherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? "" : component.getClassName();
    }

    private static void callProvider(Context context, String uri, String method, Bundle extra) {
        try {
            context.getContentResolver().call(Uri.parse(uri), method, null, extra);
        } catch (Exception e) {
            // The launcher does not offer badges.
        }
    }
}
