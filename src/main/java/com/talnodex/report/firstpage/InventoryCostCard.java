/*
 * Provides four cost figures for an inventory summary card: opening and closing cost totals on the
 * first row, and inbound and outbound cost totals on the second. Each getter reads the entity's
 * summary object and builds a span with the same unit, type, accent color and text sizes. With no
 * entity, every getter shows "0" under the same label. setHomePage only stores the entity, so the
 * values are those of the last page set.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcSpsfHomePage;

public class InventoryCostCard extends FirstPageReportBase implements StatGridClickData {

    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.report_customer_all_new);
    /**
     * 22 and 15 are passed as the title and value sizes to all four amount spans on this card.
     */
    private int titleTextSize = 22;
    private int valueTextSize = 15;
    private JxcSpsfHomePage homePage;

    public void setHomePage(JxcSpsfHomePage homePage) {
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
    public CharSequence getLeftText1() {
        if (homePage != null) {
            // The first row pairs this opening total with the closing total from getRightText1.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.qichuchengbenzongjine), orDefault(homePage.getSummary().getBeginningCost().toString()), "", "number", "", accentColor, titleTextSize, valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.qichuchengbenzongjine), orDefault("0"), "", "number", "", accentColor, titleTextSize, valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText1() {
        if (homePage != null) {
            // Reads the same summary object as getLeftText1, so both first-row figures come from
            // one entity.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.qimochengbenzongjine), orDefault(homePage.getSummary().getFinalCost().toString()), "", "number", "", accentColor, titleTextSize, valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.qimochengbenzongjine), orDefault("0"), "", "number", "", accentColor, titleTextSize, valueTextSize);
        }
    }

    @Override
    public CharSequence getLeftText2() {
        if (homePage != null) {
            // The second row pairs the inbound total with the outbound total from getRightText2.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.rukuchengbenzongjine), orDefault(homePage.getSummary().getInStorageCost().toString()), "", "number", "", accentColor, titleTextSize, valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.rukuchengbenzongjine), orDefault("0"), "", "number", "", accentColor, titleTextSize, valueTextSize);
        }
    }

    @Override
    public CharSequence getRightText2() {
        if (homePage != null) {
            // All four getters pass an empty unit and the "number" type, so the figures share one
            // format.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.chukuchengbenzongjine), orDefault(homePage.getSummary().getOutStorageCost().toString()), "", "number", "", accentColor, titleTextSize, valueTextSize);
        } else {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.chukuchengbenzongjine), orDefault("0"), "", "number", "", accentColor, titleTextSize, valueTextSize);
        }
    }

    @Override
    public int getChartStyle() {
        // A fixed style code for this card, distinct from the other cards in this package.
        return 22;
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
        return ResourceHelper.getString(R.string.shangpinshoufahuizong_);
    }

}
