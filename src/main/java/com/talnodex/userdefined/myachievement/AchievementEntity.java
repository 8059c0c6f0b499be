/*
 * Plain holder with no logic: each accessor reads or writes one field directly, and nothing is
 * checked or converted on the way.
 */
package com.talnodex.userdefined.myachievement;

/**
 * One row of the local achievement table v40_achievement_info. The screens name the module id,
 * title, description and count also id, title, description and count; both names read and write
 * the same value.
 */
public class AchievementEntity {

    private int moduleId;
    private String moduleTitle;
    private String moduleDescription;
    /**
     * The whole-number count, shared with getCount and setCount; doubleCounts is a separate field
     * that neither of them touches.
     */
    private int counts;
    /**
     * Kept apart from counts: setting one leaves the other as it was, so code that reads both must
     * fill both.
     */
    private double doubleCounts;
    private String unit;
    private String moduleIcon;
    /**
     * Kept as text; no parsing or format is applied here.
     */
    private String updateTime;
    private String deviceId;
    private String expand1;
    private String expand2;
    private String expand3;
    private String showFlag;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getId() {
        return moduleId;
    }

    /**
     * Writes moduleId, so this call and setModuleId overwrite each other; whichever runs last
     * wins.
     */
    public void setId(int id) {
        this.moduleId = id;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public String getTitle() {
        return moduleTitle;
    }

    /**
     * Same field as setModuleTitle; the later of the two calls decides the title.
     */
    public void setTitle(String title) {
        this.moduleTitle = title;
    }

    public String getModuleDescription() {
        return moduleDescription;
    }

    public void setModuleDescription(String moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    public String getDescription() {
        return moduleDescription;
    }

    public void setDescription(String description) {
        this.moduleDescription = description;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getCount() {
        return counts;
    }

    /**
     * Same field as setCounts; doubleCounts is left unchanged.
     */
    public void setCount(int count) {
        this.counts = count;
    }

    public double getDoubleCounts() {
        return doubleCounts;
    }

    public void setDoubleCounts(double doubleCounts) {
        this.doubleCounts = doubleCounts;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public String getExpand3() {
        return expand3;
    }

    public void setExpand3(String expand3) {
        this.expand3 = expand3;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }
}
