// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline), written from its callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    private List<LatLng> points;
    private final int color;

    /**
     * Keeps only points and colour, whereas the SDK's Polyline also keeps width and z-index.
     */
    public Polyline(PolylineOptions options, List<Object> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }
}
