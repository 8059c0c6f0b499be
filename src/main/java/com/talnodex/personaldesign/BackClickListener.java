package com.talnodex.personaldesign;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 返回
 */
final class BackClickListener implements TitleBarView.ClickListener {
    private final SelectScheduleTypeActivity activity;

    /**
     * Forwards the title bar back click to onBackClicked.
     */
    BackClickListener(SelectScheduleTypeActivity target) {
        this.activity = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reported to VdsAgent before the activity finishes.
        VdsAgent.onClick(this, view);
        activity.onBackClicked(view);
    }
}
