/*
 * Wraps the cart HTTP calls for one customer, taking the customer code and the isBuy flag from the
 * calculator's page key. Each method posts JSON through the application's shared client and counts
 * a call as successful only when both the HTTP result and the response body report success.
 * loadCart, loadModelDetails and saveModelList write the returned CartSummary into the calculator,
 * which then schedules its change event; loadCartWithCallback and submitCart only hand the summary
 * to the caller. On failure, callbacks receive the body's result code and description when the
 * HTTP call itself succeeded, otherwise the HTTP status and message.
 */
package com.talnodex.purchase_sale_stock.order.cart.remote;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.request.TypedHttpClient;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItemUpdateParam;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartSummary;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CartRemoteRepository {
    private final String customerCode;
    private final CartCalculator calculator;

    public CartRemoteRepository(CartCalculator calculator) {
        this.calculator = calculator;
        // Read once here; every request from this repository sends this code.
        customerCode = calculator.getPageCart().getCustomerCode();
    }

    private TypedHttpClient httpClient() {
        return SOSApplication.getInstance().getSyncHttpClient();
    }

    /**
     * Refreshes the calculator from the server; a failed request is dropped without notice,
     * leaving the cart as it was.
     */
    public void loadCart() {
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        RequestParams requestParams = builder.buildParams("userStr");

        // The endpoint is chosen by the page's isBuy flag.
        HttpResult<CartSummary> response = httpClient().postJson(
                ApiUrls.getCartCommodityListUrl(calculator.getPageCart().isBuy()),
                requestParams,
                CartSummary.class);
        if (response.isSuccess() && response.data.isSuccess()) {
            CartSummary result = response.data.getConvertedData();

            calculator.updateCart(result);
        }
    }

    /**
     * Same request as loadCart, but the summary goes only to the callback; the calculator is not
     * updated.
     */
    public void loadCartWithCallback(DataCallback<CartSummary> callback){
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        RequestParams requestParams = builder.buildParams("userStr");

        HttpResult<CartSummary> response = httpClient().postJson(
                ApiUrls.getCartCommodityListUrl(calculator.getPageCart().isBuy()),
                requestParams,
                CartSummary.class);
        if (response.isSuccess() && response.data.isSuccess()) {
            CartSummary result = response.data.getConvertedData();
            callback.onSuccess(result);
        } else{
            if (response.isSuccess()) {
                callback.onFailure(response.data.getResultCode(), response.data.getDesc());
            } else {
                callback.onFailure(response.statusCode, response.message);
            }
        }
    }

    /**
     * Sends the model ids (omitted when empty) and withDetail as 1 or 0 to the endpoint from
     * getCartCommodityDeleteUrl. It applies the returned summary to the calculator before
     * notifying the callback and passes null to onSuccess, so callers read the result from the
     * calculator.
     */
    public void loadModelDetails(List<Long> modelIds, boolean withDetail, final DataCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        builder.putListIfNotEmpty("modelIds", modelIds);
        builder.put("withDetail", Integer.valueOf(withDetail ? 1 : 0));
        RequestParams requestParams = builder.buildParams("userStr");
        HttpResult<CartSummary> response = httpClient().postJson(ApiUrls.getCartCommodityDeleteUrl(calculator.getPageCart().isBuy()), requestParams, CartSummary.class);
        if (response.isSuccess() && response.data.isSuccess()) {
            final CartSummary result = response.data.getConvertedData();

            calculator.updateCart(result);

            callback.onSuccess(null);
        } else {
            if (response.isSuccess()) {
                callback.onFailure(response.data.getResultCode(), response.data.getDesc());
            } else {
                callback.onFailure(response.statusCode, response.message);
            }
        }
    }

    /**
     * Like loadModelDetails but sends the rows as modelList to the update endpoint; on success the
     * calculator already holds the server's cart when onSuccess(null) runs.
     */
    public void saveModelList(final List<CartItemUpdateParam> modelIdArrs, boolean withDetail, final DataCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        builder.putListIfNotEmpty("modelList", modelIdArrs);
        builder.put("withDetail", Integer.valueOf(withDetail ? 1 : 0));

        RequestParams requestParams = builder.buildParams("userStr");
        HttpResult<CartSummary> response = httpClient().postJson(ApiUrls.getCartCommodityUpdateUrl(calculator.getPageCart().isBuy()), requestParams, CartSummary.class);
        if (response.isSuccess() && response.data.isSuccess()) {
            CartSummary result = response.data.getConvertedData();

            calculator.updateCart(result);

            callback.onSuccess(null);
        } else {
            if (response.isSuccess()) {
                callback.onFailure(response.data.getResultCode(), response.data.getDesc());
            } else {
                callback.onFailure(response.statusCode, response.message);
            }
        }
    }

    public void submitCommodityList(final List<CartItemUpdateParam> commoditys, boolean withDetail, DataCallback<CartSummary> callback) {
        // Submits with no consignee and the -100 sentinel, so neither consigneeId nor invoiceType
        // is sent.
        submitCart(commoditys, null, -100, withDetail, callback);
    }

    /**
     * The result is passed to the callback only and is not written into the calculator. Unlike the
     * other requests, the parameters are built without the "userStr" argument.
     */
    public void submitCart(List<CartItemUpdateParam> commodityList, String consigneeId, int invoiceType, boolean withDetail, final DataCallback<CartSummary> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("customerCode", customerCode);
        builder.putIfNotNull("consigneeId", consigneeId);
        // -100 表示未指定发票类型
        if (invoiceType != -100) {
            builder.put("invoiceType", Integer.valueOf(invoiceType));
        }
        builder.putListIfNotEmpty("commodityList", commodityList);
        builder.put("withDetail", Integer.valueOf(withDetail ? 1 : 0));
        RequestParams requestParams = builder.buildParams();
        HttpResult<CartSummary> response = httpClient().postJson(ApiUrls.getCalculateAltUrl(), requestParams, CartSummary.class);
        if (response.isSuccess() && response.data.isSuccess()) {
            CartSummary result = response.data.getConvertedData();

            callback.onSuccess(result);
        } else {
            if (response.isSuccess()) {
                callback.onFailure(response.data.getResultCode(), response.data.getDesc());
            } else {
                callback.onFailure(response.statusCode, response.message);
            }
        }
    }
}
