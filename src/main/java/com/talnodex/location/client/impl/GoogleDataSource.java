/*
 * Supplies locations, addresses and nearby points of interest through GoogleSearchService behind
 * the LocationProvider interface. The asynchronous calls submit work to a cached thread pool,
 * receive the service's callbacks, and post each outcome to the UI thread, where it goes to the
 * single listener set by setListener. start2 chains a current-location lookup into a reverse
 * geocode, while updateLocation and searchNearby resolve a given location. The three
 * list-returning searches fill a list from their callback. destroy stops the service and drops the
 * listener, and every posted delivery checks for null, so callbacks arriving after destroy are
 * ignored.
 */
package com.talnodex.location.client.impl;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.impl.google.GoogleSearchService;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.client.LocationProvider;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleDataSource implements LocationProvider {

    /**
     * One search service serves every request; stop and destroy both call its stop.
     */
    private final GoogleSearchService mapClient;

    /**
     * Read only inside runnables posted to the UI thread; null until setListener and again after
     * destroy.
     */
    private LocationCallback listener;

    public GoogleDataSource(Context context) {
        mapClient = new GoogleSearchService(context);
    }

    @Override
    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void start2() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Logs.info("GoogleDataSource", "startLocation");
                // Two steps: the located point is passed to reverseGeocode with a 500.0F radius,
                // so the listener gets a Location built from the resolved Address, not the raw
                // fix. A failure in either step reports onLocationFailed with no detail.
                mapClient.locateCurrent(new MapCallback<Address>() {
                    @Override
                    public void onResult(final Address address) {
                        mapClient.reverseGeocode(address.getMapPoint(), 500.0F, new MapCallback<Address>() {
                            @Override
                            public void onResult(final Address address) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            // Conversion happens inside the null check, so nothing
                                            // is built when no listener is attached.
                                            Location location = LocationConverter.toLocation(address);
                                            listener.onLocationChanged(location);
                                            Logs.info("GoogleDataSource-client", "latitude:" + location.getLatitude() + ", longitude:" + location.getLongitude());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onLocationFailed();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onLocationFailed();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        mapClient.stop();
    }

    @Override
    public void destroy() {
        // Same as stop but also clears the listener; after stop alone, a later start2 still
        // reports to the same listener.
        mapClient.stop();
        listener = null;
    }

    @Override
    public void updateLocation(final Location location) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Uses the location's own radius for the reverse geocode, unlike the fixed 500.0F
                // in start2; results go to onAddressResolved or onAddressFailed, not the location
                // callbacks.
                mapClient.reverseGeocode(LocationConverter.toMapPoint(location), location.getRadius(), new MapCallback<Address>() {
                    @Override
                    public void onError(int code,final String message) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAddressFailed(message);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResult(final Address address) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAddressResolved(LocationConverter.toLocation(address));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public List<PointInfo> searchPoiByName(String query, String cityCode) {
        // Filled only by onResult; empty, suggestion and error outcomes add nothing, so the caller
        // cannot tell them from no matches. The search call is made on the caller's thread, not
        // the pool.
        final List<PointInfo> results = new ArrayList<>();
        mapClient.searchPoi(query, cityCode, 0, Integer.MAX_VALUE, new MapSearchService.PoiSearchCallback() {
            @Override
            public void onResult(List<Poi> pois) {
                results.addAll(LocationConverter.toPointInfos(pois));
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onSuggestions(List<CityInfo2> cityInfos) {

            }

            @Override
            public void onError(int rCode, String msg) {

            }
        });
        return results;
    }

    @Override
    public void searchNearbyDefault(Location location) {
        // Default nearby search uses a radius of 1500.
        searchNearby(location, 1500);
    }

    @Override
    public void searchNearby(Location location, final int radius) {
        // Converted before submitting, so the background task works on a fixed point.
        final MapPoint mapPoint = LocationConverter.toMapPoint(location);

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapClient.searchNearbyPoi(mapPoint, radius, 0, Integer.MAX_VALUE, new MapSearchService.PoiSearchCallback() {
                    @Override
                    public void onResult(final List<Poi> pois) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPoiResult(LocationConverter.toPointInfos(pois));
                                }
                            }
                        });
                    }

                    // The no-match and city-suggestion outcomes both report the same "no data"
                    // string through onPoiError, so listeners see them as errors.
                    @Override
                    public void onEmpty() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPoiError(ResourceHelper.getString2(R.string.meiyouzhaodaoxiangguanshuju));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuggestions(List<CityInfo2> cityInfos) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPoiError(ResourceHelper.getString2(R.string.meiyouzhaodaoxiangguanshuju));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int rCode, final String msg) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPoiError(msg);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public List<PointInfo> searchPoi(Location location, String keyword, int radiusMeters) {
        // Same collection pattern as searchPoiByName, centred on the location's point with the
        // keyword and radius in meters.
        final List<PointInfo> results = new ArrayList<>();
        MapPoint mapPoint = LocationConverter.toMapPoint(location);

        mapClient.searchPoiNearby(mapPoint, keyword, radiusMeters, 0, Integer.MAX_VALUE, new MapSearchService.PoiSearchCallback() {
            @Override
            public void onResult(List<Poi> pois) {
                results.addAll(LocationConverter.toPointInfos(pois));
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onSuggestions(List<CityInfo2> cityInfos) {

            }

            @Override
            public void onError(int rCode, String msg) {

            }
        });

        return results;
    }

    @Override
    public List<PointInfo> searchPoiInRange(Location location, String keyword, int radiusKM) {
        final List<PointInfo> results = new ArrayList<>();
        LocationConverter.toMapPoint(location);

        // Searches by keyword within location.getCity(), passing radiusKM in the slot where
        // searchPoiByName passes 0; results are collected the same way.
        mapClient.searchPoi(keyword, location.getCity(), radiusKM, Integer.MAX_VALUE, new MapSearchService.PoiSearchCallback() {
            @Override
            public void onResult(List<Poi> pois) {
                results.addAll(LocationConverter.toPointInfos(pois));
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onSuggestions(List<CityInfo2> cityInfos) {

            }

            @Override
            public void onError(int rCode, String msg) {

            }
        });

        return results;
    }

    @Override
    public int getStatusCode() {
        return 50;
    }
}
