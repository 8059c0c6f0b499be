/*
 * Builds a map LatLng with the same latitude and longitude as a search-service LatLonPoint; a null
 * argument throws NullPointerException.
 */
package com.talnodex.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德SDK 坐标转换
 */
public class LatLonPointConverter {
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
