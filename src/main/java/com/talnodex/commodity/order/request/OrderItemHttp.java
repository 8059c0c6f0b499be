/*
 * Fetches an order's operation log as a list of OperationLog with one asynchronous POST keyed by
 * orderId, reporting through a DataCallback.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OperationLog;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取订单操作记录
 */

public class OrderItemHttp {

    /**
     * orderId is a primitive long here, while the other loaders take a String. The callback gets
     * the list only when the response succeeds and carries converted data, and an empty list still
     * counts as success; otherwise it gets the server's result code and description.
     */
    public void getOrderItems(Activity activity, long orderId, final DataCallback<List<OperationLog>> callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getOrderOperationLogUrl(), params,
                        new ApiResponseHandler<List<OperationLog>>() {

                            @Override
                            protected void onSuccess(ApiResponse<List<OperationLog>> result, String orgData) {
                                if (result.isSuccess() && result.getConvertedData() != null) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int code, boolean internalError, String desc) {
                                // A transport failure reaches the caller as the status code with a
                                // null description.
                                callback.onFailure(code, null);
                            }
                        });
    }
}
