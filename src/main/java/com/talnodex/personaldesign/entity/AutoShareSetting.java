/*
 * Holds the auto-share settings carried as JSON: an on/off flag kept as a string, the schedule
 * type codes, and the conversations to share with.
 */
package com.talnodex.personaldesign.entity;

import android.text.TextUtils;

import com.talnodex.im.share.entity.ReceiverConversationSimpleInfo;

import java.util.List;

/**
 * @描述 自动共享日程设置
 */
public class AutoShareSetting {
    /**
     * Stored as "1" or "0". isOpen reads true only for "1", so null or any other value means off.
     */
    private String isOpen;

    public boolean isOpen() {
        return TextUtils.equals("1", isOpen);
    }

    public void setIsOpen(boolean open) {
        isOpen = open ? "1" : "0";
    }

    /**
     * 其中type共四种取值：<br>
     * 1：拜访<br>
     * 2：任务<br>
     * 3：会议<br>
     * 4：培训
     */
    private List<Integer> type;

    public List<Integer> getType() {
        return type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    private List<ReceiverConversationSimpleInfo> ic;

    public List<ReceiverConversationSimpleInfo> getIc() {
        return ic;
    }

    public void setIc(List<ReceiverConversationSimpleInfo> conversations) {
        this.ic = conversations;
    }
}
