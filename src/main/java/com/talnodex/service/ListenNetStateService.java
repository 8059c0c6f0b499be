/*
 * A sticky service that, while it is alive, listens for connectivity broadcasts. When the network
 * is available and offline upload is enabled, it starts AutoUploadOfflineService. On creation it
 * registers the receiver and enters the foreground: below API 18 directly with an empty
 * Notification, and on API 18 to 25 through a bound AssistService. It makes no foreground call on
 * API 26 and above. The receiver is unregistered in onDestroy.
 */
package com.talnodex.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.util.TimeUtils;

public class ListenNetStateService extends Service {

    private static final String TAG = "ListenNetStateService";
    private AssistServiceConnection mConnection;
    // 服务进程的 ID
    private static final int SERVICE_ID = android.os.Process.myPid();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startAutoUploadService() {
        try {
            // Starting a service that is already running only delivers another onStartCommand to
            // it. Exceptions, such as the IllegalStateException newer platforms throw for starts
            // from the background, are printed and dropped.
            startService(new Intent(ListenNetStateService.this, AutoUploadOfflineService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        Logs.debug(TAG, "onCreate()");
        super.onCreate();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络状态
        // Registered at runtime, so broadcasts arrive only while this service exists. The same
        // mReceiver must be passed to unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mFilter);
        setForeground();
    }

    @Override
    public void onDestroy() {
        Logs.debug(TAG, "onDestroy()");
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logs.debug(TAG, "MyService: onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // registers the receiver and sets up the foreground again.
        return START_STICKY;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked on each broadcast, so toggling the flag takes effect without restarting the
            // service.
            if (!ApiUrls.isOfflineUploadDisabled()) {
                if (intent.getAction().equals(
                        ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (TimeUtils.isNetworkAvailable(ListenNetStateService.this)) {
                        startAutoUploadService();
                    } else {
                        Logs.debug(TAG, "------unavailable");
                    }
                }
            }
        }
    };

    public void setForeground() {
        // No branch matches API 26 and above, so startForeground is never called there.
        if (Build.VERSION.SDK_INT < 18) {
            // Android 4.3 版本以下，直接启动，不显示通知
            startForeground(SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT < 26) {
            // Android 4.3 - Android 8.0 版本，启动另一个服务，利用同样的 ID，再取消这个通知
            if (mConnection == null) mConnection = new AssistServiceConnection();
            // The result is handled in AssistServiceConnection.onServiceConnected.
            bindService(new Intent(this, AssistService.class), mConnection, Service.BIND_AUTO_CREATE);
        }
    }

    // 用于 Android 4.3 - 8.0 版本去掉前台通知
    public static class AssistService extends Service {

        private static final String TAG = "AssistService";

        @Override
        public IBinder onBind(Intent intent) {
            Logs.debug(TAG, "AssistService: onBind()");
            return new AssistBinder();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logs.debug(TAG, "AssistService: onDestroy()");
        }

        /**
         * Hands the connecting side a direct reference to the service object, which works only
         * within the same process.
         */
        public class AssistBinder extends Binder {
            public AssistService getService() {
                return AssistService.this;
            }
        }
    }

    // 用于 Android 4.3 - 8.0 版本去掉前台通知
    private class AssistServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logs.debug(TAG, "MyService: onServiceDisconnected");
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logs.debug(TAG, "MyService: onServiceConnected");
            // 利用系统特性，两个拥有同样 ID 的前台服务，关闭其一，再关闭自身，可去掉通知栏图标
            AssistService assistService = ((AssistService.AssistBinder) service).getService();
            // This service enters the foreground first, then the helper does so with the same id.
            startForeground(SERVICE_ID, new Notification());
            assistService.startForeground(SERVICE_ID, new Notification());
            assistService.stopForeground(true);
            // AssistService was only bound and never started, so removing its last client lets the
            // system destroy it. Clearing mConnection lets a later setForeground bind again.
            ListenNetStateService.this.unbindService(mConnection);
            ListenNetStateService.this.mConnection = null;
        }
    }
}
