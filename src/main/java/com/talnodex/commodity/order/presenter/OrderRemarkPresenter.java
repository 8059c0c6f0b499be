package com.talnodex.commodity.order.presenter;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.d.e_2;

/**
 * 添加使用备注的presenter
 */
public class OrderRemarkPresenter extends DisposablePresenter<OrderRemarkPresenter.RemarkView> {

    /**
     * Implemented by the screen. showLoading3 and hideLoading3 bracket each submit.
     */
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
     * Sends the remark for one shipment line, keyed by orderId, sendId and modelSendId.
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
                .b(io.reactivex.g.a_2.b())
                .a(new e_2<io.reactivex.b.b_2>() {
                    @Override
                    public void a(io.reactivex.b.b_2 b_) throws Exception {
                        getView().showLoading3();
                    }
                })
                .a(io.reactivex.a.b.a_2.a())
                .a(new e_2<Object>() {
                    @Override
                    public void a(Object o) throws Exception {
                        // The indicator is hidden on success and on error alike, so it never
                        // outlives the request. Success closes the screen.
                        getView().hideLoading3();
                        getView().finishView();
                    }
                }, new e_2<Throwable>() {
                    @Override
                    public void a(Throwable e) throws Exception {
                        getView().hideLoading3();
                        // The view gets the throwable's raw message, which may be null.
                        getView().showError(e.getMessage());
                    }
                }));
    }

}
