// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Polyline), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }
}
