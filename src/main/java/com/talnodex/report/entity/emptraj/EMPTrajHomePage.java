/*
 * Home page summary for the employee trajectory report, extending ServerStateBean so the result
 * also carries that bean's state. Beside a trend, an update time and a time range, it holds six
 * String figures: no trajectory, normal trajectory, partial trajectory, online, offline and
 * non-working time. Fields are set one by one through setters with no checks between them.
 */
package com.talnodex.report.entity.emptraj;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;

public class EMPTrajHomePage extends ServerStateBean implements Serializable {
    private String trend; //定位趋势
    /**
     * A long, unlike the String fields, so it reads 0 rather than null when never set.
     */
    private long reportUpdatedTime; //上次更新时间
    private String beginTime; //开始时间
    private String endTime; //结束时间
    /**
     * The figures are held as text, so summing or comparing them needs parsing by the caller.
     */
    private String noTrajectory; //无轨迹人数
    private String normalTrajectory; //正常
    private String online; //在线
    private String offline; //离线
    private String notWorkTime; //非工作时间
    private String partialTrajectory; //部分缺失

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

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public String getNotWorkTime() {
        return notWorkTime;
    }

    public void setNotWorkTime(String notWorkTime) {
        this.notWorkTime = notWorkTime;
    }

    public String getNormalTrajectory() {
        return normalTrajectory;
    }

    public void setNormalTrajectory(String normalTrajectory) {
        this.normalTrajectory = normalTrajectory;
    }

    public String getPartialTrajectory() {
        return partialTrajectory;
    }

    public void setPartialTrajectory(String partialTrajectory) {
        this.partialTrajectory = partialTrajectory;
    }

    public String getNoTrajectory() {
        return noTrajectory;
    }

    public void setNoTrajectory(String noTrajectory) {
        this.noTrajectory = noTrajectory;
    }

    public EMPTrajHomePage() {
    }

    /**
     * Hands state to the ServerStateBean constructor; every field here stays at its default.
     */
    public EMPTrajHomePage(String state) {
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
