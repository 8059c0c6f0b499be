/*
 * Plain data holder for one form field's settings: whether it is shown and whether it is required,
 * plus a schedule type number.
 */
package com.talnodex.schedule.add.api.model;

public class ScheduleSettingItem {
    /**
     * The four String flags are read in ScheduleSettingView and NotNullMarkBinder only by
     * comparison with "1". Any other value, including null, counts as off.
     */
    private String defaultNotnull;
    private String defaultNotnullShow;
    /**
     * isDefault or isShow equal to "1" makes the field visible. defaultNotnull or isNotnull equal
     * to "1" marks it required.
     */
    private String isDefault;
    private String isNotnull;
    private String isShow;
    /**
     * Neither ScheduleSettingView nor NotNullMarkBinder reads scheduleType.
     */
    private int scheduleType;

    public String getDefaultNotnull() {
        return defaultNotnull;
    }

    public void setDefaultNotnull(String defaultNotnull) {
        this.defaultNotnull = defaultNotnull;
    }

    public String getDefaultNotnullShow() {
        return defaultNotnullShow;
    }

    public void setDefaultNotnullShow(String defaultNotnullShow) {
        this.defaultNotnullShow = defaultNotnullShow;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsNotnull() {
        return isNotnull;
    }

    public void setIsNotnull(String isNotnull) {
        this.isNotnull = isNotnull;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

}
