package com.talnodex.location;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.AppInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.location.locators.LocationRecord;
import com.talnodex.support.NetworkUtils;
import com.talnodex.util.DeviceInfo;
import com.ixnofen.api.DeviceParamsProvider;

import java.util.List;

/**
 * Builds a fresh device snapshot for each location record from the current user, device and app
 * state.
 */
public class LocationParamsFactory implements DeviceParamsProvider {

    @Override
    public LocationRecord createParams() {
        UserInfo userInfo = UserInfo.getUserInfo();
        Context context = SOSApplication.getAppContext();
        LocationRecord record = new LocationRecord();
        record.setEntCode(userInfo.getEntCode());
        record.setEmployeeCode(userInfo.getEmpCode());
        // The timestamp is taken when the snapshot is built, in epoch milliseconds.
        record.setRecordTime(System.currentTimeMillis());
        record.setImei(DeviceInfo.getUniqueId(context));
        record.setDeviceName(DeviceInfo.getDeviceName(context));
        // Device flags are stored as 1 or 0, not as booleans.
        record.setGpsEnabled(DeviceInfo.isGpsEnabled(context) ? 1 : 0);
        record.setMobileEnabled(DeviceInfo.isNetworkConnected(context) ? 1 : 0);
        record.setWifiEnabled(DeviceInfo.isWifiOn(context) ? 1 : 0);
        record.setOsVersion(DeviceInfo.getOsVersion(context));
        record.setNetType(NetworkUtils.getNetworkTypeName(context));
        record.setSdkVersion(DeviceInfo.getSdkVersion());
        record.setAppVersion(AppInfo.getInstance().getVersionName());
        record.setSafeTools(joinStrings(DeviceInfo.getSecurityAppNames()));
        return record;
    }

    /**
     * Joins with commas, no spaces and no trailing separator. For example, ["a","b","c"] gives
     * "a,b,c" and an empty list gives "". A null item is written as "null".
     */
    private String joinStrings(List<String> params) {
        StringBuilder sbuilder = new StringBuilder();
        for (String item : params) {
            if (sbuilder.length() != 0) {
                sbuilder.append(",");
            }
            sbuilder.append(item);
        }
        return sbuilder.toString();
    }

}
