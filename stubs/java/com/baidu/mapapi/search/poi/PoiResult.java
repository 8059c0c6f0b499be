// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult), written from its callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final List<CityInfo> cities;

    /** pois null: the search failed; empty: it found nothing. */
    PoiResult(List<PoiInfo> pois, List<CityInfo> cities) {
        this.pois = pois == null || pois.isEmpty() ? null : pois;
        this.cities = cities;
        this.error = pois == null ? ERRORNO.NETWORK_ERROR : pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return cities;
    }
}
