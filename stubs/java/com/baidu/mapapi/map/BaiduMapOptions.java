// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMapOptions), written from its callers.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus;
    /**
     * MapView reads only the camera from these options, so this flag has no effect here, unlike
     * the SDK.
     */
    boolean zoomControlsEnabled = true;
    boolean compassEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.mapStatus = status;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }
}
