/*
 * Builds a polyline fluently from points, a list of segment textures and a z-index, and keeps the
 * native polylines each engine drew for it. Calling color, width or dotted lazily creates one base
 * ColorTexture starting at point 0 and appends it to the texture list. That texture therefore sits
 * after any textures added earlier; ordering by index is done by OverlayLists. Each MapType can
 * hold a list of native objects.
 */
package com.talnodex.lib_map.entity.overlay;

import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.entity.MapPoint;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 地图折线：点集、分段纹理，以及各地图上已绘制的原生折线。
 */
public class MapPolyline {
    private final List<MapPoint> points = new ArrayList<>();
    private final List<OverlayItem> textures = new ArrayList<>();
    /**
     * Uses a raw List because native types differ per engine. A type with no entry means nothing
     * has been drawn for it yet.
     */
    private final Map<MapType, List> rawPolylines = new EnumMap<>(MapType.class);
    private int zIndex;
    private ColorTexture baseTexture;

    /**
     * Replaces rather than appends: the list is cleared first, so a null argument leaves the line
     * with no points.
     */
    public MapPolyline points(List<MapPoint> points) {
        this.points.clear();
        return addPoints(points);
    }

    public MapPolyline addPoints(List<MapPoint> points) {
        if (points != null) {
            this.points.addAll(points);
        }
        return this;
    }

    public MapPolyline addTexture(OverlayItem texture) {
        textures.add(texture);
        return this;
    }

    /**
     * 整条线的纹理，第一次设置颜色、宽度或虚线时从第0个点开始加入。
     */
    private ColorTexture baseTexture() {
        if (baseTexture == null) {
            // Starts as opaque black; index 0 and width 10 come from OverlayItem's defaults.
            baseTexture = new ColorTexture(0xFF000000);
            textures.add(baseTexture);
        }
        return baseTexture;
    }

    public MapPolyline color(int color) {
        baseTexture().setColor(color);
        return this;
    }

    public MapPolyline width(int width) {
        // width and dotted return OverlayItem, so they are called only for their effect and this
        // polyline is returned.
        baseTexture().width(width);
        return this;
    }

    public MapPolyline dotted(boolean dotted) {
        baseTexture().dotted(dotted);
        return this;
    }

    public MapPolyline zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<MapPoint> getPoints() {
        return points;
    }

    public List<OverlayItem> getTextures() {
        return textures;
    }

    public int getZIndex() {
        return zIndex;
    }

    /**
     * @return 该地图上绘制的原生折线，未绘制过时为null
     */
    public List getRawPolylines(MapType mapType) {
        return rawPolylines.get(mapType);
    }

    /**
     * Creates the list for an engine on first use so that later calls append; for example, two
     * calls with GOOGLE produce a two-element list.
     */
    public void addRawPolyline(MapType mapType, Object rawPolyline) {
        List list = rawPolylines.get(mapType);
        if (list == null) {
            list = new ArrayList();
            rawPolylines.put(mapType, list);
        }
        list.add(rawPolyline);
    }
}
