/*
 * Polyline segment texture of a single colour. setColor is package-private so that MapPolyline can
 * recolour its base texture.
 */
package com.talnodex.lib_map.entity.overlay;

/**
 * 纯色纹理。
 */
public class ColorTexture extends OverlayItem {
    private int color;

    public ColorTexture(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    void setColor(int color) {
        this.color = color;
    }
}
