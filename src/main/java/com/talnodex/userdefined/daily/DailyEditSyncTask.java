/*
 * Reads one global configuration value for the current user's tenant on an IO thread and stores
 * whether it equals "1" as a session preference. DailyManager.isEditSyncEnabled reads that
 * preference. The request runs inside a Completable: the success callback writes the flag and
 * completes, and the failure callback signals an error. Both subscriber branches mark the task
 * finished, so the task ends whether or not the request succeeded.
 */
package com.talnodex.userdefined.daily;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DailyEditSyncTask extends SyncTask {

    public DailyEditSyncTask(String taskName) {
        super(taskName);
    }

    /**
     * Delegates to run, so execute and run start the same asynchronous fetch and both return at
     * once.
     */
    public void execute() {
        run();
    }

    @Override
    public void run() {
        Completable
            .create((CompletableOnSubscribe) emitter -> {
                RequestBuilder builder = new RequestBuilder();
                // Only the tenant scope varies, taken from the logged-in user's enterprise code;
                // the other scopes and the key are fixed, so all users of one tenant read the same
                // value.
                builder.put("productScope", "GLOBAL").put("tenantScope", UserInfo.getUserInfo().getEntCode())
                    .put("userScope", "GLOBAL").put("key", "GLOBAL_DAILY_UPDATE_SET");
                HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().getTyped(ApiUrls.getConfigUrl(), builder.buildParams(), new TypeToken<String>() {
                }), new DataCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Only the exact string "1" turns the flag on; null, an empty string or
                        // any other value stores false.
                        boolean isEditSync = "1".equals(result);
                        // This key must match the one read in DailyManager.isEditSyncEnabled;
                        // apply writes in the background without blocking this thread.
                        PreferenceHelper.getSessionPrefs().edit().putBoolean("DailyEditSyncTask1", isEditSync).apply();
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed request becomes an error, so the subscriber's error branch runs
                        // and the previously stored flag is left as it was.
                        emitter.onError(new RuntimeException(errorMsg));
                    }

                });


            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(() -> {
                Logs.info("DailyEditSyncTask", "同步日志编辑开关成功");
                // The task is marked finished on success here and on error below, so a failed
                // fetch still ends the task.
                setFinished(true);
            }, e -> {
                e.printStackTrace();
                setFinished(true);
            });
    }
}
