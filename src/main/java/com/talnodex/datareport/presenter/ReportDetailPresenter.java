/*
 * Loads the template detail for a template code and drives a ReportView through loading, result
 * and error states. loadDetail wraps a synchronous HTTP request in an Observable on the io
 * scheduler. It posts showLoading on subscribe and hideLoading in doFinally. It then delivers the
 * ReportItem list to ModulesConsumer, or the error message to showError, on the main thread.
 * setExecuteId has to be called before loadDetail for the executeId parameter to carry a value.
 */
package com.talnodex.datareport.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.template.ReportItem;
import com.talnodex.datareport.view.ReportView;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public class ReportDetailPresenter extends BasePresenter<ReportView> {

    /**
     * Sent with every detail request, and stays null until setExecuteId is called.
     */
    private String executeId;

    public ReportDetailPresenter(ReportView view) {
        attachView(view);
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    public void loadDetail(String templateCode) {
        // The Disposable returned by subscribe is not stored, so nothing in this class cancels a
        // request once it has started.
        Observable.create(emitter -> {
            RequestParams params = RequestBuilder.create()
                    .put("id", templateCode)
                    .put("executeId", executeId)
                    .buildParams();
            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getActivityTemplateUrl(), params,
                    new TypeToken<List<ReportItem>>() {
                    }), new DataCallback<List<ReportItem>>() {
                @Override
                public void onSuccess(List<ReportItem> value) {
                    emitter.onNext(value);
                    // Completing after the single value lets doFinally run and hide the loading
                    // indicator on success; the failure path reaches doFinally through onError.
                    emitter.onComplete();
                }

                @Override
                public void onFailure(int code, String message) {
                    emitter.onError(new RuntimeException(message));
                }
            });
        }).doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> postToMainThread(ShowLoadingAction.create(getView())))
                .doFinally(() -> postToMainThread(HideLoadingAction.create(getView())))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ModulesConsumer.create(getView()),
                        (io.reactivex.functions.Consumer<Throwable>) throwable -> getView().showError(throwable.getMessage()));
    }

}
