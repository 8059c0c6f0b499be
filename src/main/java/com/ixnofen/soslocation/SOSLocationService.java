/*
 * Runs as a daemon timed service. Its period comes from the current employee's upload interval,
 * and on each tick where location is allowed it has LocationTracker track a fix. Starting and
 * stopping always act on this service and SOSLocationRepeatService together.
 */
package com.ixnofen.soslocation;

import android.content.Context;
import android.content.Intent;

import com.ixnofen.location.LocationTracker;
import com.talnodex.service.TimedService;

/**
 * 定时定位并上报当前员工的位置；同时启动补传离线定位点的SOSLocationRepeatService。
 */
public class SOSLocationService extends TimedService {
    private static final String EXTRA_UID = "uid";

    public static void startTimedLocationService(String uid, Context context) {
        context.startService(new Intent(context, SOSLocationService.class).putExtra(EXTRA_UID, uid));
        context.startService(new Intent(context, SOSLocationRepeatService.class));
    }

    public static void stopTimedLocationService(Context context) {
        // Stopping goes through stopTimedService for both services, while starting uses plain
        // startService.
        stopTimedService(context, SOSLocationService.class);
        stopTimedService(context, SOSLocationRepeatService.class);
    }

    @Override
    public void onCreate() {
        setDaemonService(true);
        super.onCreate();
    }

    /**
     * @return 定位间隔（秒），取当前员工的定位设置
     */
    @Override
    public long getTimeInterval() {
        return LocationProvider.getInstance(this).getUploadInterval();
    }

    @Override
    public boolean needDoWork() {
        return LocationTracker.getInstance().isLocationAllowed();
    }

    @Override
    public void execute(Intent intent) {
        LocationTracker.getInstance().track(this);
    }
}
