/*
 * Fills the display fields inherited from AbstractReportCard with a month's visit ranking from a
 * VisitRankHomePageBean. setRankBean stores the bean and calls refreshRank, which sets hint,
 * footer, the highest visitor (title, subtitle), the lowest visitor (timeRange, value), count and
 * a horizontal bar chart. The getters wrap those fields in spans, so they reflect the last bean
 * set. Parts that are null in the bean leave the matching fields with their earlier values.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.VisitRankHomePageBean;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访排行榜
 */
public class VisitRankCard extends AbstractReportCard {

    VisitRankHomePageBean rankBean;

    public void setRankBean(VisitRankHomePageBean barBean) {
        this.rankBean = barBean;
        refreshRank();
    }

    private void refreshRank() {
        if (rankBean == null){
            return;
        }
        VisitRankHomePageBean.SummaryBean summaryBean = rankBean.getSummary();
        // When the summary is null, the maintenance window text set here stays as the footer.
        // Outside maintenance, a null summary leaves the previous footer unchanged.
        if (isUnderMaintenance()) {
            // The update-time footer set below is used only outside maintenance.
            footer = rankBean.getBeginTime() + "-" + rankBean.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
        }
        if (summaryBean != null) {
            hint = summaryBean.getTrend();
            long time = summaryBean.getReportUpdatedTime();
            footer = isUnderMaintenance() ? footer : ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(time) ? DateUtils2.formatTime(time) : DateUtils2.formatDateTime(time));
            VisitRankHomePageBean.EmployeeVisitBean maxBean = summaryBean.getMonthMaxVisit();
            if (maxBean != null) {
                // title holds the month's highest visit count as text, and subtitle holds " | "
                // plus that employee's name, both read by getSubtitle.
                this.title = String.valueOf(maxBean.getVisitCount());
                this.subtitle = " | " + maxBean.getEmployeeName();

            }

            VisitRankHomePageBean.EmployeeVisitBean minBean = summaryBean.getMonthMinVisit();
            if (minBean != null) {
                // timeRange holds the lowest visit count and value holds " | " plus that name,
                // both read by getTimeRange.
                this.timeRange = String.valueOf(minBean.getVisitCount());
                this.value = " | " + minBean.getEmployeeName();

            }

            count = summaryBean.getMonthTotalVisitCount();
        }
        List<VisitRankHomePageBean.EmployeeVisitBean> list = rankBean.getVisitRank();
        // An empty or null list leaves chartData as it was before this call.
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            chartData = new ChartConfig(false);
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> percentages = new ArrayList<String>();
            ArrayList<Integer> rates = new ArrayList<Integer>();
            float totalRate = 0;
            // Starting at 1 keeps the scale base at least 1 even when every count is 0.
            int maxValue = 1;
            for (int i = 0; i < size; i++) {
                int percent = list.get(i).getVisitCount();
                maxValue = Math.max(maxValue, percent);
            }
            int total = 0;
            for (VisitRankHomePageBean.EmployeeVisitBean r : list) {
                String ratePercent = "" + r.getVisitCount();
                String realName = r.getEmployeeName();
                // Names of more than four characters are cut to four plus an ellipsis, e.g. "abcde"
                // becomes "abcd…", as in WorkExecuteCard.
                String name = realName == null ? "" : realName.length() > 4 ? realName.substring(0, 4) + "…" : realName;
                // Sums all visit counts for the shadow bar below.
                total += FormatUtils.parseIntSafe(ratePercent);
                names.add(name);
                percentages.add(ratePercent);
                // Each bar is scaled against the largest count, maxValue.
                rates.add(FormatUtils.percentOf(FormatUtils.parseFloatSafe(ratePercent), maxValue));
            }
            // The total goes through the amount formatter with zero decimals and is parsed back.
            // The shadow entry then scales this total against maxValue, e.g. counts 10 and 5 give
            // a total of 15 against a maximum of 10.
            totalRate = FormatUtils.parseFloatSafe(FormatUtils.formatRmbAmount(total, 0, false));

            List<BarEntry> shadowList = new ArrayList<>();
            shadowList.add(new BarEntry(FormatUtils.percentOf(totalRate, maxValue), getColorRes()));

            chartData.setShadowEntries(shadowList);
            chartData.setNames(names);
            chartData.setValueLabels(percentages);
            chartData.setRates(rates);

            int cyan_res = ResourceHelper.getColor(R.color._2bb5e7);
            int cyan_container_res = ResourceHelper.getColor(R.color._3fd9ec);
            // An alpha of 255 * 0.8 truncates to 204, applied to the cyan bar and to its lighter
            // background.
            chartData.setBarColor(Color.argb((int) (255 * 0.8), Color.red(cyan_res), Color.green(cyan_res), Color.blue(cyan_res)));
            chartData.setBarBackgroundColor(Color.argb((int) (255 * 0.8), Color.red(cyan_container_res), Color.green(cyan_container_res), Color.blue(cyan_container_res)));
        }

    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.baifangpaixingbang);
    }

    @Override
    public CharSequence getSubtitle() {
        return ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.benyuezuigao),
                defaultIfEmpty(title), subtitle, "number", colorRes);
    }

    @Override
    public CharSequence getTimeRange() {
        return ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.benyuezuidi),
                defaultIfEmpty(timeRange), value, "number", colorRes);
    }

    @Override
    public int getColorRes() {
        // Returns a resolved color value rather than a resource id. The shadow bar in refreshRank
        // uses it too.
        return SOSApplication.getAppContext().getResources().getColor(R.color._2bb5e7);
    }

    @Override
    public CharSequence getCount() {
        // count is passed through dashToZero and defaultIfEmpty before being styled as a number.
        return ReportSpanUtil.buildAmountSpanNoColor(defaultIfEmpty(FormatUtils.dashToZero(count)), "number", "", 15);
    }

    @Override
    public String getValue() {
        return ResourceHelper.getString2(R.string.benyuechufangzongshu);
    }

    @Override
    public int getBackgroundRes() {
        return 8;
    }

    @Override
    public int getIconRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public boolean isUnderMaintenance() {
        // True only for a non-null bean whose server state equals "serverRest".
        return rankBean != null &&  TextUtils.equals("serverRest", rankBean.getServerState());
    }
}
