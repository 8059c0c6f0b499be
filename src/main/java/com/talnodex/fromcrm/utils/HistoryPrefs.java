/*
 * Stores keyword history in the default shared preferences as JSON string arrays, one entry per
 * key, newest first.
 */
package com.talnodex.fromcrm.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryPrefs {

    private static SharedPreferences prefs = PreferenceHelper.getDefaultPrefs();
    private static Gson gson = GsonUtils.getGson();

    public static List<String> getHistory(String key) {
        // A missing entry or one that parses to null gives a new empty list, so callers can always
        // modify the returned list.
        String json = prefs.getString(key, "");
        List<String> history = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return null == history ? new ArrayList<String>() : history;
    }

    public static void addHistory(String key, String keyword) {
        List<String> history = getHistory(key);
        // Removing first drops any earlier copy, so a repeated keyword moves to the front instead
        // of appearing twice: adding b to [a, b, c] stores [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        prefs.edit().putString(key, gson.toJson(history)).apply();
    }

    public static void clearHistory(String key) {
        prefs.edit().putString(key, "").apply();
    }
}
