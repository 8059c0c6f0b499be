package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.widget.TitleBarView;

/**
 * Description : 头标栏点击事件
 *
 */

final class TitleBarClickListener implements TitleBarView.ClickListener {
    /**
     * Every title bar click is routed to this activity's back handling.
     */
    private final WarehouseInventoryDetailActivity activity;

    TitleBarClickListener(WarehouseInventoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handing it on.
        VdsAgent.onClick(this, v);
        activity.onBackPressed();
    }
}
