/*
 * Mutable holder for a camera state; the map provider copies it field by field, clamps the zoom
 * before storing it, and returns a fresh instance from getCameraPosition2. Until the setters are
 * called, position is null and every float is 0.
 */
package com.talnodex.lib_map.entity;

/**
 * 地图相机位置：中心点、标准缩放级别、旋转角和俯视角。
 */
public class CameraPosition {
    private MapPoint position;
    private float zoom;
    private float rotate;
    private float overlook;

    public MapPoint getPosition() {
        return position;
    }

    public void setPosition(MapPoint position) {
        this.position = position;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getOverlook() {
        return overlook;
    }

    public void setOverlook(float overlook) {
        this.overlook = overlook;
    }
}
