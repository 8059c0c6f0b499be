package com.talnodex.personaldesign;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 确定
 */
final class ConfirmClickListener implements TitleBarView.ClickListener {
    private final SelectScheduleTypeActivity activity;

    /**
     * Forwards the title bar confirm click to onConfirmClicked.
     */
    ConfirmClickListener(SelectScheduleTypeActivity target) {
        this.activity = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reported to VdsAgent before the result is set and the activity finishes.
        VdsAgent.onClick(this, view);
        activity.onConfirmClicked(view);
    }
}
