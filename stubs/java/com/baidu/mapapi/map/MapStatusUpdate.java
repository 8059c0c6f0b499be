// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate), written from its callers.
package com.baidu.mapapi.map;

/** A change of the camera, applied to the current status by BaiduMap. */
public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current, BaiduMap map);
}
