package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import java.util.List;

/**
 * One page of stock count records.
 */
public class InventoryRecordResponse<T> {
    private List<T> result;

    public List<T> getResult() {
        return result;
    }
}
