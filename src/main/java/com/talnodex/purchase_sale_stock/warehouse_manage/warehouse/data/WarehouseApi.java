/*
 * Declares the warehouse data contract: six operations that return at once and report later
 * through their own callback, and two settings operations that block, returning a result or
 * throwing.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

public interface WarehouseApi {

    /**
     * All six callback types share the same shape, onFailure with a code and message or onSuccess,
     * but they are separate types. Only the detail and list callbacks carry a payload.
     */
    public interface ActionCallback {
        void onFailure(int code, String message);

        void onSuccess();
    }

    public interface DeleteCallback {
        void onFailure(int code, String message);

        void onSuccess();
    }

    public interface DetailCallback {
        void onFailure(int code, String message);

        void onSuccess(WarehouseDetailInfo warehouseDetailInfo);
    }

    public interface ListCallback {
        void onFailure(int code, String message);

        void onSuccess(WarehouseInfoResult warehouseInfoResult);
    }

    public interface SaveCallback {
        void onFailure(int code, String message);

        void onSuccess();
    }

    public interface StateCallback {
        void onFailure(int code, String message);

        void onSuccess();
    }

    WarehouseRuleConfig fetchSettings() throws Exception;

    void listWarehouses(int pageNum, int pageSize, ListCallback listCallback);

    void saveSettings(WarehouseRuleConfig warehouseRuleConfig) throws Exception;

    /**
     * HttpWarehouseApi reads a newDefaultWarehouseId of -1 as none given and then omits it from
     * the request.
     */
    void updateState(long warehouseId, int state, long newDefaultWarehouseId, StateCallback stateCallback);

    void deleteWarehouse(long warehouseId, DeleteCallback deleteCallback);

    void getDetail(long warehouseId, DetailCallback detailCallback);

    void toggleWarehouse(long warehouseId, ActionCallback actionCallback);

    void saveWarehouse(WarehouseDetailInfo warehouseDetailInfo, SaveCallback saveCallback);
}
