// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatus), written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The camera: centre, zoom level, rotation and overlook (tilt) angle. */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target = new LatLng(39.914935, 116.403119);
        private float zoom = 12;
        private float rotate;
        private float overlook;

        public Builder() {
        }

        public Builder(MapStatus status) {
            this.target = status.target;
            this.zoom = status.zoom;
            this.rotate = status.rotate;
            this.overlook = status.overlook;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook);
        }
    }
}
