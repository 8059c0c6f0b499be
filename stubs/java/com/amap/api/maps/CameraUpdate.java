// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate), written from its callers.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A change of the camera, applied to the current position by AMap. */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, AMap map);
}
