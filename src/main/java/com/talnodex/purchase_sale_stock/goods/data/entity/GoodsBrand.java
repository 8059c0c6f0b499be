package com.talnodex.purchase_sale_stock.goods.data.entity;

/**
 * A goods brand offered as a filter choice: its code (the brand id) and its name.
 */
public class GoodsBrand {
    private final String code;
    private final String name;

    public GoodsBrand(String code, String name) {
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
