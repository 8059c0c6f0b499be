/*
 * Supplies a receivables card. It provides the received and pending totals as BigDecimal values,
 * and the same totals as left labels, plus getPayTotal as the right number. getReceivedAmount and
 * getPendingAmount return a new zero when no entity is set or the total equals zero. The text
 * getters show the totals through toString and orDefault. setHomePage only stores the entity the
 * getters read.
 */
package com.talnodex.report.firstpage;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.ReportSpanUtil;
import com.talnodex.report.entity.JxcReceiveMoneyHomePage;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ReceivableCard extends FirstPageReportBase implements AmountChartData {
    private int accentColor = SOSApplication.getAppContext().getResources().getColor(R.color.report_visit_new);
    private JxcReceiveMoneyHomePage homePage;

    public void setHomePage(JxcReceiveMoneyHomePage homePage) {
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
    public String getWaitingTip() {
        return null;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.shoukuantongji);
    }

    @Override
    public BigDecimal getReceivedAmount() {
        // The full amount is compared with zero, so only an amount equal to 0 returns 0.
        // For example, 0.75, -0.5 and 1.2 are all returned as is.
        if (homePage == null || homePage.getReceivedTotal().signum() == 0) {
            // new BigDecimal(0) has scale 0, so a stored zero such as 0.00 comes back as plain 0
            // rather than as the stored value.
            return new BigDecimal(0);
        } else {
            return homePage.getReceivedTotal();
        }
    }

    @Override
    public BigDecimal getPendingAmount() {
        // Same zero rule as getReceivedAmount, applied to the pending total.
        if (homePage == null || homePage.getDueInTotal().signum() == 0) {
            return new BigDecimal(0);
        } else {
            // Returns the entity's own BigDecimal instance, not a new one.
            return homePage.getDueInTotal();
        }
    }

    @Override
    public CharSequence getLeftText1() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.yishoujine), orDefault("0"), "number", accentColor);
        } else {
            // The text shows the full received total, including fractions, as getReceivedAmount
            // does.
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.yishoujine), orDefault(homePage.getReceivedTotal().toString()), "number", accentColor);
        }

    }

    @Override
    public CharSequence getLeftText2() {
        if (homePage == null) {
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daishoujine), orDefault("0"), "number", accentColor);
        } else {
            // The pending total text is not run through the zero check in getPendingAmount, so a
            // stored 0.00 shows as "0.00".
            return ReportSpanUtil.buildAmountSpan(ResourceHelper.getString(R.string.daishoujine), orDefault(homePage.getDueInTotal().toString()), "number", accentColor);
        }
    }

    @Override
    public CharSequence getRightNumber() {
        if (homePage == null) {
            return ReportSpanUtil.buildColoredAmountSpan(orDefault("0"), "number", "", 15, accentColor);
        }
        // The right number is getPayTotal read directly. It is not computed here from the received
        // and pending totals.
        return ReportSpanUtil.buildColoredAmountSpan(orDefault(homePage.getPayTotal().toString()), "number", "", 15, accentColor);
    }

    @Override
    public CharSequence getRightText() {
        return ResourceHelper.getString(R.string.yingshoujine);
    }

    @Override
    public int getChartStyle() {
        // A fixed style code for this card, distinct from the other cards in this package.
        return 16;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.vertical_gradient_bg_yellow;
    }
}
