// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.PoiInfo), written from its callers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
}
