/*
 * Answers geocoding, reverse geocoding and place searches by building Google web-service URLs, and
 * gets the current position from the platform LocationManager. Each web call runs on a new
 * background thread. It then posts the outcome to the main-thread handler in deliver, after a
 * parser has turned the results array into an Address, a MapPoint or a list of Poi. The stopped
 * flag and the generation counter are shared by stop and every request. stop raises generation, so
 * replies to requests begun earlier are dropped. Each new request or locateCurrent clears stopped
 * again.
 */
package com.talnodex.lib_map.impl.google;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.lib_map.MapConfig;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.geocode2.Language;
import com.talnodex.lib_map.io.HttpUtils;
import com.talnodex.lib_map.service.google.request.ReverseGeocodeRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Google地图搜索、定位服务：地理编码和兴趣点用Google的Web服务，定位用系统的LocationManager。
 * 回调都在主线程，stop之后不再回调。
 */
public class GoogleSearchService implements MapSearchService {
    /**
     * Base of every web-service URL built in this class; each method appends its own path, such as
     * geocode/json.
     */
    private static final String API = "https://maps.googleapis.com/maps/api/";
    private static final int TIMEOUT_MS = 10 * 1000;

    private final Context context;
    /**
     * Web results are posted through this handler, so their callbacks run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by stop and cleared by each locateCurrent and request; checked on the main thread just
     * before a result is handed over.
     */
    private volatile boolean stopped;
    /**
     * Listener for the single location update in progress, kept so that stop or a later
     * locateCurrent can unregister it.
     */
    private LocationListener pendingListener;
    /**
     * Raised only by stop. Each request records its value at start and delivers only while it is
     * unchanged. So a stop followed by a new request still drops the old reply, even though
     * stopped has been cleared again.
     */
    private volatile int generation;

    public GoogleSearchService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 停止进行中的定位，丢弃之后到达的结果。
     */
    public void stop() {
        stopped = true;
        // Raising generation invalidates every web request already under way; removing the
        // listener cancels a pending location update.
        generation++;
        if (pendingListener != null) {
            locationManager().removeUpdates(pendingListener);
            pendingListener = null;
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void locateCurrent(final MapCallback<Address> callback) {
        // Clearing stopped lets a location arriving after an earlier stop be delivered again.
        stopped = false;
        try {
            LocationManager manager = locationManager();
            // An unfinished earlier request is cancelled, so at most one listener from this
            // service stays registered.
            if (pendingListener != null) {
                manager.removeUpdates(pendingListener);
                pendingListener = null;
            }
            // A cached position is preferred, GPS before network. When one exists, the callback
            // runs at once on the caller's thread and no update is requested.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    callback.onResult(toAddress(last));
                    return;
                }
            }
            // With no cached position, one update is requested, from the network provider only.
            pendingListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The listener unregisters itself after the first position, and a stop still
                    // wins because stopped is checked before the callback.
                    locationManager().removeUpdates(this);
                    pendingListener = null;
                    if (!stopped) {
                        callback.onResult(toAddress(location));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Passing the main looper makes the listener run on the main thread.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, pendingListener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // SecurityException without the location permission, IllegalArgumentException
            // without a network provider.
            pendingListener = null;
            // Failures are reported with code -1 and the exception message, which may be null.
            callback.onError(-1, e.getMessage());
        }
    }

    /**
     * A platform location carries only WGS84 coordinates; no address fields are filled.
     */
    private static Address toAddress(Location location) {
        Address address = new Address();
        address.setMapPoint(new MapPoint(location.getLatitude(), location.getLongitude(), CoordinateType.WGS84));
        return address;
    }

    @Override
    public void reverseGeocode(final MapPoint mapPoint, float radius, MapCallback<Address> callback) {
        // The query uses the point converted to Google's coordinate type, but the returned Address
        // keeps the caller's original point.
        MapPoint p = mapPoint.copy(MapType.GOOGLE.getCoordinateType());
        ReverseGeocodeRequest request = new ReverseGeocodeRequest(p.getLatitude(), p.getLongitude(), MapConfig.getApiKey(context));
        request.setLanguage(Language.fromContext(context));
        request(request.getUrl(), new Parser<Address>() {
            @Override
            public Address parse(JSONArray results) throws JSONException {
                // Only the first result is used. An empty results array makes getJSONObject throw,
                // which request reports as an error.
                return toAddress(results.getJSONObject(0), mapPoint);
            }
        }, callback);
    }

    @Override
    public void geocode(String city, String address, MapCallback<MapPoint> callback) {
        // A non-null city goes in front of the address: city A and address B give the query "A B".
        String url = Uri.parse(API + "geocode/json").buildUpon()
                .appendQueryParameter("address", city == null ? address : city + " " + address)
                .appendQueryParameter("key", MapConfig.getApiKey(context))
                .build().toString();
        request(url, new Parser<MapPoint>() {
            @Override
            public MapPoint parse(JSONArray results) throws JSONException {
                return toMapPoint(results.getJSONObject(0));
            }
        }, callback);
    }

    @Override
    public void searchNearbyPoi(MapPoint center, int radius, int pageIndex, int pageSize, PoiSearchCallback callback) {
        searchPoiNearby(center, null, radius, pageIndex, pageSize, callback);
    }

    /**
     * 按关键字搜索周边兴趣点，关键字为空时搜索全部。
     */
    public void searchPoiNearby(MapPoint center, String keyword, int radius, int pageIndex, int pageSize, PoiSearchCallback callback) {
        MapPoint p = center.copy(MapType.GOOGLE.getCoordinateType());
        Uri.Builder builder = Uri.parse(API + "place/nearbysearch/json").buildUpon()
                .appendQueryParameter("location", p.getLatitude() + "," + p.getLongitude())
                .appendQueryParameter("radius", String.valueOf(radius))
                .appendQueryParameter("key", MapConfig.getApiKey(context));
        // A null or empty keyword leaves the keyword parameter out of the URL.
        if (keyword != null && keyword.length() > 0) {
            builder.appendQueryParameter("keyword", keyword);
        }
        searchPlaces(builder.build().toString(), pageIndex, pageSize, callback);
    }

    @Override
    public void searchPoi(String keyword, String city, int pageIndex, int pageSize, PoiSearchCallback callback) {
        String url = Uri.parse(API + "place/textsearch/json").buildUpon()
                .appendQueryParameter("query", city == null ? keyword : keyword + " " + city)
                .appendQueryParameter("key", MapConfig.getApiKey(context))
                .build().toString();
        searchPlaces(url, pageIndex, pageSize, callback);
    }

    /**
     * 一次请求得到的结果按页切分，超出的页回调无结果。
     */
    private void searchPlaces(String url, final int pageIndex, final int pageSize, final PoiSearchCallback callback) {
        // onStart runs synchronously on the caller's thread, before the background request begins.
        callback.onStart();
        request(url, new Parser<List<Poi>>() {
            @Override
            public List<Poi> parse(JSONArray results) throws JSONException {
                List<Poi> pois = new ArrayList<>();
                // Multiplying as long keeps large page numbers from overflowing int. With 20
                // results, pageIndex 1 and pageSize 10 keep indexes 10 to 19, and pageIndex 2
                // keeps none.
                long from = (long) pageIndex * pageSize;
                for (int i = 0; i < results.length(); i++) {
                    if (i >= from && i - from < pageSize) {
                        pois.add(toPoi(results.getJSONObject(i)));
                    }
                }
                return pois;
            }
        }, new MapCallback<List<Poi>>() {
            @Override
            public void onResult(List<Poi> pois) {
                // An empty slice, such as a page past the end, is reported through onEmpty rather
                // than as an empty list.
                if (pois.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onResult(pois);
                }
            }

            @Override
            public void onError(int errorCode, String description) {
                // request passes a non-OK status through as the description, so a ZERO_RESULTS
                // status becomes onEmpty instead of an error.
                if ("ZERO_RESULTS".equals(description)) {
                    callback.onEmpty();
                } else {
                    callback.onError(errorCode, description);
                }
            }
        });
    }

    /**
     * Turns the results array of an OK response into the callback's value; a JSONException it
     * throws is reported as an error.
     */
    private interface Parser<T> {
        T parse(JSONArray results) throws JSONException;
    }

    /**
     * 在后台线程请求Web服务，status为OK时解析results，结果在主线程回调。
     */
    private <T> void request(final String url, final Parser<T> parser, final MapCallback<T> callback) {
        // A stop made before this call no longer blocks delivery, while one made after it is
        // caught by the generation check.
        stopped = false;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // Remains the error when the HTTP call returns null, that is, on a non-200 reply
                // or an I/O failure.
                String error = "no response";
                String json = HttpUtils.getWithTimeout(url, TIMEOUT_MS);
                if (json != null) {
                    try {
                        JSONObject root = new JSONObject(json);
                        // The status string doubles as the error text, so any non-OK status
                        // reaches the callback as its description.
                        error = root.optString("status");
                        if ("OK".equals(error)) {
                            result = parser.parse(root.getJSONArray("results"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a parser failure, including an empty results array, is
                        // reported with the exception message.
                        error = e.getMessage();
                    }
                }
                deliver(result, error, new MapCallback<T>() {
                    @Override
                    public void onResult(T value) {
                        if (gen == generation) {
                            callback.onResult(value);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String description) {
                        if (gen == generation) {
                            callback.onError(errorCode, description);
                        }
                    }
                });
            }
        }).start();
    }

    private <T> void deliver(final T result, final String error, final MapCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // stopped is read on the main thread when the post runs, so a stop between posting
                // and running also suppresses the callback.
                if (stopped) {
                    return;
                }
                // A null result means the status was not OK or parsing failed; the error goes out
                // with code -1.
                if (result == null) {
                    callback.onError(-1, error);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    private static MapPoint toMapPoint(JSONObject result) throws JSONException {
        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
        return new MapPoint(location.getDouble("lat"), location.getDouble("lng"), MapType.GOOGLE.getCoordinateType());
    }

    private static Poi toPoi(JSONObject result) throws JSONException {
        Poi poi = new Poi();
        poi.setName(result.optString("name"));
        // vicinity is used when present, otherwise formatted_address.
        poi.setAddress(result.has("vicinity") ? result.optString("vicinity") : result.optString("formatted_address"));
        poi.setMapPoint(toMapPoint(result));
        return poi;
    }

    private static Address toAddress(JSONObject result, MapPoint origin) throws JSONException {
        Address address = new Address();
        // The point is the one the caller asked about, not the geometry in the reply.
        address.setMapPoint(origin);
        address.setFormattedAddress(result.optString("formatted_address"));
        address.setName(address.getFormattedAddress());
        JSONArray components = result.optJSONArray("address_components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            // The types array is matched as JSON text with the quotes included. So
            // ["sublocality","political"] contains "sublocality" but not "locality" in quotes, and
            // does not set the city.
            String types = component.optJSONArray("types") == null ? "" : component.getJSONArray("types").toString();
            String name = component.optString("long_name");
            // Each component sets at most one field, taking the first match in this order; a later
            // component of the same level overwrites an earlier one.
            if (types.contains("\"country\"")) {
                address.setCountry(name);
            } else if (types.contains("\"administrative_area_level_1\"")) {
                address.setProvince(name);
            } else if (types.contains("\"locality\"")) {
                address.setCity(name);
            } else if (types.contains("\"sublocality\"") || types.contains("\"administrative_area_level_2\"")) {
                address.setDistrict(name);
            }
        }
        return address;
    }
}
