package com.talnodex.personaldesign;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 保存
 */
final class AutoShareSettingClickListener implements TitleBarView.ClickListener {
    private final ScheduleAutoShareSettingActivity activity;

    /**
     * Forwards the title bar save click to saveSettings.
     */
    AutoShareSettingClickListener(ScheduleAutoShareSettingActivity target) {
        this.activity = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick runs first, so each click is reported before the save starts.
        VdsAgent.onClick(this, view);
        activity.saveSettings(view);
    }
}
