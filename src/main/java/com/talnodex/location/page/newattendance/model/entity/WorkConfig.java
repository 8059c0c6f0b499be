/*
 * Holds the personal work-rule response: two string flags and the list of work days that
 * WorkRuleAdapter renders. isWhite and isGroup turn the flags into booleans, and they are true
 * only for the exact string "1"; null or any other value gives false.
 */
package com.talnodex.location.page.newattendance.model.entity;

import java.util.List;

public class WorkConfig {
    private String hasGroup;
    private String isWhite;
    private List<WorkDayInfo> workInfo;

    public String getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(String hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getIsWhite() {
        return isWhite;
    }

    public void setIsWhite(String isWhite) {
        this.isWhite = isWhite;
    }

    public List<WorkDayInfo> getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(List<WorkDayInfo> workInfo) {
        this.workInfo = workInfo;
    }

    /**
     * Compares the stored string with "1" using equals.
     */
    public boolean isWhite() {
        return "1".equals(getIsWhite());
    }

    public boolean isGroup() {
        return "1".equals(getHasGroup());
    }
}
