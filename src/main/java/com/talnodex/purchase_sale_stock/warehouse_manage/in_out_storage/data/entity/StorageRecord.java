package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

/**
 * One step of a transfer's operation history: who did it, when, and what.
 */
public class StorageRecord {
    private String operatorCode;
    private long time;
    private String title;
    private String content;

    public String getOperatorCode() {
        return operatorCode;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }
}
