/*
 * Keeps the current user's settings in memory on top of a preferences-backed store for that user's
 * uid. The instance is tied to the last login uid from AppInfo and is rebuilt when that uid
 * changes, loading every value from storage once. Setters write to storage first and then to the
 * field. Getters read only the fields, so values changed in storage by other code are not seen
 * until the instance is rebuilt.
 */
package com.talnodex.data.setting;

import android.text.TextUtils;

import com.talnodex.data.AppInfo;
import com.talnodex.data.setting.pref.PrefUserSetting;

/**
 * Description : 用户设置的内存缓存
 */

public class CachedUserSetting implements UserSetting {

    /**
     * Read outside the lock in getInstance; volatile makes a replacement visible to other threads.
     */
    private static volatile CachedUserSetting instance;

    /**
     * The PrefUserSetting for the same uid; every setter writes through it.
     */
    private UserSetting storage;
    private String uid;
    private String notDisturb;
    private String notWorkDisturb;
    private String receiveNewMessageNotification;
    private String time;
    private String vibrate;
    private String voice;
    /**
     * These counters, the device id and the integral values have no setters here; they change only
     * when loadFromStorage runs on a rebuilt instance.
     */
    private int conDay;
    private long conDayTime;
    private String deviceId;
    private int integral;
    private long integralDayTime;
    private int integralLevel;
    private int overTaskNum;
    private int rankNum;
    private int useDay;
    private boolean markVisitPositionTime;
    private boolean markVisitReportStartPosition;
    private String locationPlaceRange;

    /**
     * Writes the uid into the user's settings file and updates the uid that getInstance compares.
     */
    @Override
    public void setUid(String uid) {
        storage.setUid(uid);
        this.uid = uid;
    }

    @Override
    public String getNotDisturb() {
        return notDisturb;
    }

    @Override
    public void setNotDisturb(String notDisturb) {
        // Storage is written before the field, so if the storage call throws, the cached value is
        // left unchanged.
        storage.setNotDisturb(notDisturb);
        this.notDisturb = notDisturb;
    }

    @Override
    public String getNotWorkDisturb() {
        return notWorkDisturb;
    }

    @Override
    public void setNotWorkDisturb(String notWorkDisturb) {
        storage.setNotWorkDisturb(notWorkDisturb);
        this.notWorkDisturb = notWorkDisturb;
    }

    @Override
    public String getReceiveNewMessageNotification() {
        return receiveNewMessageNotification;
    }

    @Override
    public void setReceiveNewMessageNotification(String receiveNewMessageNotification) {
        storage.setReceiveNewMessageNotification(receiveNewMessageNotification);
        this.receiveNewMessageNotification = receiveNewMessageNotification;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setTime(String time) {
        storage.setTime(time);
        this.time = time;
    }

    @Override
    public String getVibrate() {
        return vibrate;
    }

    @Override
    public void setVibrate(String vibrate) {
        storage.setVibrate(vibrate);
        this.vibrate = vibrate;
    }

    @Override
    public String getVoice() {
        return voice;
    }

    @Override
    public void setVoice(String voice) {
        storage.setVoice(voice);
        this.voice = voice;
    }

    @Override
    public int getConDay() {
        return conDay;
    }

    @Override
    public long getConDayTime() {
        return conDayTime;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getIntegral() {
        return integral;
    }

    @Override
    public long getIntegralDayTime() {
        return integralDayTime;
    }

    @Override
    public int getIntegralLevel() {
        return integralLevel;
    }

    @Override
    public void setIntegralLevel(int integralLevel) {
        storage.setIntegralLevel(integralLevel);
        this.integralLevel = integralLevel;
    }

    @Override
    public int getOverTaskNum() {
        return overTaskNum;
    }

    @Override
    public int getRankNum() {
        return rankNum;
    }

    @Override
    public int getUseDay() {
        return useDay;
    }

    @Override
    public void setMarkVisitPositionTime(boolean markVisitPositionTime) {
        storage.setMarkVisitPositionTime(markVisitPositionTime);
        this.markVisitPositionTime = markVisitPositionTime;
    }

    @Override
    public boolean isMarkVisitPositionTime() {
        return markVisitPositionTime;
    }

    @Override
    public void setMarkVisitReportStartPosition(boolean markVisitReportStartPosition) {
        storage.setMarkVisitReportStartPosition(markVisitReportStartPosition);
        this.markVisitReportStartPosition = markVisitReportStartPosition;
    }

    @Override
    public boolean isMarkVisitReportStartPosition() {
        return markVisitReportStartPosition;
    }

    /**
     * The value loaded from storage falls back to "200" when nothing was saved there.
     */
    @Override
    public void setLocationPlaceRange(String locationPlaceRange) {
        storage.setLocationPlaceRange(locationPlaceRange);
        this.locationPlaceRange = locationPlaceRange;
    }

    @Override
    public String getLocationPlaceRange() {
        return locationPlaceRange;
    }


    /**
     * Lists only the uid and the notification-related fields.
     */
    @Override
    public String toString() {
        return "UserSetting{" +
                "uid='" + uid + '\'' +
                ", notDisturb='" + notDisturb + '\'' +
                ", notWorkDisturb='" + notWorkDisturb + '\'' +
                ", receiveNewMessageNotification='" + receiveNewMessageNotification + '\'' +
                ", time='" + time + '\'' +
                ", vibrate='" + vibrate + '\'' +
                ", voice='" + voice + '\'' +
                '}';
    }

    /**
     * Copies every stored value into the fields; storage must already be assigned.
     */
    private void loadFromStorage() {
        this.notDisturb = storage.getNotDisturb();
        this.notWorkDisturb = storage.getNotWorkDisturb();
        this.receiveNewMessageNotification = storage.getReceiveNewMessageNotification();
        this.time = storage.getTime();
        this.vibrate = storage.getVibrate();
        this.voice = storage.getVoice();

        this.conDay = storage.getConDay();
        this.conDayTime = storage.getConDayTime();
        this.deviceId = storage.getDeviceId();
        this.integral = storage.getIntegral();
        this.integralDayTime = storage.getIntegralDayTime();
        this.integralLevel = storage.getIntegralLevel();
        this.overTaskNum = storage.getOverTaskNum();
        this.rankNum = storage.getRankNum();
        this.useDay = storage.getUseDay();
        this.markVisitPositionTime = storage.isMarkVisitPositionTime();
        this.markVisitReportStartPosition = storage.isMarkVisitReportStartPosition();
        this.locationPlaceRange = storage.getLocationPlaceRange();

    }

    /**
     * Order matters: storage is opened for the uid before setUid writes through it and before
     * loadFromStorage reads from it. An empty uid makes PrefUserSetting throw, so this constructor
     * never completes with an empty uid.
     */
    private CachedUserSetting(String uid) {
        this.uid = uid;

        storage = PrefUserSetting.getInstance(uid);
        setUid(uid);
        loadFromStorage();
    }

    /**
     * Rebuilds when there is no instance, when its uid is empty, or when it differs from AppInfo's
     * last login uid, and checks again under the lock. For example, after user A's settings are
     * cached and user B logs in, the next call builds a new instance that loads B's file.
     */
    public static UserSetting getInstance() {
        if (instance == null || TextUtils.isEmpty(instance.uid) || !instance.uid.equals(AppInfo.getCurrentLastLoginUid())) {
            synchronized (CachedUserSetting.class) {
                if (instance == null || TextUtils.isEmpty(instance.uid) || !instance.uid.equals(AppInfo.getCurrentLastLoginUid())) {
                    instance = new CachedUserSetting(AppInfo.getCurrentLastLoginUid());
                }
            }
        }
        return instance;
    }
}
