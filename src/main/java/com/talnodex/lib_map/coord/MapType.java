/*
 * Lists the supported map providers, each bound to the coordinate type its map works in, which
 * converters read through getCoordinateType.
 */
package com.talnodex.lib_map.coord;

/**
 * 设置地图服务商。
 */
public enum MapType {
    /**
     * 高德地图。
     * 默认地图，如果未指定，则使用此地图。
     */
    GAODE(CoordinateType.GCJ02),

    /**
     * 百度地图。
     */
    BAIDU(CoordinateType.BD09),

    /**
     * 谷歌地图。
     */
    GOOGLE(CoordinateType.GCJ02);

    /**
     * GAODE and GOOGLE share GCJ02; only BAIDU uses BD09.
     */
    private final CoordinateType coordinateType;

    /**
     * 获取当前地图支持的坐标类型。
     *
     * @return 当前地图支持的坐标类型
     */
    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    MapType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }
}
