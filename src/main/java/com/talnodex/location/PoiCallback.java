/*
 * Callback receiving the PointInfo list found by a place search.
 */
package com.talnodex.location;

import com.talnodex.dao.PointInfo;

import java.util.List;

/**
 * 接收兴趣点搜索得到的地点列表。
 */
public interface PoiCallback {
    void onPoiFound(List<PointInfo> points);
}
