/*
 * Talks to the order backend over HTTP. Each repository call becomes a keyed request, posted as
 * JSON through the application's shared synchronous client. The parsed HttpResult is handed to
 * HttpCallbacks, which feeds the caller's DataCallback. List queries unwrap the response's records
 * or page items into a List before the callback sees it, and the summary variants also pass the
 * whole OrderRecordsResponse from the same request to a second callback. Because postJson returns
 * the result directly, each call does its network work on the calling thread. isSynced and
 * syncOrders use no callbacks; they return normally or throw an IOException carrying the server's
 * message.
 */
package com.talnodex.purchase_sale_stock.order.data.repository;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.CommodityPresence;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderEntity;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderPage;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderQuery;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderRecordsResponse;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.PageResult;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderScope;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundTab;
import com.talnodex.util.StringUtils;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据源
 */
public class OrderRemoteDataSource implements OrderRepository {

    /**
     * This writes the page values into the caller's own query object, so an OrderQuery reused
     * later keeps them. The whole query is then serialized into the single userStr field.
     */
    @Override
    public void queryOrderStatistics(OrderQuery query, int pageIndex, int pageSize, DataCallback<OrderPage> callback) {
        query.setPageIndex(pageIndex);
        query.setPageSize(pageSize);
        RequestParams params = new RequestParams();
        params.put("userStr", query.toRequestParam());
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().postJson(ApiUrls.getOrderListByCustomerOrEmployeeUrl(), params, OrderPage.class), callback);
    }


    /**
     * Same request as queryOrdersWithSummary with no summary callback, so only the record list is
     * delivered.
     */
    @Override
    public void queryOrders(OrderFilter filter, int page, int pageSize, DataCallback<List<Order>> callback) {
        queryOrdersWithSummary(filter, page, pageSize, callback, null);
    }

    @Override
    public void queryOrdersWithSummary(OrderFilter filter, int page, int pageSize,
                                       DataCallback<List<Order>> callback,
                                       DataCallback<OrderRecordsResponse> summaryCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", page);
        requestBuilder.put("pageSize", pageSize);
        // Defaults to ascending; only a TIME sort puts sortRule again as desc. For example, a
        // filter sorted by TIME sends sortType parsed from its code plus sortRule desc, while any
        // other sort, or none, keeps asc.
        requestBuilder.put("sortRule", "asc");
        // With a null filter the request carries only paging and sortRule asc, and no sortType,
        // orderScope, filter or searchKey.
        if (filter != null) {
            OrderSortField sortField = filter.getSort();
            if (sortField != null) {
                // The enum's string code is sent as a number via StringUtils.parseInt; orderScope
                // below is handled the same way.
                requestBuilder.put("sortType", StringUtils.parseInt(sortField.getCode()));
            }
            if (sortField == OrderSortField.TIME) {
                requestBuilder.put("sortRule", "desc");
            }
            OrderScope scope = filter.getType();
            if (scope != null) {
                requestBuilder.put("orderScope", StringUtils.parseInt(scope.getCode()));
            }
            // The filter's own fields go under a single filter key, while the order number is sent
            // separately as searchKey only when it is non-empty.
            requestBuilder.put("filter", filter.toRequestParam());
            String searchKey = filter.getOrderNumber();
            if (!TextUtils.isEmpty(searchKey)) {
                requestBuilder.put("searchKey", searchKey);
            }
        }
        // One request serves both callbacks; each callback that is present is fed from this same
        // result.
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getOrderListUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        if (callback != null) {
            HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
        }
        if (summaryCallback != null) {
            // The summary callback receives the whole response object rather than just its
            // records.
            HttpCallbacks.handleObject(result, summaryCallback);
        }
    }

    @Override
    public void queryRefunds(RefundFilter filter, int page, int pageSize,
                             DataCallback<List<Order>> callback) {
        queryRefundsWithSummary(filter, page, pageSize, callback, null);
    }

    /**
     * Mirrors queryOrdersWithSummary against the return list URL. It uses RefundSortField and
     * RefundTab in place of the order enums, and the refund number as searchKey.
     */
    @Override
    public void queryRefundsWithSummary(RefundFilter filter, int page, int pageSize,
                                        DataCallback<List<Order>> callback,
                                        DataCallback<OrderRecordsResponse> summaryCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", page);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("sortRule", "asc");
        if (filter != null) {
            RefundSortField sortField = filter.getSort();
            if (sortField != null) {
                requestBuilder.put("sortType", StringUtils.parseInt(sortField.getCode()));
            }
            if (sortField == RefundSortField.TIME) {
                requestBuilder.put("sortRule", "desc");
            }
            RefundTab refundTab = filter.getType();
            if (refundTab != null) {
                requestBuilder.put("orderScope", StringUtils.parseInt(refundTab.getCode()));
            }
            requestBuilder.put("filter", filter.toRequestParam());
            String searchKey = filter.getRefundNumber();
            if (!TextUtils.isEmpty(searchKey)) {
                requestBuilder.put("searchKey", searchKey);
            }
        }
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getReturnListUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
        if (summaryCallback != null) {
            HttpCallbacks.handleObject(result, summaryCallback);
        }
    }

    /**
     * Sends keyword and sortRule as given, always sorting by the TIME code over the ALL scope, so
     * the direction comes from the caller's sortRule.
     */
    @Override
    public void queryOrdersSorted(String keyword, String customerCode, int pageIndex, int pageSize,
                                  SortOrder sortRule, DataCallback<List<Order>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("searchKey", keyword);
        requestBuilder.put("sortRule", sortRule);
        // Here the code is sent exactly as getCode returns it, not parsed to int as in
        // queryOrdersWithSummary.
        requestBuilder.put("sortType", OrderSortField.TIME.getCode());
        requestBuilder.put("orderScope", OrderScope.ALL.getCode());
        // A filter object is added only for a non-empty customer code. A JSONException is only
        // printed, and the request then goes out without a filter.
        if (!TextUtils.isEmpty(customerCode)) {
            JSONObject filter = new JSONObject();
            try {
                filter.put("customerCode", customerCode);
                requestBuilder.put("filter", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getOrderListUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
    }

    /**
     * Same shape as queryOrdersSorted, but it posts to the return list URL and sends the shopId
     * argument as associateOrderId inside the filter.
     */
    @Override
    public void queryRefundsSorted(String keyword, String shopId, int pageIndex, int pageSize,
                                   SortOrder sortRule, DataCallback<List<Order>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("searchKey", keyword);
        requestBuilder.put("sortRule", sortRule);
        requestBuilder.put("sortType", OrderSortField.TIME.getCode());
        requestBuilder.put("orderScope", OrderScope.ALL.getCode());
        if (!TextUtils.isEmpty(shopId)) {
            JSONObject filter = new JSONObject();
            try {
                filter.put("associateOrderId", shopId);
                requestBuilder.put("filter", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getReturnListUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
    }

    /**
     * Posts to the same return list URL as queryRefundsSorted; the only difference is that shopId
     * goes into the filter as customerCode.
     */
    @Override
    public void queryOutboundSorted(String keyword, String shopId, int pageIndex, int pageSize,
                                    SortOrder sortRule, DataCallback<List<Order>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", pageIndex);
        requestBuilder.put("pageSize", pageSize);
        requestBuilder.put("searchKey", keyword);
        requestBuilder.put("sortRule", sortRule);
        requestBuilder.put("sortType", OrderSortField.TIME.getCode());
        requestBuilder.put("orderScope", OrderScope.ALL.getCode());
        if (!TextUtils.isEmpty(shopId)) {
            JSONObject filter = new JSONObject();
            try {
                filter.put("customerCode", shopId);
                requestBuilder.put("filter", filter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getReturnListUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
    }

    /**
     * Fetches the given orders in one page: page 1 with Integer.MAX_VALUE as the size, so no id is
     * cut off by paging, sorted descending with sortType 1. A null callback still sends the
     * request but drops the result.
     */
    @Override
    public void queryOrdersByIds(List<Long> ids, DataCallback<List<Order>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageIndex", 1);
        requestBuilder.put("pageSize", Integer.MAX_VALUE);
        requestBuilder.put("sortRule", "desc");
        requestBuilder.put("sortType", 1);
        requestBuilder.put("orderIds", ids);

        HttpResult<OrderRecordsResponse> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getOrderListByIdsUrl(), requestBuilder.buildParams(),
                        OrderRecordsResponse.class);
        if (callback != null) {
            HttpCallbacks.handleListWithConverter(result, callback, OrderRecordsResponse::getRecords);
        }
    }

    /**
     * Uses pageNum rather than pageIndex and a fixed descending sortRule. subCode is sent as
     * customerCode and userType as orderType, and the paged items are unwrapped via
     * PageResult::getItems.
     */
    @Override
    public void loadOrderItemDetails(long startTime, long endTime, String subCode, int page, int pageSize, int userType, int penetrate, DataCallback<List<OrderEntity>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageNum",page);
        requestBuilder.put("pageSize",pageSize);
        requestBuilder.put("startTime",startTime);
        requestBuilder.put("endTime",endTime);
        requestBuilder.put("penetrate",penetrate);
        requestBuilder.put("sortRule","desc");
        requestBuilder.put("customerCode",subCode);
        requestBuilder.put("orderType",userType);
        // The anonymous TypeToken subclass keeps the generic type PageResult<OrderEntity> at
        // runtime, so Gson can parse each item as an OrderEntity.
        HttpResult<PageResult<OrderEntity>> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getReturnDetailUrl(), requestBuilder.buildParams(), new TypeToken<PageResult<OrderEntity>>(){});

        HttpCallbacks.handleListWithConverter(result, callback, PageResult::getItems);
    }

    /**
     * Same request shape as loadOrderItemDetails, but against the customer detail URL; subCode is
     * sent as deptCode and items parse as OrderSummary.
     */
    @Override
    public void loadOrderItems(long startTime, long endTime, String subCode, int page, int pageSize, int userType, int penetrate, DataCallback<List<OrderSummary>> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.put("pageNum",page);
        requestBuilder.put("pageSize",pageSize);
        requestBuilder.put("startTime",startTime);
        requestBuilder.put("endTime",endTime);
        requestBuilder.put("penetrate",penetrate);
        requestBuilder.put("sortRule","desc");
        requestBuilder.put("deptCode",subCode);
        requestBuilder.put("orderType",userType);
        HttpResult<PageResult<OrderSummary>> result = SOSApplication.getInstance()
                .getSyncHttpClient()
                .postJson(ApiUrls.getReturnCustomerDetailUrl(), requestBuilder.buildParams(), new TypeToken<PageResult<OrderSummary>>(){});

        HttpCallbacks.handleListWithConverter(result, callback, PageResult::getItems);
    }

    /**
     * Returns true only when the HTTP layer and the response body both report success and the
     * converted data has hasCommodity equal to 1. Missing data or any other value yields false;
     * any other outcome throws.
     */
    @Override
    public boolean isSynced(String subCode) throws IOException {
        TypedHttpClient syncHttpClient = SOSApplication.getInstance().getSyncHttpClient();
        RequestBuilder requestBuilder = RequestBuilder.create().put("customerCode", subCode);
        HttpResult<CommodityPresence> result = syncHttpClient.postJson(ApiUrls.getEntApiBaseUrl() + "psi/cart/hasCommodity.do", requestBuilder.buildParams(), CommodityPresence.class);

        if (result.isSuccess() && result.data.isSuccess()) {
            // hasCommodity 为 1 时表示有商品
            return result.data.getConvertedData() != null && result.data.getConvertedData().getHasCommodity() == 1;
        }
        // On failure the body's description is preferred, then the transport message. If the
        // chosen text is empty, a localized string resource becomes the IOException message.
        String message = result.data == null ? result.message : result.data.getDesc();
        throw new IOException(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : message);
    }

    /**
     * Posts the order id with the detail and cover-or-append flags to the cart add-by-order
     * endpoint. The Integer payload is never read; success simply returns.
     */
    @Override
    public void syncOrders(long stockOrderId, int showDetail, int coverOrAppend) throws IOException {
        TypedHttpClient syncHttpClient = SOSApplication.getInstance().getSyncHttpClient();
        RequestBuilder requestBuilder = RequestBuilder.create().put("orderId", stockOrderId);
        requestBuilder.put("withDetail", showDetail);
        requestBuilder.put("coverOrAppend", coverOrAppend);
        HttpResult<Integer> result = syncHttpClient.postJson(ApiUrls.getEntApiBaseUrl() + "psi/cart/addByOrder.do", requestBuilder.buildParams(), Integer.class);

        if (result.isSuccess() && result.data.isSuccess()) {
            return;
        }
        // Error text is chosen the same way as in isSynced.
        String message = result.data == null ? result.message : result.data.getDesc();
        throw new IOException(TextUtils.isEmpty(message) ? ResourceHelper.getString(R.string.wangluoyichang_qingjianchawangluo) : message);
    }
}
