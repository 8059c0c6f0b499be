/*
 * Holds the visit overview figures: yesterday's visit count, this month's count and percent, a
 * trend against the previous period, an update timestamp, a begin and end time window, and a month
 * percent trend list. It extends ServerStateBean, whose String constructor receives the raw
 * response; the no-argument constructor leaves every field at its default.
 */
package com.talnodex.report.model;

import com.talnodex.report.firstpage.ServerStateBean;

import java.util.List;

/**
 * 拜访概览
 */
public class VisitOverview extends ServerStateBean {
    //昨日拜访
    private String yesterdayVisitCount;
    private String monthVisitCount;
    private String monthVisitPercent;
    //与上一周期比较
    private String trend;
    // 数据更新时间
    private long reportUpdatedTime;
    private String beginTime;
    private String endTime;
    private List<VisitPercentTrendItem> monthVisitPercentTrend;

    public VisitOverview() {

    }

    public VisitOverview(String response) {
        super(response);
    }

    public String getTrend() {
        return trend;
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public String getYesterdayVisitCount() {
        return yesterdayVisitCount;
    }

    public String getMonthVisitCount() {
        return monthVisitCount;
    }

    public String getMonthVisitPercent() {
        return monthVisitPercent;
    }

    public List<VisitPercentTrendItem> getMonthVisitPercentTrend() {
        return monthVisitPercentTrend;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
