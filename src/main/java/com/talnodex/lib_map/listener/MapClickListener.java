/*
 * Callback receiving the MapPoint where the map was tapped.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * 地图点击的回调。
 */
public interface MapClickListener {
    void onMapClick(MapPoint mapPoint);
}
