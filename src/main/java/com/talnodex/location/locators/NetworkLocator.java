/*
 * Gets one fix from the platform network provider. start registers a single-update listener on the
 * given Looper. The listener wraps the fix with this locator's type, delivers it, and then calls
 * stop, which unregisters the listener and clears the manager and listener.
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

@SuppressLint("NewApi")
public class NetworkLocator extends Locator {

    private LocationManager locationManager;

    private LocationListener listener;

    public NetworkLocator(int locatorType) {
        super(locatorType);
    }

    @Override
    public void start(Context c, LocationCallback callback, Looper looper) {
        this.callback = callback;
        this.looper = looper;
        locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        listener = new SingleUpdateListener();

        // The same looper drives this listener and, through deliver, the posting of the callback.
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, this.looper);
    }

    @Override
    public void stop() {
        // The null check lets stop run harmlessly before start, or again after the listener has
        // already stopped itself.
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            listener = null;
            locationManager = null;
        }
    }

    private class SingleUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            HcLocation wgs84Gps = new HcLocation(location, locatorType);

            if (wgs84Gps != null) {
                Logs.info("LocationOnceClient", "网络类型设备自定位成功WGS-84原始信息:" + wgs84Gps.toLogString());
            } else {
                Logs.info("LocationOnceClient", "网络类型设备自定位失败");
            }

            deliver(wgs84Gps);
            // stop follows deliver; when a Looper is set, deliver only queues the callback, so the
            // callback runs after this.
            stop();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

}
