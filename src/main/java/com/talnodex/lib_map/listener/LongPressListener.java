/*
 * Callback receiving the MapPoint where the map was long-pressed.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * 地图长按的回调。
 */
public interface LongPressListener {
    void onLongPress(MapPoint mapPoint);
}
