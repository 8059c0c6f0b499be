// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolygonOptions), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int fillColor = 0xff000000;
    private Stroke stroke;
    private int zIndex;
    private boolean visible = true;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("points count can not less than three");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polygon polygon = new Polygon();
        polygon.points = points;
        polygon.fillColor = fillColor;
        polygon.stroke = stroke;
        polygon.zIndex = zIndex;
        polygon.visible = visible;
        return polygon;
    }
}
