/*
 * Presenter that binds to a LocationDeviceSettingView and fills it with device-specific location
 * settings. loadLocationSettings builds the device info, turns it into a settings list and hands
 * it to the view between showLoading and hideLoading.
 */
package com.talnodex.locationsettings.presenter;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.locationsettings.device.SettingItem;
import com.talnodex.locationsettings.factory.DeviceInfoFactory;
import com.talnodex.locationsettings.factory.DeviceSettingsFactory;
import com.talnodex.locationsettings.view.LocationDeviceSettingView;

import java.util.List;

/**
 * 功能：位置设置列表
 */
public class LocationSettingsPresenter extends BasePresenter<LocationDeviceSettingView> {


    public LocationSettingsPresenter(LocationDeviceSettingView view) {
        attachView(view);
    }

    public void loadLocationSettings() {
        getView().showLoading();
        // The list is built on the calling thread, so the loading indicator is shown and hidden
        // within this one call.
        List<SettingItem> settings = DeviceSettingsFactory.createSettings(getActivity(), DeviceInfoFactory.buildDeviceInfo());
        getView().showSettings(settings);
        getView().hideLoading();
    }
}
