/*
 * Holds the settings for the check-in, check-out and repeat reminders as hour and minute strings
 * plus on/off flags, and converts them to and from an AutoChockIng record. fromRecord reads
 * "1"/other flags and "hour:minute" strings into a new instance. applyTo writes the same fields
 * back in that format, so a record read and then applied again keeps its values. createDefault and
 * the field initializers both give check-in 8:30, check-out 18:30, repeat every 0:30, and all
 * flags on.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import com.talnodex.dao.AutoChockIng;

public class RemindSettings {

    private String checkInHour = "8";
    private String checkInMinute = "30";
    private String checkOutHour = "18";
    private String checkOutMinute = "30";

    private boolean timeSatisfied = true;

    private boolean repeat = true;

    private String repeatHour = "0";
    private String repeatMinute = "30";

    /**
     * Left out of createDefault, so defaults rely on this initializer being true.
     */
    private boolean enabled = true;

    public static RemindSettings createDefault() {
        RemindSettings defaultSettings = new RemindSettings();
        defaultSettings.setCheckInHour("8");
        defaultSettings.setCheckInMinute("30");

        defaultSettings.setCheckOutHour("18");
        defaultSettings.setCheckOutMinute("30");

        defaultSettings.setRepeatHour("0");
        defaultSettings.setRepeatMinute("30");

        defaultSettings.setTimeSatisfied(true);
        defaultSettings.setRepeat(true);
        return defaultSettings;
    }

    /**
     * Any flag other than "1", null included, becomes false. Each time must contain a colon:
     * "18:30" gives hour "18" and minute "30". A string with no colon throws at index 1, and a
     * null string throws.
     */
    public static RemindSettings fromRecord(AutoChockIng chockIng) {
        RemindSettings remindSettings = new RemindSettings();

        remindSettings.setTimeSatisfied("1".equals(chockIng.getFlex_alarm_is_time_satisfied()));
        remindSettings.setRepeat("1".equals(chockIng.getFlex_alarm_is_repeat()));

        String[] repeatParts = chockIng.getFlex_alarm_repeat().split(":");
        remindSettings.setRepeatHour(repeatParts[0]);
        remindSettings.setRepeatMinute(repeatParts[1]);

        String[] checkInParts = chockIng.getFlex_alarm_singIn().split(":");
        remindSettings.setCheckInHour(checkInParts[0]);
        remindSettings.setCheckInMinute(checkInParts[1]);

        String[] checkOutParts = chockIng.getFlex_alarm_singOut().split(":");
        remindSettings.setCheckOutHour(checkOutParts[0]);
        remindSettings.setCheckOutMinute(checkOutParts[1]);

        remindSettings.setEnabled("1".equals(chockIng.getFlex_alarm_state()));
        return remindSettings;
    }

    /**
     * Changes and returns the record passed in. Times are joined without padding, so check-in "8"
     * and "30" is written as "8:30".
     */
    public AutoChockIng applyTo(AutoChockIng autoChockIng) {
        autoChockIng.setFlex_alarm_state(enabled ? "1" : "0");
        autoChockIng.setFlex_alarm_is_time_satisfied(timeSatisfied ? "1" : "0");
        autoChockIng.setFlex_alarm_singIn(checkInHour + ":" + checkInMinute);
        autoChockIng.setFlex_alarm_singOut(checkOutHour + ":" + checkOutMinute);
        autoChockIng.setFlex_alarm_is_repeat(repeat ? "1" : "0");
        autoChockIng.setFlex_alarm_repeat(repeatHour + ":" + repeatMinute);

        return autoChockIng;
    }


    public String getCheckInHour() {
        return checkInHour;
    }

    public void setCheckInHour(String checkInHour) {
        this.checkInHour = checkInHour;
    }

    public String getCheckInMinute() {
        return checkInMinute;
    }

    public void setCheckInMinute(String checkInMinute) {
        this.checkInMinute = checkInMinute;
    }

    public String getCheckOutHour() {
        return checkOutHour;
    }

    public void setCheckOutHour(String checkOutHour) {
        this.checkOutHour = checkOutHour;
    }

    public String getCheckOutMinute() {
        return checkOutMinute;
    }

    public void setCheckOutMinute(String checkOutMinute) {
        this.checkOutMinute = checkOutMinute;
    }

    public boolean isTimeSatisfied() {
        return timeSatisfied;
    }

    public void setTimeSatisfied(boolean timeSatisfied) {
        this.timeSatisfied = timeSatisfied;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getRepeatHour() {
        return repeatHour;
    }

    public void setRepeatHour(String repeatHour) {
        this.repeatHour = repeatHour;
    }

    public String getRepeatMinute() {
        return repeatMinute;
    }

    public void setRepeatMinute(String repeatMinute) {
        this.repeatMinute = repeatMinute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
