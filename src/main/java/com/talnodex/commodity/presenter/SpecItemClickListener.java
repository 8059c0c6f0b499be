package com.talnodex.commodity.presenter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards every click on the bound view to the presenter's onMaxOrderClick, after reporting it to
 * the GrowingIO agent.
 */
final class SpecItemClickListener implements View.OnClickListener {
    private final CommoditySettingPresenter handler;

    SpecItemClickListener(CommoditySettingPresenter handler) {
        this.handler = handler;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        handler.onMaxOrderClick(v);
    }
}
