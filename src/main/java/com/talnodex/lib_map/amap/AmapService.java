/*
 * Carries out the MapSearchService operations on top of the AMap search and location SDKs: reverse
 * geocoding, nearby and keyword POI search, geocoding and one-shot positioning. Each method blocks
 * its calling thread on the SDK and then reports to its callback once. Query points are first
 * copied into GAODE coordinates, and results pass through AmapConverter. SDK exceptions and null
 * results become onError with code -1, and error text comes from string resources. Both POI
 * searches report POIs if there are any, otherwise suggested cities, otherwise onEmpty.
 */
package com.talnodex.lib_map.amap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talnodex.lib_map.R;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.List;

/**
 * 高德地图通用服务
 */
public class AmapService implements MapSearchService {
    /**
     * Used to build every SDK client and to read error strings from resources.
     */
    private final Context context;

    public AmapService(final Context ctx) {
        this.context = ctx;
    }

    /**
     * Builds a fresh client for each call, set up for a single high-accuracy fix with address
     * data; locateCurrent destroys it once the fix is in.
     */
    private AMapLocationClient createLocationClient() {
        AMapLocationClient locationClient = new AMapLocationClient(this.context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);//获取最后定位结果
        option.setNeedAddress(true);//地址信息
        option.setMockEnable(false);//模拟结果定位
        option.setLocationCacheEnable(true);//缓存定位
        // 3 * 60 * 1000 gives 180000 ms.
        option.setHttpTimeOut(3 * 60 * 1000);//定位请求超时：3分钟

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位

        locationClient.setLocationOption(option);

        return locationClient;
    }

    @Override
    public void reverseGeocode(MapPoint mapPoint, float radius, final MapCallback<Address> callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this.context);
        MapPoint gaodePoint = mapPoint.copy(MapType.GAODE.getCoordinateType());
        LatLonPoint latLonPoint = new LatLonPoint(gaodePoint.getLatitude(), gaodePoint.getLongitude());
        // "autonavi" names the coordinate system of the query point, which matches the GAODE copy
        // made above.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius, "autonavi");
        RegeocodeAddress regeocodeAddress;
        try {
            regeocodeAddress = geocodeSearch.getFromLocation(query);
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onError(-1, e.getErrorMessage());
            return;
        }
        if (null == regeocodeAddress) {
            callback.onError(-1, "逆地理解析失败");
        } else {
            // The caller's original point, not the GAODE copy, is attached to the address.
            Address address = AmapConverter.toAddressFromRegeocode(regeocodeAddress, mapPoint);
            callback.onResult(address);
        }
    }

    @Override
    public void searchNearbyPoi(MapPoint origin, int radius, int pageIndex, int pageSize, final PoiSearchCallback callback) {
        // With an empty keyword and no type, the query is limited only by the circular bound set
        // below.
        PoiSearch.Query query = new PoiSearch.Query("", null);
        query.setPageSize(pageSize);
        query.setPageNum(pageIndex);

        PoiSearch.SearchBound searchBound;
        MapPoint gaodePoint = origin.copy(MapType.GAODE.getCoordinateType());
        LatLonPoint latLonPoint = new LatLonPoint(gaodePoint.getLatitude(), gaodePoint.getLongitude());
        PoiSearch poiSearch = new PoiSearch(this.context, query);
        // The bound is centred on the GAODE copy of the origin, using the given radius.
        searchBound = new PoiSearch.SearchBound(latLonPoint, radius, true);
        poiSearch.setBound(searchBound);
        PoiResult poiResult;
        try {
            poiResult = poiSearch.searchPOI();
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onError(-1, e.getErrorMessage());
            return;
        }
        if (null == poiResult) {
            callback.onError(-1, this.context.getResources().getString(R.string.wufahuoqushuju));
        } else {
            List<PoiItem> poiItems = poiResult.getPois();
            // A null result counts as an error, while a result with no POIs falls through to
            // suggested cities and then to onEmpty.
            if (poiItems != null && poiItems.size() > 0) {
                callback.onResult(AmapConverter.toPoiList(poiItems));
            } else {
                //poi为空则显示不同城市的结果
                List<SuggestionCity> cities = poiResult.getSearchSuggestionCitys();
                if (null != cities && cities.size() > 0) {
                    callback.onSuggestions(AmapConverter.toCityInfoList(cities));
                } else {
                    callback.onEmpty();
                }
            }
        }
    }

    @Override
    public void searchPoi(String keyword, String city, int pageIndex, int pageSize, final PoiSearchCallback callback) {
        // The keyword search is scoped to the given city, and the empty second argument leaves the
        // POI type open.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageIndex);
        PoiSearch poiSearch = new PoiSearch(this.context, query);
        PoiResult poiResult;
        try {
            poiResult = poiSearch.searchPOI();
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onError(-1, e.getErrorMessage());
            return;
        }
        if (null == poiResult) {
            callback.onError(-1, this.context.getResources().getString(R.string.wufahuoqushuju));
        } else {
            List<PoiItem> poiItems = poiResult.getPois();
            // Uses the same order as searchNearbyPoi: POIs first, then suggested cities, then
            // onEmpty.
            if (poiItems != null && poiItems.size() > 0) {
                callback.onResult(AmapConverter.toPoiList(poiItems));
            } else {
                //poi为空则显示不同城市的结果
                List<SuggestionCity> cities = poiResult.getSearchSuggestionCitys();
                if (null != cities && cities.size() > 0) {
                    callback.onSuggestions(AmapConverter.toCityInfoList(cities));
                } else {
                    callback.onEmpty();
                }
            }
        }
    }

    @Override
    public void geocode(String address, String city, final MapCallback<MapPoint> callback) {
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address, city);
        GeocodeSearch geocodeSearch = new GeocodeSearch(this.context);
        List<GeocodeAddress> addressList;
        try {
            addressList = geocodeSearch.getFromLocationName(query);
        } catch (AMapException e) {
            e.printStackTrace();
            callback.onError(-1, e.getErrorMessage());
            return;
        }
        if (null == addressList) {
            callback.onError(-1, this.context.getResources().getString(R.string.wufahuoqushuju));
        } else {
            // The first entry that has a coordinate wins and ends the method; if none has one,
            // control reaches the error below, so an empty list is reported as an error, not as
            // empty.
            for (GeocodeAddress ga : addressList) {
                if (null != ga) {
                    LatLonPoint lp = ga.getLatLonPoint();
                    if (null != lp) {
                        callback.onResult(new MapPoint(lp.getLatitude(),
                                lp.getLongitude(),
                                MapType.GAODE.getCoordinateType()));
                        return;
                    }
                }
            }
            callback.onError(-1, this.context.getResources().getString(R.string.wufahuoqushuju));
        }
    }

    @Override
    public void locateCurrent(final MapCallback<Address> callback) {
        final AMapLocationClient client = createLocationClient();
        // A one-element array lets the anonymous listener hand its result back to this method,
        // because captured locals must be effectively final.
        final AMapLocation[] locations = new AMapLocation[1];
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locations[0] = location;
                // Notifying under the client's monitor wakes the caller waiting in the block
                // below.
                synchronized (client) {
                    client.notify();
                }
            }
        });
        client.startLocation();
        try {
            synchronized (client) {
                //等待onLocationChanged触发，已触发则不再等待
                if (locations[0] == null) {
                    // Waits with no timeout, so only the listener's notify or an interrupt ends
                    // the wait.
                    client.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; if no location was stored, the null check below
            // reports an error.
            e.printStackTrace();
        }
        // Stopping and destroying the client here releases it on every path, which matters because
        // each call creates a new client.
        client.stopLocation();
        client.onDestroy();

        //处理定位结果
        AMapLocation location = locations[0];
        if (location == null) {
            callback.onError(-1, this.context.getResources().getString(R.string.wufahuoqushuju));
        } else if (location.getErrorCode() == 0) {
            Address address = AmapConverter.toAddressFromLocation(location);
            callback.onResult(address);
        } else {
            callback.onError(-1, this.context.getResources().getString(R.string.dingweishibai) + location.getErrorCode() + ": " + location.getErrorInfo());
        }
    }

}
