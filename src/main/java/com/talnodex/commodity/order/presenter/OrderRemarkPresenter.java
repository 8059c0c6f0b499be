/*
 * Saves a usage remark for one commodity line of a shipment, identified by orderId, sendId and
 * modelSendId. The request runs on the io scheduler. Its outcome returns on the main thread,
 * clearing the loading state and then either finishing the view or passing on the error message.
 * The subscription is kept with addDisposable.
 */
package com.talnodex.commodity.order.presenter;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.functions.Consumer;

/**
 * 添加使用备注的presenter
 */
public class OrderRemarkPresenter extends DisposablePresenter<OrderRemarkPresenter.RemarkView> {

    public interface RemarkView {
        void showError(String message);

        void finishView();

        void showLoading3();

        void hideLoading3();
    }

    public OrderRemarkPresenter(RemarkView view) {
        super(view);
    }

    /**
     * The remarks argument is sent under the key "remark", and no field is checked before sending.
     */
    public void submitRemark(String orderId, String sendId, String modelSendId, String remarks) {

        RequestParams params = RequestBuilder
                .create()
                .put("orderId", orderId)
                .put("sendId", sendId)
                .put("modelSendId", modelSendId)
                .put("remark", remarks)
                .buildParams();

        addDisposable(CrmRequest.fetch(ApiUrls.getSaveReceiveCommentUrl(), params, Object.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable b_) throws Exception {
                        // Runs on the caller's thread, since doOnSubscribe sits below subscribeOn.
                        getView().showLoading3();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getView().hideLoading3();
                        getView().finishView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        getView().hideLoading3();
                        // The message may be null when the throwable carries none.
                        getView().showError(e.getMessage());
                    }
                }));
    }

}
