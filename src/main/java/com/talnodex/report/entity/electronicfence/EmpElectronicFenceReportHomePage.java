/*
 * Home page summary for the electronic fence report, extending ServerStateBean so the result also
 * carries that bean's state. It holds a trend, an update time, a begin and end time, and five
 * String figures for inside-fence, outside-fence, offline, normal-location and abnormal-location.
 * All are plain fields set through setters with no checks between them. The figures are stored as
 * text, so any arithmetic or formatting is left to the caller.
 */
package com.talnodex.report.entity.electronicfence;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;

public class EmpElectronicFenceReportHomePage extends ServerStateBean implements Serializable {
    private String trend;
    /**
     * Kept as a long while every other field is a String, so it defaults to 0 rather than null
     * when never set.
     */
    private long reportUpdatedTime;
    private String beginTime;
    private String endTime;
    private String innerFence;
    private String outerFence;
    private String offline;
    private String normalLocation;
    private String abnormalLocation;

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public void setReportUpdatedTime(long reportUpdatedTime) {
        this.reportUpdatedTime = reportUpdatedTime;
    }

    public String getInnerFence() {
        return innerFence;
    }

    public void setInnerFence(String innerFence) {
        this.innerFence = innerFence;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getOuterFence() {
        return outerFence;
    }

    public void setOuterFence(String outerFence) {
        this.outerFence = outerFence;
    }

    public String getNormalLocation() {
        return normalLocation;
    }

    public void setNormalLocation(String normalLocation) {
        this.normalLocation = normalLocation;
    }

    public String getAbnormalLocation() {
        return abnormalLocation;
    }

    public void setAbnormalLocation(String abnormalLocation) {
        this.abnormalLocation = abnormalLocation;
    }

    public EmpElectronicFenceReportHomePage() {
    }

    /**
     * Passes state on to the ServerStateBean constructor and leaves every field of this class
     * unset.
     */
    public EmpElectronicFenceReportHomePage(String state) {
        super(state);
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
