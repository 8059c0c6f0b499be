/*
 * Forwards the title bar's save click to ScheduleAutoShareSettingActivity.saveSettings, passing
 * the clicked view through unchanged.
 */
package com.talnodex.personaldesign;

import android.view.View;

import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 保存
 */
final class AutoShareSettingClickListener implements TitleBarView.ClickListener {
    private final ScheduleAutoShareSettingActivity activity;

    AutoShareSettingClickListener(ScheduleAutoShareSettingActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        activity.saveSettings(view);
    }
}
