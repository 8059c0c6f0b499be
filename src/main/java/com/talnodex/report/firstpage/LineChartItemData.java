/*
 * Supplies FirstPageLineChartItem2 with a header, two texts, a prebuilt chart, and a series count
 * that decides whether the left text is shown.
 */
package com.talnodex.report.firstpage;

import com.talnodex.report.view.ChartConfig;

public interface LineChartItemData extends MaintenanceAware {

    CharSequence getLeftText();

    CharSequence getRightText();

    int getChartStyle();

    String getWaitingTip();

    int getBackgroundRes();

    String getTitle();

    /**
     * 图表
     */
    ChartConfig getChartData();

    /**
     * Below 2, FirstPageLineChartItem2 hides the left text.
     */
    int getSeriesCount();
}
