package com.talnodex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the gesture password, whether it is on, and the failed tries of the gesture and of the
 * login password. After the tries are used up, input stays frozen for ten minutes after the last
 * failure.
 */
public class GesturePasswordUtil {

    private static final String PREFS = "gesture_password";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_FAILED_COUNT = "failed_count";
    private static final String KEY_FREEZE_TIME = "freeze_time";
    private static final String KEY_USER_FAILED_COUNT = "password_failed_count_";
    private static final String KEY_USER_FAILED_TIME = "password_failed_time_";

    /** Login password tries before the input is frozen. */
    private static final int MAX_PASSWORD_FAILURES = 5;
    private static final long FREEZE_MILLIS = 10 * 60 * 1000L;

    /** Set once the gesture was checked in this run of the app. */
    private static volatile boolean gesturePasswordStarted;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean inFreeze(long lastFailure) {
        long elapsed = System.currentTimeMillis() - lastFailure;
        return lastFailure > 0 && elapsed >= 0 && elapsed < FREEZE_MILLIS;
    }

    // ---- gesture

    /** True once a gesture password has been set. */
    public boolean startAccountService(Context context) {
        return !TextUtils.isEmpty(getGesturePassword(context));
    }

    public String getGesturePassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, "");
    }

    public void setGesturePassword(Context context, String password) {
        prefs(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    public boolean isGestureEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public void setGestureEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public boolean isGesturePasswordStarted(Context context) {
        return gesturePasswordStarted;
    }

    public void setGesturePasswordStarted(Context context) {
        gesturePasswordStarted = true;
    }

    public int getGestureFailedCount(Context context) {
        return prefs(context).getInt(KEY_FAILED_COUNT, 0);
    }

    public void setGestureFailedCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_FAILED_COUNT, count).apply();
    }

    /** Stores the time of the last failed gesture, from which the freeze runs. */
    public void setGestureFreezeTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_FREEZE_TIME, time).apply();
    }

    /** True within ten minutes after the stored failure time. */
    public boolean isGestureFrozen(Context context) {
        return inFreeze(prefs(context).getLong(KEY_FREEZE_TIME, 0L));
    }

    public void resetGestureState(Context context) {
        prefs(context).edit().putInt(KEY_FAILED_COUNT, 0).putLong(KEY_FREEZE_TIME, 0L).apply();
    }

    // ---- login password, per user

    /** The user's failed tries; 0 again once the freeze after the last one has passed. */
    public int getPasswordFailedCount(String userId, Context context) {
        SharedPreferences prefs = prefs(context);
        if (!inFreeze(prefs.getLong(KEY_USER_FAILED_TIME + userId, 0L))) {
            return 0;
        }
        return prefs.getInt(KEY_USER_FAILED_COUNT + userId, 0);
    }

    /** Stores the user's failed tries, with now as the time of the last one. */
    public void setPasswordFailedCount(String userId, Context context, int count) {
        prefs(context).edit()
                .putInt(KEY_USER_FAILED_COUNT + userId, count)
                .putLong(KEY_USER_FAILED_TIME + userId, System.currentTimeMillis())
                .apply();
    }

    /** True while the user has used up the tries and the freeze has not passed. */
    public boolean isPasswordFrozen(String userId, Context context) {
        return getPasswordFailedCount(userId, context) >= MAX_PASSWORD_FAILURES;
    }

    public void resetPasswordState(String userId, Context context) {
        prefs(context).edit()
                .remove(KEY_USER_FAILED_COUNT + userId)
                .remove(KEY_USER_FAILED_TIME + userId)
                .apply();
    }
}
