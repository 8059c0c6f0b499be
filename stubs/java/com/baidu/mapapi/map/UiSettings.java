// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.UiSettings), written from its callers.
package com.baidu.mapapi.map;

/**
 * The flags are only stored; unlike the SDK, they turn no gestures on or off and show or hide no
 * compass here.
 */
public final class UiSettings {
    private boolean scroll = true;
    private boolean zoom = true;
    private boolean rotate = true;
    private boolean overlooking = true;
    private boolean compass = true;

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

    public boolean isOverlookingGesturesEnabled() {
        return overlooking;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
        zoom = enabled;
        rotate = enabled;
        overlooking = enabled;
    }
}
