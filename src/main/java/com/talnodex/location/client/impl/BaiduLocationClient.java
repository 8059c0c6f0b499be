/*
 * Wraps the Baidu location and POI SDKs behind LocationProvider. start2 starts the SDK client, and
 * each fix arrives in BaiduLocationListener, which stores it in the shared fields and posts
 * message 1 (usable) or 0 (retry) to the handler. The handler then stops location and calls the
 * LocationCallback. searchNearby starts a POI search whose result is converted on a
 * PoiResultThread and handed to onPoiFound, which posts it to the same handler. setListener must
 * be called before start2, or every callback is dropped.
 */
package com.talnodex.location.client.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talnodex.ResourceHelper;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.location.PoiCallback;
import com.talnodex.location.callback.LocationCallback;
import com.talnodex.location.client.LocationProvider;
import com.talnodex.location.entity.Location;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationClient implements OnGetPoiSearchResultListener, LocationProvider, PoiCallback {
    /**
     * Loaded once at class initialisation and used whenever a fix has no address or fails.
     */
    public static final String DEFAULT_ADDRESS = ResourceHelper.getString2(R.string.dizhihuoqushibai);
    /**
     * context
     */
    private Context context;

    /**
     * Receives every SDK fix and writes into this client's fields, so the latest fix is shared
     * state read by notifyLocation and by PoiResultThread.
     */
    private BaiduLocationListener baiduListener;
    /**
     * BaiduLocationClient
     */
    private LocationClient locationClient;

    private LocationCallback listener;

    private String tag = "LocationBaidu";

    /**
     * scan span
     */
    private int scanSpan = 1000 * 60 * 3;

    /**
     * Holds only the most recent search; searchNearby replaces it and destroy releases it.
     */
    private PoiSearch poiSearch = null;

    /**
     * 重试次数
     */
    private int retryCount = 1;

    /**
     * latitude
     */
    private double latitude;

    /**
     * longitude
     */
    private double longitude;

    /**
     * 位置更新方式
     */
    private String locType;

    /**
     * 城市
     */
    private String city;
    /**
     * 地址
     */
    private String address;
    /**
     * 定位精度 单位是米
     */
    private float radius;

    // 如果是gps定位依据则1、如果是wifi定位依据则2、如果是基站定位依据则3，离线定位为4
    private int locationType;

    /**
     * Updated only on GPS fixes, so a later network fix reports the last GPS count, or 0 if none
     * has occurred.
     */
    private int satelliteCount;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this client, and every listener callback below runs on that thread.
     */
    private Handler handler = new Handler() {

        private ArrayList<PointInfo> pointInfos = new ArrayList<PointInfo>();

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // start2 resets the count to 1, so the first unusable fix raises it to 2 and
                    // is tolerated, while the second raises it to 3, which passes the limit, stops
                    // location and reports failure.
                    retryCount++;
                    if (retryCount > 2) {
                        Log.i(tag, "trying to location is out of limit");
                        stopLocation();
                        notifyLocationFailed();
                    }

                    break;
                case 1:
                    Log.i(tag, "location success");
                    // The listener is told before stopLocation runs; stopping again is harmless
                    // because stopLocation checks isStarted.
                    notifyLocation();
                    stopLocation();
                    break;
                case 10009:
                    // The list comes from PoiResultThread through onPoiFound and is always an
                    // ArrayList built there.
                    pointInfos = (ArrayList<PointInfo>) msg.obj;
                    notifyPois(pointInfos);
                    break;
                case 10010:
                    notifyPoiError();
                    break;
                case 10012:
                    String error = (String) msg.obj;
                    // A null or empty error text is replaced by a resource string, so the listener
                    // never receives an empty message.
                    if (TextUtils.isEmpty(error)) {
                        error = ResourceHelper.getString2(R.string.dilimingchenghuoqushibai);
                    }
                    notifyError(error);
                    break;
            }
            super.handleMessage(msg);

        }
    };

    public BaiduLocationClient(Context context) {
        this.context = context;

        // Builds and configures the SDK client but does not start it; fixes begin only when start2
        // calls startLocation.
        initLocationClient();
        initOptional();


    }

    /**
     * 初始化locationclient
     */
    private void initLocationClient() {
        locationClient = new LocationClient(context);
        baiduListener = new BaiduLocationListener();
        // The listener is registered before the options are applied, so every fix, including the
        // first, reaches BaiduLocationListener.
        locationClient.registerLocationListener(baiduListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes are requested in gcj02, and notifyLocation reports latitude and longitude in that
        // system.
        option.setCoorType("gcj02");// 设置坐标类型
        option.setProdName("com.talnodex.sales.4.0");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Address output is requested so getAddrStr and getCity carry values; without them every
        // fix would fall back to DEFAULT_ADDRESS.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps

        // 1000 * 60 * 3 = 180000 ms, so the SDK is asked for a fix every three minutes while it
        // runs.
        option.setScanSpan(scanSpan);// 设置发起定位请求的间隔时间
        locationClient.setLocOption(option);

    }

    private void initOptional() {

    }

    @Override
    public void onPoiFound(List<PointInfo> poiLists) {
        // A non-null list becomes message 10009 and reaches onPoiResult; a null list becomes 10010
        // and reaches onPoiError.
        if (null != poiLists && null != handler) {
            Message msg = handler.obtainMessage(10009);
            msg.obj = poiLists;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(10010);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setListener(LocationCallback lcb) {
        this.listener = lcb;
    }

    @Override
    public void start2() {
        // Resetting the count gives every run the same allowance of one tolerated failure.
        retryCount = 1;
        startLocation();
    }

    @Override
    public void stop() {
        // Clearing the queue means a success or retry message posted before stop is never handled.
        stopLocation();
        clearMessages();
    }

    @Override
    public void updateLocation(Location location) {

    }

    @Override
    public List<PointInfo> searchPoiByName(String city, String name) {
        return null;
    }

    @Override
    public void searchNearbyDefault(Location location) {
        // Default search radius is 1500 around the given location.
        searchNearby(location, 1500);

    }

    @Override
    public void searchNearby(Location location, int r) {
        // A null location starts no search, and the listener is then never called.
        if (null != location) {
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            // The keyword is fixed, and only the first page of at most 50 results is asked for,
            // nearest first.
            option.keyword("写字楼");
            option.location(new LatLng(location.getLatitude(), location.getLongitude()));
            option.pageCapacity(50);
            option.pageNum(0);
            option.radius(r);
            option.sortType(PoiSortType.distance_from_near_to_far);
            // Each searchNearby creates a new PoiSearch, so the previous one is released here.
            if (poiSearch != null) {
                poiSearch.destroy();
            }
            poiSearch = PoiSearch.newInstance();
            // Results come back to onGetPoiResult on this object.
            poiSearch.setOnGetPoiSearchResultListener(this);
            poiSearch.searchNearby(option);
        }
    }

    @Override
    public List<PointInfo> searchPoi(Location location, String city, int page_size) {
        return null;
    }

    @Override
    public List<PointInfo> searchPoiInRange(Location location, String city, int radius) {
        return null;

    }


    @Override
    public int getStatusCode() {
        // The status code is always 0 for this client.
        return 0;
    }

    @Override
    public void destroy() {
        // shutdown empties the queue and stops fixes first, then the POI search is released.
        shutdown();
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        // With the listener cleared, every notify method becomes a no-op, so results that arrive
        // late are dropped.
        listener = null;
    }

    /**
     * shutdown locationClient
     */
    public void shutdown() {

        // Queued messages are removed before stopping, so no pending success or retry reaches the
        // listener.
        clearMessages();
        stopLocation();
    }

    private class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            Logs.info(tag, "BaiduOnlyLocationClient-onReceiveLocation-locType: " + location.getLocType());

            Logs.info(tag, "BaiduOnlyLocationClient-onReceiveLocation-NetworkLocationType: " + location.getNetworkLocationType());
            if (location.hasRadius()) {
                Logs.info(tag, "BaiduOnlyLocationClient-onReceiveLocation-Radius: " + location.getRadius());
            }

            StringBuilder builder = new StringBuilder(256);
            // The location type code drives the log text, the success test below and the locType
            // label.
            int error = location.getLocType();
            builder.append("time : ");
            builder.append(location.getTime());
            builder.append("\nerror code : ");
            builder.append(location.getLocType());

            address = location.getAddrStr();
            city = location.getCity();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Only code 61 is labelled "gps"; every other code, failures included, is labelled
            // "network".
            locType = error == 61 ? "gps" : "network";
            radius = location.getRadius();

            builder.append("\nlatitude : ");
            builder.append(latitude);
            builder.append("\nlontitude : ");
            builder.append(longitude);
            builder.append("\nradius : ");
            builder.append(radius);
            // locationType is set only for GPS, offline, and network fixes of type "wf" or "cl";
            // every other case keeps the previous value.
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                    builder.append("\nspeed : ");
                    builder.append(location.getSpeed());
                    builder.append("\nsatellite : ");
                    builder.append(location.getSatelliteNumber());
                    builder.append("\nheight : ");
                    builder.append(location.getAltitude());
                    builder.append("\ndirection : ");
                    builder.append(location.getDirection());
                    builder.append("\ncity : ");
                    builder.append(location.getCity());
                    builder.append("\naddr : ");
                    builder.append(location.getAddrStr());
                    builder.append("\ndescribe : ");
                    builder.append("gps定位成功");
                    locationType = 1;
                    satelliteCount = location.getSatelliteNumber();
                    break;
                case BDLocation.TypeNetWorkLocation:
                    builder.append("\ncity : ");
                    builder.append(location.getCity());
                    builder.append("\naddr : ");
                    builder.append(location.getAddrStr());
                    builder.append("\noperationers : ");
                    builder.append(location.getOperators());
                    builder.append("\ndescribe : ");
                    builder.append(ResourceHelper.getString2(R.string.wangluodingweichenggong));
                    String nlType = location.getNetworkLocationType();
                    if ("wf".equals(nlType)) {
                        locationType = 2;
                    } else if ("cl".equals(nlType)) {
                        locationType = 3;
                    }

                    break;
                case BDLocation.TypeOffLineLocation:
                    builder.append("\ndescribe : ");
                    builder.append(ResourceHelper.getString2(R.string.lixiandingweichenggong_lixianding));
                    locationType = 4;

                    break;
                case BDLocation.TypeServerError:
                    builder.append("\ndescribe : ");
                    builder.append(ResourceHelper.getString2(R.string.fuwuduanwangluodingweishibai_));
                    break;
                case BDLocation.TypeNetWorkException:
                    builder.append("\ndescribe : ");
                    builder.append(ResourceHelper.getString2(R.string.wangluobutongdaozhidingweishibai));
                    break;
                case BDLocation.TypeCriteriaException:
                    builder.append("\ndescribe : ");
                    builder.append(ResourceHelper.getString2(R.string.wufahuoquyouxiaodingweiyiju));
                    break;
                default:
                    break;
            }
            // The whole fix description goes to logcat only and is not passed to the listener.
            Log.i(tag, builder.toString());
            // A fix counts as usable only when it is a gps, network or offline result and both
            // coordinates are non-zero. Anything else takes the retry path. A missing address
            // becomes DEFAULT_ADDRESS on both paths.
            if ((error == BDLocation.TypeGpsLocation || error == BDLocation.TypeNetWorkLocation
                    || error == BDLocation.TypeOffLineLocation) && latitude != 0 && longitude != 0) {
                if (TextUtils.isEmpty(address)) {
                    address = DEFAULT_ADDRESS;
                }
                // Queued retry messages are removed before message 1 is sent, so a pending retry
                // cannot be handled after this success.
                stopLocation();
                if (null != handler) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessage(1);
                }
            } else {
                // A failed fix still overwrites the stored address, while latitude, longitude and
                // city keep whatever the SDK returned.
                address = DEFAULT_ADDRESS;
                if (null != handler) {
                    // Message 0 only counts the failure; location stops only once the limit in the
                    // handler is passed.
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (null != poiResult) {
            // Converting coordinates and distances happens on a separate thread, and the result
            // comes back through onPoiFound and the handler.
            new PoiResultThread(this, poiResult).start();
        }
    }

    class PoiResultThread extends Thread {
        private PoiCallback listener;
        private PoiResult poiResult;

        public PoiResultThread(PoiCallback callback, PoiResult poiResult) {
            this.listener = callback;
            this.poiResult = poiResult;
        }

        @Override
        public void run() {
            if (poiResult != null) {
                // getAllPoi returns the search's POIs; no page beyond the first is fetched.
                List<com.baidu.mapapi.search.core.PoiInfo> allPois = poiResult.getAllPoi();

                // 搜索未查询到结果
                if (CollectionUtils.isEmpty(allPois)) {
                    // A null list is posted to the handler, so the listener gets onPoiError.
                    if (null != listener) {
                        // Passing null routes through onPoiFound to message 10010, so the listener
                        // receives onPoiError.
                        listener.onPoiFound(null);
                    }
                    return;
                }

                List<PointInfo> poiInfoList = new ArrayList<PointInfo>();
                try {
                    for (com.baidu.mapapi.search.core.PoiInfo poiInfo : allPois) {
                        PointInfo pi = new PointInfo();
                        pi.setPoiName(poiInfo.name);
                        pi.setAddress(poiInfo.address);
                        // These hold the POI's raw coordinates as returned by the search, before
                        // any conversion.
                        double goolgeLat = poiInfo.location.latitude;
                        double goolgeLong = poiInfo.location.longitude;
                        //百度返回的是bd09,为了显示与定位统一,转为gcj02(高德定位)
                        MapPoint gcj02 = CoordinateUtil.bd09ToGcj02(goolgeLat, goolgeLong);
                        pi.setLatitude(gcj02.getLatitude());
                        pi.setLongitude(gcj02.getLongitude());

                        // Distance is measured against the raw POI coordinates, with the client's
                        // stored fix converted by the SDK converter into the same system.
                        LatLng lhs = new LatLng(goolgeLat, goolgeLong);
                        CoordinateConverter converter = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.COMMON);
                        converter.coord(new LatLng(latitude, longitude));

                        double distance = DistanceUtil.getDistance(lhs, converter.convert());
                        // The distance is truncated to whole units, so 152.8 becomes 152.
                        pi.setDistance((int) distance);
                        poiInfoList.add(pi);
                    }
                } catch (Exception e) {
                    // An exception keeps the POIs converted so far and drops the rest of the list.
                    e.printStackTrace();
                }

                if (null != listener) {
                    // An empty list is sent as null, so a search whose every item failed
                    // conversion is reported as an error.
                    listener.onPoiFound(poiInfoList.size() > 0 ? poiInfoList : null);
                }
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

    }

    /**
     * start to search location info
     */
    private void startLocation() {
        Log.i(tag, "startLocation");
        // The isStarted check makes repeated start2 calls harmless while the SDK client is
        // running.
        if (null != locationClient && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * stop to search location info
     */
    private void stopLocation() {
        Log.i(tag, "stopLocation");
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.stop();

        }

    }

    /**
     * notify that the location has been found
     */
    private void notifyLocation() {
        if (null != listener) {
            Location location = new Location();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setLocType(locType);
            location.setCity(city);
            location.setAddress(address);
            location.setRadius(radius);
            // Coordinates are scaled by 100000 and truncated, so longitude 116.39747 becomes
            // pointX 11639747.
            location.setPointX((int) (longitude * 100000));
            location.setPointY((int) (latitude * 100000));
            location.setLocationType(locationType);
            location.setSatelliteCount(satelliteCount);
            listener.onLocationChanged(location);
        }
    }

    private void notifyLocationFailed() {
        if (null != listener) {
            listener.onLocationFailed();
        }
    }

    private void notifyError(String s) {
        if (null != listener) {
            listener.onLocationError(s);
        }
    }

    /**
     * notify that poi list has been found
     */
    private void notifyPois(List<PointInfo> pi) {
        if (null != listener) {
            listener.onPoiResult(pi);
        }
    }

    private void notifyPoiError() {
        if (null != listener) {
            listener.onPoiError("poi查询失败");
        }
    }

    /**
     * clear message
     */
    private void clearMessages() {
        if (null != handler) {
            // Passing null removes every pending message and callback on this handler, whatever
            // its code.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
