/*
 * Supplies a sales-profit grid card: sales income and sales cost on the left, profit as the
 * uncolored right number, and a right label that adds the profit rate when the rate parses as a
 * number. The amount getters show "0" when no entity is set. setHomePage only stores the entity
 * the getters read.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcSaleProfitHomePage;

public class SaleProfitCard extends FirstPageReportBase implements StatGridData {
    /**
     * Applied only to the two left amounts. The profit number on the right is built without color.
     */
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.f85346);
    private JxcSaleProfitHomePage homePage;

    public void setHomePage(JxcSaleProfitHomePage homePage) {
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
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.xiaoshoushouru), orDefault("0"), "number", accentColor);
        } else {
            // Income goes through toString and then orDefault before it is styled as a "number"
            // amount.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.xiaoshoushouru), orDefault(homePage.getIncome().toString()), "number", accentColor);
        }
    }

    @Override
    public CharSequence getLeftText2() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.xiaoshouchengben), orDefault("0"), "number", accentColor);
        } else {
            // Cost uses the same span form as income, so the two left cells line up.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.xiaoshouchengben), orDefault(homePage.getCost().toString()), "number", accentColor);
        }
    }

    @Override
    public CharSequence getRightNumber() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpanNoColor(orDefault("0"), "number", "", 15);
        } else {
            // Profit at size 15, built with buildAmountSpanNoColor.
            return ReportSpanUtil.buildAmountSpanNoColor(orDefault(homePage.getProfit().toString()), "number", "", 15);
        }
    }

    @Override
    public CharSequence getRightText() {
        if (homePage == null) {
            return ResourceHelper.getString(R.string.maoli);
        }
        String profitRate = homePage.getProfitRate();
        // profitRate is expected to be a numeric string. Anything else, including null, shows
        // the plain maoli label. The result is shown as the maoli label followed by the
        // formatted rate in brackets with "%".
        if (profitRate == null) {
            return ResourceHelper.getString(R.string.maoli);
        }
        try {
            // Double.valueOf accepts forms such as " 23.456 " or "1e1". An empty or non-numeric
            // string throws NumberFormatException, which is caught below. The parsed value goes
            // through formatTwoDecimals.
            return ResourceHelper.getString(R.string.maoli) + "[" + NumberFormatUtil.formatTwoDecimals(Double.valueOf(profitRate).doubleValue()) + "%]";
        } catch (NumberFormatException e) {
            return ResourceHelper.getString(R.string.maoli);
        }
    }

    @Override
    public int getChartStyle() {
        // A fixed style code for this card, distinct from the other cards in this package.
        return 19;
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
        return ResourceHelper.getString(R.string.xiaoshoumaolitongji);
    }
}
