/*
 * Sync step that fetches the auto-share setting from the server and caches it as JSON in session
 * preferences, under the same key the presenter writes. No scheduler is set, so the synchronous
 * request runs on the thread that calls run. Every outcome of the fetch marks the task finished,
 * whether it is success, error or completion with no value.
 */
package com.talnodex.personaldesign.task;

import com.google.gson.Gson;
import com.talnodex.log.Logs;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.personaldesign.remote.AutoShareRepository;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.MaybeObserver;

/**
 * @描述 自动共享日程同步任务
 */
public class AutoShareSyncTask extends SyncTask {
    private final String tag = getClass().getSimpleName();

    public AutoShareSyncTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        syncSetting();
    }

    public void syncSetting() {
        AutoShareRepository.getInstance().fetchSetting().subscribe(new MaybeObserver<AutoShareSetting>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(AutoShareSetting value) {
                cacheSetting(value);
            }

            private void cacheSetting(AutoShareSetting setting) {
                // A null setting is skipped, yet the task is still marked finished, so any earlier
                // cached value stays in place.
                if (setting != null) {
                    PreferenceHelper.getSessionPrefs().edit().putString("sp_schedule_auto_share_setting", new Gson().toJson(setting)).apply();
                    Logs.info(AutoShareSyncTask.this.tag, "同步需要显示的系统通知信息成功！");
                }
                AutoShareSyncTask.this.setFinished(true);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the cached value is left untouched.
                e.printStackTrace();
                AutoShareSyncTask.this.setFinished(true);
                Logs.info(AutoShareSyncTask.this.tag, "同步需要显示的系统通知信息出错！");
            }

            @Override
            public void onComplete() {
                AutoShareSyncTask.this.setFinished(true);
            }
        });
    }
}
