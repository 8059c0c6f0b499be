/*
 * Turns IM sound and vibration off during a daily no-disturb window and back on outside it. After
 * each change it sets an AlarmManager alarm for the next window boundary, and that alarm starts
 * the service again. An END action cancels the alarm, and a START action only schedules it. Both
 * scheduling and cancelling use the same action and request code 1, so at most one alarm is
 * pending.
 */
package com.talnodex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.talnodex.config.ApiUrls;
import com.talnodex.im.message_receive.ImManager;
import com.talnodex.log.Logs;
import com.talnodex.usercenter.setting.NoDisturbSetting;
import com.talnodex.util.PreferenceHelper;

import java.util.Date;

public class AutoDistrubService extends Service {

    public static final String TAG = "AutoDistrubService";
    private Context mContext;

    private long interval;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If background services are disabled or no account is stored, the pending alarm is
        // cancelled and nothing else runs. A null intent, or any action other than END or START
        // (including the alarm's own DISTURB action), applies the current setting and then
        // reschedules.
        if (!ApiUrls.isBackgroundServiceEnabled()
                || PreferenceHelper.getAccount() == null) {
            stopTimedService();
        } else if (null != intent) {
            Logs.info(TAG, "onStartCommand getAction: " + intent.getAction());
            if (intent.getAction().equals("com.talnodex.END_DISTURB_SERVICE_ACTION")) {
                stopTimedService();
            } else if (intent.getAction().equals("com.talnodex.START_DISTURB_SERVICE_ACTION")) {
                setStartInterval();
            } else {
                dealDistrub();
                setStartInterval();
            }
        } else {
            Logs.info(TAG, "intent is null");
            dealDistrub();
            setStartInterval();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发送免打扰
     */
    private void dealDistrub() {
        // isNoDisturbActive being true produces false, which turns sound and vibration off.
        boolean disturb = !NoDisturbSetting.getInstance().isNoDisturbActive();
        setIMDistrub(disturb);
    }

    private void setIMDistrub(boolean disturb) {
        Logs.debug(TAG, "setIMDistrub");
        ImManager.getInstance().getSettings().setSoundEnabled(disturb);
        ImManager.getInstance().getSettings().setVibrateEnabled(disturb);
    }

    /**
     * 设置每天间隔时间
     */
    private void setStartInterval() {
        Logs.debug(TAG, "setStartInterval");
        // Compares the current time with both boundaries in epoch milliseconds. The result is the
        // time until the next boundary, assuming both calendars fall on the current day.
        long nowTime = new Date().getTime();
        NoDisturbSetting set = NoDisturbSetting.getInstance();
        long startTime = set.getStartTime().getTimeInMillis();
        long endTime = set.getEndTime().getTimeInMillis();
        // The window wraps past midnight. Example: start 22:00, end 07:00. At 23:00 the interval
        // is 24h − (23:00 − 07:00) = 8h, reaching 07:00 the next day. At 12:00 it is 22:00 − 12:00
        // = 10h. At 03:00 it is 07:00 − 03:00 = 4h.
        if (startTime > endTime) {
            if (nowTime >= startTime) {
                interval = 24 * 60 * 60 * 1000L - (nowTime - endTime);
            } else if (nowTime < startTime && nowTime > endTime) {
                interval = startTime - nowTime;
            } else {
                interval = endTime - nowTime;
            }
        } else if (startTime == endTime) {
            // Equal start and end means an empty window, so no alarm is set and the service stops
            // itself.
            interval = 0;
            stopSelf();
        } else {
            // The window falls within one day. Example: start 12:00, end 14:00. At 15:00 the
            // interval is 24h − 3h = 21h, reaching 12:00 tomorrow. At 13:00 it is 1h. At 09:00 it
            // is 3h.
            if (nowTime >= endTime) {
                interval = 24 * 60 * 60 * 1000L - (nowTime - startTime);
            } else if (nowTime < endTime && nowTime > startTime) {
                interval = endTime - nowTime;
            } else {
                interval = startTime - nowTime;
            }
        }
        Logs.info(TAG, "setStartInterval interval: " + interval);
        // An interval of zero or less schedules nothing.
        if (interval > 0) {
            startTimedService(interval);
        }
    }

    private void startTimedService(long delay) {
        Logs.info(TAG, "startTimedService delay: " + delay);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("com.talnodex.DISTURB_SERVICE_ACTION");
        // Request code 1 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call, so a
        // new alarm replaces the old one instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getService(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME_WAKEUP counts from boot and can wake the device, so the delay is not
        // affected by changes to the wall clock.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
    }

    private void stopTimedService() {
        Logs.info(TAG, "stopTimedService");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // must match the intent used in startTimedService so the alarm is cancelled
        PendingIntent pendingIntent = PendingIntent.getService(this, 1, new Intent("com.talnodex.DISTURB_SERVICE_ACTION"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
