/*
 * Finds the device position through GoogleSearchService in two chained steps on a pooled
 * background thread. First, locateCurrent yields an Address; its map point is then
 * reverse-geocoded to get a formatted address. The second result's point is converted to GCJ02
 * before its latitude and longitude are copied into the Location passed to onSuccess. A failure in
 * either step reports onFailure, and the error code and message are dropped.
 */
package com.talnodex.locate;

import android.content.Context;

import com.talnodex.base.ThreadPools;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.impl.google.GoogleSearchService;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.entity.Location;

public class GoogleLocationClient implements LocationClient2 {
    private GoogleSearchService mapService;

    public GoogleLocationClient(Context context) {
        mapService = new GoogleSearchService(context);
    }

    @Override
    public void locate(final Callback callback) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mapService.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(Address result) {
                        // This lookup starts only after the first one succeeds, and its own
                        // result, not the first one, supplies both the address and the
                        // coordinates.
                        mapService.reverseGeocode(result.getMapPoint(), 200.0F, new MapCallback<Address>() {
                            @Override
                            public void onResult(Address result) {
                                Location locationEntity = new Location();
                                locationEntity.setAddress(result.getFormattedAddress());

                                MapPoint point = result.getMapPoint();
                                // copy returns the converted point, which is why the result is
                                // reassigned here.
                                point = point.copy(CoordinateType.GCJ02);
                                locationEntity.setLatitude(point.getLatitude());
                                locationEntity.setLongitude(point.getLongitude());

                                callback.onSuccess(locationEntity);
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                callback.onFailure();
                            }
                        });

                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
