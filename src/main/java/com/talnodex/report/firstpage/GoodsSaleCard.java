/*
 * Builds the goods-sale card. setModel stores the model, and buildChart turns its bar-chart
 * records into a chart config held in the inherited chartData field, with short legends, formatted
 * amount labels and bar heights scaled against the largest amount. The subtitle and time-range
 * texts read the statistics block on each call and fall back to an empty value when the model or
 * that block is null. A null model or bar chart leaves chartData as the previous call left it.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcGoodsSaleStatisticsHomePage;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;

public class GoodsSaleCard extends AbstractReportCard {

    private JxcGoodsSaleStatisticsHomePage model;
    private int maxWidth = 20;
    private int minWidth = 15;

    public void setModel(JxcGoodsSaleStatisticsHomePage model) {
        this.model = model;
        buildChart();
    }

    private void buildChart() {
        if (model == null || model.getBarChart() == null) {
            return;
        }
        // A fresh config replaces the old one only when there are records to read; the early
        // return above keeps the previous chartData.
        chartData = new ChartConfig(false);
        ArrayList<String> legends = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> indexes = new ArrayList<>();

        double sum = 0;
        // Starts at 1, so the reference passed to percentOf is never below 1. Records of 200 and
        // 50 give maxMoney 200 and indexes percentOf(200, 200) and percentOf(50, 200). When all
        // amounts are below 1, they are scaled against 1.
        double maxMoney = 1;

        for (int i = 0; i < model.getBarChart().getRecords().size(); i++) {
            maxMoney = Math.max(maxMoney, model.getBarChart().getRecords().get(i).getOrderMoney());
        }

        for (JxcGoodsSaleStatisticsHomePage.BarChartBean.RecordsBean b : model.getBarChart().getRecords()) {
            String name = b.getName();
            if (name != null) {
                // Any name of more than 4 characters becomes its first 4 characters plus "…", so
                // "abcde" becomes "abcd…" and "abcd" stays. A null name becomes an empty legend.
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "…";
                }
            } else {
                name = "";
            }
            double amount = b.getOrderMoney();
            legends.add(name);
            labels.add(NumberFormatUtil.formatChinese(amount));
            indexes.add(FormatUtils.percentOf(amount, maxMoney));
            sum += amount;
        }
        chartData.setLegends(legends);
        chartData.setLabels(labels);
        chartData.setIndexes(indexes);
        int lineColorInt = ResourceHelper.getColorValue(R.color._2bb5e7);
        int textColorInt = ResourceHelper.getColorValue(R.color._3fd9ec);
        // Both colours get alpha 204 out of 255. The text colour comes from the _2bb5e7 resource
        // and the line colour from _3fd9ec.
        chartData.setTextColor(Color.argb(204, Color.red(lineColorInt), Color.green(lineColorInt), Color.blue(lineColorInt)));
        chartData.setLineColor(Color.argb(204, Color.red(textColorInt), Color.green(textColorInt), Color.blue(textColorInt)));
        chartData.setShowLegend(true);
        chartData.setMaxValue(ResourceHelper.getColorValue(R.color.f99e75));
        chartData.setMinValue(ResourceHelper.getColorValue(R.color.f85346));
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.shangpinxiaoshoutongji);
    }

    @Override
    public CharSequence getSubtitle() {
        if (model !=null && model.getStatisticsData() !=null) {
            return ReportSpanUtil.buildAmountSpan(
                    ResourceHelper.getString2(R.string.xiaoshoushangpinzhong), defaultIfEmpty(String.valueOf(model.getStatisticsData().getCount())), ""
                    ,"number","", colorRes, maxWidth, minWidth);
        }else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.xiaoshoushangpinzhong),"","","other","", colorRes, maxWidth, minWidth);
        }
    }

    @Override
    public CharSequence getCount() {
        return null;
    }

    @Override
    public CharSequence getTimeRange() {
        if (model !=null && model.getStatisticsData() !=null) {
            return ReportSpanUtil.buildAmountSpan(
                    ResourceHelper.getString2(R.string.leijidinghuojine) + "(" + ResourceHelper.getString2(R.string.yuan) + ")", String.valueOf(model.getStatisticsData().getTotalMoney()), ""
                    ,"number","", colorRes, maxWidth, minWidth);
        }else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.leijidinghuojine) + "(" + ResourceHelper.getString2(R.string.yuan) + ")","","","other","", colorRes, maxWidth, minWidth);
        }
    }

    @Override
    public int getColorRes() {
        return ResourceHelper.getColorValue(R.color._2bb5e7);
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return 26;
    }

    @Override
    public int getIconRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public boolean isUnderMaintenance() {
        if (model != null) {
            return TextUtils.equals("serverRest", model.getServerState());
        }
        return false;
    }
}
