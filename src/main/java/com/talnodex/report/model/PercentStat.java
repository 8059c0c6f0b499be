/*
 * Holds one percentage statistic as strings (a description, a count and a percent), read-only and
 * Serializable so it can travel with its report.
 */
package com.talnodex.report.model;

import java.io.Serializable;

public class PercentStat implements Serializable {

    private static final long serialVersionUID = -442103419365330444L;
    private String desc;
    private String count;
    private String percent;
    private String max;
    private String min;


    public String getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public String getPercent() {
        return percent;
    }
}
