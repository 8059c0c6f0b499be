// Stand-in for the AMap 3D map SDK (com.amap.api.maps.UiSettings), written from its callers.
package com.amap.api.maps;

public final class UiSettings {
    private boolean scroll = true;
    private boolean zoom = true;
    private boolean rotate = true;
    private boolean tilt = true;
    private boolean zoomControls = true;

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tilt;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
        rotate = enabled;
        tilt = enabled;
    }
}
