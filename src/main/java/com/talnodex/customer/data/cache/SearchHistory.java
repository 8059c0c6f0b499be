/*
 * Stores the current user's customer search history as a single Gson JSON array in a
 * SharedPreferences file whose name includes the uid. getInstance rebuilds the instance when the
 * logged-in uid changes. The constructor is public, so an instance created directly is also bound
 * to the uid current at creation. saveHistory replaces the whole stored list and getHistory reads
 * it back.
 */
package com.talnodex.customer.data.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户搜索历史缓存, 使用{@link SharedPreferences}实现持久化存储
 */
public class SearchHistory {
    private static volatile SearchHistory instance;
    private final SharedPreferences prefs;
    /**
     * Fixed at construction; isCurrentUser compares it with the current user to decide whether
     * getInstance must replace the instance.
     */
    private String uid;


    public static SearchHistory getInstance() {
        if (instance == null || !instance.isCurrentUser()) {
            synchronized (SearchHistory.class) {
                if (instance == null || !instance.isCurrentUser()) {
                    instance = new SearchHistory();
                }
            }
        }
        return instance;
    }

    public SearchHistory() {
        uid = UserInfo.getUserInfo().getUid();
        prefs = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "customer_search_history_" + uid);
    }


    private boolean isCurrentUser() {
        return uid.equals(UserInfo.getUserInfo().getUid());
    }


    public List<CustomerRecord> getHistory() {
        List<CustomerRecord> history = new ArrayList<>();
        String json = PreferenceHelper.getString(prefs, "search_history");
        // A blank value, which saveHistory writes for an empty list, returns an empty list without
        // parsing. Parse errors are logged and also give an empty list, so the result is never
        // null.
        if (!TextUtils.isEmpty(json)) {
            List<CustomerRecord> list = null;
            try {
                list = new Gson().fromJson(json, new TypeToken<List<CustomerRecord>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                history.addAll(list);
            }
        }
        return history;
    }


    public void saveHistory(List<CustomerRecord> history) {
        // A null or empty history writes an empty string, which clears the stored history.
        String json = "";
        if (!CollectionUtils.isEmpty(history)) {
            json = new Gson().toJson(history);
        }
        PreferenceHelper.putString(prefs, "search_history", json);
    }
}
