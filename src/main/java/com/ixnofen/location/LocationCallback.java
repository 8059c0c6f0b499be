/*
 * LocationTracker.track calls all three methods in a row, only for points that passed
 * LocationFilter.
 */
package com.ixnofen.location;

import com.talnodex.location.locators.HcLocation;

/**
 * 接收定位库得到的每个定位点。
 */
public interface LocationCallback {
    void onLocation(HcLocation location);

    /**
     * @param gps 是否为GPS定位
     */
    void onLocationChanged(HcLocation location, boolean gps);

    /**
     * 定位点已被接受（有效）时调用。
     */
    void onLocationReceived(HcLocation location, boolean gps);
}
