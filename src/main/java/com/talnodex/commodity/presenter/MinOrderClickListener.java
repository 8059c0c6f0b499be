package com.talnodex.commodity.presenter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm button of the dialog that switches the minimum order off. It forwards to the presenter.
 */
final class MinOrderClickListener implements View.OnClickListener {

    private final CommoditySettingPresenter presenter;

    MinOrderClickListener(CommoditySettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the GrowingIO agent before the setting changes.
        VdsAgent.onClick(this, view);
        presenter.onMinOrderClick(view);
    }

}
