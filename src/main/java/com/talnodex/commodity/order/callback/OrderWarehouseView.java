/*
 * Callbacks for a warehouse screen: show a warehouse rule configuration, a delivery record or one
 * of its state records, preselect a warehouse by id, show a message, and show or hide loading.
 */
package com.talnodex.commodity.order.callback;

import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

public interface OrderWarehouseView {

    void showWarehouse(WarehouseRuleConfig obj);

    void showDelivery(OrderDeliveryInfo obj);

    void showInfoDetail(OrderDeliveryInfo.StateRecord obj);

    void selectWarehouse(long warehouseId);

    void showMessage(String message);

    void showEmpty();

    void showLoading3();

    void hideLoading3();
}
