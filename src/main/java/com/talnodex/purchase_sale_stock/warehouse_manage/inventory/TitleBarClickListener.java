/*
 * Sends every title bar click to the detail activity's back handling; the clicked view is ignored.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.view.View;

import com.talnodex.im.view.widget.TitleBarView;

/**
 * Description : 头标栏点击事件
 *
 */

final class TitleBarClickListener implements TitleBarView.ClickListener {
    private final WarehouseInventoryDetailActivity activity;

    TitleBarClickListener(WarehouseInventoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
