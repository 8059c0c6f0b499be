/*
 * Callbacks the edit presenter uses to drive the screen: decimal limit, loading, errors, result
 * and closing.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity.edit;

public interface CommodityInventoryEditView {

    void finishWithResult();

    void applyDecimalLimit(int decimalLimit);

    void showError(String err);

    void hideLoading2();

    void finish();

    void showLoading3();
}
