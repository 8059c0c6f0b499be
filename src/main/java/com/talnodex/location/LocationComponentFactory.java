package com.talnodex.location;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.DaoManager;
import com.ixnofen.api.DeviceParamsProvider;
import com.ixnofen.api.LocationComponents;
import com.ixnofen.api.LocationSettings;
import com.ixnofen.api.LocationUploader;

/**
 * Supplies the location library's uploader, settings and device parameters. Every call builds a
 * new instance.
 */
public class LocationComponentFactory implements LocationComponents {

    @Override
    public LocationUploader getUploader() {
        return new LocationReporter();
    }

    @Override
    public LocationSettings getSettings() {
        // Settings are built per call from the current user's employee code, so a change of user
        // is picked up on the next call.
        Context context = SOSApplication.getAppContext();
        UserInfo userInfo = UserInfo.getUserInfo();
        return new LocationSettingsProvider(context, userInfo.getEmpCode(), DaoManager.getInstance().getEmpLocationGroupInfoDao());
    }

    @Override
    public DeviceParamsProvider getParamsProvider() {
        return new LocationParamsFactory();
    }
}
