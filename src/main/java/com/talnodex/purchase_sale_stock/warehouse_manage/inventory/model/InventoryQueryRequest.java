/*
 * Builds a query for one warehouse's inventory with fixed defaults: the first page, a page size of
 * 10000 and a single-id filter.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import java.util.Arrays;
import java.util.List;

public class InventoryQueryRequest {
    private int pageNum = 1;
    private int pageSize = 10000;
    private String orderField = "1";
    private String orderType = "1";
    private String isQueryPromo = "n";
    private InventoryQueryFilter filter = new InventoryQueryFilter();


    public static class InventoryQueryFilter {
        private List<Long> warehouseId;
    }

    public InventoryQueryRequest(long warehouseId) {
        // Arrays.asList yields a fixed-size one-element list.
        filter.warehouseId = Arrays.asList(warehouseId);
    }
}
