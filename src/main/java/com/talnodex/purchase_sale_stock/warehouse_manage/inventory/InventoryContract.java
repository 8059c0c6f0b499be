/*
 * Pairs the inventory detail screen with its presenter. The presenter loads a record by id, and
 * the view shows it, shows messages and toggles loading.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.StockTransferRecord;

/**
 * Description : mvpcontract
 *
 */

interface InventoryContract {
    interface Presenter {
        void loadDetail(long id);

        void onBack();
    }

    interface DetailView {
        void showDetail(StockTransferRecord record);

        void showToast3(String msg);

        void showLoading3();

        void hideLoading3();
    }
}
