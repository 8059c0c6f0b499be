/*
 * Forwards the min-order confirm dialog's right-button click to the presenter's package-private
 * onMinOrderClick, which flips the flag and repaints.
 */
package com.talnodex.commodity.presenter;

import android.view.View;

final class MinOrderClickListener implements View.OnClickListener {

    private final CommoditySettingPresenter presenter;

    MinOrderClickListener(CommoditySettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.onMinOrderClick(view);
    }

}
