/*
 * Stores and reads single values in SharedPreferences, picking the typed put or get from the
 * runtime type of the value or default; only Integer, String, Boolean, Long and Float are handled.
 * Overloads without a file name use a per-user file built from the IM login id, so values saved
 * under one account are not read under another.
 */
package com.talnodex.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnodex.data.UserInfo;

public class PreferenceUtils {
    /**
     * Built at each call from the current IM login id, so the default file is named per user.
     */
    private static String defaultPrefsName() {
        return UserInfo.getUserInfo().getImLoginId() + "roam_preference";
    }

    public static <T> void save(Context context, String key, T value) {
        save(context, key, value, defaultPrefsName());
    }

    public static <T> T getValue(Context context, String key, T defValue) {
        return getValue(context, key, defValue, defaultPrefsName());
    }

    public static <T> void save(Context context, String key, T value, String prefsName) {
        if (!TextUtils.isEmpty(key) && context != null) {
            // An empty or null file name falls back to the per-user default file.
            String PREFS_NAME = TextUtils.isEmpty(prefsName) ? defaultPrefsName() : prefsName;
            // Mode 4 is Context.MODE_MULTI_PROCESS.
            SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 4).edit();
            // Each branch commits synchronously; a null value or any other type, such as Double,
            // is silently not written.
            if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue()).commit();
            } else if (value instanceof String) {
                edit.putString(key, (String) value).commit();
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue()).commit();
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue()).commit();
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue()).commit();
            }
        }
    }

    // Returns null when the context or key is missing or the default's type is unsupported.
    public static <T> T getValue(Context context, String key, T defValue, String prefsName) {
        Object value = null;
        if (!(context == null || TextUtils.isEmpty(key))) {
            String PREFS_NAME = TextUtils.isEmpty(prefsName) ? defaultPrefsName() : prefsName;
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 4);
            // The default's type chooses the getter, so a key stored as another type makes the
            // SharedPreferences getter throw ClassCastException, which is not caught here.
            if (defValue instanceof Integer) {
                value = Integer.valueOf(prefs.getInt(key, ((Integer) defValue).intValue()));
            } else if (defValue instanceof Boolean) {
                value = Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defValue).booleanValue()));
            } else if (defValue instanceof String) {
                value = prefs.getString(key, (String) defValue);
            } else if (defValue instanceof Float) {
                value = Float.valueOf(prefs.getFloat(key, ((Float) defValue).floatValue()));
            } else if (defValue instanceof Long) {
                value = Long.valueOf(prefs.getLong(key, ((Long) defValue).longValue()));
            }
            // Example: getValue(ctx, "count", 0) with nothing stored returns Integer 0; after
            // save(ctx, "count", 3) it returns 3.
            if (value != null) {
                return (T) value;
            }
        }
        return null;
    }
}
