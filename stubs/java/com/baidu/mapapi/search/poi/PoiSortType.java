// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSortType), written from its callers.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
