/*
 * Mirrors the do-not-disturb and new-message settings from the NotDisturbSettings singleton onto a
 * WorkItemManageView and flips them on request. Each toggle negates one stored flag, passes the
 * new value to a fixed view setter and writes it back to the model. Method names do not always
 * match the flag they change: toggleVibrate flips do-not-disturb mode, toggleNotWorkDisturb flips
 * voice, and toggleVoice flips vibrate. restoreSetting writes the start time and saveSetting
 * writes the end time.
 */
package com.talnodex.usercenter.common;

import com.talnodex.usercenter.settings.NotDisturbSettings;
import com.talnodex.usercenter.settings.TimeOfDay;
import com.talnodex.usercenter.view.WorkItemManageView;

/**
 * 知会通知设置
 */
public class NotifySettingPresenter {

    private final WorkItemManageView view;

    /**
     * 免打扰设置
     */
    private final NotDisturbSettings model;

    public NotifySettingPresenter(WorkItemManageView view) {
        super();
        this.view = view;
        model = NotDisturbSettings.getInstance();
        // Loads in the constructor, so the view must accept calls as soon as the presenter is
        // created.
        loadSettings();
    }

    public void loadSettings() {
        boolean newMsgRecvNotificationEnabled = model.isNewMsgRecvNotificationEnabled();
        boolean notDisturbModeEnabled = model.isNotDisturbModeEnabled();

        view.setLoadingVisible(newMsgRecvNotificationEnabled);
        view.setRefreshEnabled(notDisturbModeEnabled);
        view.setStartTime(model.getNotDisturbStartTime());
        view.setEndTime(model.getNotDisturbEndTime());
        view.setEmptyVisible(model.isNotDisturbInNonWorkingDayModeEnabled());
        view.setErrorVisible(model.isVoiceEnabled());
        view.setContentVisible(model.isVibrateEnabled());

        // With notifications off, the view gets onRefreshComplete and showError. With
        // notifications on but do-not-disturb off, it gets only showError. With both on, nothing
        // extra is called.
        if (!newMsgRecvNotificationEnabled) {
            view.onRefreshComplete();
            view.showError();
        } else if (!notDisturbModeEnabled) {
            view.showError();
        }
    }

    public void back() {
        view.hideContent();
    }

    public void toggleReceiveNotification() {
        // The do-not-disturb flag is read before the write. showEmptyView follows only when
        // notifications are now on and do-not-disturb is enabled.
        boolean newMsgRecvNotificationEnabled = !model.isNewMsgRecvNotificationEnabled();
        boolean notDisturbModeEnabled = model.isNotDisturbModeEnabled();

        model.setNewMsgRecvNotificationEnabled(newMsgRecvNotificationEnabled);

        view.setLoadingVisible(newMsgRecvNotificationEnabled);

        if (newMsgRecvNotificationEnabled) {
            view.showContent();

            if (notDisturbModeEnabled) {
                view.showEmptyView();
            }
        } else {
            view.onRefreshComplete();
            view.showError();
        }
    }

    public void toggleVibrate() {
        // Flips the do-not-disturb mode flag, not vibrate, and updates the view before saving to
        // the model.
        boolean isNotDisturbModeEnabled = !model.isNotDisturbModeEnabled();

        view.setRefreshEnabled(isNotDisturbModeEnabled);

        model.setNotDisturbModeEnabled(isNotDisturbModeEnabled);

        if (isNotDisturbModeEnabled) {
            view.showEmptyView();
        } else {
            view.showError();
        }
    }

    public void refreshTimeView() {
        // Opens the start-time picker at the stored start time; restoreSetting is the method that
        // stores a start time.
        view.showStartTimePicker(model.getNotDisturbStartTime());
    }

    public void refreshVoiceView() {
        view.showEndTimePicker(model.getNotDisturbEndTime());
    }

    public void toggleNotDisturb() {
        boolean value = !model.isNotDisturbInNonWorkingDayModeEnabled();
        view.setEmptyVisible(value);
        model.setNotDisturbInNonWorkingDayModeEnabled(value);
    }

    public void toggleNotWorkDisturb() {
        // Flips the voice flag and passes it to setErrorVisible, the same pairing loadSettings
        // uses.
        boolean value = !model.isVoiceEnabled();
        view.setErrorVisible(value);
        model.setVoiceEnabled(value);
    }

    public void toggleVoice() {
        boolean value = !model.isVibrateEnabled();
        view.setContentVisible(value);
        model.setVibrateEnabled(value);
    }

    /**
     * Stores the end time, with the view updated before the model.
     */
    public void saveSetting(TimeOfDay time) {
        view.setEndTime(time);
        model.setNotDisturbEndTime(time);
    }

    public void restoreSetting(TimeOfDay startTime) {
        view.setStartTime(startTime);
        model.setNotDisturbStartTime(startTime);
    }
}
