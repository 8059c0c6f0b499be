/*
 * Takes fixes straight from the platform GPS provider through LocationManager and passes each one
 * to deliver as an HcLocation tagged with this locator's type. The coordinates are not converted,
 * since GPS already reports WGS-84. start registers a GpsListener whose callbacks run on the given
 * looper. stop removes that listener and clears both references, so a repeated stop does nothing.
 * Status changes and provider on/off changes are only logged.
 */
package com.talnodex.location.locators;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.talnodex.log.Logs;

/**
 * This suppresses lint's API-level check for the whole class.
 */
@SuppressLint("NewApi")
public class GpsLocator extends Locator {

    private LocationManager locationManager;
    private LocationListener listener;

    public GpsLocator(int locatorType) {
        super(locatorType);
    }

    @Override public void start(Context ctx,LocationCallback callback, Looper looper) {
        this.callback = callback;
        this.looper = looper ;
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        listener = new GpsListener();
        //定位频率10秒，移动距离10米
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10 * 1000, 10, listener, looper);
    }

    @Override public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            listener = null;
            locationManager = null;
        }
    }

    private class GpsListener implements LocationListener {

        @Override public void onLocationChanged(Location location) {
            // The platform Location is wrapped as-is with the constructor's locatorType, and every
            // fix is delivered.
            HcLocation hcLocation = new HcLocation(location, locatorType);
            if (hcLocation != null) {
                Logs.info("LocationOnceClient", " GPS设备自定位成功WGS-84原始信息:" + hcLocation.toLogString());
            } else {
                Logs.info("LocationOnceClient", " GPS设备自定位失败");
            }
            deliver(hcLocation);
        }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) {
            Logs.info("GpsLocator", "onStatusChanged");
        }

        @Override public void onProviderEnabled(String provider) {
            Logs.info("GpsLocator", "onProviderEnabled");
        }

        @Override public void onProviderDisabled(String provider) {
            Logs.info("GpsLocator", "onProviderDisabled");
        }
    }
}
