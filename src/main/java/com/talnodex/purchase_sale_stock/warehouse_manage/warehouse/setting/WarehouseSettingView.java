/*
 * View contract used by the settings presenter: a loading indicator, display of a loaded config,
 * toast messages and closing the screen.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.setting;

import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;

public interface WarehouseSettingView {
  void showLoading3();

  void hideLoading();

  void showSetting(WarehouseRuleConfig warehouseRuleConfig);

  void showToast3(String message);

  void finish();
}
