/*
 * Holds a schedule's reminder settings as plain strings, together with the schedule id they belong
 * to. Nothing here interprets the values. Flags such as isAnswer are text and must be compared as
 * strings, and any field may be null until set.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * When a schedule reminds its members.
 */
public class RemindConfig implements Serializable {

    private String scheduleId;
    private String type;
    private String customDes;
    private String isAnswer;
    private String remindType;

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomDes() {
        return customDes;
    }

    public void setCustomDes(String customDes) {
        this.customDes = customDes;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }
}
