/*
 * Implements the order actions for return orders, each posting to a return-order endpoint keyed by
 * orderId with the comment. Response handling matches OrderActionHttp: isSuccess() alone decides
 * success, so the converted OrderInfo may be null. Business failures carry the server's code and
 * description, and transport failures carry only the status code.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

/**
 * Function: 退货订单提交及审核操作
 */

public class OrderSubmitHttp implements OrderActionApi {

    /**
     * Unlike OrderActionHttp, modelList and specialAmount are optional here, and putIfNotNull
     * leaves either one out when null; a submit with neither sends only orderId and comment to
     * getApprovalReturnOrderUrl().
     */
    @Override
    public void submitWithModels(Activity activity, String orderId, String comment,
                                 JSONArray modelList, Double specialAmount, final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        b.putIfNotNull("modelList", modelList);
        b.putIfNotNull("specialAmount", specialAmount);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getApprovalReturnOrderUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {
                            @Override
                            protected void onSuccess(
                                    ApiResponse<OrderInfo> result, String orgData) {
                                // Only isSuccess() is checked, so a successful submit may hand the
                                // callback a null OrderInfo.
                                if (result.isSuccess()) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError,
                                                     String desc) {
                                // The transport description is not forwarded; callers see only the
                                // status code.
                                callback.onFailure(statusCode, null);
                            }
                        });
    }


    @Override
    public void approveOrder(Activity activity, String orderId, String comment,
                             final DataCallback callback) {
    }


    /**
     * Posts orderId and comment to getCancelReturnOrderUrl(); the outcome is reported as in
     * submitWithModels, including a possibly null OrderInfo on success.
     */
    @Override
    public void rejectOrder(Activity activity, String orderId, String comment,
                            final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getCancelReturnOrderUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {
                            @Override
                            protected void onSuccess(
                                    ApiResponse<OrderInfo> result, String orgData) {
                                if (result.isSuccess()) {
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
     * Posts orderId and comment to getReturnOrderRollbackUrl(), with the same result mapping as
     * the other return-order actions.
     */
    @Override
    public void cancelOrder(Activity activity, String orderId, String comment,
                            final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getReturnOrderRollbackUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {
                            @Override
                            protected void onSuccess(
                                    ApiResponse<OrderInfo> result, String orgData) {
                                if (result.isSuccess()) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError,
                                                     String desc) {
                                // A transport failure reaches the caller as the status code with a
                                // null description.
                                callback.onFailure(statusCode, null);
                            }
                        });
    }


    @Override
    public void returnWarehouseOut(Activity activity, String warehouseOutId,
                                   String comment, final DataCallback callback) {
    }


    @Override
    public void confirmSend(Activity activity, String sendId, String comment,
                            final DataCallback callback) {
    }

}
