/*
 * Contract for FirstPageStatGridClickItem: a title, four text slots, a status tip, a background,
 * and a chart style used as the layout id.
 */
package com.talnodex.report.firstpage;

public interface StatGridClickData extends MaintenanceAware {

    String getTitle();

    CharSequence getLeftText1();

    CharSequence getRightText1();

    CharSequence getLeftText2();

    CharSequence getRightText2();

    int getChartStyle();

    String getWaitingTip();

    int getBackgroundRes();
}
