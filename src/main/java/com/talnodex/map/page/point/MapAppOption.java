package com.talnodex.map.page.point;

/**
 * Function: 地图应用导航选项
 */
abstract class MapAppOption {

    /**
     * Text shown in the navigation chooser; the cancel entry is not an option.
     */
    private String label;

    MapAppOption(String label) {
        this.label = label;
    }

    /**
     * Function: 获取地图应用名称
     */
    public String getLabel() {
        return label;
    }

    /**
     * Function: 进行导航
     *
     * @param latitude   开始纬度
     * @param longitude  开始经度
     * */
    public abstract void navigate(double latitude, double longitude);
}
