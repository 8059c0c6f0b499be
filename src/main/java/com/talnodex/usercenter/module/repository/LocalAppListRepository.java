/*
 * Keeps the workbench list as one JSON string in a per-user SharedPreferences file whose name ends
 * with the uid read at construction. save writes on the IO scheduler when subscribed, while
 * readAppList parses synchronously on the calling thread.
 */
package com.talnodex.usercenter.module.repository;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.user.helper.PreferenceHelper;
import com.talnodex.usercenter.module.entity.AppListInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;

/**
 * 用户中心/工作台
 * <p>
 * 工作台数据本地仓库
 */
class LocalAppListRepository implements AppListRepository {

    private SharedPreferences preferences;

    LocalAppListRepository() {
        // The uid is read once here, so an instance keeps using the file of the user who was
        // current when it was built.
        preferences = PreferenceHelper.getSharedPreferences(SOSApplication.getAppContext(),
                "CUSTOM_MODULE_SETTING_" + UserInfo.getUserInfo().getUid());
    }

    @Override
    public Completable save(final AppListInfo t) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter emitter) throws Exception {
                // A null list overwrites the stored JSON under the same key rather than removing
                // the key.
                if (t == null) {
                    PreferenceHelper.putString(preferences, "PERSONAL_CENTER_SETTING_LIST_", "");
                } else {
                    PreferenceHelper.putString(preferences, "PERSONAL_CENTER_SETTING_LIST_", GsonUtils.getGson().toJson(t));
                }
                // The emitter completes after either write; any exception thrown by the write or
                // by Gson reaches the subscriber as an error instead.
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public AppListInfo readAppList() {
        String info = PreferenceHelper.getString(preferences, "PERSONAL_CENTER_SETTING_LIST_");
        AppListInfo appListInfo = null;
        // Parsing exceptions are caught and only printed, so callers get null and must treat null
        // as "no usable cached list".
        try {
            appListInfo = GsonUtils.getGson().fromJson(info, AppListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appListInfo;
    }

    @Override
    public Maybe<AppListInfo> load() {
        return null;
    }
}
