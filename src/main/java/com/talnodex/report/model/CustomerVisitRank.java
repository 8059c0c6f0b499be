/*
 * Represents one customer's visit count in a ranking and orders entries by that count, parsed from
 * its string form.
 */
package com.talnodex.report.model;

import com.talnodex.util.FormatUtils;

import java.io.Serializable;

/**
 * 客户拜访排行
 */
public class CustomerVisitRank implements Serializable, Comparable {

    private static final long serialVersionUID = 7774673958276631700L;
    private String customerCode;
    private String customerName;
    private String visitCount;

    @Override
    public int compareTo(Object another){
        return compareVisitCount((CustomerVisitRank)another);
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getVisitCount() {
        return visitCount;
    }

    /**
     * Returns the difference of the parsed counts, so "5" against "3" gives 2 and an ascending
     * sort puts the smaller count first; compareTo casts its argument, so comparing with any other
     * type throws ClassCastException.
     */
    public int compareVisitCount(CustomerVisitRank that) {
        return FormatUtils.parseIntSafe(visitCount) - FormatUtils.parseIntSafe(that.visitCount);
    }
}
