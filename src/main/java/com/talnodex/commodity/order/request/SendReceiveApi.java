/*
 * Wraps two send-and-receive endpoints in RxJava types. One returns an Observable of the order's
 * send and receive list; the other saves the freight for a single send record and completes
 * without a value.
 */
package com.talnodex.commodity.order.request;

import com.talnodex.config.ApiUrls;
import com.talnodex.commodity.order.entity.SendOrderListResult;
import com.talnodex.fromcrm.request.CrmRequest;
import com.talnodex.lib.http.params.RequestBuilder;

import java.math.BigDecimal;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class SendReceiveApi {


    public Observable<SendOrderListResult> getSendAndReceiveList(long orderId) {
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("orderId", orderId);
        // The endpoint path is appended to the enterprise API base URL.
        String url = ApiUrls.getEntApiBaseUrl() + "psi/order/out/querySendAndReceiveList.do";
        return CrmRequest.fetch(url, requestBuilder.buildParams(), SendOrderListResult.class);
    }

    public Completable saveReceiveFreight(long orderId, long sendId, BigDecimal freight) {
        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.put("orderId", orderId);
        requestBuilder.put("sendId", sendId);
        // freight is sent as BigDecimal.toString(), so its scale is kept and 12.50 goes out as
        // "12.50".
        requestBuilder.put("freight", freight.toString());
        String url = ApiUrls.getEntApiBaseUrl() + "psi/order/out/saveReceiveFreight.do";
        return CrmRequest.fetchCompletable(url, requestBuilder.buildParams());
    }
}
