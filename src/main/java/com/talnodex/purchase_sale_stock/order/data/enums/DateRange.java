/*
 * Enumerates date-range choices, each holding a fixed string code, for example "lastMonth" for
 * MONTH_PRECEDING, which getCode returns unchanged.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

public enum DateRange {

    MONTH_THIS("month") {
    },

    MONTH_PRECEDING("lastMonth") {
    },

    YEAR_THIS("year") {
    },

    YEAR_PRECEDING("lastYear") {
    },

    CUSTOMER("customize") {
    },

    ;

    private final String code;

    private String name;

    DateRange(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
