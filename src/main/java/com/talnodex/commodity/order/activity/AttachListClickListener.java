package com.talnodex.commodity.order.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Reports the click to VdsAgent, then hands the back action to the activity.
 */
final class AttachListClickListener implements View.OnClickListener {
    private final AttachListActivity activity;

    AttachListClickListener(AttachListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClicked(v);
    }
}
