/*
 * Marker click callback whose boolean result reports whether the click was consumed.
 */
package com.talnodex.lib_map.listener;

import com.talnodex.lib_map.entity.MapMarker;

/**
 * 标记点击的回调，返回true表示已处理。
 */
public interface MarkerClickListener {
    boolean onMarkerClick(MapMarker marker);
}
