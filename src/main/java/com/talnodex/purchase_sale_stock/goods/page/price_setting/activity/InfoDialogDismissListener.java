/*
 * Forwards a click on the info dialog's button to the activity, which then dismisses the single
 * info dialog it holds.
 */
package com.talnodex.purchase_sale_stock.goods.page.price_setting.activity;

import android.view.View;

final class InfoDialogDismissListener implements View.OnClickListener {
    private final PriceSettingActivity activity;

    InfoDialogDismissListener(PriceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dismissInfoDialog(v);
    }
}
