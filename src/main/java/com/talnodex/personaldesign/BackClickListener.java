/*
 * Relays the title bar's left click to SelectScheduleTypeActivity.onBackClicked, which closes the
 * screen without setting a result.
 */
package com.talnodex.personaldesign;

import android.view.View;

import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 返回
 */
final class BackClickListener implements TitleBarView.ClickListener {
    private final SelectScheduleTypeActivity activity;

    BackClickListener(SelectScheduleTypeActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
