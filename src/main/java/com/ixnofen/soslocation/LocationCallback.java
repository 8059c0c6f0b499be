/*
 * Takes a plain android Location, unlike the HcLocation callbacks in the location package.
 */
package com.ixnofen.soslocation;

import android.location.Location;

/**
 * 接收RouteListView请求到的定位结果。
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
