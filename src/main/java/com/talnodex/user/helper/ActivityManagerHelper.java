package com.talnodex.user.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user-flow screens that are open, so that they can all be closed once sign-in is done.
 */
public class ActivityManagerHelper {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static synchronized void finishAllActivities() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
