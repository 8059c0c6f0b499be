/*
 * A per-row click handler that remembers its item and hands the click back to the adapter, which
 * forwards it to its listener.
 */
package com.talnodex.locationsettings.view.adapter;

import android.view.View;

import com.talnodex.locationsettings.device.SettingItem;

final class SettingClickListener implements View.OnClickListener {


    private final SettingItem settingItem;
    private final LocationDeviceSettingAdapter adapter;

    SettingClickListener(LocationDeviceSettingAdapter adapter,SettingItem settingItem) {
        this.adapter = adapter;
        this.settingItem = settingItem;
    }

    @Override
    public void onClick(View view) {
        // The item is captured at bind time, so the click reports the item that row last
        // displayed.
        this.adapter.notifyItemClick(settingItem,view);
    }
}
