// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.PolygonOptions), written from its callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private float zIndex;
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor = 0xff000000;
    /**
     * Stroke colour and width are stored without getters here, while the SDK's PolygonOptions
     * offers getStrokeColor and getStrokeWidth.
     */
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) {
            points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }
}
