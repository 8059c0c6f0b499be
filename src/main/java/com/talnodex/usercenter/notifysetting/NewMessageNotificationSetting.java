/*
 * Serializable holder for six new-message notification settings: do-not-disturb, non-working-day
 * do-not-disturb, receiving notifications, a time, vibrate and voice. Every value is stored as a
 * String. The class does no parsing or validation; the getters and setters pass values straight
 * through, and toString lists all six.
 */
package com.talnodex.usercenter.notifysetting;

import java.io.Serializable;

public class NewMessageNotificationSetting implements Serializable{

    /**
     * Each flag is kept as text; nothing here restricts what strings are allowed.
     */
    private String notDisturb;//免打扰

    private String notWorkDisturb;//非工作日免打扰

    private String receiveNewMessageNotification;//接受新消息提醒

    /**
     * The time is stored as received; no format is parsed or checked here.
     */
    private String time;

    private String vibrate;//新消息提醒：振动

    private String voice;//新消息提醒：声音

    public String getNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(String notDisturb) {
        this.notDisturb = notDisturb;
    }

    public String getNotWorkDisturb() {
        return notWorkDisturb;
    }

    public void setNotWorkDisturb(String notWorkDisturb) {
        this.notWorkDisturb = notWorkDisturb;
    }

    public String getReceiveNewMessageNotification() {
        return receiveNewMessageNotification;
    }

    public void setReceiveNewMessageNotification(
            String receiveNewMessageNotification) {
        this.receiveNewMessageNotification = receiveNewMessageNotification;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVibrate() {
        return vibrate;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Lists every field in declaration order, with each value in single quotes, so a null appears
     * as 'null'.
     */
    @Override
    public String toString() {
        return "NewMessageNotificationSetting{" +
                "notDisturb='" + notDisturb + '\'' +
                ", notWorkDisturb='" + notWorkDisturb + '\'' +
                ", receiveNewMessageNotification='" + receiveNewMessageNotification + '\'' +
                ", time='" + time + '\'' +
                ", vibrate='" + vibrate + '\'' +
                ", voice='" + voice + '\'' +
                '}';
    }
}
