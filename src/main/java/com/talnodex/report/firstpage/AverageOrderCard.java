/*
 * Supplies the texts for a grid-style report card on average order values: two labelled amounts on
 * the left, one coloured amount on the right, and a title, background and chart style. setHomePage
 * stores the entity that the amount getters read. Until it is called, or after it is given null,
 * every amount getter shows "0" through orDefault. Every amount span is built by ReportSpanUtil
 * with the same accent color.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcKedanjiaHomePage;

public class AverageOrderCard extends FirstPageReportBase implements StatGridData {
    /**
     * Resolved once, when the card is constructed, from the application context's resources.
     */
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.report_customer_all_new);
    /**
     * Read on every getter call, so the card always shows the last entity passed to setHomePage.
     */
    private JxcKedanjiaHomePage homePage;

    public void setHomePage(JxcKedanjiaHomePage homePage) {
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
        if (homePage == null) {
            // The empty state keeps the same label and style as the filled state, so the layout
            // does not change when data arrives.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.bidanjia), orDefault("0"), "number", accentColor);
        }

        // The price per order goes through toString and then orDefault before it is styled as a
        // "number" amount.
        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.bidanjia), orDefault(homePage.getPricePerOrder().toString()), "number", accentColor);
    }

    @Override
    public CharSequence getLeftText2() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.kehupingjundingdanliang), orDefault("0"), "number", accentColor);
        }

        return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.kehupingjundingdanliang), orDefault(homePage.getAverageOrderNum().toString()), "number", accentColor);
    }

    @Override
    public CharSequence getRightNumber() {
        if (homePage == null) {
            return ReportSpanUtil.buildColoredAmountSpan(orDefault("0"), "number", "", 15, accentColor);
        }

        // The right number shows the price per customer at size 15 in the accent color, and
        // getRightText supplies its label.
        return ReportSpanUtil.buildColoredAmountSpan(orDefault(homePage.getPricePerCustomer().toString()), "number", "", 15, accentColor);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString(R.string.kedanjia);
    }

    @Override
    public int getChartStyle() {
        // A fixed style code handed to the caller. Each card in this package returns its own
        // value.
        return 21;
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
        return ResourceHelper.getString(R.string.kedajiafenxi);
    }

}
