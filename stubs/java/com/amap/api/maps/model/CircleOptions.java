// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.CircleOptions), written from its callers.
package com.amap.api.maps.model;

/**
 * Circle keeps only center, radius and fill colour, so stroke, visibility and z-index set here do
 * nothing in this stub, unlike the SDK.
 */
public final class CircleOptions {
    private float zIndex;
    private LatLng center;
    private double radius;
    private int fillColor = 0xff000000;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10;
    private boolean visible = true;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }
}
