/*
 * Callbacks through which the presenter drives the settings screen: it toggles loading around its
 * work and hands over the final item list.
 */
package com.talnodex.locationsettings.view;

import com.talnodex.locationsettings.device.SettingItem;

import java.util.List;

public interface LocationDeviceSettingView {
    void showLoading();

    void hideLoading();

    void showSettings(List<SettingItem> settingList);
}
