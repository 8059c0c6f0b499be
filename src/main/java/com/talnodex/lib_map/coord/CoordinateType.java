package com.talnodex.lib_map.coord;

/**
 * 地图支持的坐标类型。
 */
public enum CoordinateType {
    /**
     * WGS84坐标系。
     */
    WGS84,

    /**
     * GCJ02坐标系，高德、Google使用的坐标系。
     */
    GCJ02,

    /**
     * BD09坐标系，百度使用的坐标系。
     */
    BD09,
}
