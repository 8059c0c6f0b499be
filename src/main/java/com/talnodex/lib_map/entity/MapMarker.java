/*
 * Describes one marker independently of any map engine: point, icon, text, tag, anchor, z-order
 * and whether its info window should show. An engine that draws the marker can store its native
 * marker object under its MapType, so one MapMarker can track a drawn copy on several engines at
 * once. The info-window flag is read when the marker is added to a map, and the map provider
 * writes it when it opens or closes the window.
 */
package com.talnodex.lib_map.entity;

import android.graphics.Bitmap;

import com.talnodex.lib_map.coord.MapType;

import java.util.EnumMap;
import java.util.Map;

/**
 * 地图标记：位置、图标、标题和信息窗，以及各地图上已绘制的原生标记。
 */
public class MapMarker {
    private MapPoint mapPoint;
    private Bitmap icon;
    private String title;
    private String content;
    private Object tag;
    /**
     * Defaults 0.5 and 1.0; as fractions of the icon, these place the icon's bottom centre on the
     * point.
     */
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private int zIndex;
    private boolean infoWindowVisible;
    /**
     * EnumMap keyed by engine type that holds one native object per engine. A second setRawMarker
     * for the same type replaces the first, and engines that never drew the marker read as null.
     */
    private final Map<MapType, Object> rawMarkers = new EnumMap<>(MapType.class);

    public MapMarker() {
    }

    public MapMarker(MapPoint mapPoint, Bitmap icon) {
        this.mapPoint = mapPoint;
        this.icon = icon;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isInfoWindowVisible() {
        return infoWindowVisible;
    }

    public void setInfoWindowVisible(boolean infoWindowVisible) {
        this.infoWindowVisible = infoWindowVisible;
    }

    /**
     * Returns null when no native marker was stored for that engine.
     */
    public Object getRawMarker(MapType mapType) {
        return rawMarkers.get(mapType);
    }

    public void setRawMarker(MapType mapType, Object rawMarker) {
        rawMarkers.put(mapType, rawMarker);
    }
}
