/*
 * Requests fixes from the locator picked by the type in LocationInfo, thins them by the configured
 * interval, stops after the configured count and hands each accepted fix to the caller as an
 * Android Location. For each accepted fix it also starts a background reverse geocode, and the
 * first address line is stored through LocationProvider under the same type. The caller gets the
 * fix at once; the address is saved later, or not at all.
 */
package com.ixnofen.soslocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.talnodex.location.locators.HcLocation;
import com.talnodex.location.locators.Locator;
import com.talnodex.location.locators.LocatorFactory;

import java.io.IOException;
import java.util.List;

/**
 * 按LocationInfo的设置请求定位：得到count个定位点后停止，并记下最近的地址。
 */
public class RouteListView {
    private final Context context;
    private final LocationInfo info;

    private RouteListView(Context context, LocationInfo info) {
        // Only the application context is kept, so the object can outlive the caller's activity;
        // the geocoder thread uses this context.
        this.context = context.getApplicationContext();
        this.info = info;
    }

    public static RouteListView create(Context context, LocationInfo info) {
        return new RouteListView(context, info);
    }

    /**
     * @return false表示该定位方式不可用
     */
    public boolean requestLocation(final LocationCallback callback) {
        final Locator locator = LocatorFactory.createLocator(info.getType());
        if (locator == null) {
            return false;
        }
        locator.start(context, new com.talnodex.location.locators.LocationCallback() {
            private int received;
            private long lastTime;

            @Override
            public void onLocation(HcLocation hcLocation) {
                // A fix is dropped when it is null or when its time is less than the interval
                // after the last accepted fix; lastTime starts at 0.
                if (hcLocation == null || hcLocation.getTime() - lastTime < info.getInterval()) {
                    return;
                }
                lastTime = hcLocation.getTime();
                // A count of 0 or less counts as 1. With a count of 3, the third accepted fix
                // stops the locator, and that fix is still converted and delivered below.
                if (++received >= Math.max(1, info.getCount())) {
                    locator.stop();
                }
                Location location = new Location("sos");
                location.setLatitude(hcLocation.getLatitude());
                location.setLongitude(hcLocation.getLongitude());
                location.setAccuracy(hcLocation.getAccuracy());
                location.setTime(hcLocation.getTime());
                saveAddress(location);
                callback.onLocationChanged(location);
            }
        }, Looper.getMainLooper());
        return true;
    }

    private void saveAddress(final Location location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // The address is saved only when there is a first result with at least one
                    // line; a failed lookup is dropped without notice.
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                        LocationProvider.saveAddress(context, info.getType(), addresses.get(0).getAddressLine(0));
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                }
            }
        }).start();
    }
}
