package com.talnodex.lib_map.base;

import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;

import java.util.List;

/**
 * 地图搜索服务定义。
 */
public interface MapSearchService {
    /**
     * 逆地理编码。
     *
     * @param mapPoint 地图坐标
     * @param radius   搜索半径
     * @param callback 结果/错误回调
     */
    void reverseGeocode(MapPoint mapPoint, float radius, MapCallback<Address> callback);

    /**
     * 搜索周边兴趣点。
     *
     * @param center    中心点
     * @param radius    半径
     * @param pageIndex 页码
     * @param pageSize  每页数量
     * @param callback  回调
     */
    void searchNearbyPoi(MapPoint center, int radius, int pageIndex, int pageSize, PoiSearchCallback callback);

    /**
     * 搜索城市兴趣点。
     *
     * @param city      城市名
     * @param keyword   关键字
     * @param pageIndex 页码
     * @param pageSize  每页数量
     * @param callback  回调
     */
    void searchPoi(String city, String keyword, int pageIndex, int pageSize, PoiSearchCallback callback);

    /**
     * 地址字符串转地图坐标。
     *
     * @param city    城市
     * @param address 地址字符串
     * @param callback 结果/错误处理
     */
    void geocode(String city, String address, MapCallback<MapPoint> callback);

    /**
     * 定位当前位置。
     *
     * @param callback 结果处理
     */
    void locateCurrent(MapCallback<Address> callback);

    /**
     * 返回兴趣点搜索结果/错误处理。
     */
    interface PoiSearchCallback extends MapCallback<List<Poi>> {
        /**
         * 搜索开始的回调。
         */
        default void onStart() {
        }

        /**
         * 返回建议的城市。
         * @param suggestions 建议的城市
         */
        void onSuggestions(List<CityInfo2> suggestions);

        /**
         * 没有兴趣点也没有建议城市。
         */
        void onEmpty();
    }
}
