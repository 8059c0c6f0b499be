/*
 * Keeps the current user's clock-remind settings cached in memory, with a local store and a remote
 * source behind the cache. getInstance builds a new instance whenever the logged-in uid differs
 * from the one captured at construction, so a user switch brings fresh sources and an empty cache.
 * getSetting reads memory first, then the local store, and if both are empty it returns null and
 * starts a background refresh. fetchSetting turns the remote callback into an Observable, and each
 * result it emits is written to the cache and to local storage. saveSetting only uploads and
 * leaves the cache as it is.
 */
package com.talnodex.attendance.alert;

import com.talnodex.attendance.data.entity.ClockRemindSettings;
import com.talnodex.attendance.data.source.ClockRemindSettingsLocalSource;
import com.talnodex.attendance.data.source.ClockRemindSettingsRemoteSource;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.data.UserInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * 考勤提醒设置管理仓库
 */

public class AttendanceRepository {

    private static AttendanceRepository instance;

    /**
     * Volatile so that a value written by fetchSetting's doOnNext on an io thread is seen by
     * callers of getSetting on other threads.
     */
    private volatile ClockRemindSettings setting;

    private ClockRemindSettingsRemoteSource remoteSource;
    private ClockRemindSettingsLocalSource localSource;

    /**
     * Captured once in the constructor and compared against the live uid in getInstance to decide
     * whether to rebuild.
     */
    private String uid;

    // 当前用户变化时重新创建实例
    public static AttendanceRepository getInstance() {
        // The outer check skips the lock on the usual path, and the check is repeated under the
        // lock so that two threads seeing the same uid change create only one replacement.
        if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
            synchronized (AttendanceRepository.class) {
                if (instance == null || !UserInfo.getUserInfo().getUid().equals(instance.uid)) {
                    instance = new AttendanceRepository();
                }
            }
        }

        return instance;
    }

    private AttendanceRepository() {
        this.uid = UserInfo.getUserInfo().getUid();
        remoteSource = new ClockRemindSettingsRemoteSource();
        localSource = new ClockRemindSettingsLocalSource();
    }

    //保存个性化考勤提醒设置
    public Observable<Boolean> saveSetting(final ClockRemindSettings setting) {
        // Nothing is uploaded until subscription, and each subscription uploads once; success
        // emits a single true, and failure turns the message into a RuntimeException error (the
        // error code is dropped).
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter ->
                remoteSource.upload(setting, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        emitter.onError(new RuntimeException(message));
                    }
                })
        );
    }

    //获取个性化考勤提醒设置
    public ClockRemindSettings getSetting() {
        // On a cold start with nothing stored locally, this call returns null; the refreshed value
        // shows up only on a later call, after the fetch has stored it.
        if (setting == null) {
            setting = localSource.load();
            if (setting == null) {
                refreshSetting();
            }
        }

        return setting;
    }

    public void refreshSetting() {
        // The emitted value is ignored here because doOnNext in fetchSetting has already stored
        // it; errors are only printed.
        fetchSetting().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                (Consumer<ClockRemindSettings>) setting -> {
                },
                (Consumer<Throwable>) Throwable::printStackTrace
        );
    }

    public Observable<ClockRemindSettings> fetchSetting() {
        return Observable.create((ObservableOnSubscribe<ClockRemindSettings>) emitter ->
                remoteSource.fetch(new DataCallback<ClockRemindSettings>() {
                    @Override
                    public void onSuccess(ClockRemindSettings data) {
                        emitter.onNext(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        emitter.onError(new RuntimeException(message));
                    }
                })
        ).doOnNext(setting -> {
            // Runs before downstream subscribers receive the value, so they and later getSetting
            // calls see the same object.
            this.setting = setting;
            // Writes through a newly created local source instead of the localSource field.
            new ClockRemindSettingsLocalSource().save(setting);
        });
    }
}
