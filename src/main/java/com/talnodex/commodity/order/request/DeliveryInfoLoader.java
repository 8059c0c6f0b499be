/*
 * Loads an order's delivery records and, when the enterprise's order config enables logistics,
 * adds package info to the records that carry an express number and company code before handing
 * the result back. loadDeliveries posts orderId asynchronously. Its success handler filters the
 * delivery list, joins the express numbers and company codes into two parallel comma-separated
 * strings, and calls queryExpressInfo. That call blocks on a synchronous request and writes the
 * returned LogisticsInfo into the same StateRecord objects. Because this runs before
 * callback.onSuccess, the caller receives records that already carry package info when the lookup
 * worked.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.entity.OrderDeliveryInfo.StateRecord;
import com.talnodex.commodity.order.entity.LogisticsInfo;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class DeliveryInfoLoader {

    /**
     * Reports success only when the response is successful and has converted data; a successful
     * response with null data goes to onFailure with the server's result code and description.
     * Transport failures reach the callback with the status code and a null description.
     */
    public void loadDeliveries(Activity activity, String orderId,
            final DataCallback<OrderDeliveryInfo> callback) {

        RequestBuilder b = RequestBuilder.create();
        b.put("orderId", orderId);
        RequestParams params = b.buildParams();
        SOSApplication.getInstance().getHttpClient()
                .post(activity, ApiUrls.getOutAndDeliveryListUrl(), params,
                        new ApiResponseHandler<OrderDeliveryInfo>() {

                            @Override
                            protected void onSuccess(ApiResponse<OrderDeliveryInfo> result, String orgData) {
                                if (result.isSuccess() && result.getConvertedData() != null) {
                                    // The records filtered below are the same objects held by
                                    // getConvertedData(), so setPackageInfo in queryExpressInfo
                                    // changes what callback.onSuccess later delivers.
                                    List<StateRecord> deliveryList = result.getConvertedData().getDeliveryList();
                                    // 加载物流信息
                                    if (PurchaseSaleCache.getOrderConfig().isEnableLogistics()) { // 企业开启了物流
                                        // 只保留填写了快递单号和快递公司的发货记录
                                        List<StateRecord> express = CollectionUtils.filter(deliveryList,
                                                (index, stateRecord) -> {
                                                    // Keeps only records whose ExpressInfo has both a
                                                    // non-empty express number and a non-empty company
                                                    // code. The join lambdas below rely on this to call
                                                    // getDeliveryInfo() without a null check.
                                                    boolean hasExpress = false;
                                                    OrderDeliveryInfo.ExpressInfo deliveryInfo =
                                                            stateRecord.getDeliveryInfo();
                                                    if (deliveryInfo != null) {
                                                        String expressNo = deliveryInfo.getExpressNo();
                                                        String expressEntCode = deliveryInfo.getExpressEntCode();
                                                        if (!TextUtils.isEmpty(expressNo)
                                                                && !TextUtils.isEmpty(expressEntCode)) {
                                                            hasExpress = true;
                                                        }
                                                    }
                                                    return hasExpress;
                                                });
                                        // When no record qualifies, no logistics request is sent
                                        // and the records go out unchanged.
                                        if (!CollectionUtils.isEmpty(express)) {
                                            // Both strings are built from the same filtered list
                                            // in the same order, so position i in packageSns and
                                            // packageTypes describes the same record; for two
                                            // records with numbers A1 and B2 and codes X and Y the
                                            // strings are "A1,B2" and "X,Y".
                                            String packageSns = StringUtils.join(express, ",",
                                                    stateRecord -> stateRecord.getDeliveryInfo().getExpressNo());
                                            String packageTypes = StringUtils.join(express, ",",
                                                    stateRecord -> stateRecord.getDeliveryInfo().getExpressEntCode());
                                            queryExpressInfo(express, packageSns, packageTypes);
                                        }
                                    }
                                    // Runs only after queryExpressInfo has returned, because that
                                    // call is synchronous; callers get the enriched records but
                                    // also wait for the logistics round trip.
                                    callback.onSuccess(result.getConvertedData());
                                } else {
                                    callback.onFailure(result.getResultCode(), result.getDesc());
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean internalError, String desc) {
                                callback.onFailure(statusCode, null);
                            }
                        });
    }

    /**
     * Matches results to records by position, giving the i-th LogisticsInfo to the i-th record, so
     * the caller must pass the same list the two joined strings were built from.
     */
    private void queryExpressInfo(List<StateRecord> stateRecords, String packageSns, String packageTypes) {
        // An exception thrown while building, sending or applying the request is caught below, and
        // the records stay without package info; loadDeliveries still calls its callback
        // afterwards.
        try {
            RequestParams params = new RequestParams();
            params.add("packageSns", packageSns);
            params.add("packageTypes", packageTypes);
            // entCode and rcmUserCode come from the current UserInfo.
            params.add("entCode", UserInfo.getUserInfo().getEntCode());
            params.add("rcmUserCode", UserInfo.getUserInfo().getEmpCode());
            HttpResult<List<LogisticsInfo>> listHttpResult = SOSApplication.getInstance().getSyncHttpClient().postJson(
                    "https://logistics.example/collie-logistics/batchQueryPackageInfo", params,
                    new TypeToken<List<LogisticsInfo>>() {
                    });
            if (listHttpResult.isSuccess() && listHttpResult.data != null
                    && listHttpResult.data.getConvertedData() != null) {
                List<LogisticsInfo> logisticsInfos = listHttpResult.data.getConvertedData();
                // If the counts differ, no record gets package info, since a positional match
                // could attach data to the wrong record; for example, three records and two
                // results leave all three unchanged.
                if (logisticsInfos.size() == stateRecords.size()) { // 匹配
                    for (int i = 0; i < logisticsInfos.size(); i++) {
                        StateRecord stateRecord = stateRecords.get(i);
                        LogisticsInfo logisticsInfo = logisticsInfos.get(i);
                        stateRecord.setPackageInfo(logisticsInfo);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
