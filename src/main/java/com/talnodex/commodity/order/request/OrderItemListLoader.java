/*
 * Loads an order's comment list from getOrderCommentListUrl() as OperationLog2 entries with one
 * asynchronous POST keyed by orderId.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.entity.OperationLog2;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 订单评论
 */

public class OrderItemListLoader {

    /**
     * The callback type is written fully qualified and is the same DataCallback used elsewhere in
     * this package. Success needs both isSuccess() and non-null converted data, so an empty list
     * is delivered but a missing one becomes a failure with the server's code and description.
     */
    public void getOrderItemList(Activity activity, String orderId,
                                 final com.talnodex.base.callback.DataCallback<List<OperationLog2>> callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getOrderCommentListUrl(), params,
                        new ApiResponseHandler<List<OperationLog2>>() {
                            @Override
                            protected void onSuccess(ApiResponse<List<OperationLog2>> result, String orgData) {
                                if (result.isSuccess() && result.getConvertedData() != null) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());

                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError, String desc) {
                                // The transport description is discarded and only the status code
                                // reaches the caller.
                                callback.onFailure(statusCode, null);
                            }
                        });
    }
}
