/*
 * Keeps a schedule's repetition settings as plain strings tied to a schedule id. isCustom is a
 * text flag rather than a boolean, and endTime is stored as text, so no date checking or parsing
 * happens here. Every field is null until its setter runs.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * How a schedule repeats: its type, a custom definition and the end of the repetition.
 */
public class RepeatConfig implements Serializable {

    private String scheduleId;
    private String type;
    private String isCustom;
    private String definition;
    private String endTime;

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(String isCustom) {
        this.isCustom = isCustom;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
