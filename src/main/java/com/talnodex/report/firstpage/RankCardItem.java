/*
 * Adapts a CustomerAddHomePageBean to the FirstPageItemData contract for a selectable new-customer
 * card on the home page. setData stores the bean and calls load, which caches the summary counts,
 * trend, time or waiting text and a list of per-day rank entries. The interface getters only
 * format those cached values, so they reflect the most recent load. The bean's server state
 * decides whether the time text is the begin-end waiting tip or the update timestamp. getTitle
 * needs setName first, or the title contains "null".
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
 * 本类代表一个新增客户图表
 */
public class RankCardItem extends FirstPageReportBase implements FirstPageItemData {

    private String name;
    private String timeText; // 维护状态或者时间
    private String yesterdayCount; // 昨日新增数量
    private String averageGrowth; // 月日均增长数量
    private String monthlyNewCustomers;
    private String trend;
    private CustomerAddHomePageBean data;
    /**
     * Cleared before each refill so repeated setData calls do not pile up entries; getRankEntries
     * returns this same list, so callers see later loads.
     */
    private ArrayList<FirstPageItemData.RankEntry> rankItems = new ArrayList<>();
    /**
     * Filled by calling getRightNumberColor while the object is being constructed.
     */
    private int barColor = getRightNumberColor();

    public void setData(CustomerAddHomePageBean data) {
        this.data = data;
        load();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void load() {
        if (data != null) {
            // The waiting tip is set before the summary is read; outside maintenance the time text
            // is set only when a summary exists, so otherwise it keeps its earlier value.
            if (isUnderMaintenance()) {
                timeText = data.getBeginTime() + "-" + data.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
            }
            CustomerAddHomePageBean.AddSummary summary = data.getSummary();
            if (summary != null) {
                yesterdayCount = summary.getYesterdayAddCount();
                // Turned into text so it can go through orDefault like the other counts.
                averageGrowth = String.valueOf(summary.getMonthDayAvgIncreaseCount());
                monthlyNewCustomers = summary.getMonthAddCount();
                trend = summary.getTrend();
                long time_ = summary.getReportUpdatedTime();

                if (!isUnderMaintenance()) {
                    timeText = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(time_) ? DateUtils2.formatTime(time_) : DateUtils2.formatDateTime(time_));
                }
            }
            // When data is null, load returns before this point and every cached value, including
            // this list, stays as it was.
            rankItems.clear();
            List<CustomerAddHomePageBean.AddTrendItem> addTrend = data.getAddTrend();
            if (!CollectionUtils.isEmpty(addTrend)) {
                // Each trend item becomes one entry holding its day as the name and its add count
                // as the value, in the bean's order.
                for (int i = 0; i < addTrend.size(); i++) {
                    FirstPageItemData.RankEntry entry = new RankEntry();
                    CustomerAddHomePageBean.AddTrendItem trendItem = addTrend.get(i);
                    entry.name = trendItem.getDay();
                    entry.value = trendItem.getAddCount();
                    rankItems.add(entry);
                }
            }
        }
    }

    @Override
    public String getTrend() {
        return trend;
    }

    @Override
    public String getWaitingTip() {
        return timeText;
    }

    @Override
    public String getTitle() {
        // Appends the name and a closing parenthesis to the resource text; a null name yields
        // "null" in the title.
        return ResourceHelper.getString2(R.string.xinzengkehu_new) + name + ")";
    }

    @Override
    public CharSequence getLeftText1() {
        String name = ResourceHelper.getString2(R.string.yuerijunzengzhangliang);
        return ReportSpanUtil.buildAmountSpan(name, orDefault(averageGrowth), "number", barColor);
    }

    @Override
    public CharSequence getLeftText2() {
        String name = ResourceHelper.getString2(R.string.yuexinzengkehu);
        return ReportSpanUtil.buildAmountSpan(name, orDefault(monthlyNewCustomers), "number", barColor);
    }

    @Override
    public CharSequence getRightNumber() {
        // Built without colour at size 15; the colour for this number is supplied separately by
        // getRightNumberColor.
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(yesterdayCount), "number", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.zuorixinzengkehu);
    }

    @Override
    public List<FirstPageItemData.RankEntry> getRankEntries() {
        return rankItems;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color._1db299);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_green;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return new CountFormatter();
    }

    @Override
    public boolean isUnderMaintenance() {
        return data != null ? TextUtils.equals("serverRest", data.getServerState()) : false;
    }

    /**
     * The cast truncates toward zero, so 12.9 is shown as "12" and -1.5 as "-1"; getChartStyle
     * creates a new instance on each call.
     */
    private class CountFormatter implements ValueFormatter {

        @Override
        public String format(float number) {
            int count = (int) number;
            return String.valueOf(count);
        }
    }
}
