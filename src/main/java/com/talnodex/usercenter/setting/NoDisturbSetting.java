package com.talnodex.usercenter.setting;

import com.talnodex.usercenter.settings.NotDisturbSettings;
import com.talnodex.usercenter.settings.TimeOfDay;

import java.util.Calendar;

/**
 * The not-disturb period of NotDisturbSettings as times of today, for scheduling.
 */
public class NoDisturbSetting {

    private static final NoDisturbSetting INSTANCE = new NoDisturbSetting();

    public static NoDisturbSetting getInstance() {
        return INSTANCE;
    }

    /** True while not-disturb mode is on and the current time lies in its period. */
    public boolean isNoDisturbActive() {
        NotDisturbSettings settings = NotDisturbSettings.getInstance();
        return settings.isNotDisturbModeEnabled() && settings.isInNotDisturbPeriod();
    }

    public Calendar getStartTime() {
        return today(NotDisturbSettings.getInstance().getNotDisturbStartTime());
    }

    public Calendar getEndTime() {
        return today(NotDisturbSettings.getInstance().getNotDisturbEndTime());
    }

    /** Today at the given time; no time reads as midnight. */
    private static Calendar today(TimeOfDay time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time == null ? 0 : time.getHour());
        calendar.set(Calendar.MINUTE, time == null ? 0 : time.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
