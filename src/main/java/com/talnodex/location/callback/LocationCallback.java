/*
 * Listener for a location client's results: position updates, address lookups, place searches,
 * client errors and status changes, with separate success and failure methods for the first three.
 */
package com.talnodex.location.callback;

import com.talnodex.dao.PointInfo;
import com.talnodex.location.entity.Location;

import java.util.List;

/**
 * 定位客户端（LocationProvider）的结果回调。
 */
public interface LocationCallback {
    /**
     * 得到一次定位结果。
     */
    void onLocationChanged(Location location);

    void onLocationFailed();

    /**
     * 地址解析完成：坐标转地址（逆地理编码）或地址转坐标。
     */
    void onAddressResolved(Location location);

    void onAddressFailed(String message);

    /**
     * Receives the places found by a search as PointInfo entries.
     */
    void onPoiResult(List<PointInfo> points);

    void onPoiError(String message);

    /**
     * 定位客户端出错。
     */
    void onLocationError(String message);

    /**
     * 地理围栏状态变化。
     */
    void onStatusChanged(int status);
}
