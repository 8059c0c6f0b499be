/*
 * Wraps the AMap location SDK as a Locator. start builds a client in battery-saving mode with a
 * 5-second interval, no address lookup and mock locations disabled, and attaches a listener that
 * receives each fix. A fix is passed on only when its error code is 0 and a callback has been set.
 * toSosLocation converts the fix's GCJ-02 coordinates to WGS-84 and maps the AMap location type to
 * an HcLocation code, and only a non-null result reaches deliver. stop unregisters the listener,
 * then stops and destroys the client.
 */
package com.talnodex.location.locators;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talnodex.log.Logs;
import com.talnodex.support.NetworkUtils;
import com.talnodex.lib_map.coord.CoordinateConverter2;

/**
 * 高德定位封装
 */
public class AmapLocator extends Locator {

    /**
     * The log tag string is the same literal the Baidu locator logs under, so both locators'
     * output shows up under one tag.
     */
    private static String TAG = "LocationOnceClient";
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    public AmapLocator(int locatorType) {
        super(locatorType);
    }


    /**
     * The listener is created with the instance, so start registers the same object that stop
     * later unregisters. Fixes with a non-zero error code are only logged, and a null fix is
     * ignored.
     */
    private AMapLocationListener listener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    if (callback != null) {
                        Logs.info(TAG, "高德定位成功，准备转换" + aMapLocation);
                        HcLocation location = toSosLocation(aMapLocation);
                        if (location != null) {
                            deliver(location);
                        }
                    }
                } else {
                    Logs.info(TAG, "高德定位失败");
                }
            }
        }
    };
    @Override public void start(Context ctx, LocationCallback callback,Looper looper) {
        this.callback = callback;
        this.looper = looper ;
        locationClient = new AMapLocationClient(ctx);
        locationClient.setLocationListener(listener);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        clientOption.setNeedAddress(false);
        // 5 * 1000 ms asks for a fix every 5 seconds, the same period as the Baidu locator's 5000
        // ms scan span.
        clientOption.setInterval(5 * 1000);
        clientOption.setMockEnable(false);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
        // The Wi-Fi scan and connection details are logged only for diagnosis; they do not feed
        // into the client options.
        Logs.info(TAG, "当前扫描到的路由器ssid列表: " + NetworkUtils.getWifiScanResults(ctx));
        Logs.info(TAG, "当前链接的Wi-Fi路由器ssid: " + NetworkUtils.getWifiSsidAndBssid(ctx));
    }

    @Override public void stop() {

        // locationClient is null only before start, so a stop before start does nothing.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }


    /**
     * 高德坐标转换成WGS-84坐标
     */
    private HcLocation toSosLocation(AMapLocation aMapLocation) {
        // The empty provider name is used because this Location only carries the converted
        // coordinates and the accuracy.
        Location location = new Location("");
        // gcj02ToWgs84 returns latitude at index 0 and longitude at index 1, which is how the two
        // setters below read it.
        double l[] = CoordinateConverter2.gcj02ToWgs84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        location.setLongitude(l[1]);
        location.setLatitude(l[0]);
        location.setAccuracy(aMapLocation.getAccuracy());
        int gaodeLocType = aMapLocation.getLocationType();
        HcLocation hcLocation = null;
        Logs.info("BaiduLocator", "GaodeLocator-baiduToSosLocation-locType: " + gaodeLocType);
        Logs.info(TAG, "GaodeLocator-getNetworkLocationType: " + aMapLocation.getLocationType());
        if (aMapLocation.hasAccuracy()) {
            Logs.info(TAG, "GaodeLocator-getRadius: " + aMapLocation.getAccuracy());
        }

        // Types 2, 4, 5 and 6 all become code 6, type 1 becomes 0 and type 8 becomes 5. Any other
        // type, for example 3, leaves hcLocation null, and the listener then delivers nothing.
        switch (gaodeLocType) {

            case 2:
            case 4:
            case 5:
            case 6:
                //2 前次定位结果
                //4 缓存定位结果
                //5 Wifi定位结果
                hcLocation = new HcLocation(location, 6);
                break;
            case 1:
                //1 GPS 卫星定位结果
                hcLocation = new HcLocation(location, 0);
                break;
            case 8:
                //8 定位结果来自离线定位SDK
                hcLocation = new HcLocation(location, 5);
                break;
        }

        return hcLocation;
    }
}
