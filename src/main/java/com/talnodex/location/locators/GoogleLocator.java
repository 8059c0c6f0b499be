/*
 * Uses Google Play services to get a single high-accuracy fused fix. start builds a
 * GoogleApiClient with the Places and location APIs, connects it synchronously, and checks that
 * fine or coarse location permission is granted. On a successful connection it registers a
 * listener for one update with a 10-second maximum wait. The resulting Location is wrapped
 * unchanged as an HcLocation carrying this locator's own type and handed to deliver. stop
 * disconnects the client while it is connected or connecting.
 */
package com.talnodex.location.locators;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.talnodex.log.Logs;

import java.util.concurrent.TimeUnit;

public class GoogleLocator extends Locator {

    private GoogleApiClient apiClient;

    public GoogleLocator(int locatorType) {
        super(locatorType);
    }

    @Override
    public void start(Context context, final LocationCallback callback,Looper looper) {
        this.callback = callback;
        this.looper = looper ;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .build();
        // blockingConnect waits up to 30 seconds on the calling thread, and the call below can
        // wait as long again, so start can block its caller for up to a minute.
        apiClient.blockingConnect(30, TimeUnit.SECONDS);
        // If neither permission is granted, no request is made and no fix is ever delivered; only
        // a log line records it.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logs.info("GoogleLocator", "没有授予定位权限");
        } else {
            // This result decides whether the location request is made; a failed connection is
            // only logged.
            ConnectionResult result = apiClient.blockingConnect(30, TimeUnit.SECONDS);
            if (result.isSuccess()) {
                // setNumUpdates(1) ends the request after one fix, so each start yields at most
                // one location. setMaxWaitTime lets delivery be batched for up to 10 seconds.
                LocationRequest request = new LocationRequest()
                        .setMaxWaitTime(10 * 1000)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setNumUpdates(1);
                LocationServices.FusedLocationApi
                        .requestLocationUpdates(apiClient,
                                request,
                                new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        if (location == null) {
                                            Logs.info("GoogleLocator", "定位失败");
                                        } else {
                                            Log.i("GoogleDataSource", location.toString());
                                            // The Location is passed on without coordinate
                                            // conversion, unlike in the AMap and Baidu locators,
                                            // and tagged with the locatorType given to the
                                            // constructor.
                                            HcLocation hcLocation = new HcLocation(location, GoogleLocator.this.locatorType);
                                            deliver(hcLocation);
                                        }
                                    }
                                });
            } else {
                Logs.info("GoogleLocator", "google定位连接失败");
            }
        }
    }

    @Override
    public void stop() {
        // The guard skips a stop before start (apiClient is null) and a client whose connection
        // failed or was already disconnected.
        if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient.disconnect();
        }
    }
}
