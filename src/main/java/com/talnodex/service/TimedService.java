package com.talnodex.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * A service that does its work again and again: each start runs {@link #execute(Intent)} on a
 * worker thread when {@link #needDoWork()} allows it, then sets an alarm that starts the service
 * again after {@link #getTimeInterval()} seconds. {@link #stopTimedService()} ends the cycle.
 */
public abstract class TimedService extends Service {

    private HandlerThread workerThread;
    private Handler worker;
    private boolean daemonService;
    private boolean intentRedelivery;
    private boolean strict = true;

    /** Seconds between two runs. */
    public abstract long getTimeInterval();

    /** The work of one run; it runs on the service's worker thread. */
    public abstract void execute(Intent intent);

    /** Whether this run does its work; the next run is scheduled either way. */
    public boolean needDoWork() {
        return true;
    }

    /** A daemon service is started again by the system after it has been killed. */
    public void setDaemonService(boolean daemonService) {
        this.daemonService = daemonService;
    }

    /** When set, a restarted service gets the intent of the run that did not finish. */
    public void setIntentRedelivery(boolean intentRedelivery) {
        this.intentRedelivery = intentRedelivery;
    }

    /** A strict service runs at exact times; otherwise the system may batch its alarms. */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /** Called when the service stops. */
    public void onStop() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread(getClass().getSimpleName());
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                if (needDoWork()) {
                    execute(intent);
                }
            }
        });
        scheduleNext(getTimeInterval());
        if (intentRedelivery) {
            return START_REDELIVER_INTENT;
        }
        return daemonService ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        onStop();
        workerThread.quit();
        super.onDestroy();
    }

    /** Cancels the next run and stops the service. */
    public void stopTimedService() {
        stopTimedService(this, getClass());
    }

    /** Cancels the next run of the given service and stops it. */
    public static void stopTimedService(Context context, Class<? extends TimedService> serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, serviceClass));
        context.stopService(new Intent(context, serviceClass));
    }

    private void scheduleNext(long seconds) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long triggerAt = SystemClock.elapsedRealtime() + seconds * 1000;
        // From Android 12 exact alarms need the user's permission; without it the alarm is inexact.
        if (strict && (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, alarmIntent(this, getClass()));
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, alarmIntent(this, getClass()));
        }
    }

    private static PendingIntent alarmIntent(Context context, Class<?> serviceClass) {
        return PendingIntent.getService(context, 0, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
