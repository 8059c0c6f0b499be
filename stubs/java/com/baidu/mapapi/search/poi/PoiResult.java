// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult), written from its callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> pois;
    private final List<CityInfo> cities;

    PoiResult(List<PoiInfo> pois, List<CityInfo> cities) {
        this.pois = pois;
        this.cities = cities;
    }

    /** null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return cities;
    }
}
