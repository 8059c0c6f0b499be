/*
 * Describes what FirstPageAmountChartItem renders: a header, four text slots, and the received and
 * pending amounts that it turns into two chart shares.
 */
package com.talnodex.report.firstpage;

import java.math.BigDecimal;

public interface AmountChartData extends MaintenanceAware {

    String getWaitingTip();

    String getTitle();

    /**
     * 已收金额
     */
    BigDecimal getReceivedAmount();

    /**
     * Must be non-null, because buildChartData adds it to the received amount outside its try
     * blocks.
     */
    BigDecimal getPendingAmount();

    CharSequence getLeftText1();

    CharSequence getLeftText2();

    CharSequence getRightNumber();

    CharSequence getRightText();

    /**
     * FirstPageAmountChartItem returns this value as its layout id.
     */
    int getChartStyle();

    int getBackgroundRes();
}
