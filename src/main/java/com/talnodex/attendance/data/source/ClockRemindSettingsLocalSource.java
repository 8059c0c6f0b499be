/*
 * Stores the current user's clock reminder settings as Gson JSON in the private preferences file
 * "attendance_settings", under one key per user id. prefs() is package-visible, and
 * AttendanceConfigCache uses it to keep its own keys in the same file.
 */
package com.talnodex.attendance.data.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.data.UserInfo;

/**
 * 本地保存的当前用户的打卡提醒设置。
 */
public class ClockRemindSettingsLocalSource {
    static SharedPreferences prefs() {
        return SOSApplication.getAppContext().getSharedPreferences("attendance_settings", Context.MODE_PRIVATE);
    }

    private static String key() {
        return "clock_remind_" + UserInfo.getUserInfo().getUid();
    }

    /**
     * @return 没保存过时为null
     */
    public ClockRemindSettings load() {
        String json = prefs().getString(key(), null);
        return json == null ? null : new Gson().fromJson(json, ClockRemindSettings.class);
    }

    public void save(ClockRemindSettings settings) {
        // apply() writes in the background and reports no error, so save returns before the data
        // reaches disk.
        prefs().edit().putString(key(), new Gson().toJson(settings)).apply();
    }
}
