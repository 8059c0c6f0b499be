/*
 * Base for drawable shapes. It holds the style that circle and polygon share and remembers the
 * native shape each engine drew. Colours are packed ARGB ints: the stroke defaults to opaque black
 * and the fill to fully transparent. A new shape therefore shows a 1-wide black outline and no
 * fill.
 */
package com.talnodex.lib_map.entity.graph;

import com.talnodex.lib_map.coord.MapType;

import java.util.EnumMap;
import java.util.Map;

/**
 * 地图上的图形（圆、多边形）：样式和各地图上已绘制的原生图形。
 */
public abstract class MapGraph {
    private int zIndex;
    private int strokeColor = 0xFF000000;
    private int strokeWidth = 1;
    private int fillColor = 0x00000000;
    /**
     * Holds one native object per engine type. Setting it again for the same type replaces the old
     * one, and types with no entry read as null.
     */
    private final Map<MapType, Object> rawGraphs = new EnumMap<>(MapType.class);

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Object getRawGraph(MapType mapType) {
        return rawGraphs.get(mapType);
    }

    public void setRawGraph(MapType mapType, Object rawGraph) {
        rawGraphs.put(mapType, rawGraph);
    }
}
