/*
 * Callback receiving the MapMarker whose info window was clicked.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapMarker;

/**
 * 信息窗点击的回调。
 */
public interface InfoWindowClickListener {
    void onInfoWindowClick(MapMarker marker);
}
