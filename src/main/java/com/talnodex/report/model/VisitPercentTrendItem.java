package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One point of the visit rate trend: its label and value as text.
 */
public class VisitPercentTrendItem implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
