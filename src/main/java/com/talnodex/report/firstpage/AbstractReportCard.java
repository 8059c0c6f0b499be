/*
 * Abstract base for first-page report cards: subclasses supply the title, subtitle, time range,
 * count, value and color, background and icon resources, while the protected string fields and
 * chart config hold data a subclass fills in for the getters here to return.
 */
package com.talnodex.report.firstpage;

import android.text.TextUtils;

import com.talnodex.report.view.ChartConfig;

public abstract class AbstractReportCard implements MaintenanceAware {
    // Resolved from the subclass while this instance is being constructed
    protected int colorRes ;
    {
        // getColorRes() runs here, before any subclass field initializer or constructor body, so
        // an override must not read subclass state.
        colorRes = getColorRes();
    }

    public abstract String getTitle();

    public abstract CharSequence getSubtitle() ;

    public abstract CharSequence getTimeRange();

    public abstract int getColorRes();

    public abstract CharSequence getCount();

    public abstract String getValue();

    protected String title;

    protected String subtitle;

    protected String timeRange;

    protected String count;

    protected String value;

    protected ChartConfig chartData;

    protected String footer;

    protected String hint;

    protected String remark;

    protected String detail;

    public ChartConfig getChartData() {
        return chartData;
    }

    /**
     * Null and empty strings both become "0"; any other text is returned unchanged, so " " stays "
     * ".
     */
    public String defaultIfEmpty(String str) {
        return TextUtils.isEmpty(str) ? "0" : str;
    }


    public abstract int getBackgroundRes();


    public abstract int getIconRes();

    public String getHint() {
        return hint;
    }

    public CharSequence getFooter() {
        return footer;
    }
}
