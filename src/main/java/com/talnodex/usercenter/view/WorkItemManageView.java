/*
 * View contract for a screen that switches between content, loading, error and empty states. It
 * shows start and end TimeOfDay values, each with its own picker, and controls a refresh widget.
 */
package com.talnodex.usercenter.view;

import com.talnodex.usercenter.settings.TimeOfDay;

public interface WorkItemManageView {
    void showContent();

    void hideContent();

    void setContentVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setErrorVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    void setStartTime(TimeOfDay timeOfDay);

    void setEndTime(TimeOfDay timeOfDay);

    void showStartTimePicker(TimeOfDay timeOfDay);

    void showEndTimePicker(TimeOfDay timeOfDay);

    void showEmptyView();

    void onRefreshComplete();

    void setRefreshEnabled(boolean enabled);

    void showError();
}
