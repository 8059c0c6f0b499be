/*
 * Mutable bundle of map display settings: the points to show, a radius, a zoom level and a
 * visibility flag. Each setter returns the same instance so calls can be chained, and each getter
 * returns whatever was last set.
 */
package com.talnodex.map.model2;

import com.talnodex.map.model.MapPoint2;

import java.util.List;

/**
 * Map display options
 */

public class MapDisplayOptions {
    private List<MapPoint2> points;
    private float radius;
    private int zoomLevel;
    private boolean visible;

    /**
     * Visibility starts false. Radius and zoom level keep Java's zero defaults, and points stays
     * null until it is set.
     */
    public MapDisplayOptions() {
        visible = false;
    }

    public MapDisplayOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MapDisplayOptions setZoomLevel(int level) {
        this.zoomLevel = level;
        return this;
    }

    public MapDisplayOptions setPoints(List<MapPoint2> points) {
        this.points = points;
        return this;
    }

    public MapDisplayOptions setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public List<MapPoint2> getPoints() {
        return points;
    }

    public float getRadius() {
        return radius;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public boolean isVisible() {
        return visible;
    }

}
