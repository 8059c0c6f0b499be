/*
 * Copies the MapPoint of each marker into a new list, keeping marker order; a marker with a null
 * point yields a null entry.
 */
package com.talnodex.lib_map.utils;

import com.talnodex.lib_map.entity.MapMarker;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标点列表工具。
 */
public class MapPointUtils {
    /**
     * 取出各标记的坐标点。
     */
    public static List<MapPoint> toMapPoints(List<MapMarker> markers) {
        List<MapPoint> points = new ArrayList<>();
        for (MapMarker marker : markers) {
            points.add(marker.getMapPoint());
        }
        return points;
    }
}
