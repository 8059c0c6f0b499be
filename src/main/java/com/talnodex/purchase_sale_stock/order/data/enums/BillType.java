/*
 * Bill kinds, each with a string code: "1" for orders and "2" for refunds.
 */
package com.talnodex.purchase_sale_stock.order.data.enums;

public enum BillType {
    ORDER("1"),
    REFOUND("2");
    private final String code;

    BillType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
