// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Circle), written from its callers.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> owner;
    private LatLng center;
    private double radius;
    private final int fillColor;

    /**
     * Keeps no stroke, visibility or z-index from the options, unlike the SDK's Circle.
     */
    public Circle(CircleOptions options, List<Object> owner) {
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }
}
