package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One slice of the visited customers: its name, count and percent as text.
 */
public class VisitedRateItem implements Serializable {

    private String name;
    private String num;
    private String percent;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPercent() {
        return percent;
    }
}
