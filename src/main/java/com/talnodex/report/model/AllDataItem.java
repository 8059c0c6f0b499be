package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One customer category of the visit coverage table: its customers, those visited and the
 * coverage rate, as text.
 */
public class AllDataItem implements Serializable {

    private String name;
    private String category;
    private String customerTotal;
    private String totalCount;
    private String coveredCount;
    private String coverageRate;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomerTotal() {
        return customerTotal;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getCoveredCount() {
        return coveredCount;
    }

    public String getCoverageRate() {
        return coverageRate;
    }
}
