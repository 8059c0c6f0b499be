/*
 * Gets one position from BaiduLocationPresenter and turns it into a Location for the
 * LocationClient2 callback. locate() sets a handler listener and then starts the presenter. The
 * listener unpacks a Message: on success it reads a PointInfo from obj, and on failure it reports
 * onFailure. stop() halts the presenter.
 */
package com.talnodex.locate;

import android.content.Context;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.PointInfo;
import com.talnodex.location.entity.Location;
import com.talnodex.localdb.BaiduLocationPresenter;
import com.talnodex.localdb.BasePresenter;

public class BaiduLocationClient implements LocationClient2 {
    private BaiduLocationPresenter locationService;

    public BaiduLocationClient(Context context) {
        // Defaults debugMode to true.
        this(context, true);
    }

    public BaiduLocationClient(Context context, boolean debugMode){
        // The presenter is built from SOSApplication's application context, not from the context
        // argument.
        locationService = new BaiduLocationPresenter(SOSApplication.getAppContext(), debugMode);
    }

    @Override
    public void locate(final Callback callback) {
        locationService.setHandlerListener(new BasePresenter.HandlerListener() {
            @Override
            public <T> void onResult(T result) {
                Message msg = (Message) result;
                switch (msg.what) {
                    // location succeeded
                    case 2305:
                        PointInfo pointInfo = (PointInfo) msg.obj;
                        // A success message with a null PointInfo fires neither callback, and
                        // message codes other than the two handled are ignored as well.
                        if (pointInfo != null) {
                            Location locationEntity = new Location();
                            locationEntity.setLongitude(pointInfo.getLongitude());
                            locationEntity.setLatitude(pointInfo.getLatitude());
                            locationEntity.setAddress(pointInfo.getAddress());
                            callback.onSuccess(locationEntity);
                        }
                        break;
                    // location failed
                    case 2306:
                        callback.onFailure();
                        break;
                }
            }
        });
        locationService.start();
    }

    public void stop() {
        locationService.stop();
    }
}
