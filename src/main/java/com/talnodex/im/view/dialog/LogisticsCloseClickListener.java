package com.talnodex.im.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards a click to the given dialog's onContainerClick.
 */
final class LogisticsCloseClickListener implements View.OnClickListener {
    private final LogisticsDialog dialog;

    LogisticsCloseClickListener(LogisticsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onContainerClick(v);
    }
}
