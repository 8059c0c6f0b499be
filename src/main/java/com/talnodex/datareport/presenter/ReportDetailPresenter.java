package com.talnodex.datareport.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.datareport.template.ReportItem;
import com.talnodex.datareport.view.ReportView;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.http.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import io.reactivex.b.b_2;
import io.reactivex.o;

import java.util.List;

/**
 * Presenter for the report detail screen. The view is attached in the constructor, so getView() is
 * usable as soon as loadDetail runs.
 */
public class ReportDetailPresenter extends BasePresenter<ReportView> {

    private String executeId;

    public ReportDetailPresenter(ReportView view) {
        attachView(view);
    }

    public void setExecuteId(String executeId) {
        this.executeId = executeId;
    }

    /**
     * executeId is read when the request is built, so setExecuteId must be called before this for
     * the value to be sent with templateCode.
     */
    public void loadDetail(String templateCode) {
        o.a(emitter -> {
            RequestParams params = RequestBuilder.create()
                    .put("id", (Object) templateCode)
                    .put("executeId", executeId)
                    .buildParams();
            // Uses the synchronous HTTP client. On failure only the message is kept in a
            // RuntimeException, so the error code never reaches the view.
            HttpCallbacks.dispatch(SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getActivityTemplateUrl(), params,
                    new TypeToken<List<ReportItem>>() {
                    }), new DataCallback<List<ReportItem>>() {
                @Override
                public void onSuccess(List<ReportItem> value) {
                    emitter.a(value);
                }

                @Override
                public void onFailure(int code, String message) {
                    emitter.a(new RuntimeException(message));
                }
            });
        }).a((io.reactivex.d.e_2<b_2>) disposable -> postToMainThread(ShowLoadingAction.create(getView())))
                .a(() -> postToMainThread(HideLoadingAction.create(getView())))
                .b(io.reactivex.g.a_2.b())
                .a(io.reactivex.a.b.a_2.a())
                .a(ModulesConsumer.create(getView()),
                        (io.reactivex.d.e_2<Throwable>) throwable -> getView().showError(throwable.getMessage()));
    }

}
