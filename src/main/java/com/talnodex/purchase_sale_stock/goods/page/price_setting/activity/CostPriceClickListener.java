/*
 * Forwards clicks on the cost price text or its edit icon to the activity, which opens the cost
 * price input dialog.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.activity;

import android.view.View;

final class CostPriceClickListener implements View.OnClickListener {
    private final PriceSettingActivity activity;

    CostPriceClickListener(PriceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showCostPriceDialog(v);
    }
}
