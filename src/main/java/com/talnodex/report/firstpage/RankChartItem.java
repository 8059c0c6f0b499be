/*
 * Fills AbstractReportCard's inherited fields from an AddCustomerReport for the new-customer
 * ranking card. setModel stores the report and runs bindModel, which sets the hint, footer,
 * highest and lowest entries, the total count and a ChartConfig built from the detail rows. The
 * overridden getters then format those inherited fields into spans. The first sum-detail entry
 * feeds the benyuezuigao line and the last feeds the benyuezuidi line. Rows whose name equals the
 * heji resource string are left out of both the maximum scan and the chart.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.model.AddCustomerReport;
import com.talnodex.report.model.RankItem;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增客户排行榜数据
 */

public class RankChartItem extends AbstractReportCard {

    private AddCustomerReport model;

    public void setModel(AddCustomerReport model) {
        this.model = model;
        bindModel();
    }

    private void bindModel() {
        if (model != null) {
            // The inherited hint field carries the report's trend value.
            hint = model.getTrend();
            if (isUnderMaintenance()) {
                footer = model.getBeginTime() + "-" + model.getEndTime() + ResourceHelper.getString2(R.string.report_data_waiting_tip);
            } else {
                long timestamp = model.getReportUpdatedTime();
                footer = ResourceHelper.getString2(R.string.tongjiyu) + (DateUtils2.isToday(timestamp) ? DateUtils2.formatTime(timestamp) : DateUtils2.formatDateTime(timestamp));
            }
            // title and subtitle come from the first entry and timeRange and value from the last;
            // with a single entry both describe the same item, and an empty or null list leaves
            // the earlier values.
            List<RankItem> sum = model.getSumDetail();
            if (sum != null && sum.size() > 0) {
                RankItem first = sum.get(0);
                title = first.getValue();
                subtitle = " | " + first.getName();
                RankItem last = sum.get(sum.size() - 1);
                timeRange = last.getValue();
                value = " | " + last.getName();
            }
            detail = FormatUtils.dashToZero(title);
            detail = FormatUtils.dashToZero(timeRange);
            count = model.getAddCustomerSum();
            remark = FormatUtils.dashToZero(count);

            List<RankItem> list = model.getDetail();

            if (!CollectionUtils.isEmpty(list)) {
                // Largest parsed value among non-heji rows; it starts at 0, so if every value is
                // negative or unparsable it stays 0.
                float maxRate = 0;
                for (RankItem item : list) {
                    if (!ResourceHelper.getString2(R.string.heji).equals(item.getName())) {
                        float num = FormatUtils.parseFloatSafe(item.getValue());
                        maxRate = num > maxRate ? num : maxRate;
                    }
                }

                chartData = new ChartConfig(false);

                ArrayList<String> labels = new ArrayList<>();
                ArrayList<String> info = new ArrayList<>();
                ArrayList<Integer> series = new ArrayList<>();

                int rateTotal = 0;
                // This local shadows the inherited count field and is used only as the divisor for
                // the average.
                int count = 0;
                for (RankItem item : list) {
                    String name = item.getName();
                    if (ResourceHelper.getString2(R.string.heji).equals(name)) {
                        continue;
                    }
                    name = name == null ? "" : name;
                    // Names longer than four characters are cut to four plus an ellipsis, e.g.
                    // "ABCDEF" becomes "ABCD…"; a null name has already been turned into "".
                    if (name.length() > 4) {
                        name = item.getName().substring(0, 4) + "…";
                    }
                    // Type "0" rows show their count in brackets and add that count to the
                    // divisor, while other rows add 1; e.g. a type "0" row with count "5" plus one
                    // other row gives a divisor of 6.
                    if ("0".equals(item.getType())) {
                        name = name + "(" + item.getCount() + ")";
                        count += FormatUtils.parseIntSafe(item.getCount());
                    } else {
                        count++;
                    }
                    labels.add(name);
                    String rate = item.getValue();
                    // The total adds values parsed as integers, while the maximum and bar heights
                    // use floats; e.g. values "30" and "50" over a divisor of 2 give rateTotal 80
                    // and the ratio of 80 to 2.
                    rateTotal += FormatUtils.parseIntSafe(rate);
                    info.add(item.getValue());
                    series.add(FormatUtils.percentOf(FormatUtils.parseFloatSafe(rate), maxRate));
                }
                float average = FormatUtils.parseFloatSafe(FormatUtils.formatRatioOneDecimal(rateTotal, count));
                ArrayList<BarEntry> s = new ArrayList<>();
                // A single series entry holds the average, scaled against the same maximum as the
                // bars and drawn in the card colour.
                s.add(new BarEntry(FormatUtils.percentOf(average, maxRate), getColorRes()));

                chartData.setSeries(s);
                // Parallel lists: legends hold the display names, labels the raw values and
                // indexes the values scaled against maxRate.
                chartData.setLegends(labels);
                chartData.setLabels(info);
                chartData.setIndexes(series);
                int txtColor = ResourceHelper.getColorValue(R.color._1db299);
                int lineColor = ResourceHelper.getColorValue(R.color._24d08a);
                // The alpha is 255 × 0.8, truncated to 204, and the red, green and blue channels
                // of the resource colour are kept.
                chartData.setTextColor(Color.argb((int) (255 * 0.8f), Color.red(txtColor), Color.green(txtColor), Color.blue(txtColor)));
                chartData.setLineColor(Color.argb((int) (255 * 0.8f), Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor)));
            }
        }
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.xinzengkehupaixingbang);
    }

    @Override
    public CharSequence getSubtitle() {
        return ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.benyuezuigao),defaultIfEmpty(title), subtitle, "number", colorRes);
    }

    @Override
    public CharSequence getTimeRange() {
        return ReportSpanUtil.buildAmountSpanWithUnit(ResourceHelper.getString2(R.string.benyuezuidi),defaultIfEmpty(timeRange), value, "number", colorRes);
    }

    @Override
    public int getColorRes() {
        return SOSApplication.getAppContext().getResources().getColor(R.color._1db299);
    }

    @Override
    public CharSequence getCount() {
        // The total is passed through dashToZero and defaultIfEmpty, then shown without colour at
        // size 15.
        return ReportSpanUtil.buildAmountSpanNoColor(defaultIfEmpty(FormatUtils.dashToZero(count)), "number", "", 15);
    }

    @Override
    public String getValue() {
        return ResourceHelper.getString2(R.string.benyuexinzengzongshu);
    }

    @Override
    public int getBackgroundRes() {
        return StringUtils.parseInt("9");
    }

    @Override
    public int getIconRes() {
        return R.drawable.vertical_gradient_bg_green;
    }

    @Override
    public boolean isUnderMaintenance() {
        // Only the exact state "serverRest" counts as maintenance; a null model gives false.
        return model != null ? TextUtils.equals("serverRest", model.getServerState()) : false;
    }
}
