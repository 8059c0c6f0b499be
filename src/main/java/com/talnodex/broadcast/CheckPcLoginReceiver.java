/*
 * Detects a stale desktop login with a repeating alarm. scheduleHeartbeat records the current time
 * as the last check and, if no alarm is held, starts one that fires the heartbeat broadcast every
 * ten minutes. When logged in, onReceive treats more than ten minutes since that recorded time as
 * a lost desktop login. It then clears the desktop OS name, cancels the alarm and sends a local
 * logout broadcast. Calling scheduleHeartbeat again only refreshes the timestamp, which keeps the
 * session counted as alive.
 */
package com.talnodex.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.log.Logs;
import com.talnodex.util.PreferenceHelper;

public class CheckPcLoginReceiver extends BroadcastReceiver {
    public static void scheduleHeartbeat(Context context) {
        PreferenceHelper.setLastCheckTime(System.currentTimeMillis());
        if (heartbeatIntent == null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.talnodex.action.CHECK_PC_LOGIN_HEARTBEAT");
            heartbeatIntent = PendingIntent.getBroadcast(context, 10, intent, 0);
            // RTC does not wake the device, and the first fire is immediate; since lastCheckTime
            // was just set, that first check passes.
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 600000, heartbeatIntent);
        }
    }

    public static void cancelHeartbeat(Context context) {
        if (heartbeatIntent == null) {
            // After a process restart the field is empty; an equal PendingIntent still matches the alarm.
            heartbeatIntent = PendingIntent.getBroadcast(context, 10,
                    new Intent("com.talnodex.action.CHECK_PC_LOGIN_HEARTBEAT"), 0);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(heartbeatIntent);
        heartbeatIntent = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logs.info("checkPcLogin", "onReceive");
        if ("com.talnodex.action.CHECK_PC_LOGIN_HEARTBEAT".equals(intent.getAction()) && ApiUrls.isLoggedIn()) {
            long lastCheckTime = PreferenceHelper.getLastCheckTime();
            // Strictly greater, e.g. a last check exactly 600000 ms ago still counts as alive.
            if (System.currentTimeMillis() - lastCheckTime > 600000) {
                UserInfo.getUserInfo().setPcOsTypeName("");
                CheckPcLoginReceiver.cancelHeartbeat(SOSApplication.getAppContext());
                Intent logoutIntent = new Intent("com.talnodex.action.PC_LOGOUT");
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(logoutIntent);
            }
        }
    }

    private static PendingIntent heartbeatIntent;
}
