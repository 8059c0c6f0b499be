/*
 * Integer codes for how a commodity inventory view is grouped: by warehouse, by commodity, or not
 * yet set.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CommodityInventoryViewType {
    int VIEW_UNDEFINE = -1;
    int VIEW_BY_WAREHOUSE = 0;
    int VIEW_BY_COMMODITY = 1;
}
