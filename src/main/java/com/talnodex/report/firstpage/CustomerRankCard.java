/*
 * Turns a customer-order summary into a rate chart card. setModel stores the model and at once
 * finds the list entries with the highest and lowest rate, which getLeftText and getRightText show
 * as an amount plus a level name. getChartData sorts the model's own list by rate, highest first,
 * and builds one chart value, legend and amount label for each entry with a positive rate. The
 * extremes are held as references to list entries, so the in-place sort does not change which
 * entries they point to. Until setModel gets a non-null model, both texts show a zero amount and
 * getChartData returns null.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ChartColors;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcCustomerOrderHomePage;
import com.talnodex.report.view.ChartConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomerRankCard extends FirstPageReportBase implements LineChartItemData{

    /**
     * Entries with the highest and lowest rate from the last setModel call; both stay null for a
     * null model or an empty list.
     */
    private JxcCustomerOrderHomePage.ListBean maxRateItem;
    private JxcCustomerOrderHomePage.ListBean minRateItem;
    private int color = SOSApplication.getAppContext().getResources().getColor(R.color.report_customer_all_new);
    /**
     * Passed as the last two arguments of every buildAmountSpan call in this class.
     */
    private int maxWidth = 20;
    private int minWidth = 15;
    /**
     * Refers to the shared ChartColors.colors array itself, so getChartData hands that same array
     * to the config.
     */
    private int[] colors = ChartColors.colors;
    private JxcCustomerOrderHomePage model;

    public void setModel(JxcCustomerOrderHomePage model) {
        this.model = model;
        findExtremes();
    }

    /**
     * Scans the list once. The first entry seeds both extremes, and later entries replace them
     * only on a strictly larger or smaller rate, so ties keep the earlier entry. For rates 30, 50,
     * 50, 20 the max is the first 50 and the min is 20.
     */
    private void findExtremes() {
        maxRateItem = null;
        minRateItem = null;
        if (model == null) {
            return;
        }

        for (JxcCustomerOrderHomePage.ListBean b : model.getList()) {
            if (maxRateItem == null) {
                maxRateItem = b;
            }
            if (minRateItem == null) {
                minRateItem = b;
            }
            if (b.getRate() > maxRateItem.getRate()) {
                maxRateItem = b;
            }
            if (b.getRate() < minRateItem.getRate()) {
                minRateItem = b;
            }
        }
    }

    @Override
    public boolean isUnderMaintenance() {
        return false;
    }

    @Override
    public CharSequence getLeftText() {
        // With no max entry, the span shows a zero amount formatted the same way and passes an
        // empty level name through orDefault.
        return maxRateItem == null ? ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.zuigaozhanbi) + " " +
                        NumberFormatUtil.formatChinese(0.0)
                , orDefault(""), "","other","", color,maxWidth, minWidth) :
                ReportSpanUtil.buildAmountSpan(
                        ResourceHelper.getString2(R.string.zuigaozhanbi) + " " +
                                NumberFormatUtil.formatChinese(maxRateItem.getAmount().doubleValue())
                        , orDefault(maxRateItem.getLevelName()), "","other","", color,maxWidth, minWidth);
    }

    @Override
    public CharSequence getRightText() {
        return minRateItem == null ? ReportSpanUtil.buildAmountSpan(
                ResourceHelper.getString2(R.string.zuidizhanbi) + " " + NumberFormatUtil.formatChinese(0.0),
                orDefault(""), "","other","" , color, maxWidth, minWidth) :
                ReportSpanUtil.buildAmountSpan(ResourceHelper.getString2(R.string.zuidizhanbi) + " " + NumberFormatUtil.formatChinese(minRateItem.getAmount().doubleValue()),
                        orDefault(minRateItem.getLevelName()),"","other","", color, maxWidth, minWidth);
    }

    @Override
    public int getChartStyle() {
        return 17;
    }

    @Override
    public String getWaitingTip() {
        return null;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_blue;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString2(R.string.fenleikehudinghuozhanbi);
    }

    @Override
    public ChartConfig getChartData() {
        if (model == null) {
            return null;
        }
        ArrayList<Float> values = new ArrayList<>();
        ArrayList<String> legends = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();

        // Sorts the model's list in place, so the order the caller sees changes too. The
        // comparator returns -1 when a has the larger rate, which gives descending order, and 0
        // for equal rates.
        Collections.sort(model.getList(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByRate((JxcCustomerOrderHomePage.ListBean) o1, (JxcCustomerOrderHomePage.ListBean) o2);
            }

            public int compareByRate(JxcCustomerOrderHomePage.ListBean a, JxcCustomerOrderHomePage.ListBean b) {
                double diff = a.getRate() - b.getRate();
                if (diff > 0) {
                    return -1;
                }
                if (diff < 0) {
                    return 1;
                }
                return 0;
            }
        });

        for (JxcCustomerOrderHomePage.ListBean e : model.getList()) {
            // Rates are divided by 100 into fractions, so 25 becomes 0.25. An entry whose fraction
            // is zero or negative gets no value, legend or label, which keeps the three lists the
            // same length.
            float value = (float) (e.getRate() / 100);
            if (value <= 0) {
                continue;
            }
            values.add(value);
            legends.add(e.getLevelName());
            labels.add(NumberFormatUtil.formatChinese(e.getAmount().doubleValue()));
        }

        ChartConfig config = new ChartConfig(true);
        config.setLegends(legends);
        config.setValues(values);
        config.setLabels(labels);
        config.setColors(colors);

        return config;
    }

    @Override
    public int getSeriesCount() {
        return 2;
    }
}
