/*
 * Routes search, geocoding and location requests to a per-provider service chosen by MapType, so
 * callers use one MapSearchService whatever the provider. The constructor sets the type through
 * setMapType, which builds the delegate. Every interface method then forwards its arguments and
 * callback unchanged to the current delegate. Changing the type replaces the delegate, so later
 * calls go to the new provider.
 */
package com.talnodex.lib_map.base;

import android.content.Context;

import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.baidu.BaiduSearchService;
import com.talnodex.lib_map.amap.AmapService;
import com.talnodex.lib_map.impl.google.GoogleSearchService;

/**
 * 地图搜索、定位服务，根据地图类型委托给对应的地图服务实现。
 */
public class MapLocator implements MapSearchService {
    /**
     * Type of the current delegate; setMapType compares against it to avoid rebuilding.
     */
    private MapType mapType;
    private MapSearchService delegate;
    private final Context context;

    /**
     * Defaults to MapType.GAODE.
     */
    public MapLocator(Context context) {
        this(context, MapType.GAODE);
    }

    public MapLocator(Context context, MapType mapType) {
        this.context = context;
        setMapType(mapType);
    }

    /**
     * 设置地图类型。
     *
     * @param mapType 地图类型
     */
    public void setMapType(MapType mapType) {
        // Null is rejected before any state changes, so the previous type and delegate stay in
        // place.
        if (mapType == null) {
            throw new IllegalArgumentException("mapType can not be null");
        }
        // Setting the same type again keeps the existing delegate instance; only a different type
        // builds a new one.
        if (this.mapType != mapType) {
            this.mapType = mapType;
            delegate = createDelegate(mapType);
        }
    }

    /**
     * 使用指定的地图类型，创建出对应的代理实例。
     *
     * @param mapType 地图类型
     * @return 创建的代理实例
     */
    private MapSearchService createDelegate(MapType mapType) {
        MapSearchService delegate;
        switch (mapType) {
            case GAODE:
                delegate = new AmapService(context);
                break;
            case BAIDU:
                delegate = new BaiduSearchService(context);
                break;
            case GOOGLE:
                delegate = new GoogleSearchService(context);
                break;
            default:
                // MapType's three constants each have a case, so no current value reaches this
                // branch.
                throw new IllegalStateException("unknown map type");
        }
        return delegate;
    }

    @Override
    public void reverseGeocode(MapPoint mapPoint, float radius, MapCallback<Address> callback) {
        // Forwarded as is. Results and errors arrive through the callback from whichever delegate
        // was current when this call was made.
        delegate.reverseGeocode(mapPoint, radius, callback);
    }

    @Override
    public void searchNearbyPoi(MapPoint center, int radius, int pageIndex, int pageSize, PoiSearchCallback callback) {
        delegate.searchNearbyPoi(center, radius, pageIndex, pageSize, callback);
    }

    @Override
    public void searchPoi(String city, String keyword, int pageIndex, int pageSize, PoiSearchCallback callback) {
        delegate.searchPoi(city, keyword, pageIndex, pageSize, callback);
    }

    @Override
    public void geocode(String city, String address, MapCallback<MapPoint> callback) {
        delegate.geocode(city, address, callback);
    }

    @Override
    public void locateCurrent(MapCallback<Address> callback) {
        delegate.locateCurrent(callback);
    }
}
