// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polygon), written from its callers.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Object> owner;
    private final List<LatLng> points;

    public Polygon(PolygonOptions options, List<Object> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
