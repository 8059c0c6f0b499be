/*
 * Adapts a VisitOverview into the visit card. setModel stores the model, and refresh copies the
 * trend, time line, yesterday and month counts, month percent and trend entries into fields that
 * the getters return unchanged. A null model changes nothing. The left counts and the right
 * percent go through dashToZero and orDefault before they are shown as spans.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.model.VisitOverview;
import com.talnodex.report.model.VisitPercentTrendItem;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitReportCard extends FirstPageReportBase implements FirstPageItemData {

    private VisitOverview model;
    private String title;
    private String subtitle;
    private String yesterdayCount;
    /**
     * Set from getRightNumberColor, so the left count spans use the same colour as the right
     * number.
     */
    private int color = getRightNumberColor();
    private String monthCount;
    private String visitRate;
    private List<RankEntry> items;

    public void setModel(VisitOverview model) {
        this.model = model;
        refresh();
    }

    private void refresh() {
        if (model != null) {
            //上方趋势
            title = model.getTrend();

            // In maintenance the subtitle is the begin-end range plus a waiting tip. Otherwise it
            // is a prefix plus the update time when that is today, or its date on any other day.
            if (isUnderMaintenance()) {
                subtitle = model.getBeginTime() + "-" +  model.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
            } else {
                long updateTime = model.getReportUpdatedTime();
                subtitle = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(updateTime) ? DateUtils2.formatTime(updateTime) : DateUtils2.formatDate(updateTime));
            }

            //左侧数字
            yesterdayCount = model.getYesterdayVisitCount();
            monthCount = model.getMonthVisitCount();

            //右侧数字
            visitRate = model.getMonthVisitPercent();

            //图表
            List<VisitPercentTrendItem> modelItems = model.getMonthVisitPercentTrend();
            // items is replaced only when the trend list has entries. A null or empty list keeps
            // the entries from an earlier model, or null if there never were any.
            if (modelItems != null && modelItems.size() > 0) {
                items = new ArrayList<>();
                for (VisitPercentTrendItem item : modelItems) {
                    RankEntry entry = new RankEntry();
                    entry.name = item.getName();
                    // The label keeps the raw value text while value holds its parseFloatSafe
                    // result, so the chart number and its label come from the same string.
                    entry.label = item.getValue();
                    entry.value = FormatUtils.parseFloatSafe(item.getValue());
                    items.add(entry);
                }
            }
        }
    }

    @Override
    public String getTrend() {
        return title;
    }

    @Override
    public String getWaitingTip() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.kehubeibaifang);
    }

    @Override
    public CharSequence getLeftText1() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.zuoribaifangfugaishuliang), orDefault(FormatUtils.dashToZero(yesterdayCount)), "number", color);
    }

    @Override
    public CharSequence getLeftText2() {
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.benyuebaifangfugaishuliang), orDefault(FormatUtils.dashToZero(monthCount)), "number", color);
    }

    @Override
    public int getRightNumberColor() {
        return SOSApplication.getAppContext().getResources().getColor(R.color._2bb5e7);
    }

    @Override
    public boolean isUnderMaintenance() {
        if (model != null) {
            return TextUtils.equals("serverRest", model.getServerState());
        }
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public ValueFormatter getChartStyle() {
        return null;
    }

    @Override
    public CharSequence getRightNumber() {
        // The month percent is shown as a "percent" span, with 15 as the last argument.
        return ReportSpanUtil.buildAmountSpanNoColor(orDefault(FormatUtils.dashToZero(visitRate)), "percent", "", 15);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString2(R.string.benyuebaifangfugailu_);
    }

    @Override
    public List<RankEntry> getRankEntries() {
        return items;
    }

    @Override
    public int getType() {
        return 7;
    }

}
