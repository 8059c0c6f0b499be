package com.talnodex.commodity.entity;

/**
 * One key/value row of an order detail section (receipt, invoice, refund or delivery rows). A row
 * may carry an extra value and a type, such as the warehouse-out id of a warehouse-out row.
 */
public class OrderInfoItem {

    public enum DetailRowType {
        NORMAL,
        WAREHOUSE_OUT_INFO
    }

    private final String key;
    private final CharSequence value;
    private String extra;
    private DetailRowType type = DetailRowType.NORMAL;

    public OrderInfoItem(String key, CharSequence value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtraAndType(String extra, DetailRowType type) {
        this.extra = extra;
        this.type = type;
    }

    public boolean isWarehouseOutInfo() {
        return type == DetailRowType.WAREHOUSE_OUT_INFO;
    }
}
