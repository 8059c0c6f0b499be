package com.talnodex.plugin.jsbridge.entity;

/**
 * Params of biz.util.selectLcation: the preset place and its province, city and district.
 */
public class MapParams {

    private MapPointParams poiInfo;
    private String[] cityList;

    public MapPointParams getPoiInfo() {
        return poiInfo;
    }

    public String[] getCityList() {
        return cityList;
    }
}
