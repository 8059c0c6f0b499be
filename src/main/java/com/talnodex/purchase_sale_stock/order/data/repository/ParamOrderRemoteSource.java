/*
 * Posts a caller-built parameter map plus paging to any given URL and delivers the records of the
 * resulting OrderRecordsResponse to the callback. The request has finished by the time postJson
 * returns.
 */
package com.talnodex.purchase_sale_stock.order.data.repository;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.util.response.HttpCallbacks;

import java.util.List;
import java.util.Map;

public class ParamOrderRemoteSource {

    public void queryByParams(String url,
                              Map<String, Object> param,
                              int pageIndex, int pageSize,
                              DataCallback<List<Order>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // param must be non-null. Boxed primitives and strings go through put; any other value,
        // including null, goes through putObject.
        for (String key : param.keySet()) {
            Object val = param.get(key);
            // 基本类型和字符串直接放入，其余按对象处理
            if (val instanceof Long || val instanceof Integer || val instanceof Character ||
                    val instanceof String || val instanceof Double || val instanceof Float ||
                    val instanceof Boolean || val instanceof Short || val instanceof Byte) {
                requestBuilder.put(key, param.get(key));
            } else {
                requestBuilder.putObject(key, param.get(key));
            }
        }
        // Paging is added after the map's entries. The page number goes out as both pageIndex and
        // pageNum, the two key names the other requests in this package use.
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageNum", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                                                                .getSyncHttpClient()
                                                                .postJson(url, requestBuilder.buildParams(),
                                                                          OrderRecordsResponse.class);
        // With a null callback the request is still made and its result dropped.
        if (callback != null) {
            HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
        }
    }
}
