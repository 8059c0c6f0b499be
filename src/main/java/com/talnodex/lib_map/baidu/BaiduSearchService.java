/*
 * Map search and location for the Baidu map type. Geocoding and reverse geocoding build
 * web-service URLs carrying the manifest key, fetch them on a new thread with a 10-second timeout,
 * parse the JSON on that thread and post the outcome to the main thread. Nearby and city POI
 * searches each create a single-use PoiSearch whose listener destroys it and then reports POIs,
 * suggested cities or an empty result. locateCurrent starts a LocationClient that stops after its
 * first fix.
 */
package com.talnodex.lib_map.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.io.HttpUtils;

import java.util.List;

/**
 * 百度地图搜索、定位服务：兴趣点用百度搜索SDK，地理编码用百度Web服务，定位用百度定位SDK。
 */
public class BaiduSearchService implements MapSearchService {
    /** The map web service's address; the system property "baidu.webapi" points it elsewhere. */
    private static final String WEB_API = System.getProperty("baidu.webapi", "https://api.map.baidu.com/");
    /**
     * Passed to HttpUtils.getWithTimeout for every web-service request: 10 * 1000 = 10000 ms.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    private final Context context;
    /**
     * Bound to the main looper, so request() delivers results and errors on the UI thread
     * whichever thread called it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaiduSearchService(Context context) {
        this.context = context;
    }

    private String apiKey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Read again on each request from the app's own manifest meta-data; a missing bundle,
            // key or package gives null.
            return info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void reverseGeocode(final MapPoint mapPoint, float radius, final MapCallback<Address> callback) {
        // The query uses the point converted to MapType.BAIDU's coordinate type, while the
        // fallback point set below is the caller's unconverted one.
        MapPoint p = mapPoint.copy(MapType.BAIDU.getCoordinateType());
        String url = Uri.parse(WEB_API + "reverse_geocoding/v3/").buildUpon()
                .appendQueryParameter("ak", apiKey())
                .appendQueryParameter("output", "json")
                .appendQueryParameter("coordtype", "bd09ll")
                .appendQueryParameter("extensions_poi", "1")
                .appendQueryParameter("radius", String.valueOf((int) radius))
                .appendQueryParameter("location", p.getLatitude() + "," + p.getLongitude())
                .build().toString();
        request(url, new Parser<Address>() {
            @Override
            public Address parse(String json) {
                Address address = BaiduConverter.parseAddress(json);
                // When the parsed reply carries no location, the address gets the point the caller
                // asked about, in its original coordinate type.
                if (address != null && address.getMapPoint() == null) {
                    address.setMapPoint(mapPoint);
                }
                return address;
            }
        }, callback);
    }

    @Override
    public void geocode(String address, String city, MapCallback<MapPoint> callback) {
        // city and address go into the query unchanged.
        String url = Uri.parse(WEB_API + "geocoding/v3/").buildUpon()
                .appendQueryParameter("ak", apiKey())
                .appendQueryParameter("output", "json")
                .appendQueryParameter("city", city)
                .appendQueryParameter("address", address)
                .build().toString();
        request(url, new Parser<MapPoint>() {
            @Override
            public MapPoint parse(String json) {
                return BaiduConverter.parseLocation(json);
            }
        }, callback);
    }

    /**
     * Runs on the worker thread in request(); returning null turns into the error callback.
     */
    private interface Parser<T> {
        T parse(String json);
    }

    /**
     * 在后台线程请求Web服务，在主线程回调结果。
     */
    private <T> void request(final String url, final Parser<T> parser, final MapCallback<T> callback) {
        // Each call starts its own thread; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetching and parsing both happen off the main thread; only the callback is
                // posted.
                final T result = parser.parse(HttpUtils.getWithTimeout(url, TIMEOUT_MS));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // A null parse result, whatever its cause, is reported as error -1
                            // with the text "no result".
                            callback.onError(-1, "no result");
                        } else {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void searchNearbyPoi(MapPoint center, int radius, int pageIndex, int pageSize, PoiSearchCallback callback) {
        PoiSearch search = newSearch(callback);
        // An empty keyword searches all places within the radius around the centre.
        boolean started = search.searchNearby(new PoiNearbySearchOption()
                .keyword("")
                .location(BaiduConverter.toLatLng(center))
                .radius(radius)
                .pageNum(pageIndex)
                .pageCapacity(pageSize));
        // A search that did not start is destroyed here and reported as error -1; the callback has
        // already received onStart from newSearch, so it gets onStart followed by onError.
        if (!started) {
            search.destroy();
            callback.onError(-1, "search not started");
        }
    }

    @Override
    public void searchPoi(String keyword, String city, int pageIndex, int pageSize, PoiSearchCallback callback) {
        PoiSearch search = newSearch(callback);
        boolean started = search.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword(keyword)
                .pageNum(pageIndex)
                .pageCapacity(pageSize));
        if (!started) {
            search.destroy();
            callback.onError(-1, "search not started");
        }
    }

    /**
     * 一次性的搜索：兴趣点、建议城市、无结果三者只回调其一，之后释放搜索对象。
     */
    private PoiSearch newSearch(final PoiSearchCallback callback) {
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // The search is destroyed before any callback runs, so each PoiSearch serves
                // exactly one reply.
                search.destroy();
                // RESULT_NOT_FOUND and AMBIGUOUS_KEYWORD are not treated as errors: they fall
                // through, so an ambiguous keyword with suggested cities reaches onSuggestions and
                // a plain miss reaches onEmpty.
                if (result.error != SearchResult.ERRORNO.NO_ERROR
                        && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
                        && result.error != SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    // Other errors are reported with code -1 and the error's name as the
                    // description.
                    callback.onError(-1, String.valueOf(result.error));
                    return;
                }
                List<Poi> pois = BaiduConverter.toPoiList(result.getAllPoi());
                List<CityInfo2> cities = BaiduConverter.toCityEntities(result.getSuggestCityList());
                // POIs win over city suggestions; a null list counts the same as an empty one.
                if (pois != null && !pois.isEmpty()) {
                    callback.onResult(pois);
                } else if (cities != null && !cities.isEmpty()) {
                    callback.onSuggestions(cities);
                } else {
                    callback.onEmpty();
                }
            }

            // Detail and indoor results are ignored; these searches only ask for POI lists.
            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // onStart fires while the search is being built, before the caller has issued the query.
        callback.onStart();
        return search;
    }

    @Override
    public void locateCurrent(final MapCallback<Address> callback) {
        // A new client for each call, built on the application context.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first delivery makes the request single-use,
                // failure included.
                client.unRegisterLocationListener(this);
                client.stop();
                // A null location is treated as TypeNone and so reported as an error with that
                // code.
                int type = location == null ? BDLocation.TypeNone : location.getLocType();
                // Only GPS, network and offline fixes count as success; any other type is passed
                // to onError as the error code.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation) {
                    callback.onResult(BaiduConverter.toAddress(location));
                } else {
                    callback.onError(type, "location failed");
                }
            }
        });
        client.start();
    }
}
