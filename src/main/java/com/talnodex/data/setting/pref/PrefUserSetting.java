/*
 * Reads and writes one user's settings directly in a preferences file named after the uid, without
 * caching any values. getInstance keeps a single instance and replaces it whenever a different uid
 * is requested, so only the object for the latest uid is held. Each getter and setter goes through
 * getPreferences with a fixed key string, so every call reaches the preferences file.
 */
package com.talnodex.data.setting.pref;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.user.helper.PreferenceHelper;

/**
 * Description : Preference 存储 用户设置
 */

public class PrefUserSetting implements UserSetting {

    /**
     * Holds the object for the most recently requested uid only.
     */
    private static PrefUserSetting instance;


    /**
     * Selects the file this instance uses; it is fixed at construction.
     */
    private String uid;
    private SharedPreferences preferences;

    @Override
    public void setUid(String uid) {
        // Stores the uid as a value inside the file; it does not change which file this object
        // reads.
        PreferenceHelper.putString(getPreferences(), "uid", uid);
    }

    @Override
    public String getNotDisturb() {
        return PreferenceHelper.getString(getPreferences(), "not_disturb");
    }

    @Override
    public void setNotDisturb(String notDisturb) {
        PreferenceHelper.putString(getPreferences(), "not_disturb", notDisturb);
    }

    @Override
    public String getNotWorkDisturb() {
        return PreferenceHelper.getString(getPreferences(), "non_working_day_disturb");
    }

    @Override
    public void setNotWorkDisturb(String nonWorkingDayDisturb) {
        // The key name differs from the method name; data saved under it must keep using
        // "non_working_day_disturb".
        PreferenceHelper.putString(getPreferences(), "non_working_day_disturb", nonWorkingDayDisturb);
    }

    @Override
    public String getReceiveNewMessageNotification() {
        return PreferenceHelper.getString(getPreferences(), "receive_new_message_notification");
    }

    @Override
    public void setReceiveNewMessageNotification(String newMessageNotification) {
        PreferenceHelper.putString(getPreferences(), "receive_new_message_notification", newMessageNotification);
    }

    @Override
    public String getTime() {
        return PreferenceHelper.getString(getPreferences(), "time");
    }

    @Override
    public void setTime(String time) {
        PreferenceHelper.putString(getPreferences(), "time", time);
    }

    @Override
    public String getVibrate() {
        return PreferenceHelper.getString(getPreferences(), "vibrate");
    }

    @Override
    public void setVibrate(String vibrate) {
        PreferenceHelper.putString(getPreferences(), "vibrate", vibrate);
    }

    @Override
    public String getVoice() {
        return PreferenceHelper.getString(getPreferences(), "voice");
    }

    @Override
    public void setVoice(String voice) {
        PreferenceHelper.putString(getPreferences(), "voice", voice);
    }

    @Override
    public int getConDay() {
        // These keys are only read by this class, never written by it.
        return PreferenceHelper.getInt(getPreferences(), "con_day");
    }

    @Override
    public long getConDayTime() {
        return PreferenceHelper.getLong(getPreferences(), "con_day_time");
    }

    @Override
    public String getDeviceId() {
        return PreferenceHelper.getString(getPreferences(), "device_id");
    }

    @Override
    public int getIntegral() {
        return PreferenceHelper.getInt(getPreferences(), "integral");
    }

    @Override
    public long getIntegralDayTime() {
        return PreferenceHelper.getLong(getPreferences(), "integral_day_time");
    }

    @Override
    public int getIntegralLevel() {
        return PreferenceHelper.getInt(getPreferences(), "integral_level");
    }

    @Override
    public void setIntegralLevel(int integralLevel) {
        PreferenceHelper.putInt(getPreferences(), "integral_level", integralLevel);
    }

    @Override
    public int getOverTaskNum() {
        return PreferenceHelper.getInt(getPreferences(), "over_task_num");
    }

    @Override
    public int getRankNum() {
        return PreferenceHelper.getInt(getPreferences(), "rank_num");
    }

    @Override
    public int getUseDay() {
        return PreferenceHelper.getInt(getPreferences(), "use_day");
    }

    @Override
    public void setMarkVisitPositionTime(boolean markVisitPositionTime) {
        PreferenceHelper.putBoolean(getPreferences(), "mark_visit_position_time", markVisitPositionTime);
    }

    @Override
    public boolean isMarkVisitPositionTime() {
        return PreferenceHelper.getBoolean(getPreferences(), "mark_visit_position_time");
    }

    @Override
    public void setMarkVisitReportStartPosition(boolean markVisitReportStartPosition) {
        PreferenceHelper.putBoolean(getPreferences(), "mark_visit_report_start_position", markVisitReportStartPosition);
    }

    @Override
    public boolean isMarkVisitReportStartPosition() {
        return PreferenceHelper.getBoolean(getPreferences(), "mark_visit_report_start_position");
    }

    @Override
    public void setLocationPlaceRange(String locationPlaceRange) {
        PreferenceHelper.putString(getPreferences(), "location_place_range", locationPlaceRange);
    }

    @Override
    public String getLocationPlaceRange() {
        // Null or empty saved values give the default "200", so clearing the setting makes the
        // getter report 200 again.
        String locationPlaceRange = PreferenceHelper.getString(getPreferences(), "location_place_range");
        if (TextUtils.isEmpty(locationPlaceRange)) {
            locationPlaceRange = "200";
        }
        return locationPlaceRange;
    }

    /**
     * The file is opened at construction, so getPreferences normally returns it without reopening.
     */
    private PrefUserSetting(String uid) {
        this.uid = uid;
        this.preferences = openPreferences(uid);
    }

    /**
     * An empty uid is rejected first. The first call creates the instance under a lock, and a
     * later call with another uid replaces it. For example, getInstance("a") then getInstance("b")
     * yields a new object over the b file, and asking for "a" again builds yet another object for
     * a.
     */
    public static PrefUserSetting getInstance(String uid) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid must be not empty");
        }
        if (instance == null) {
            synchronized (PrefUserSetting.class) {
                if (instance == null) {
                    instance = new PrefUserSetting(uid);
                }
            }
        } else if (!uid.equals(instance.uid)) {
            synchronized (PrefUserSetting.class) {
                instance = new PrefUserSetting(uid);
            }
        }
        return instance;
    }

    private SharedPreferences openPreferences(String uid) {
        // The file name is the prefix plus the uid, so uid "42" maps to "user_setting_uid_42".
        return PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(), "user_setting_uid_" + uid);
    }

    /**
     * Reopens the file if the field is null, and throws when there is no uid to name it.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            if (TextUtils.isEmpty(uid)) {
                throw new IllegalStateException("uid must be not empty");
            }
            preferences = openPreferences(uid);
        }
        return preferences;
    }
}
