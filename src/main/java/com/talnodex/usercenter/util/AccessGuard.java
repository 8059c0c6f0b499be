/*
 * Static checks over the NotDisturbSettings singleton, each returning true when no settings exist.
 */
package com.talnodex.usercenter.util;

import com.talnodex.usercenter.settings.NotDisturbSettings;

/**
 * 新消息提醒设置的判断工具
 */
public class AccessGuard {

    /**
     * 没有设置时为 true;开启新消息通知且两种免打扰都未生效时为 true
     */
    public static boolean isRestricted() {
        // Starts false, so with new-message notification disabled the method returns false without
        // checking either not-disturb rule.
        boolean isRestricted = false;
        NotDisturbSettings settings = NotDisturbSettings.getInstance();
        if (settings == null) {
            isRestricted = true;
        } else if (settings.isNewMsgRecvNotificationEnabled()) {
            // Either rule in effect keeps the result false, e.g. not-disturb mode on and inside
            // its period returns false even with notifications enabled.
            if (settings.isNotDisturbModeEnabled() && settings.isInNotDisturbPeriod()) {
                // 勾选免打扰且在免打扰时段之内,isRestricted=false
            } else if (settings.isNotDisturbInNonWorkingDayModeEnabled() && settings.isNotRestricted()) {
                // 勾选非工作日免打扰且该条件成立,isRestricted=false
            } else {
                // 其他情况 isRestricted=true
                isRestricted = true;
            }
        }
        return isRestricted;
    }

    /**
     * 是否开启声音提醒,没有设置时为 true
     */
    public static boolean isReadOnly() {
        NotDisturbSettings settings = NotDisturbSettings.getInstance();
        // Short-circuits on null, so isVoiceEnabled is read only from existing settings.
        return settings == null || settings.isVoiceEnabled();
    }

    /**
     * 是否开启震动提醒,没有设置时为 true
     */
    public static boolean isLocked() {
        NotDisturbSettings settings = NotDisturbSettings.getInstance();
        return settings == null || settings.isVibrateEnabled();
    }
}
