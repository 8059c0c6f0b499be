/*
 * Builds the map implementation for a given MapType from a stored Context, returning a new
 * instance on each call.
 */
package com.talnodex.lib_map.coord;

import android.content.Context;

import com.talnodex.lib_map.MapApi;
import com.talnodex.lib_map.baidu.BaiduMapAdapter;
import com.talnodex.lib_map.amap.GaodeMapEngine;
import com.talnodex.lib_map.impl.google.GoogleMapProvider;

/**
 * 地图对象创建工厂。
 */
public class MapFactory {
    private final Context context;

    public MapFactory(Context context) {
        this.context = context;
    }

    /**
     * 根据地图类型创建地图对象。
     *
     * @param mapType 地图类型
     * @return 对应的地图对象
     */
    public MapApi createMap(MapType mapType) {
        // Null is rejected with IllegalArgumentException.
        if (mapType == null) {
            throw new IllegalArgumentException("mapType can not be null");
        }
        MapApi map = null;
        switch (mapType) {
            case GAODE:
                map = new GaodeMapEngine(context);
                break;
            case BAIDU:
                map = new BaiduMapAdapter(context);
                break;
            case GOOGLE:
                map = new GoogleMapProvider(context);
                break;
            // Each current MapType constant has a case, so the initial null would be returned only
            // for a constant without one.
            default:
                break;
        }
        return map;
    }
}
