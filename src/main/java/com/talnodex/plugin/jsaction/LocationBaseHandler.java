/*
 * Base for handlers that need the device position, offering a blocking lookup plus getters for the
 * result. determineLocation runs off the main thread, asks LocationManager2 for a fix and waits on
 * a latch that the success or failure callback releases. The fix is kept in a volatile field that
 * getAddress, getLongitude and getLatitude read, falling back to "" or 0 when no fix exists, so
 * subclasses should call determineLocation before the getters.
 */
package com.talnodex.plugin.jsaction;

import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.locate.LocationClient2;
import com.talnodex.locate.LocationManager2;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class LocationBaseHandler extends BaseJsHandler {

    private LocationManager2 locationService = new LocationManager2(SOSApplication.getAppContext());
    /**
     * Volatile because the location callback writes it on one thread while the worker thread
     * waiting in determineLocation reads it.
     */
    private volatile Location location;

    public LocationBaseHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @WorkerThread
    protected void determineLocation() {
        // Blocking here waits for the location callback, so the main thread is refused outright
        // with an IllegalStateException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("determindLocation can't be called from ui Thread!");
        }

        // A stored fix that has a non-empty address is reused and no new lookup is made; a fix
        // without an address triggers a fresh lookup.
        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
            String LOCATION_TAG = "LocationBaseHandler";
            Logs.info(LOCATION_TAG,"定位部位空 mLocation = " + location);
            return;
        }

        // One count, released by either callback, lets the caller continue as soon as an outcome
        // arrives.
        CountDownLatch latch = new CountDownLatch(1);
        locationService.locate(new LocationClient2.Callback() {
            @Override
            public void onSuccess(Location result) {
                // A null result neither stores anything nor counts down, so the wait then runs
                // until the 30 second timeout.
                if (result != null) {
                    location = result;
                    String LOCATION_TAG = "LocationBaseHandler";
                    Logs.info(LOCATION_TAG, "定位成功 mLocation = " + location);
                    latch.countDown();
                }
            }

            @Override
            public void onFailure() {
                Logs.info("LocationBaseHandler","定位失败了");
                latch.countDown();
            }
        });

        try {
            // The timeout caps the wait at 30 seconds; afterwards, or on interrupt, the method
            // returns and the getters report whatever location holds, possibly an older fix or
            // nothing.
            latch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected String getAddress() {
        return location != null ? location.getAddress() : "";
    }

    protected double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    protected double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }
}
