/*
 * Called by LocationTracker.track in order: result for every fix, saved for valid ones, then
 * reported with the upload outcome.
 */
package com.ixnofen.api;

import com.talnodex.location.locators.HcLocation;

/**
 * 定位库的事件：得到定位结果、保存到本地、上报到服务器。
 */
public interface LocationEventListener {
    void onLocationResult(HcLocation location);

    void onLocationSaved(HcLocation location, boolean locateResult);

    void onLocationReported(HcLocation location, boolean locateResult);
}
