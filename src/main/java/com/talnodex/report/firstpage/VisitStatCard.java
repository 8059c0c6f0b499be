/*
 * Builds the texts and trend chart of a visit-statistics card from a VisitReport. setStatBean
 * stores the report and calls refresh. refresh caches the monthly and yesterday averages,
 * yesterday's total, the trend text and the tip, and refills items with one RankEntry per trend
 * point. The getters read only these cached fields. items is a single list that is cleared and
 * refilled in place, so a list returned earlier by getRankEntries changes after later refreshes.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访统计
 */

public class VisitStatCard extends FirstPageReportBase implements FirstPageItemData {

    private String monthAvgValue;
    private String yesterdayAvgValue;
    private String yesterdayTotal;
    private int themeColor = getRightNumberColor();
    private String updateText;

    /**
     * Never reassigned, so getRankEntries never returns null.
     */
    private List<RankEntry> items =new ArrayList<>();

    private VisitReport statBean;
    private String  trendText;

    public void setStatBean(VisitReport statBean) {
        this.statBean = statBean;
        refresh();
    }


    private void refresh(){
        if (statBean == null){
            return;
        }
        // During maintenance the tip shows the data window. Otherwise a summary's update-time
        // text below is shown.
        if(isUnderMaintenance()){
            updateText = statBean.getBeginTime() + "-" + statBean.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
        }
        // With a null summary, the cached numbers, the trend text and the tip keep their previous
        // values.
        VisitReport.VisitSummary summary = statBean.getSummary();
        if (summary != null){
            monthAvgValue = summary.getMonthAverageVisit();
            yesterdayAvgValue = summary.getYesterdayAverageVisit();
            yesterdayTotal = summary.getYesterdayVisitCount();
            trendText = summary.getTrend();
            long time = summary.getReportUpdatedTime();
            updateText = isUnderMaintenance() ? updateText : ResourceHelper.getString2(R.string.tongjiyu)+ (DateUtils2.isToday(time) ? DateUtils2.formatTime(time) : DateUtils2.formatDateTime(time));
        }
        List<VisitReport.VisitTrendPoint> trendPoints = statBean.getVisitTrend();
        // Cleared before the check, so an empty or null trend leaves the chart with no entries.
        items.clear();
        if (!CollectionUtils.isEmpty(trendPoints)){
            for (int i = 0; i < trendPoints.size(); i++) {
                RankEntry e=new RankEntry();
                VisitReport.VisitTrendPoint point = trendPoints.get(i);
                e.name= point.getDay();
                e.value= point.getCount();
                items.add(e);
            }
        }
    }


    @Override
    public String getTrend() {
        return trendText;
    }

    @Override
    public String getWaitingTip() {
        return updateText;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.baifangtongji);
    }

    @Override
    public CharSequence getLeftText1() {
       return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.yuerenjunbaifang), orDefault(monthAvgValue), "number", themeColor);
    }

    @Override
    public CharSequence getLeftText2() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.zuorizongbaifang), orDefault(yesterdayTotal), "number", themeColor);
    }

    @Override
    public CharSequence getRightNumber() {
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(yesterdayAvgValue), "number", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.zuorirenjunbaifang);
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return items;
    }

    @Override
    public int getType() {
        // Identifier of this card kind, distinct from the attendance card's 10.
        return 1;
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color.report_visit_new);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return new TwoDecimalFormatter();
    }

    private class TwoDecimalFormatter implements ValueFormatter {

        @Override
        public String format(float value) {
            // Rounds to two decimals using the default locale, e.g. 3.456 is shown as "3.46".
            return String.format("%.2f", value);
        }
    }

    @Override
    public boolean isUnderMaintenance() {
        // True only for a non-null report whose server state equals "serverRest".
        return statBean != null && TextUtils.equals("serverRest",statBean.getServerState());
    }

}
