/*
 * Sends the received quantity, unit price and amount of each commodity in one shipment to the
 * server. submitReceive maps each CommodityEntity to an OrderReceiveRecord and posts them with
 * orderId and sendId through CrmRequest on the io scheduler. Results come back on the Android main
 * thread: finishView on success, showError on failure, with the loading state cleared on both
 * paths. The subscription is kept with addDisposable.
 */
package com.talnodex.commodity.order.presenter;

import com.talnodex.commodity.order.entity.CommodityEntity;
import com.talnodex.commodity.order.entity.OrderReceiveRecord;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.params.RequestBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加收货信息的presenter
 */

public class OrderReceivePresenter extends DisposablePresenter<OrderReceivePresenter.ReceiveView> {

    /**
     * Every method is called from the subscription. showLoading3 runs on the thread that calls
     * submitReceive, because doOnSubscribe sits below subscribeOn; the rest run on the main
     * thread.
     */
    public interface ReceiveView {
        void showError(String message);

        void finishView();

        void showLoading3();

        void hideLoading3();
    }

    public OrderReceivePresenter(ReceiveView view) {
        super(view);
    }

    public void submitReceive(String orderId, String sendId, List<CommodityEntity> list) {
        List<OrderReceiveRecord> requestList = new ArrayList<>();
        // The list must not be null. Records keep its order, and each one carries sendId as well
        // as the request's top level.
        for (int i = 0; i < list.size(); i++) {
            CommodityEntity commodityEntity = list.get(i);
            requestList.add(new OrderReceiveRecord(
                    commodityEntity.getReceiveNum(),
                    commodityEntity.getReceiveUnitPrice(),
                    commodityEntity.getReceiveAmount(),
                    commodityEntity.getModelSendId(),
                    sendId));
        }
        RequestParams params = RequestBuilder
                .create()
                .put("orderId", orderId)
                .put("sendId", sendId)
                .putList("list", requestList)
                .buildParams();

        // The Object.class result is ignored; only whether the call succeeds matters.
        addDisposable(CrmRequest.fetch(ApiUrls.getSaveReceiveInfoUrl(), params, Object.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable b_) throws Exception {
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
                        // The throwable's message is passed on as it is and may be null.
                        getView().showError(e.getMessage());
                    }
                }));
    }

}
