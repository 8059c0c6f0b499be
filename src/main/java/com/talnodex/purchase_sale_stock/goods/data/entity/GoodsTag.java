package com.talnodex.purchase_sale_stock.goods.data.entity;

/**
 * A goods tag offered as a filter choice: its code (the tag id) and its name.
 */
public class GoodsTag {
    private final String code;
    private final String name;

    public GoodsTag(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
