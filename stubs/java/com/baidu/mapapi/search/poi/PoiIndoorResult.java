// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult), written from its callers.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
