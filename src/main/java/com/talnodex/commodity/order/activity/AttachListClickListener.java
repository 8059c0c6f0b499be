package com.talnodex.commodity.order.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Reports the click to VdsAgent, then hands the back action to the activity.
 */
final class AttachListClickListener implements View.OnClickListener {
    private final AttachListActivity activity;

    AttachListClickListener(AttachListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onBackClicked(v);
    }
}
