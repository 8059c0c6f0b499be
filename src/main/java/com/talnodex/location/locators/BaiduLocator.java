/*
 * Wraps the Baidu location SDK as a Locator. start configures a client for GCJ-02 coordinates, GPS
 * off, a 5000 ms scan span, battery-saving mode and no address, then registers a BaiduListener and
 * starts the client. Each received fix is converted by toSosLocation to WGS-84 and tagged with an
 * HcLocation code taken from the Baidu location type. Non-null results go to deliver, and null
 * ones are logged as a failed conversion. stop unregisters the listener, stops the client and
 * clears the reference.
 */
package com.talnodex.location.locators;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.lib_map.R;
import com.talnodex.log.Logs;
import com.talnodex.support.NetworkUtils;
import com.talnodex.lib_map.coord.CoordinateConverter2;

/**
 * 百度定位封装类
 */
class BaiduLocator extends Locator {
    private LocationClient locationClient;
    /**
     * The listener is kept as a field so that stop can unregister the same instance that start
     * registered.
     */
    private BaiduListener listener;

    public BaiduLocator(int locatorType) {
        super(locatorType);
    }

    @Override public void start(Context ctx, LocationCallback callback, Looper looper) {
        this.callback = callback;
        this.looper = looper;
        locationClient = new LocationClient(ctx);
        listener = new BaiduListener();
        // toSosLocation converts with gcj02ToWgs84, so it assumes GCJ-02 input; the coordinate
        // type set here and that call must change together.
        LocationClientOption option = new LocationClientOption();
        //使用 gcj02 坐标系
        option.setCoorType("gcj02");
        option.setOpenGps(false);
        option.setScanSpan(5000);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(false);
        // Whether the SDK ignores process kills is read from the instant_run_mode boolean
        // resource, so the value comes from the build's resources rather than from code.
        option.setIgnoreKillProcess(ctx.getResources().getBoolean(R.bool.instant_run_mode));
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
        locationClient.start();
        Logs.info("LocationOnceClient", "当前扫描到的路由器ssid列表: " + NetworkUtils.getWifiScanResults(ctx));
        Logs.info("LocationOnceClient", "当前链接的Wi-Fi路由器ssid: " + NetworkUtils.getWifiSsidAndBssid(ctx));
        Logs.info("LocationOnceClient", "isScanAlwaysAvailable: " + NetworkUtils.isWifiScanAlwaysAvailable(ctx));
    }

    @Override public void stop() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
            // Clearing the client makes a repeated stop a no-op; the next start builds a fresh
            // client.
            locationClient = null;
        }
    }

    /**
     * The listener reads the outer callback field, so any fix that arrives while callback is null
     * is dropped without being converted.
     */
    private class BaiduListener implements BDLocationListener {

        @Override public void onReceiveLocation(BDLocation bdLocation) {
            if (callback != null) {
                // The raw fix is logged before conversion so it can be compared with the WGS-84
                // values logged after it.
                Logs.info("LocationOnceClient", " 百度定位成功，准备转换_BDLocation_BD-09原始信息:" + "Lat:" + bdLocation.getLatitude() + " Lon:" + bdLocation.getLongitude() + " Radius" + bdLocation.getRadius() + " LocType" + bdLocation.getLocType());
                HcLocation hcLocation = toSosLocation(bdLocation);
                if (hcLocation != null) {
                    Logs.info("LocationOnceClient", " 百度定位成功，转换成功_HcLocation_WGS-84原始信息:" + hcLocation.toLogString());
                    deliver(hcLocation);
                } else {
                    Logs.info("LocationOnceClient", " 百度定位成功，转换失败");
                }
            }
        }
    }

    private HcLocation toSosLocation(BDLocation bdLocation) {
        Location location = new Location("");
        // Index 0 is latitude and index 1 is longitude, as the setters below use them.
        double l[] = CoordinateConverter2.gcj02ToWgs84(bdLocation.getLatitude(), bdLocation.getLongitude());
        location.setLongitude(l[1]);
        location.setLatitude(l[0]);
        // Baidu's radius becomes the Location accuracy unchanged.
        location.setAccuracy(bdLocation.getRadius());

        int baiduLocType = bdLocation.getLocType();
        HcLocation hcLocation = null;
        Logs.info("LocationOnceClient", "BaiduLocator-baiduToSosLocation-locType: " + baiduLocType);
        Logs.info("LocationOnceClient", "BaiduLocator-getNetworkLocationType: " + bdLocation.getNetworkLocationType());
        if (bdLocation.hasRadius()) {
            Logs.info("LocationOnceClient", "BaiduLocator-getRadius: " + bdLocation.getRadius());
        }
        // Network fixes map to 1, offline fixes to 5 and GPS fixes to 0. Any other type returns
        // null, and the listener then logs a conversion failure.
        switch (baiduLocType) {
            case BDLocation.TypeNetWorkLocation:
                hcLocation = new HcLocation(location, 1);
                break;
            case BDLocation.TypeOffLineLocation:
                hcLocation = new HcLocation(location, 5);
                break;
            case BDLocation.TypeGpsLocation:
                hcLocation = new HcLocation(location, 0);
                break;
        }

        return hcLocation;
    }
}
