/*
 * Wraps a Warehouse with two selection flags for a pick list; each new wrapper starts selectable
 * and unselected.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;

public class CheckableWarehouse {
    // 仓库
    public Warehouse warehouse;
    // 是否可选
    public boolean checkable = true;
    // 选中状态
    public boolean checked = false;

    public CheckableWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

}
