/*
 * Feeds a sales-by-category card. The left and right texts show the highest and lowest sales
 * amounts with their category names, and getChartData turns the entity's pie entries into a
 * ChartConfig of percentages, names and formatted amounts. setHomePage stores the entity, and
 * every getter reads it directly. getSeriesCount, backed by the statistics count, decides which
 * label the right text uses. A missing entity, statistics object or max/min entry falls back to a
 * formatted zero with an empty name.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ChartColors;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcGoodsSaleHomePage;
import com.talnodex.report.view.ChartConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GoodsCategorySaleCard extends FirstPageReportBase implements LineChartItemData {
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.f85346);
    /**
     * Title and value sizes, 20 and 15, are passed to ReportSpanUtil for both the left and right
     * texts.
     */
    private int titleTextSize = 20;
    private int valueTextSize = 15;
    private JxcGoodsSaleHomePage homePage;
    /**
     * Holds the same array reference as ChartColors.colors. getChartData hands that reference to
     * the chart.
     */
    private int[] pieColors = ChartColors.colors;

    public void setHomePage(JxcGoodsSaleHomePage homePage) {
        this.homePage = homePage;
        refreshData();
    }

    private void refreshData() {
    }

    @Override
    public boolean isUnderMaintenance() {
        return false;
    }

    @Override
    public CharSequence getLeftText() {
        if (homePage == null || homePage.getStatisticsData() == null || homePage.getStatisticsData().getMax() == null) {
            // The zero fallback still goes through formatChinese, so the empty state is formatted
            // like a real amount. The name part is left empty.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.zuigaoxiaoshoue)+" "+NumberFormatUtil.formatChinese(0.0), "", "", "other", "",accentColor,titleTextSize,valueTextSize);
        } else {
            // The first part joins the label and the formatted maximum value. The category name
            // goes separately through orDefault as the second part.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.zuigaoxiaoshoue)+" "+NumberFormatUtil.formatChinese(homePage.getStatisticsData().getMax().getValue()), orDefault(homePage.getStatisticsData().getMax().getName()), "", "other", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText() {
        String text;
        // With fewer than two entries there is no separate lowest value, so the plain sales label
        // is used. With no data getSeriesCount reports 2, which picks the lowest-sales label.
        if (getSeriesCount() < 2) {
            text = ResourceHelper.getString(R.string.xiaoshoue);
        } else {
            text = ResourceHelper.getString(R.string.zuidixiaoshoue);
        }
        if (homePage == null || homePage.getStatisticsData() == null || homePage.getStatisticsData().getMin() == null) {
            // The same fallback as the left text, but under whichever label was chosen above.
            return ReportSpanUtil.buildAmountSpan(text + " " + NumberFormatUtil.formatChinese(0.0), "", "", "other", "", accentColor, titleTextSize, valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(text + " " + NumberFormatUtil.formatChinese(homePage.getStatisticsData().getMin().getValue()), orDefault(homePage.getStatisticsData().getMin().getName()), "", "other", "",accentColor,titleTextSize,valueTextSize);
        }
    }

    @Override
    public int getChartStyle() {
        return 18;
    }

    @Override
    public String getWaitingTip() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_red;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.shangpinfenleixiaoshoutongji);
    }

    @Override
    public ChartConfig getChartData() {
        // With no entity there is no chart config at all, and the caller receives null.
        if (homePage == null) {
            return null;
        }
        ArrayList<Float> values = new ArrayList<>();
        ArrayList<String> legends = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Sorts the entity's own pie list in place, so the new order is visible to every other
        // reader of that list, and each call sorts it again.
        Collections.sort(homePage.getPieChart(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The comparator is raw, so every element is cast to PieChartBean. An element of
                // another type throws ClassCastException.
                return compareByPercentage(((JxcGoodsSaleHomePage.PieChartBean) o1), ((JxcGoodsSaleHomePage.PieChartBean) o2));
            }

            /**
             * Orders by percentage, largest first.
             */
            public int compareByPercentage(JxcGoodsSaleHomePage.PieChartBean s1, JxcGoodsSaleHomePage.PieChartBean s2) {
                // Larger percentages come first. Equal ones return 0, and Collections.sort is
                // stable, so ties keep their earlier list order.
                if (s1.getPercentage() > s2.getPercentage()) {
                    return -1;
                } else if (s1.getPercentage() < s2.getPercentage()) {
                    return 1;
                }
                return 0;
            }
        });
        for (JxcGoodsSaleHomePage.PieChartBean bean : homePage.getPieChart()) {
            float percent = (float) bean.getPercentage();
            // Zero and negative shares are skipped for all three lists together, so values,
            // legends and labels stay index-aligned. For example, sorted percentages 60, 40 and 0
            // give two slices.
            if (percent <= 0) {
                continue;
            }
            values.add(percent);
            legends.add(bean.getName());
            // The label shows the category's sales amount, while the slice size comes from its
            // percentage.
            labels.add(NumberFormatUtil.formatChinese(bean.getValue()));
        }
        // Built after the filtering, so a list whose entries are all zero gives empty lists rather
        // than a null config.
        ChartConfig data = new ChartConfig(true);
        data.setLegends(legends);
        data.setValues(values);
        data.setLabels(labels);
        data.setColors(pieColors);
        return data;
    }

    @Override
    public int getSeriesCount() {
        if (homePage == null || homePage.getStatisticsData() == null) {
            return 2;
        }
        // The count comes straight from the statistics, so a count of 0 or 1 selects the plain
        // sales label.
        return homePage.getStatisticsData().getCount();
    }
}
