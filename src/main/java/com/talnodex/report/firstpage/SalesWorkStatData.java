/*
 * Adapts a SaleWorkExecuteHomePage to StatGridData for the stat grid card. The visit and phone
 * counts fill the left slots and the customer count fills the right number, each as a highlighted
 * span. Until setData is called, the counts show "0" and the waiting tip is null. It never reports
 * maintenance and always returns chart style 27; FirstPageStatGridItem also checks for this type
 * to hide its time label.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.SaleWorkExecuteHomePage;
import com.talnodex.util.DateUtils2;

/**
 *
 * 类描述：销售工作执行情况
 */
public class SalesWorkStatData extends FirstPageReportBase implements StatGridData {

    private SaleWorkExecuteHomePage data;

    /**
     * Resolved once per instance from the application context and reused by every span.
     */
    private int highlightColor = SOSApplication.getAppContext().getResources().getColor(R.color.report_customer_all_new);

    /**
     * Getters read data on each call, so new data shows the next time the card binds.
     */
    public void setData(SaleWorkExecuteHomePage data) {
        this.data = data;
        notifyDataChanged();
    }

    private void notifyDataChanged() {

    }


    @Override
    public boolean isUnderMaintenance() {
        return false;
    }

    @Override
    public CharSequence getLeftText1() {
        // Both branches build the same label and differ only in the count: a getVisitCount() of 5
        // passes "5", and no data passes "0".
        return data == null
                ? ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.jinri) + ResourceHelper.getString(R.string.baifangliang), orDefault("0"), "number", highlightColor)
                : ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.jinri) + ResourceHelper.getString(R.string.baifangliang), orDefault(String.valueOf(data.getVisitCount())), "number", highlightColor);
    }

    @Override
    public CharSequence getLeftText2() {
        // Same pattern for the phone count.
        return data == null
                ? ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.jinri) + ResourceHelper.getString(R.string.dianhualiang), orDefault("0"), "number", highlightColor)
                : ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.jinri) + ResourceHelper.getString(R.string.dianhualiang), orDefault(String.valueOf(data.getPhoneCount())), "number", highlightColor);
    }

    @Override
    public CharSequence getRightNumber() {
        // Same pattern for the customer count; "number", the empty string and 15 are passed
        // unchanged to buildColoredAmountSpan.
        return data == null
                ? ReportSpanUtil.buildColoredAmountSpan(orDefault("0"), "number", "", 15, highlightColor)
                : ReportSpanUtil.buildColoredAmountSpan(orDefault(String.valueOf(data.getCustomerCount())), "number", "", 15, highlightColor);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString(R.string.jinri) + ResourceHelper.getString(R.string.xinzengkehu);
    }

    @Override
    public int getChartStyle() {
        // FirstPageStatGridItem returns this as its layout id.
        return 27;

    }

    @Override
    public String getWaitingTip() {

        // Null when there is no data. Otherwise the tongjiyu prefix is followed by the time alone
        // when the update time falls today, or by the date and time when it does not.
        return data != null ? ResourceHelper.getString(R.string.tongjiyu) + (DateUtils2.isToday(data.getReportUpdatedTime()) ? DateUtils2.formatTime(data.getReportUpdatedTime()) : DateUtils2.formatDateTime(data.getReportUpdatedTime())) : null;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.xiaoshougongzuozhixing);
    }
}
