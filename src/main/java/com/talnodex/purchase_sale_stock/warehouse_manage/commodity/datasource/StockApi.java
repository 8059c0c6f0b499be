/*
 * Declares the stock data calls: a paged inventory query with an optional filter and sort, a paged
 * free-text inventory search, and an update of the stock limits for one warehouse and model. Every
 * call blocks and reports failure as IOException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.datasource;

import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.CommodityInventorySort;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockFilter;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockPage;

import java.io.IOException;

public interface StockApi {
    /**
     * 查询库存信息
     */
    StockPage queryInventory(int page, int pageSize, boolean showEach, StockFilter filter, CommodityInventorySort sort) throws IOException;

    /**
     * 查询库存信息
     */
    StockPage searchInventory(String searchText,boolean showEach, int page, int pageSize) throws IOException;

    void updateLimit(long warehouseId, long modelId, String upperLimit, String lowerLimit) throws IOException;
}
