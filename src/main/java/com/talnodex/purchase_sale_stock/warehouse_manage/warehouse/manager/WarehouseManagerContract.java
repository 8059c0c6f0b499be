/*
 * Declares what WarehouseManagerActivity must handle as the warehouse list screen: showing or
 * refreshing the list, updating one row's state, opening the editor, reporting errors and showing
 * or hiding a loading indicator.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.manager;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;

import java.util.List;

public class WarehouseManagerContract {

    /**
     * Package-private, so only code in this package can refer to it.
     */
    interface WarehouseManagerView {

        void openEditWarehouse(WarehouseInfoResult.WareHouseInfo warehouse);

        void refreshWarehouseState(WarehouseInfoResult.WareHouseInfo data, int position);

        void showWarehouses(List<WarehouseInfoResult.WareHouseInfo> warehouses);

        void showError(String message);

        void refreshWarehouses(List<WarehouseInfoResult.WareHouseInfo> warehouses);

        void onDataEmpty();

        void showOperationError();

        void showLoading3();

        void hideLoading3();

    }
}
