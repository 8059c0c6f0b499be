package com.talnodex.commodity.presenter;

import android.view.View;

/**
 * Forwards every click on the bound view to the presenter's onMaxOrderClick.
 */
final class SpecItemClickListener implements View.OnClickListener {
    private final CommoditySettingPresenter handler;

    SpecItemClickListener(CommoditySettingPresenter handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.onMaxOrderClick(v);
    }
}
