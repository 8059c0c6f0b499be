/*
 * Holds four int settings for punch reminders, result feedback and speed clocking. A plain new
 * instance has all four at 0. defaultSettings supplies the baseline values used when none are
 * stored.
 */
package com.talnodex.attendance.data.entity;

public class ClockRemindSettings {

    /**
     * 上班提醒
     */
    private int startClockRemind;
    /**
     * 下班提醒
     */
    private int endClockRemind;
    /**
     * 打卡结果反馈
     */
    private int clockResultFeedback;
    /**
     * 极速打卡
     */
    private int speedClock;


    public int getStartClockRemind() {
        return startClockRemind;
    }

    public void setStartClockRemind(int startClockRemind) {
        this.startClockRemind = startClockRemind;
    }

    public int getEndClockRemind() {
        return endClockRemind;
    }

    public void setEndClockRemind(int endClockRemind) {
        this.endClockRemind = endClockRemind;
    }

    public int getClockResultFeedback() {
        return clockResultFeedback;
    }

    public void setClockResultFeedback(int clockResultFeedback) {
        this.clockResultFeedback = clockResultFeedback;
    }

    public int getSpeedClock() {
        return speedClock;
    }

    public void setSpeedClock(int speedClock) {
        this.speedClock = speedClock;
    }

    /**
     * Returns a fresh instance each call with startClockRemind 10 and the other three set to 1.
     * Callers can change the returned object without affecting later defaults.
     */
    public static ClockRemindSettings defaultSettings() {
        ClockRemindSettings clockRemindSettings = new ClockRemindSettings();
        clockRemindSettings.setStartClockRemind(10);
        clockRemindSettings.setEndClockRemind(1);
        clockRemindSettings.setClockResultFeedback(1);
        clockRemindSettings.setSpeedClock(1);

        return clockRemindSettings;
    }
}
