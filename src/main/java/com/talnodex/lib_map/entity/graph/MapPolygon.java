/*
 * Polygon graph over a list of points. The list is kept as given rather than copied, so later
 * changes to it show up here.
 */
package com.talnodex.lib_map.entity.graph;

import com.talnodex.lib_map.entity.MapPoint;

import java.util.List;

/**
 * 多边形。
 */
public class MapPolygon extends MapGraph {
    private final List<MapPoint> points;

    public MapPolygon(List<MapPoint> points) {
        this.points = points;
    }

    public List<MapPoint> getPoints() {
        return points;
    }
}
