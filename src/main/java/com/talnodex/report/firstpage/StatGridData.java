/*
 * Contract for FirstPageStatGridItem: a title, two left texts, a right number with caption, a
 * status tip, a background, and a chart style used as the layout id.
 */
package com.talnodex.report.firstpage;

public interface StatGridData extends MaintenanceAware {

    String getTitle();

    CharSequence getLeftText1();

    CharSequence getLeftText2();

    CharSequence getRightNumber();

    CharSequence getRightText();

    int getChartStyle();

    String getWaitingTip();

    int getBackgroundRes();
}
