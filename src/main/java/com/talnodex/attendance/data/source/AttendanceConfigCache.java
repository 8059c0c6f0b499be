/*
 * Saves the attendance calendar of the current user as Gson JSON in the preferences file that
 * ClockRemindSettingsLocalSource opens. The entry is stored under a key built from the user id, so
 * save and load reach the same entry only while the same user is signed in.
 */
package com.talnodex.attendance.data.source;

import com.google.gson.Gson;
import com.talnodex.attendance.data.entity.AttendanceCalendarData;
import com.talnodex.data.UserInfo;

/**
 * 本地缓存的当前用户未来几天的考勤配置，取不到服务器数据时使用。
 */
public class AttendanceConfigCache {
    private static String key() {
        return "attendance_config_" + UserInfo.getUserInfo().getUid();
    }

    public void save(AttendanceCalendarData data) {
        ClockRemindSettingsLocalSource.prefs().edit().putString(key(), new Gson().toJson(data)).apply();
    }

    /**
     * @return 没有缓存时为null
     */
    public AttendanceCalendarData load() {
        String json = ClockRemindSettingsLocalSource.prefs().getString(key(), null);
        // A missing entry gives null. Otherwise the stored JSON is parsed back into
        // AttendanceCalendarData.
        return json == null ? null : new Gson().fromJson(json, AttendanceCalendarData.class);
    }
}
