/*
 * Loads an order's settlement with an asynchronous POST to the receipt list URL. It requests page
 * 1 with up to 100 rows and reports back through the DataCallback. A call counts as a success only
 * when the response says so and carries converted data. Every other outcome goes to onFailure with
 * a status or result code.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderSettlement;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

public class OrderDetailQuery {

    public void loadOrderDetail(Activity activity, String orderId, final DataCallback<OrderSettlement> callback) {
        RequestBuilder builder = RequestBuilder.create();
        // A non-numeric orderId throws NumberFormatException here, before any request is made.
        builder.put("orderId", Long.valueOf(orderId));
        // Only the first page of up to 100 rows is requested.
        builder.put("pageNo", 1);
        builder.put("pageSize", 100);

        RequestParams params = builder.buildParams();

        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getReceiptListUrl(),
                params, new ApiResponseHandler<OrderSettlement>() {
                    @Override
                    protected void onSuccess(ApiResponse<OrderSettlement> data, String rawResponse) {
                        handleLoadResult(data, rawResponse);
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isNetworkError, String rawData) {
                        // HTTP and network failures pass the status code with a null message.
                        callback.onFailure(statusCode, null);
                    }

                    protected void handleLoadResult(ApiResponse<OrderSettlement> data, String rawData) {
                        // A successful response with null data still counts as a failure.
                        if (data.isSuccess() && data.getConvertedData() != null) {
                            callback.onSuccess(data.getConvertedData());
                        } else {
                            callback.onFailure(data.getResultCode(), data.getDesc());
                        }
                    }
                });
    }
}
