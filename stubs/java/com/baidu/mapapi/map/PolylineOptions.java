// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolylineOptions), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private int width = 5;
    private int zIndex;
    private boolean visible = true;
    private boolean dottedLine;
    private List<BitmapDescriptor> textureList;
    private List<Integer> textureIndex;
    private BitmapDescriptor customTexture;
    private List<Integer> colorsValues;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions customTexture(BitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textureList) {
        this.textureList = textureList;
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }

    public PolylineOptions colorsValues(List<Integer> colorsValues) {
        this.colorsValues = colorsValues;
        return this;
    }

    @Override
    Overlay createOverlay() {
        // The dotted style, textures and colour list are dropped here, so the line keeps only
        // points, colour, width, layer and visibility, unlike the SDK, which draws them.
        Polyline polyline = new Polyline();
        polyline.points = points;
        polyline.color = color;
        polyline.width = width;
        polyline.zIndex = zIndex;
        polyline.visible = visible;
        return polyline;
    }
}
