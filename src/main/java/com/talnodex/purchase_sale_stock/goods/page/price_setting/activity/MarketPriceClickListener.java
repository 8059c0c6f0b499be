/*
 * Forwards clicks on the market price text or its edit icon to the activity, which opens the
 * market price input dialog.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.activity;

import android.view.View;

final class MarketPriceClickListener implements View.OnClickListener {
    private final PriceSettingActivity activity;

    MarketPriceClickListener(PriceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showMarketPriceDialog(v);
    }
}
