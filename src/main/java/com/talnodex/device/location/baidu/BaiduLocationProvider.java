/*
 * Obtains a location fix from the Baidu LocationClient and passes it to the listener inherited
 * from LocationProvider. The constructor configures the client once. start() registers the Baidu
 * callback on first use and then starts the client. The callback either converts the result or
 * reports an error, and then calls stop(), so each start() yields at most one delivery even though
 * a 3-second scan span is set. The started flag keeps repeated start() calls from registering more
 * callbacks.
 */
package com.talnodex.device.location.baidu;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.ResourceHelper;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.LocationProvider;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.lib_map.coord.CoordinateConverter2;

public class BaiduLocationProvider extends LocationProvider {

    private boolean started = false;

    private LocationClient client;

    public BaiduLocationProvider(Context context) {
        super(context);
        client = new LocationClient(this.context);
        client.setLocOption(buildOption());
    }

    /**
     * Requests GCJ-02 coordinates and address fields in high-accuracy mode; toLocationPoint reads
     * the province, city, district and street that the address option enables.
     */
    @NonNull
    private LocationClientOption buildOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//设置是否使用gps
        option.setCoorType("gcj02");//设置返回的定位坐标系统
        option.setProdName("com.talnodex.sales.4.0");//设置产品名称
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setIsNeedAddress(true);//设置是否要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setScanSpan(3 * 1000);//设置定时定位的时间间隔
        return option;
    }

    private void registerListener() {
        BDLocationListener bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                int locType = location.getLocType();
                // Any result type other than a GPS or network fix counts as a failure: the code is
                // -253 when no network is available and 101 otherwise, each with a localized
                // message.
                if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation) {
                    if (listener != null) {
                        if (!TimeUtils.isNetworkAvailable(context)) {
                            listener.onError(-253,
                                    ResourceHelper.getString(R.string.wangluoweilianjie));
                        } else if (listener != null) {
                            listener.onError(101,
                                    ResourceHelper.getString(R.string.dingweishibai));
                        }
                    }

                } else {
                    LocationPoint locationPoint = toLocationPoint(location);
                    if (listener != null) {
                        listener.onLocation(locationPoint);
                    }
                }

                // Reached on both branches, so the client stops after the first callback; a later
                // start() restarts it without registering again, because started stays true.
                stop();

            }
        };

        client.registerLocationListener(bdLocationListener);
        // Set only after registration, so the check in start() lets exactly one listener be
        // attached over this provider's lifetime.
        started = true;
    }

    @NonNull
    private LocationPoint toLocationPoint(BDLocation location) {
        int locType = location.getLocType();
        LocationPoint locationPoint = new LocationPoint();
        // 0 for a GPS fix, 1 otherwise
        locationPoint.setLocationType(locType == BDLocation.TypeGpsLocation ? 0 : 1);
        locationPoint.setRadius(location.getRadius());

        // The converted pair is read with index 1 as latitude and index 0 as longitude.
        double[] result2 = CoordinateConverter2.convert(location.getLatitude(), location.getLongitude());
        locationPoint.setLatitude(result2[1]);
        locationPoint.setLongitude(result2[0]);

        locationPoint.setAddress(location.getAddrStr());
        locationPoint.setProvince(location.getProvince());
        locationPoint.setCity(location.getCity());
        locationPoint.setDistrict(location.getDistrict());
        locationPoint.setStreet(location.getStreet());
        return locationPoint;
    }

    @Override
    public void start() {
        if (!started) {
            registerListener();
        }
        // The isStarted() check keeps the client from being started twice, for example when
        // start() is called again before the first fix arrives.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        // Does nothing when the client is not running, so both the callback's own stop() and an
        // outside stop() can be called in either order.
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }
}
