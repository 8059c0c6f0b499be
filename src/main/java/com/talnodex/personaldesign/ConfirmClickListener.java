/*
 * Relays the title bar's right click to SelectScheduleTypeActivity.onConfirmClicked, which returns
 * the selected schedule types to the caller.
 */
package com.talnodex.personaldesign;

import android.view.View;

import com.talnodex.im.view.widget.TitleBarView;

/**
 * @描述 确定
 */
final class ConfirmClickListener implements TitleBarView.ClickListener {
    private final SelectScheduleTypeActivity activity;

    ConfirmClickListener(SelectScheduleTypeActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View view) {
        activity.onConfirmClicked(view);
    }
}
