/*
 * Holds one new-customer report: a total, a trend comparison, an update timestamp, summary and
 * per-type RankItem lists, and begin and end times, all exposed only through getters. The
 * no-argument constructor leaves every field at its default, and the String constructor only
 * passes the raw response to ServerStateBean.
 */
package com.talnodex.report.model;

import com.talnodex.report.firstpage.ServerStateBean;

import java.util.List;

/**
 * 新增客户数
 */
public class AddCustomerReport extends ServerStateBean {
    //合计 新增
    private String addCustomerSum;
    //比较
    private String trend;
    // 数据更新时间
    private long reportUpdatedTime;
    //汇总列表
    private List<RankItem> sumDetail;
    //具体客户类型详细清单
    private List<RankItem> detail;

    private String beginTime;
    private String endTime;

    public AddCustomerReport() {

    }

    public AddCustomerReport(String response) {
        super(response);
    }

    public String getTrend() {
        return trend;
    }

    public long getReportUpdatedTime() {
        return reportUpdatedTime;
    }

    public String getAddCustomerSum() {
        return addCustomerSum;
    }

    public List<RankItem> getSumDetail() {
        return sumDetail;
    }

    public List<RankItem> getDetail() {
        return detail;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
