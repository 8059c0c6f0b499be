// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient), written from its callers. There is no
// positioning service behind it: each report carries the position set in the system properties
// stub.location.latitude and stub.location.longitude (optional: stub.location.accuracy in metres,
// stub.location.address, stub.location.city), or, when they are not set, a TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more report while started; 0 when accepted, 1 when not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String lat = System.getProperty("stub.location.latitude");
        String lng = System.getProperty("stub.location.longitude");
        if (lat == null || lng == null) {
            location.locType = BDLocation.TypeCriteriaException;
            return location;
        }
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        location.coorType = option.coorType;
        String accuracy = System.getProperty("stub.location.accuracy");
        if (accuracy != null) {
            location.radius = Float.parseFloat(accuracy);
            location.hasRadius = true;
        }
        // Only the GPS option picks the type here, and every network result says wifi, while the
        // SDK reports a GPS type only when a satellite fix was made and otherwise names the source
        // it used.
        if (option.openGps) {
            location.locType = BDLocation.TypeGpsLocation;
        } else {
            location.locType = BDLocation.TypeNetWorkLocation;
            location.networkLocationType = "wf";
        }
        if (option.needAddress) {
            location.addrStr = System.getProperty("stub.location.address");
            location.city = System.getProperty("stub.location.city");
        }
        return location;
    }
}
