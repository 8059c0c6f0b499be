package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity;

/**
 * The sort order of the commodity stock list: the column and its direction. Sent as the
 * "orderRule" of the stock query.
 */
public class CommodityInventorySort {
    private String column;
    private boolean desc;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }
}
