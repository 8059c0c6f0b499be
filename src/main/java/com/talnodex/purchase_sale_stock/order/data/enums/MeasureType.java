/*
 * Two measure kinds, time and money, with the string codes "1" and "2".
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

public enum MeasureType {
    TIME("1"),
    MONEY("2");

    private final String code;

    MeasureType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
