package com.talnodex.im.view.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Has no state, so one shared instance serves every view. A click goes to the static
 * LogisticsDialog.onContentClick.
 */
final class LogisticsDismissClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new LogisticsDismissClickListener();

    private LogisticsDismissClickListener() {}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LogisticsDialog.onContentClick(v);
    }
}
