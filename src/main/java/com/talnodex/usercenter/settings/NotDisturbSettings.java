/*
 * Keeps the current user's message notification choices: new-message alerts, a do-not-disturb
 * window, do-not-disturb on non-working days, sound and vibration. One instance per user id is
 * read from the cached user setting when it is created. Each setter writes the matching value to
 * that cached setting, updates the in-memory field and then calls the upload helper.
 * isInNotDisturbPeriod checks the current clock time against the stored window.
 */
package com.talnodex.usercenter.settings;

import android.text.TextUtils;

import com.talnodex.common.config.ConfigHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.data.setting.CachedUserSetting;
import com.talnodex.data.setting.UserSetting;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import java.util.Calendar;

public class NotDisturbSettings {

    /**
     * volatile so the double-checked locking in getInstance hands a fully loaded instance to other
     * threads.
     */
    private static volatile NotDisturbSettings instance;

    private boolean isNewMsgRecvNotificationEnable;
    private boolean isNotDisturbModeEnable;
    private boolean isNotDisturbInNonWorkingDayModeEnable;
    private boolean isVoiceEnable;
    private boolean isVibrateEnable;

    /**
     * loadSettings always fills both times, but the setters store whatever they are passed.
     */
    TimeOfDay notDisturbStartTime;
    TimeOfDay notDisturbEndTime;

    /**
     * Used when the stored window is missing or malformed: 22:00 to 08:00. parseTimePair returns
     * this array itself, so a caller that changes an element must clone it first.
     */
    final TimeOfDay[] defaultNotDisturbTimePair = new TimeOfDay[]{new TimeOfDay(22, 0), new TimeOfDay(8, 0)};


    private final String mUid;


    private NotDisturbSettings() {
        mUid = UserInfo.getUserInfo().getUid();
        loadSettings();
    }

    private void loadSettings() {
        UserSetting userSetting = CachedUserSetting.getInstance();
        // For alerts, sound and vibration only "-1" means off, so any other value, including null,
        // counts as on. The two do-not-disturb flags are on only for "0", so null counts as off
        // there.
        isNewMsgRecvNotificationEnable = !"-1".equals(userSetting.getReceiveNewMessageNotification());
        isNotDisturbModeEnable = "0".equals(userSetting.getNotDisturb());
        final TimeOfDay[] timeOfDays = parseTimePair(userSetting.getTime());
        notDisturbStartTime = timeOfDays[0];
        notDisturbEndTime = timeOfDays[1];
        isNotDisturbInNonWorkingDayModeEnable = "0".equals(userSetting.getNotWorkDisturb());
        isVoiceEnable = !"-1".equals(userSetting.getVoice());
        isVibrateEnable = !"-1".equals(userSetting.getVibrate());
    }


    /**
     * Builds a new instance when none exists or the logged-in uid differs from the one it was
     * built for, so switching accounts reloads the settings. The second check inside the lock
     * stops two threads from both building one.
     */
    public static NotDisturbSettings getInstance() {
        if (instance == null || !instance.isSameUser()) {
            synchronized (NotDisturbSettings.class) {
                if (instance == null || !instance.isSameUser()) {
                    instance = new NotDisturbSettings();
                }
            }
        }

        return instance;
    }

    private boolean isSameUser() {
        return UserInfo.getUserInfo().getUid().equals(mUid);
    }

    public boolean isNewMsgRecvNotificationEnabled() {
        return this.isNewMsgRecvNotificationEnable;
    }

    public void setNewMsgRecvNotificationEnabled(boolean enable) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        if (enable) {
            userSetting.setReceiveNewMessageNotification("0");
        } else {
            userSetting.setReceiveNewMessageNotification("-1");
        }
        this.isNewMsgRecvNotificationEnable = enable;
        saveSettings();
    }

    public boolean isNotDisturbModeEnabled() {
        return this.isNotDisturbModeEnable;
    }

    public void setNotDisturbModeEnabled(boolean enabled) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        if (enabled) {
            userSetting.setNotDisturb("0");
        } else {
            userSetting.setNotDisturb("-1");
        }
        this.isNotDisturbModeEnable = enabled;
        saveSettings();
    }

    public TimeOfDay getNotDisturbStartTime() {
        return this.notDisturbStartTime;
    }

    public void setNotDisturbStartTime(TimeOfDay time) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        // The clone keeps this write from changing the shared default pair when the stored string
        // does not parse. Only the start is replaced and the end comes from the stored string:
        // stored "22:00-08:00" with a new start of 23:30 becomes "23:30-08:00".
        TimeOfDay[] timeOfDays = parseTimePair(userSetting.getTime()).clone();
        timeOfDays[0] = time;
        userSetting.setTime(formatTimePair(timeOfDays));
        this.notDisturbStartTime = time;
        saveSettings();
    }

    public TimeOfDay getNotDisturbEndTime() {
        return this.notDisturbEndTime;
    }

    public void setNotDisturbEndTime(TimeOfDay time) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        TimeOfDay[] timeOfDays = parseTimePair(userSetting.getTime()).clone();
        timeOfDays[1] = time;
        userSetting.setTime(formatTimePair(timeOfDays));
        this.notDisturbEndTime = time;
        saveSettings();
    }


    /**
     * Expects "HH:MM-HH:MM", so "22:00-08:00" gives 22:00 and 08:00. An empty string, a part count
     * other than two, or a non-number returns the default pair. Numbers are not range-checked, so
     * "25:70-08:00" gives 25:70.
     */
    private TimeOfDay[] parseTimePair(String time) {
        final TimeOfDay[] out = new TimeOfDay[2];

        if (TextUtils.isEmpty(time)) {
            return defaultNotDisturbTimePair;
        }

        final String[] hhmmPair = time.split("-");
        if (hhmmPair.length != 2) {
            return defaultNotDisturbTimePair;
        }

        for (int i = 0; i < 2; i++) {
            final String hhmm = hhmmPair[i];
            final String[] hhmmPieces = hhmm.split(":");
            if (hhmmPieces.length != 2) {
                return defaultNotDisturbTimePair;
            }

            try {
                final int hh = Integer.parseInt(hhmmPieces[0]);
                final int mm = Integer.parseInt(hhmmPieces[1]);
                out[i] = new TimeOfDay(hh, mm);
            } catch (Exception e) {
                return defaultNotDisturbTimePair;
            }
        }

        return out;
    }

    /**
     * Inverse of parseTimePair: {22:00, 08:00} gives "22:00-08:00". A null array or one of the
     * wrong length gives "00:00-00:00".
     */
    String formatTimePair(TimeOfDay[] time) {
        if (time == null || time.length != 2) {
            return "00:00-00:00";
        } else {
            return time[0].toString() + "-" + time[1].toString();
        }
    }

    public boolean isNotDisturbInNonWorkingDayModeEnabled() {
        return this.isNotDisturbInNonWorkingDayModeEnable;
    }

    public void setNotDisturbInNonWorkingDayModeEnabled(boolean enabled) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        if (enabled) {
            userSetting.setNotWorkDisturb("0");
        } else {
            userSetting.setNotWorkDisturb("-1");
        }
        this.isNotDisturbInNonWorkingDayModeEnable = enabled;
        saveSettings();
    }

    public boolean isVoiceEnabled() {
        return this.isVoiceEnable;
    }

    public void setVoiceEnabled(boolean enabled) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        if (enabled) {
            userSetting.setVoice("0");
        } else {
            userSetting.setVoice("-1");
        }
        this.isVoiceEnable = enabled;
        saveSettings();
    }

    public boolean isVibrateEnabled() {
        return this.isVibrateEnable;
    }

    public void setVibrateEnabled(boolean vibrate) {
        UserSetting userSetting = CachedUserSetting.getInstance();
        if (vibrate) {
            userSetting.setVibrate("0");
        } else {
            userSetting.setVibrate("-1");
        }
        this.isVibrateEnable = vibrate;
        saveSettings();
    }

    /**
     * Each setter calls this only after it has changed the cached setting.
     */
    private void saveSettings() {
        UserSettingsUploadAndSaveUtil.uploadMessageSettingsEntity();
    }

    @Override
    public String toString() {
        return "UserCenterDataManagerImpl{" +
                "isNewMsgRecvNotificationEnable=" + isNewMsgRecvNotificationEnable +
                ", isNotDisturbModeEnable=" + isNotDisturbModeEnable +
                ", isNotDisturbInNonWorkingDayModeEnable=" + isNotDisturbInNonWorkingDayModeEnable +
                ", isVoiceEnable=" + isVoiceEnable +
                ", isVibrateEnable=" + isVibrateEnable +
                ", startTime=" + notDisturbStartTime +
                ", endTime=" + notDisturbEndTime +
                '}';
    }

    /**
     * Uses only the current hour and minute, and both ends of the window are inclusive.
     */
    public boolean isInNotDisturbPeriod() {
        if (notDisturbStartTime == null || notDisturbEndTime == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final TimeOfDay currentTime = new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        final TimeOfDay startTimeOfDay = new TimeOfDay(0, 0);
        final TimeOfDay endTimeOfDay = new TimeOfDay(24, 0);

        // {00:00~08:00} {12:00~14:00} {22:00~24:00}
        if (notDisturbStartTime.compareWith(notDisturbEndTime) <= 0) {
            if (currentTime.compareWith(notDisturbStartTime) < 0 || currentTime.compareWith(notDisturbEndTime) > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            // {22:00~08:00}
            if ((currentTime.compareWith(startTimeOfDay) >= 0 && currentTime.compareWith(notDisturbEndTime) <= 0)
                    || (currentTime.compareWith(endTimeOfDay) <= 0 && currentTime.compareWith(notDisturbStartTime) >= 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True on days that ConfigHelper does not report as workdays.
     */
    public boolean isNotRestricted() {
        return !ConfigHelper.isTodayWorkday();
    }

}
