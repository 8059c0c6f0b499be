package com.talnodex.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a SharedPreferences file. A missing string reads as "", a
 * missing number as 0 and a missing flag as false.
 */
public class PreferenceHelper {

    /** The file of the print settings: putValue and getValue work on it. */
    private static final String PRINT_CONTENT = "print_content";

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences prefs, String key) {
        return prefs.getString(key, "");
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(SharedPreferences prefs, String key) {
        return prefs.getInt(key, 0);
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(SharedPreferences prefs, String key) {
        return prefs.getLong(key, 0L);
    }

    public static void remove(SharedPreferences prefs, String key) {
        prefs.edit().remove(key).apply();
    }

    public static void clear(SharedPreferences prefs) {
        prefs.edit().clear().apply();
    }

    /** Stores a print setting: a flag as a boolean, any other value as its text. */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences prefs = getSharedPreferences(context, PRINT_CONTENT);
        if (value instanceof Boolean) {
            putBoolean(prefs, key, (Boolean) value);
        } else {
            putString(prefs, key, String.valueOf(value));
        }
    }

    /** Reads a print setting flag. */
    public static boolean getValue(Context context, String key) {
        return getBoolean(getSharedPreferences(context, PRINT_CONTENT), key);
    }
}
