package com.talnodex.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts a screen by its class. The given intent carries the extras and flags; its target is set
 * here. A start from a context that is not an activity opens a new task.
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, new Intent());
    }

    public static void startActivity(Context context, Class<?> target, Intent intent) {
        intent.setClass(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Intent intent, int requestCode) {
        intent.setClass(activity, target);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> target, Intent intent, int requestCode) {
        intent.setClass(fragment.getContext(), target);
        fragment.startActivityForResult(intent, requestCode);
    }
}
