package com.talnodex.localdb;

import android.content.Context;
import android.os.Message;

import com.talnodex.dao.PointInfo;
import com.talnodex.device.location.LocationCallback;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.baidu.BaiduLocationProvider;

/**
 * Locates once through the Baidu location provider and hands the result to the handler listener
 * as a Message: what 2305 with the PointInfo on success, what 2306 on failure. The provider has
 * no debug mode, so debugMode changes nothing.
 */
public class BaiduLocationPresenter extends BasePresenter {

    private static final int LOCATION_SUCCESS = 2305;
    private static final int LOCATION_FAILURE = 2306;

    private final BaiduLocationProvider provider;

    public BaiduLocationPresenter(Context context, boolean debugMode) {
        super(context);
        provider = new BaiduLocationProvider(context);
        provider.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocation(LocationPoint point) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.setLatitude(point.getLatitude());
                pointInfo.setLongitude(point.getLongitude());
                pointInfo.setAddress(point.getAddress());
                post(Message.obtain(null, LOCATION_SUCCESS, pointInfo));
            }

            @Override
            public void onError(int code, String message) {
                post(Message.obtain(null, LOCATION_FAILURE, code, 0, message));
            }
        });
    }

    private void post(Message message) {
        if (mHandlerListener != null) {
            mHandlerListener.onResult(message);
        }
    }

    public void start() {
        provider.start();
    }

    public void stop() {
        provider.stop();
    }
}
