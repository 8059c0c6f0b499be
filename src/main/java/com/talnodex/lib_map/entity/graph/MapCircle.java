/*
 * Immutable circle graph made of a center point and a radius; stroke, fill and native-graph
 * tracking come from MapGraph.
 */
package com.talnodex.lib_map.entity.graph;

import com.talnodex.lib_map.entity.MapPoint;

/**
 * 圆，半径单位为米。
 */
public class MapCircle extends MapGraph {
    private final MapPoint center;
    private final double radius;

    public MapCircle(MapPoint center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public MapPoint getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
