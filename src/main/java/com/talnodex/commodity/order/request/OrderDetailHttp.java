/*
 * Fetches order data for detail screens with two asynchronous lookups by orderId that report
 * through a DataCallback, plus one synchronous authorization check. The asynchronous methods treat
 * a successful response without converted data as a failure and pass on the server's result code
 * and description. queryOrderByNo needs no Activity and runs its request on the calling thread
 * before reporting.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderAuthInfo;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

public class OrderDetailHttp {

    /**
     * Unlike the other handlers in this package, this one forwards the transport failure
     * description to the callback instead of replacing it with null.
     */
    public void getOrderDetail(Activity activity, String orderId,
                               final DataCallback<OrderInfo> callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getPsiOrderDetailUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {

                            @Override
                            protected void onSuccess(ApiResponse<OrderInfo> result, String orgData) {
                                // A successful response with null data is reported as a failure,
                                // so onSuccess here always receives a non-null OrderInfo.
                                if (result.isSuccess() && result.getConvertedData() != null) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError, String desc) {
                                callback.onFailure(statusCode, desc);
                            }
                        });
    }


    /**
     * Same flow as getOrderDetail but against getReturnOrderDetailUrl(), and transport failures
     * arrive with a null description.
     */
    public void getOrderPayment(Activity activity, String orderId,
                               final DataCallback<OrderInfo> callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getReturnOrderDetailUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {
                            @Override
                            protected void onSuccess(ApiResponse<OrderInfo> result, String orgData) {
                                if (result.isSuccess() && result.getConvertedData() != null) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError,
                                                     String desc) {
                                callback.onFailure(statusCode, null);
                            }
                        });
    }

    /**
     * Either identifier may be null, because putIfNotNull leaves a null one out of the request;
     * the check can go by orderId, by orderNo, or by both.
     */
    public void queryOrderByNo(Long orderId, String orderNo, DataCallback<OrderAuthInfo> callback) {
        RequestBuilder b = RequestBuilder.create();
        b.putIfNotNull("orderId", orderId);
        b.putIfNotNull("orderNo", orderNo);
        RequestParams params = b.buildParams();
        // The sync client returns the HttpResult from postJson itself, with no Activity involved.
        // HttpCallbacks.handle then maps that result onto callback.
        HttpResult<OrderAuthInfo> httpResult = SOSApplication.getInstance().getSyncHttpClient()
                .postJson(ApiUrls.checkOrderDetailAuthUrl(), params, OrderAuthInfo.class);
        HttpCallbacks.handleObject(httpResult, callback);
    }
}
