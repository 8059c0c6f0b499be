/*
 * Wraps the AMap location and search SDK behind the LocationProvider interface and also serves as
 * an AMap map LocationSource. Positioning runs through one AMapLocationClient whose fixes reach
 * locationListener, which turns them into Location objects for the single LocationCallback set by
 * setListener. Reverse geocoding and the asynchronous POI searches report through this object's
 * own callbacks, onRegeocodeSearched and onPoiSearched, while the synchronous search methods
 * return PointInfo lists directly. The callback, client, geocoder, poiQuery and centerPoint are
 * shared state, so setListener should come before start2 or any search, and destroy clears both
 * the client and the callback.
 */
package com.talnodex.location.client.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.talnodex.ResourceHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.client.LocationProvider;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both AMap search listener interfaces so one instance can be registered as the
 * listener for every geocode and POI search it starts.
 */
public class GaodeLocationClient implements LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, LocationProvider {

    private Context context;
    private String logTag = "LocationGaode";
    /**
     * Created in the constructor, set to null by destroyClient and deactivate, and rebuilt by
     * activate, so every use checks it for null.
     */
    private AMapLocationClient locationClient;

    private AMapLocationClientOption clientOption;
    /**
     * Single receiver of every result; each callback checks it for null and silently drops results
     * while it is unset, and destroy clears it.
     */
    private LocationCallback listener;
    /**
     * Created only together with the first client and never nulled, so updateLocation keeps
     * working after deactivate or destroyClient.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the query of the latest search started by searchPoiByName, searchNearbyDefault or
     * searchNearby; searchPoi and searchPoiInRange build local queries instead.
     */
    private PoiSearch.Query poiQuery;
    //为true时持续定位，否则获取结果后停止定位
    private boolean autoStop = false;
    //是否注册围栏监听
    private boolean receiverRegistered = false;
    //自动获取定位的定位时间间隔
    private long intervalMillis = 3 * 60 * 1000;

    /**
     * Forwards the int extra "status" of the fence broadcast to the callback, using 1 when the
     * extra is missing; other actions and an unset callback are ignored.
     */
    private BroadcastReceiver fenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talnodex.action.FENCE_NOTIFY") && listener != null) {
                listener.onStatusChanged(intent.getIntExtra("status", 1));
            }
        }
    };
    /**
     * Overwritten with the input coordinates by updateLocation and by every search except
     * searchPoiByName.
     */
    private LatLonPoint centerPoint = new LatLonPoint(39.908127, 116.375257);

    /**
     * Builds the client and geocoder at once but does not start positioning; start2 does that.
     */
    public GaodeLocationClient(Context context) {
        this.context = context;
        initLocationClient();
    }

    /**
     * Does nothing while a client exists. Applies high-accuracy mode, rejects mock locations and
     * sets the interval to intervalMillis, 3 * 60 * 1000 = 180000 ms; the geocoder is created only
     * on this path.
     */
    private void initLocationClient() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(locationListener);
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            clientOption.setInterval(intervalMillis);
            clientOption.setMockEnable(false);
            locationClient.setLocationOption(clientOption);
            initGeocodeSearch();
        }
    }

    private void initGeocodeSearch() {
        geocoderSearch = new GeocodeSearch(context);
        // Registers this object so reverse geocode results come back to onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
    }



    /**
     * 设置定位结果回调
     */
    @Override
    public void setListener(LocationCallback locationListener) {
        this.listener = locationListener;
    }

    /**
     * 开启定位
     */
    @Override
    public void start2() {
        // Starts the client as configured; fixes arrive asynchronously in locationListener. After
        // destroyClient or deactivate it does nothing until activate rebuilds the client.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void stop() {
        // Pauses positioning but keeps the client, so start2 can resume it.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 停止并销毁定位客户端，注销围栏广播
     */
    public void destroyClient() {
        // Stops, detaches the listener and destroys the client in that order before dropping the
        // reference, so a destroyed client is not reused.
        if (locationClient != null) {
            locationClient.stopLocation();// 停止定位
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
        }
        // The flag keeps unregisterReceiver from being called on a receiver that is not
        // registered, which the platform rejects with IllegalArgumentException.
        if (receiverRegistered) {
            context.unregisterReceiver(fenceReceiver);
            receiverRegistered = false;
        }
        locationClient = null;
    }

    @Override
    public void destroy() {
        // Clearing the callback after the client is gone means any late asynchronous result is
        // dropped by the null checks.
        destroyClient();
        listener = null;
    }

    /**
     * 根据一个经纬度，逆地理编码获取200米范围内的地址
     */
    @Override
    public void updateLocation(Location location) {
        // onRegeocodeSearched reads this query point back for its coordinates, so the resolved
        // Location carries the input position, not a point of the found address.
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        //第一个参数表示坐标点，第二个参数表示范围多少米，第三个参数表示坐标类型
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, "autonavi");
        // Asynchronous; the outcome is delivered only to onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public List<PointInfo> searchPoiByName(String keyword, String City) {
        // Pipe-separated POI category filter, repeated in each search method, so editing one copy
        // changes only that method's search.
        String lt = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|"
                + "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|"
                + "地名地址信息|公共设施";
        // Keyword search limited to the given city with no distance bound; only the first page of
        // at most 50 items is fetched.
        poiQuery = new PoiSearch.Query(keyword, lt, City);
        poiQuery.setPageSize(50);
        poiQuery.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        List<PointInfo> list = new ArrayList<PointInfo>();
        try {
            // Synchronous call that blocks the calling thread; on AMapException the trace is
            // printed and an empty list is returned.
            PoiResult result = poiSearch.searchPOI();
            list.addAll(toPointInfos(result));
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void searchNearbyDefault(Location location) {
        String lt = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|"
                + "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|"
                + "地名地址信息|公共设施";
        String searchtype = ResourceHelper.getString(R.string.xiezilou_ditie_yinxing_);
        // The keyword comes from a string resource and the city is null, so the search area is set
        // only by the 1500 m bound below.
        poiQuery = new PoiSearch.Query(searchtype, lt, null);// 第一个参数表示搜索关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        PoiSearch poiSearch = new PoiSearch(context, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 1500, true));// 设置搜索区域为以centerPoint点为圆心，其周围1500米范围内
        // Results go to onPoiSearched, which forwards them through onPoiResult.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void searchNearby(Location location, int distance) {
        String lt = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|"
                + "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|"
                + "地名地址信息|公共设施";
        String searchtype = ResourceHelper.getString(R.string.xiezilou_ditie_yinxing_);
        poiQuery = new PoiSearch.Query(searchtype, lt, null);// 第一个参数表示搜索关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        poiQuery.setPageSize(50);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        PoiSearch poiSearch = new PoiSearch(context, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, distance, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public List<PointInfo> searchPoi(Location location, String keyword, int distance) {
        String types = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|"
                + "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|"
                + "地名地址信息|公共设施";
        // Unlike searchPoiByName, this both restricts to the location's city and bounds the search
        // by the distance circle.
        PoiSearch.Query query = new PoiSearch.Query(keyword, types, location.getCity());
        query.setPageSize(50);
        query.setPageNum(0);
        // 初始化poiSearch对象
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        // 设置搜索区域为以centerPoint点为圆心，其周围distance(米)范围内
        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, distance, true));
        List<PointInfo> list = new ArrayList<PointInfo>();
        try {
            PoiResult result = poiSearch.searchPOI();
            // Drops items whose reported distance exceeds the limit before conversion, e.g. with
            // distance 500 an item at 620 m is removed and one at exactly 500 m is kept.
            filterByDistance(result, distance);
            list.addAll(toPointInfos(result));
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public List<PointInfo> searchPoiInRange(Location location, String key, int page) {
        String lt = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|"
                + "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|"
                + "地名地址信息|公共设施";
        // Pages through city-wide keyword results, 50 per page, passing page to setPageNum
        // unchanged; no bound is set, so the centerPoint updated below does not affect this
        // search.
        PoiSearch.Query query = new PoiSearch.Query(key, lt, location.getCity());
        query.setPageSize(50);
        query.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        centerPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        List<PointInfo> list = new ArrayList<PointInfo>();
        try {
            PoiResult result = poiSearch.searchPOI();
            list.addAll(toPointInfos(result));
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int getStatusCode() {
        return 50;
    }


    /**
     * Receives every fix from the client. On success it builds a Location and, unless autoStop is
     * true, stops the client after that one fix; on an error code it reports onLocationFailed and
     * stops in the same way. With no callback set, a successful fix reaches no one and does not
     * stop positioning.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            Logs.info(logTag, "GaodeLocationClient-onLocationChanged-locType: " + amapLocation.getLocationType());
            if (amapLocation.hasAccuracy()) {
                Logs.info(logTag, "GaodeLocationClient-onLocationChanged-Accuracy: " + amapLocation.getAccuracy());
            }
            if (amapLocation != null) {
                // Error code 0 marks success; any other value takes the failure branch, which logs
                // the code and its info.
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功回调信息，设置相关消息
                    Log.d("gaode@@@@LocationGaode", amapLocation.getAddress() + amapLocation.getPoiName() + amapLocation.toStr());
                    if (listener != null) {
                        Location location = new Location();
                        location.setLatitude(amapLocation.getLatitude());
                        location.setLongitude(amapLocation.getLongitude());
                        location.setLocType("" + amapLocation.getLocationType());
                        location.setAddress(amapLocation.getAddress());
                        // Coordinates are scaled by 100000 and truncated toward zero, e.g.
                        // longitude 116.375257 gives 11637525.
                        int pointx = (int) (amapLocation.getLongitude() * 1e5);
                        location.setPointX(pointx);
                        int pointy = (int) (amapLocation.getLatitude() * 1e5);
                        location.setPointY(pointy);
                        location.setProvince(amapLocation.getProvince());
                        location.setCity(amapLocation.getCity());
                        location.setDistrict(amapLocation.getDistrict());
                        // 将高德定位来源映射为本地定位类型
                        int locationType = amapLocation.getLocationType();
                        // Maps AMap location types 1, 5, 6 and 8 to local codes 1 to 4; only type
                        // 1 also records the satellite count, and any other type leaves the local
                        // code unset.
                        if (locationType == 1) {
                            location.setLocationType(1);
                            location.setSatelliteCount(amapLocation.getSatellites());
                        } else if (locationType == 5) {
                            location.setLocationType(2);
                        } else if (locationType == 6) {
                            location.setLocationType(3);
                        } else if (locationType == 8) {
                            location.setLocationType(4);
                        }
                        listener.onLocationChanged(location);
                        // autoStop starts false, so by default each fix ends positioning after one
                        // result.
                        if (!autoStop) {
                            stop();
                        }
                    }
                } else {
                    // 记录错误码和错误信息
                    Log.e("AmapErr", ResourceHelper.getString(R.string.dingweishibai_) + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                    if (listener != null) {
                        listener.onLocationFailed();
                    }
                    if (!autoStop) {
                        //定位失败时停止定位
                        stop();
                    }
                }
            }
        }
    };

    /**
     * 定位激活
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener changedListener) {
        // Builds and starts a new client only when none exists, e.g. after deactivate; while the
        // constructor's client is still present nothing starts here. Fixes go through
        // locationListener to the LocationCallback rather than to changedListener, and no interval
        // is set on this path.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            clientOption = new AMapLocationClientOption();
            /**
             * 设置定位监听
             */
            locationClient.setLocationListener(locationListener);
            /**
             * 设置为高精度定位模式
             */
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            /**
             * 不允许模拟位置
             */
            clientOption.setMockEnable(false);
            /**
             * 设置定位参数
             */
            locationClient.setLocationOption(clientOption);
            // 开始定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位并销毁定位客户端
     */
    @Override
    public void deactivate() {
        // Unlike destroyClient, leaves the fence receiver and the callback in place, so activate
        // can later build a fresh client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    // POI查询
    @Override
    public void onPoiItemSearched(PoiItem item, int errCode) {
        // Single-item results are only logged.
        Logs.debug(logTag, "-------------------" + "onPoiItemSearched");
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Calls onPoiResult whenever a callback is set, passing an empty list when resultCode is
        // not 1000, the value this code treats as success.
        Logs.debug(logTag, "-------------------" + "onPoiSearched");
        List<PointInfo> list = new ArrayList<PointInfo>();
        if (resultCode == 1000) {
            list.addAll(toPointInfos(result));
            // 搜索poi的结果
            if (result.getQuery() == null) {
                Logs.debug(logTag, "-------------------" + "no_result" + "--onPoiSearched");
            }
        }
        if (listener != null) {
            listener.onPoiResult(list);
        }
    }

    /**
     * 过滤掉搜索出来在搜索范围之外的Item
     */
    private void filterByDistance(PoiResult result, int distance) {
        // Removes through the iterator, the only way to delete while looping without a
        // ConcurrentModificationException.
        List<PoiItem> poiItems = result.getPois();
        if (poiItems != null && poiItems.size() > 0) {
            for (Iterator iterator = poiItems.iterator(); iterator.hasNext(); ) {
                PoiItem poiItem = (PoiItem) iterator.next();
                if (poiItem.getDistance() > distance) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Copies each POI's title, snippet as address, coordinates and distance into a PointInfo; a
     * null or empty POI list yields an empty list.
     */
    private List<PointInfo> toPointInfos(PoiResult result) {
        List<PointInfo> list = new ArrayList<PointInfo>();
        List<PoiItem> items = result.getPois();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PointInfo pointInfo = new PointInfo();
                PoiItem poiItem = items.get(i);
                pointInfo.setLatitude(poiItem.getDistance());
                pointInfo.setPoiName(poiItem.getTitle());
                pointInfo.setAddress(poiItem.getSnippet());
                LatLonPoint point = poiItem.getLatLonPoint();
                pointInfo.setLatitude(point.getLatitude());
                pointInfo.setLongitude(point.getLongitude());
                pointInfo.setDistance(poiItem.getDistance());
                list.add(pointInfo);
            }
        }
        return list;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Nothing is reported or logged while no callback is set.
        if (listener != null) {
            if (rCode == 1000) {
                // A success code without a formatted address is only logged; the callback then
                // gets neither onAddressResolved nor onAddressFailed.
                if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                    Location location = new Location();
                    location.setAddress(result.getRegeocodeAddress().getFormatAddress());
                    location.setLatitude(result.getRegeocodeQuery().getPoint().getLatitude());
                    location.setLongitude(result.getRegeocodeQuery().getPoint().getLongitude());
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        // Only the first nearby POI names the location.
                        location.setPoiName(poiItems.get(0).getTitle());
                    }
                    // Falls back to the province name when the city is empty.
                    if (!StringUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                        location.setCity(result.getRegeocodeAddress().getCity());
                    } else {
                        location.setCity(result.getRegeocodeAddress().getProvince());
                    }
                    location.setProvince(result.getRegeocodeAddress().getProvince());
                    location.setDistrict(result.getRegeocodeAddress().getDistrict());
                    // Type and radius come from the query built in updateLocation, so they are
                    // "autonavi" and 200.
                    location.setLocType(result.getRegeocodeQuery().getLatLonType());
                    location.setRadius(result.getRegeocodeQuery().getRadius());
                    int pointx = (int) (result.getRegeocodeQuery().getPoint().getLongitude() * 1e5);
                    location.setPointX(pointx);
                    int pointy = (int) (result.getRegeocodeQuery().getPoint().getLatitude() * 1e5);
                    location.setPointY(pointy);
                    listener.onAddressResolved(location);
                } else {
                    Logs.debug(logTag, ResourceHelper.getString(R.string.duibuqi_meiyousousuodaoxiang));
                }
            } else {
                listener.onAddressFailed(ResourceHelper.getString(R.string.nidilijiexishibai_qingshao));
                Logs.debug(logTag, "" + ResourceHelper.getString(R.string.nidilijiexishibai_qingshao1) + rCode);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Uses only the first match; an empty result with a success code sends
        // onAddressResolved(null), unlike the reverse geocode path, which sends nothing.
        if (listener != null) {
            if (rCode == 1000) {
                if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    Location location = new Location();
                    location.setAddress(address.getFormatAddress());
                    location.setLatitude(address.getLatLonPoint().getLatitude());
                    location.setLongitude(address.getLatLonPoint().getLongitude());
                    int pointx = (int) (address.getLatLonPoint().getLongitude() * 1e5);
                    location.setPointX(pointx);
                    int pointy = (int) (address.getLatLonPoint().getLatitude() * 1e5);
                    location.setPointY(pointy);
                    location.setCity(address.getCity());
                    location.setProvince(address.getProvince());
                    location.setDistrict(address.getDistrict());
                    listener.onAddressResolved(location);
                } else {
                    listener.onAddressResolved((Location) null);
                    Logs.debug(logTag, ResourceHelper.getString(R.string.duibuqi_meiyousousuodaoxiang));
                }
            } else {
                listener.onAddressFailed(ResourceHelper.getString(R.string.dilijiexishibai_qingshaohou));
                Logs.debug(logTag, "" + ResourceHelper.getString(R.string.dilijiexishibai_qingshaohou1) + rCode);
            }
        }
    }

}
