// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Polygon), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> points;
    int fillColor;
    Stroke stroke;

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }
}
