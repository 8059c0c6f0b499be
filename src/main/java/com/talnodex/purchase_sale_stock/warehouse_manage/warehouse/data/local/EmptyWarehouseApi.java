/*
 * Answers every warehouse operation with nothing: asynchronous calls return without ever invoking
 * their callback, fetchSettings returns null and saveSettings has no effect.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.local;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.WarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

public class EmptyWarehouseApi implements WarehouseApi {
    /**
     * A caller relying only on this source gets no callback at all, and inside
     * CompositeWarehouseApi it adds no response of its own.
     */
    @Override
    public void listWarehouses(int pageNum, int pageSize, WarehouseApi.ListCallback callback) {
    }

    @Override
    public void toggleWarehouse(long warehouseId, WarehouseApi.ActionCallback callback) {
    }

    @Override
    public void saveWarehouse(WarehouseDetailInfo warehouse, WarehouseApi.SaveCallback callback) {
    }

    @Override
    public void updateState(long warehouseId, int state, long newDefaultWarehouseId, WarehouseApi.StateCallback callback) {
    }

    @Override
    public void getDetail(long warehouseId, WarehouseApi.DetailCallback callback) {
    }

    @Override
    public void deleteWarehouse(long warehouseId, WarehouseApi.DeleteCallback callback) {
    }

    @Override
    public WarehouseRuleConfig fetchSettings() throws Exception {
        // Callers of fetchSettings must handle a null config, since no exception signals the
        // missing data.
        return null;
    }

    @Override
    public void saveSettings(WarehouseRuleConfig config) throws Exception {
    }
}
