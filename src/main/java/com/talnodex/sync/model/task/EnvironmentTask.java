/*
 * Decides whether location features should use the Google client by setting
 * LocationDebugConfig.setUseGoogleClient. The task is marked finished at once, and the decision is
 * made afterwards in callbacks. If Play services are missing, nothing is changed. Otherwise a
 * Google fix is reverse-geocoded over HTTP; when that yields nothing usable, the AMap coverage
 * check decides instead. If the Google fix fails, a Baidu fix or last-known location is tried, and
 * as a final step the SIM operator prefix decides. If none of these gives an answer, the setting
 * is left as it was.
 */
package com.talnodex.sync.model.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.maps.CoordinateConverter;
import com.talnodex.lib_map.MapConfig;
import com.talnodex.lib_map.base.MapCallback;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.impl.google.GoogleSearchService;
import com.talnodex.lib_map.geocode2.Language;
import com.talnodex.lib_map.service.google.request.ReverseGeocodeRequest;
import com.talnodex.lib_map.coord.MapType;
import com.talnodex.lib_map.io.HttpUtils;
import com.talnodex.locate.BaiduLocationClient;
import com.talnodex.locate.LocationClient2;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.log.Logs;
import com.talnodex.support.PlayServicesUtils;
import com.talnodex.sync.SyncTask;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EnvironmentTask extends SyncTask {

    public static final String NAME = "GOOGLE_ENVIRONMENT";
    private static final String TAG = "EnvironmentTask";
    private Context context;

    public EnvironmentTask(Context context, String name) {
        super(name);
        this.context = context;
    }

    @Override
    public void run() {
        //任何情况都认为任务已完成，任务的结果只是影响切换到Google还是高德
        setFinished(true);
        if (!PlayServicesUtils.isPlayServicesAvailable(context)) {
            Logs.info(TAG, "google 服务不可用,认为在国内");
            return;
        }
        Logs.info(TAG, "google 服务可用,判断是否可以完成Google定位");
        final GoogleSearchService googleDataSource = new GoogleSearchService(context);
        googleDataSource.locateCurrent(new MapCallback<Address>() {
            @Override
            public void onResult(Address result) {
                Logs.info(TAG, "Google定位成功，准备逆地址解析");

                MapPoint mapPoint = result.getMapPoint();
                // The point is converted to the Google coordinate type before it is sent to the
                // reverse-geocode request.
                mapPoint = mapPoint.copy(MapType.GOOGLE.getCoordinateType());
                //以服务的方式进行地理状态获取
                ReverseGeocodeRequest request = new ReverseGeocodeRequest(mapPoint.getLatitude(), mapPoint.getLongitude(), MapConfig.getApiKey(context));
                request.setLanguage(Language.fromContext(context));
                // The request gets a two-second timeout. An empty body or one containing
                // "error_message" is treated as a failed lookup.
                String json = HttpUtils.getWithTimeout(request.getUrl(), 2 * 1000);
                if (TextUtils.isEmpty(json) || json.contains("error_message")) {
                    Logs.info(TAG, "Google定位成功，逆地址解析失败,通过高德判断地图判断：");
                    // The fallback check uses the point as returned by the locate call, not the
                    // converted copy made for the request.
                    MapPoint latLng = result.getMapPoint();
                    boolean isAMap = isInChina(latLng.getLatitude(), latLng.getLongitude());//true在大陆
                    Logs.info(TAG, "通过高德地图判断是否在国内：" + (isAMap ? "是" : "不是"));
                    LocationDebugConfig.setUseGoogleClient(!isAMap);
                } else {
                    LocationDebugConfig.setUseGoogleClient(!isChinaByReverseGeocode(json));
                }
                // The Google source is stopped on both the result and the error path, once the
                // decision has been made.
                googleDataSource.stop();
            }

            @Override
            public void onError(int code, String errorMessage) {
                Logs.info(TAG, "Google定位失败");

                // getBaiduLocation blocks this callback's thread for up to 15 seconds while it
                // waits for Baidu.
                Location location = getBaiduLocation();
                if (!isValidLocation(location)) {
                    Logs.info(TAG, "百度定位也失败了，通过手机sim卡来判断");
                    if (hasSimCard(context)) {
                        Logs.info(TAG, "手机安装了sim卡，判断是否是国内的电话卡");
                        boolean isChinaSimCard = isChineseSimCard(context);
                        LocationDebugConfig.setUseGoogleClient(!isChinaSimCard);
                        Logs.info(TAG, "手机安装了sim卡，是国内sim吗?" + isChinaSimCard);
                    } else {
                        // With no SIM card, the Google-client setting is not touched at all.
                        Logs.info(TAG, "手机没有安装sim卡");
                    }
                } else {
                    Logs.info(TAG, "百度定位成功,通过高德判断地图判断：");
                    boolean isAMap = isInChina(location.getLatitude(), location.getLongitude());//true在大陆
                    Logs.info(TAG, "通过高德地图判断是否在国内：" + (isAMap ? "是" : "不是"));
                    LocationDebugConfig.setUseGoogleClient(!isAMap);
                }
                googleDataSource.stop();
            }
        });

        return;
    }

    /**
     * Uses a substring match over the whole response text, so "CN" appearing anywhere in the JSON
     * counts as domestic.
     */
    private boolean isChinaByReverseGeocode(String json) {
        Logs.info(TAG, "逆地址获得的json: " + " \n" + json);
        if (json.contains("CN")) { // TODO: could use more strict check
            Logs.info(TAG, "当前点在国内");
            return true;
        } else {
            Logs.info(TAG, "当前点不在国内");
            return false;
        }
    }


    /**
     * 运营商SimCardOperate
     */
    private static String getSimOperator(Context context) {
        // Returns null if the telephony call throws, and callers treat that as no operator.
        String simOperator = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            simOperator = telephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperator;
    }

    /**
     * 判断是否有效字符串
     */
    private static boolean isEmptyOrNull(String str) {
        // Besides null and "", any text containing "null" in any letter case (for example "NULL")
        // counts as empty.
        if (str == null || str.equals("") || str.toLowerCase(Locale.US).contains("null")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是国内电话卡
     *
     * @return true 是国内电话卡
     */
    private static boolean isChineseSimCard(Context context) {
        String simOperator = getSimOperator(context);
        // A null, empty or "null" operator gives false. Otherwise only operator codes starting
        // with 460 count as domestic.
        return !isEmptyOrNull(simOperator) && simOperator.startsWith("460");
    }


    /**
     * 判断手机是否有sim卡
     *
     * @return true 有卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only the ABSENT and UNKNOWN states mean no card. Every other state, such as a locked or
        // PIN-required card, counts as having one.
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        Logs.debug(TAG, result ? "有SIM卡" : "无SIM卡");
        return result;
    }


    /**
     * Uses AMap's data-coverage check on the given coordinates as the test for being in mainland
     * China. No conversion is applied to the coordinates first.
     */
    public boolean isInChina(double lat, double lng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        return converter.isAMapDataAvailable(lat, lng);
    }

    /**
     * Tries a Baidu fix and waits up to 15 seconds for it. Next it tries the GPS, network and
     * passive last-known locations in that order, returning the first valid one. It returns null
     * when location permission is missing, and may return null or an invalid location when nothing
     * valid is found.
     */
    public Location getBaiduLocation() {
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand its result back to this method. The
        // latch with count 1 is released by success or failure, whichever arrives first.
        final Location[] resultLocation = new Location[1];
        BaiduLocationClient client = new BaiduLocationClient(context, false);
        client.locate(new LocationClient2.Callback() {
            @Override
            public void onSuccess(com.talnodex.location.entity.Location location) {
                Logs.info(EnvironmentTask.TAG, "百度定位成功");

                // Only latitude and longitude are copied into a platform Location tagged with the
                // network provider. Other fields keep their defaults.
                Location resultLocation1 = new Location(android.location.LocationManager.NETWORK_PROVIDER);
                resultLocation1.setLatitude(location.getLatitude());
                resultLocation1.setLongitude(location.getLongitude());
                resultLocation[0] = resultLocation1;
                latch.countDown();
            }

            @Override
            public void onFailure() {
                Logs.info(EnvironmentTask.TAG, "百度定位失败");
                latch.countDown();
            }
        });
        try {
            // await returns false on timeout. In that case resultLocation[0] stays null unless the
            // callback landed later, so the last-known fallback below is used.
            boolean success = latch.await(15, TimeUnit.SECONDS);
            client.stop();
            if (!success || !isValidLocation(resultLocation[0])) {
                Logs.info(EnvironmentTask.TAG, "百度定位失败，可能采用getLastKnownLocation结果");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 优先使用百度定位结果
        if (resultLocation[0] != null) {

            // Any non-null Baidu result is returned here even if isValidLocation would reject it.
            // The caller checks validity again.
            return resultLocation[0];
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (resultLocation[0] != null) {
            return resultLocation[0];
        }
        // Returns null only when neither fine nor coarse location permission is granted. Either
        // one is enough to query the last-known locations.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return null;
        }
        //GPS、Network获取最后一次位置
        resultLocation[0] = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        if (isValidLocation(resultLocation[0])) {
            Logs.info(EnvironmentTask.TAG, "getLastKnownLocation(LocationManager.GPS_PROVIDER)");
            return resultLocation[0];
        }
        resultLocation[0] = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        if (isValidLocation(resultLocation[0])) {
            Logs.info(EnvironmentTask.TAG, "getLastKnownLocation(LocationManager.NETWORK_PROVIDER)");
            return resultLocation[0];
        }
        resultLocation[0] = locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
        if (isValidLocation(resultLocation[0])) {
            Logs.info(EnvironmentTask.TAG, "getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)");
            return resultLocation[0];
        }
        // When all three providers fail, this returns the passive provider's result, which may be
        // null or invalid.
        return resultLocation[0];
    }

    /**
     * A zero latitude or zero longitude counts as invalid. For example, (0, 116.4) is rejected
     * just like (0, 0).
     */
    private boolean isValidLocation(Location location) {
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }
}
