/*
 * Builds a single item that reports whether device location is on and opens the system location
 * settings. The status is read once while buildItems runs: from the location mode on API 19 and
 * later, and from the allowed-provider list before that.
 */
package com.talnodex.locationsettings.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talnodex.locationsettings.device.DeviceInfo2;
import com.talnodex.locationsettings.device.SettingItem;

public class LocationServiceItemProvider extends GuideItemProvider {

    public LocationServiceItemProvider(DeviceInfo2 host, Context context) {
        super(host, context);
    }

    @Override
    protected void buildItems() {
        addLocationServiceItem();
    }

    private void addLocationServiceItem() {
        SettingItem item = new SettingItem();
        item.setTitle("定位服务设置");
        item.setSubTitle("请确保定位服务开启");
        item.setCanFetchResult(true);
        boolean locationEnabled;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Starts at 0, which is LOCATION_MODE_OFF, so when the setting is missing and the
            // exception is caught, location is reported as off.
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            locationEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Older releases store the enabled providers as a comma-separated string; null or
            // empty means no provider is allowed.
            locationEnabled = !TextUtils.isEmpty(locationProviders);
        }
        if (!locationEnabled) {
            item.setResult("未开启");
            item.setResultPositive(false);
        } else {
            item.setResult("已开启");
            item.setResultPositive(true);
        }
        item.setAction(() -> {
            // This is a standard settings action, so unlike the vendor deep links it needs no
            // component name.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
            return 0;
        });
        addItem(item);
    }

}
