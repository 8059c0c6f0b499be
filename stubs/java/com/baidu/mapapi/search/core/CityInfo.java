// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.CityInfo), written from its callers.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
