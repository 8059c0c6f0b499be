/*
 * Saves an auto-share setting to the server through the shared repository and reports progress to
 * the attached view. The request runs on the IO scheduler and its callbacks on the main thread.
 * Loading is shown on subscribe and hidden on error or completion. Only on completion is the
 * setting written as JSON to session preferences, under the same key the sync task writes, so the
 * local copy changes only after a successful save.
 */
package com.talnodex.personaldesign;

import com.google.gson.Gson;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.personaldesign.entity.AutoShareSetting;
import com.talnodex.personaldesign.remote.AutoShareRepository;
import com.talnodex.util.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.MaybeObserver;
import io.reactivex.schedulers.Schedulers;

public class ScheduleAutoSharePresenter extends BasePresenter<ScheduleAutoShareContract.View2> {

    private AutoShareRepository repository;

    public ScheduleAutoSharePresenter(ScheduleAutoShareContract.View2 view) {
        attachView(view);
        repository = AutoShareRepository.getInstance();
    }

    public void saveSetting(AutoShareSetting setting) {
        repository.saveSetting(setting).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getView().showLoading3();
                    }

                    // Not reached for a save: the API signals success through onComplete and never
                    // emits a value.
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading3();
                        getView().onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading3();
                        PreferenceHelper.getSessionPrefs().edit().putString("sp_schedule_auto_share_setting", new Gson().toJson(setting)).apply();
                        getView().onSuccess();
                    }
                });
    }
}
