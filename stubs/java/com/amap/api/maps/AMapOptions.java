// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMapOptions), written from its callers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class AMapOptions {
    CameraPosition camera;
    boolean zoomControlsEnabled = true;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }
}
