/*
 * Stores per-user history values as strings in a private preferences file named after the current
 * user's uid, with objects and lists saved as Gson JSON.
 */
package com.talnodex.data.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;

import java.util.List;

/**
 * Description ：用户历史记录上报历史存储
 */

public class UserHistory {

    private final SharedPreferences preferences;
    private Gson gson;
    private final String uid;

    private volatile static UserHistory instance;

    /**
     * A new instance, and so a new file, is made whenever the current user's uid differs from the
     * one this instance was built for.
     */
    public static UserHistory getInstance() {
        if (instance == null || !instance.isSameUser()) {
            synchronized (UserHistory.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new UserHistory();
                }
            }
        }
        return instance;
    }

    private UserHistory() {
        uid = UserInfo.getUserInfo().getUid();
        preferences = SOSApplication.getAppContext().getSharedPreferences("user_history_" + uid, Context.MODE_PRIVATE);
    }

    private boolean isSameUser() {
        return UserInfo.getUserInfo().getUid().equals(uid);
    }

    @NonNull
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * failed write is not reported here.
     */
    public void putString(String key, String value) {
        preferences
                .edit()
                .putString(key, value)
                .apply();
    }

    public String getString(String key) {
        // Returns null when the key has never been stored.
        return preferences.getString(key, null);
    }

    public <T> void putObject(String key, T object) {
        putString(key, getGson().toJson(object));
    }

    /**
     * A list is stored the same way as any object, as one JSON array string.
     */
    public <T> void putList(String key, List<T> list) {
        putObject(key, list);
    }

}
