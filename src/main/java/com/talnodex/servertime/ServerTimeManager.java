/*
 * Estimates server time on the device: syncServerTime fetches the server clock once on an RxJava
 * io thread and stores it in default preferences together with SystemClock.elapsedRealtime at that
 * moment. getServerTime then adds the elapsed time since that anchor to the stored server time,
 * and falls back to System.currentTimeMillis while nothing valid is stored, starting a sync in
 * that case. The syncing flag keeps a new request from starting while one is in flight; it is set
 * when the Completable subscribes and cleared in either observer callback.
 */
package com.talnodex.servertime;

import android.os.SystemClock;

import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logs;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;

/**
 * 服务器时间管理类
 */
public class ServerTimeManager {
    public static String TAG = "ServerTimeManager";
    public static ServerTimeManager INSTANCE = new ServerTimeManager();

    public static String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static String SERVER_TIME_KEY = "server_time_key";
    private static String BOOT_TIME_KEY = "server_time_boot_time_key";
    // 同步请求是否进行中的标识
    private boolean syncing = false;
    // 在发起同步请求前记录本地的开机至今的毫秒数，用来计算网络耗时
    private long syncStartElapsedMillis;

    private ServerTimeManager() {
    }

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the HTTP call runs synchronously inside the Completable on an io thread,
     * and its result only reaches preferences.
     */
    public synchronized void syncServerTime() {
        if (syncing) {
            return;
        }
        final CompletableOnSubscribe subscribe = new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                syncing = true;
                syncStartElapsedMillis = SystemClock.elapsedRealtime();
                com.talnodex.util.response.HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(com.talnodex.config.ApiUrls.getTimeSyncUrl(), null, Long.class),
                        new com.talnodex.base.callback.DataCallback<Long>() {
                            @Override
                            public void onSuccess(Long serverTimeL) {
                                // Round-trip time measured on the monotonic elapsed clock, which
                                // the user changing wall time does not affect.
                                long requestTimeLength = SystemClock.elapsedRealtime() - syncStartElapsedMillis;
                                Logs.info(TAG, "网络请求的时延为" + requestTimeLength);
                                //如果耗时大于10s，则判定网络环境很不好，时间不准确，因此不记录数据
                                if (requestTimeLength > 5 * 2000) {
                                    emitter.onError(new RuntimeException("同步时间过长，网络环境不好，忽略这次定位结果"));
                                    return;
                                }

                                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
                                // Adds half the round trip as the estimated one-way delay: a
                                // server value of 1,000,000 with a 400 ms round trip is stored as
                                // 1,000,200.
                                PreferenceHelper.getDefaultPrefs()
                                        .edit()
                                        .putLong(SERVER_TIME_KEY,serverTimeL + requestTimeLength / 2)
                                        .commit();
                                // Anchors the stored server time to the elapsed clock, which
                                // getServerTime later subtracts from its own reading.
                                PreferenceHelper.getDefaultPrefs()
                                        .edit()
                                        .putLong(BOOT_TIME_KEY,SystemClock.elapsedRealtime())
                                        .commit();
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Clearing both keys makes isServerTimeValid false, so the next
                                // getServerTime returns local time and starts another sync.
                                PreferenceHelper.getDefaultPrefs()
                                        .edit()
                                        .remove(SERVER_TIME_KEY)
                                        .commit();
                                PreferenceHelper.getDefaultPrefs()
                                        .edit()
                                        .remove(BOOT_TIME_KEY)
                                        .commit();
                                emitter.onError(new RuntimeException(message));
                            }
                        });
            }
        };

        io.reactivex.Completable.create(subscribe)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        syncing = false;
                        Logs.info(TAG, "同步服务器时间成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        syncing = false;
                        e.printStackTrace();
                        Logs.info(TAG, "同步服务器时间失败，清除");
                    }
                });
    }

    /**
     * 本地校验服务器时间通过时返回的时间戳是服务器的毫秒时间，
     * 如果校验未通过，则会去同步时间，同时返回当前的本地时间
     */
    public synchronized Long getServerTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        boolean localServerTimeValid = isServerTimeValid();
        if (localServerTimeValid) {
            long serverTimeL = PreferenceHelper.getDefaultPrefs().getLong(SERVER_TIME_KEY, -1);
            long bootTime = PreferenceHelper.getDefaultPrefs().getLong(BOOT_TIME_KEY, -1);
            // Both keys were seen by isServerTimeValid; the -1 defaults cover a key removed since
            // that check, which drops through to local time.
            if (serverTimeL != -1 && bootTime != -1) {
                //距离上次boot的时间+记录的服务器时间
                long serverTime = serverTimeL + (SystemClock.elapsedRealtime() - bootTime);
                long localTime = System.currentTimeMillis();
                Logs.info(TAG, "获取的是服务器时间+距离上次boot所流逝的时间: " + sdf.format(serverTime) + "\n本机本地时间是: " + sdf.format(localTime) + "\n差值是: " + (serverTime - localTime) + "\nuptimeMillis:"+SystemClock.uptimeMillis()+"\nelapsedRealtime:"+SystemClock.elapsedRealtime()+"\nsleepTime:"+(SystemClock.elapsedRealtime() - SystemClock.uptimeMillis()));
                return serverTime;
            }
        } else {
            Logs.info(TAG, "本地没有服务器时间，尝试从服务器同步");
            // The sync runs asynchronously, so this call still returns local time; later calls use
            // the server value once it is stored.
            syncServerTime();
        }
        Logs.info(TAG, "获取的是本机的时间" + sdf.format(System.currentTimeMillis()));
        return Long.valueOf(System.currentTimeMillis());
    }

    /**
     * 判断本地是否有服务器时间，并且服务器时间是有效的(以boot time 为标准)
     */
    private boolean isServerTimeValid() {
        boolean hasTime = PreferenceHelper.getDefaultPrefs().contains(SERVER_TIME_KEY)
                && PreferenceHelper.getDefaultPrefs().contains(BOOT_TIME_KEY);
        if (hasTime) {
            long bootTime = PreferenceHelper.getDefaultPrefs().getLong(BOOT_TIME_KEY, -1);
            // elapsedRealtime restarts from zero at boot, so an anchor larger than the current
            // value means the device rebooted and the stored offset no longer applies.
            if (bootTime > SystemClock.elapsedRealtime()) {
                //记录的boot time 大于当前的SystemClock.elapsedRealtime()，所以此时过关机了,手机关机了，boot time归零
                Logs.info(TAG, "bootTime = " + bootTime + " ,elapsedRealtime = " + SystemClock.elapsedRealtime() + "," + "判断手机关过机");
                return false;
            } else {
                //此时手机并没有关机
                return true;
            }
        } else {
            return false;
        }
    }
}
