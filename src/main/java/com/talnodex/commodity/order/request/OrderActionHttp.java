/*
 * Implements each order action as one asynchronous POST to its own ApiUrls endpoint, sending
 * orderId (or warehouseOutId or sendId) and the comment, and maps the response onto a
 * DataCallback. Every method builds params with RequestBuilder and posts with the shared client
 * from SOSApplication. It passes the converted OrderInfo on success, the server's result code and
 * description on a business failure, and the status code with a null description on a transport
 * failure. Success is decided by isSuccess() alone, so callback.onSuccess can receive null when
 * the server returns no data.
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
 * Function: http请求实现类
 */

public class OrderActionHttp implements OrderActionApi {

    /**
     * Sends orderId, comment and modelList to getApprovalOrderInfoUrl().
     */
    @Override
    public void submitWithModels(Activity activity, String orderId, String comment,
                                 JSONArray modelList, Double specialAmount, final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        b.put("modelList", modelList);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getApprovalOrderInfoUrl(), params,
                        new ApiResponseHandler<OrderInfo>() {
                            @Override
                            protected void onSuccess(
                                    ApiResponse<OrderInfo> result, String orgData) {
                                // Only isSuccess() is checked; the converted OrderInfo is passed
                                // through even when null, so callers must handle a null payload.
                                if (result.isSuccess()) {
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    // Business failures keep the server's own code and
                                    // description, so the caller can show the server's message.
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError,
                                                     String desc) {
                                // The transport description is dropped here; callers get only the
                                // status code.
                                callback.onFailure(statusCode, null);
                            }
                        });
    }


    /**
     * Posts orderId and comment to getPassOrderFinanceAuditUrl(); the result mapping matches
     * submitWithModels, including a possibly null OrderInfo on success.
     */
    @Override
    public void approveOrder(Activity activity, String orderId, String comment,
                             final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getPassOrderFinanceAuditUrl(), params,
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
     * Posts orderId and comment to getCancelOrderUrl() and reports the outcome the same way as the
     * other actions.
     */
    @Override
    public void rejectOrder(Activity activity, String orderId, String comment,
                            final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getCancelOrderUrl(), params,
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
     * Posts orderId and comment to getOrderAuditRollbackUrl(); success again depends only on
     * isSuccess().
     */
    @Override
    public void cancelOrder(Activity activity, String orderId, String comment,
                            final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getOrderAuditRollbackUrl(), params,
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
     * Uses warehouseOutId instead of orderId as the request key, posting it with the comment to
     * getCancelCommodityOutOrderUrl().
     */
    @Override
    public void returnWarehouseOut(Activity activity, String warehouseOutId,
                                   String comment, final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("warehouseOutId", warehouseOutId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getCancelCommodityOutOrderUrl(), params,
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
     * Uses sendId as the request key and posts it with the comment to
     * getCancelCommoditySendOrderUrl().
     */
    @Override
    public void confirmSend(Activity activity, String sendId, String comment,
                            final DataCallback callback) {
        RequestBuilder b = RequestBuilder.create();
        b.put("sendId", sendId);
        b.put("comment", comment);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getCancelCommoditySendOrderUrl(), params,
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
                                // As in every method here, a transport failure carries the status
                                // code and a null description.
                                callback.onFailure(statusCode, null);
                            }
                        });
    }

}
