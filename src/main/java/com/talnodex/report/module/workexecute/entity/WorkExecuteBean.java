/*
 * Holds the first page's work-execution card, read mostly as received: the period, an update
 * stamp, today's counts as text, a trend, and two employee lists. One constructor builds the
 * normal card. The other passes a server state to the parent, and afterwards only the period
 * setters fill anything in.
 */
package com.talnodex.report.module.workexecute.entity;

import com.talnodex.report.firstpage.ServerStateBean;

import java.io.Serializable;
import java.util.List;

/**
 * The first page's work-execution card: today's counts, the trend, the employees with no work
 * done and the ranking. During server maintenance only the period and the state are set.
 */
public class WorkExecuteBean extends ServerStateBean {

    private String beginTime;
    private String endTime;
    /**
     * A long stamp, unlike the text period. It stays 0 when not filled in.
     */
    private long reportUpdatedTime;
    private String redCount;
    private String todayWorkExecuteCount;
    private String grayCount;
    private String trend;
    /**
     * Null when absent, since the class never swaps in an empty list. The same holds for the
     * ranking list below.
     */
    private List<IdleEmployeeBean> idleEmployees;
    private List<WorkExecuteRankItem> workExecuteRank;

    /**
     * Leaves every field at its default until the object is filled from outside.
     */
    public WorkExecuteBean() {
    }

    /**
     * Hands the state to ServerStateBean. The counts, trend, and lists stay null and the stamp
     * stays 0, so readers must check these before use.
     */
    public WorkExecuteBean(String serverState) {
        super(serverState);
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

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public String getRedCount() {
        return redCount;
    }

    public String getTodayWorkExecuteCount() {
        return todayWorkExecuteCount;
    }

    public String getGrayCount() {
        return grayCount;
    }

    public String getTrend() {
        return trend;
    }

    public List<IdleEmployeeBean> getIdleEmployees() {
        return idleEmployees;
    }

    public List<WorkExecuteRankItem> getWorkExecuteRank() {
        return workExecuteRank;
    }

    public static class IdleEmployeeBean implements Serializable {
        private String employeeName;

        public String getEmployeeName() {
            return employeeName;
        }
    }

    public static class WorkExecuteRankItem implements Serializable {
        private String employeeName;
        /**
         * Text like today's counts, so it is shown as received rather than added up.
         */
        private String count;

        public String getEmployeeName() {
            return employeeName;
        }

        public String getCount() {
            return count;
        }
    }
}
