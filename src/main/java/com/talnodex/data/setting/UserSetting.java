/*
 * Declares the user settings read and written by both the preferences store and its in-memory
 * cache; several values, such as the counters and the device id, have getters only.
 */
package com.talnodex.data.setting;

/**
 * Description : 用户设置
 */

public interface UserSetting {
    void setUid(String uid);

    String getNotDisturb();

    void setNotDisturb(String notDisturb);

    String getNotWorkDisturb();

    void setNotWorkDisturb(String nonWorkingDayDisturb);

    String getReceiveNewMessageNotification();

    void setReceiveNewMessageNotification(String newMessageNotification);

    String getTime();

    void setTime(String time) ;

    String getVibrate();

    void setVibrate(String vibrate);

    String getVoice() ;

    void setVoice(String voice) ;

    int getConDay() ;

    long getConDayTime();

    String getDeviceId();

    int getIntegral();

    long getIntegralDayTime();

    int getIntegralLevel();

    void setIntegralLevel(int integralLevel);

    int getOverTaskNum() ;

    int getRankNum();

    int getUseDay();

    void setMarkVisitPositionTime(boolean markVisitPositionTime);

    boolean isMarkVisitPositionTime();

    void setMarkVisitReportStartPosition(boolean markVisitReportStartPosition);

    boolean isMarkVisitReportStartPosition();

    /**
     * The range is held as a string; the preferences store returns "200" when none is saved.
     */
    void setLocationPlaceRange(String locationPlaceRange);

    String getLocationPlaceRange();
}
