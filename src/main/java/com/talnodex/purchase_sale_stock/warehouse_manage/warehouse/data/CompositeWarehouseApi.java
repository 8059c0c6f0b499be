/*
 * Fans each asynchronous warehouse call out to two WarehouseApi sources, first and then second,
 * handing both the same callback object. A caller's callback may therefore run once for each
 * source that answers, in whatever order the answers arrive. The first source's call is only
 * issued earlier, not awaited, before the second is made.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

/**
 * Forwards asynchronous calls to both sources; the synchronous settings calls go to the second source only.
 */
public class CompositeWarehouseApi implements WarehouseApi {
    /**
     * Both sources are set once by of and never reassigned here. A null second source makes every
     * call throw, while a null first only breaks the asynchronous ones.
     */
    WarehouseApi first;
    WarehouseApi second;

    private CompositeWarehouseApi(WarehouseApi first, WarehouseApi second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static CompositeWarehouseApi of(WarehouseApi first, WarehouseApi second) {
        return new CompositeWarehouseApi(first, second);
    }

    @Override
    public void listWarehouses(int pageNum, int pageSize, WarehouseApi.ListCallback callback) {
        // If the first source throws synchronously, the second is never called.
        this.first.listWarehouses(pageNum, pageSize, callback);
        this.second.listWarehouses(pageNum, pageSize, callback);
    }

    @Override
    public void toggleWarehouse(long warehouseId, WarehouseApi.ActionCallback callback) {
        this.first.toggleWarehouse(warehouseId, callback);
        this.second.toggleWarehouse(warehouseId, callback);
    }

    @Override
    public void saveWarehouse(WarehouseDetailInfo warehouse, WarehouseApi.SaveCallback callback) {
        this.first.saveWarehouse(warehouse, callback);
        this.second.saveWarehouse(warehouse, callback);
    }

    @Override
    public void updateState(long warehouseId, int state, long newDefaultWarehouseId, WarehouseApi.StateCallback callback) {
        this.first.updateState(warehouseId, state, newDefaultWarehouseId, callback);
        this.second.updateState(warehouseId, state, newDefaultWarehouseId, callback);
    }

    @Override
    public void getDetail(long warehouseId, WarehouseApi.DetailCallback callback) {
        this.first.getDetail(warehouseId, callback);
        this.second.getDetail(warehouseId, callback);
    }

    @Override
    public void deleteWarehouse(long warehouseId, WarehouseApi.DeleteCallback callback) {
        this.first.deleteWarehouse(warehouseId, callback);
        this.second.deleteWarehouse(warehouseId, callback);
    }

    @Override
    public WarehouseRuleConfig fetchSettings() throws Exception {
        // An exception from the second source propagates unchanged to the caller.
        return this.second.fetchSettings();
    }

    @Override
    public void saveSettings(WarehouseRuleConfig config) throws Exception {
        this.second.saveSettings(config);
    }
}
