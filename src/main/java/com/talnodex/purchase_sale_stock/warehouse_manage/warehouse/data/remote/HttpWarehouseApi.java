/*
 * Carries out the warehouse operations as HTTP POSTs through the application's shared clients.
 * Each asynchronous method builds form parameters with RequestBuilder, posts to an ApiUrls address
 * and reacts in an ApiResponseHandler. Its onSuccess passes the parsed ApiResponse to a local
 * handleResponse, which picks the callback's onFailure or onSuccess, and its onFailure handles
 * transport errors. The two settings methods use the synchronous client instead, so they block
 * their caller and signal failure by throwing IOException.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.remote;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.WarehouseApi;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseDetailInfo;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseInfoResult;
import com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity.WarehouseRuleConfig;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpWarehouseApi implements WarehouseApi {
    @Override
    public void getDetail(long warehouseId, final WarehouseApi.DetailCallback callback) {
        // Only this request names its key warehouseId; the other single-warehouse requests send
        // the id under id.
        RequestParams params = new RequestBuilder().put("warehouseId", Long.valueOf(warehouseId)).buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getWarehouseDetailUrl(), params, new ApiResponseHandler<WarehouseDetailInfo>() {
            @Override
            protected void onSuccess(ApiResponse<WarehouseDetailInfo> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<WarehouseDetailInfo> result, String json) {
                // A null body and a body reporting failure are treated alike: both become code 200
                // with a fixed message. The server's own result code and description are dropped,
                // and 200 does not signal success here.
                if (result == null || !result.isSuccess()) {
                    callback.onFailure(200, "服务器返回数据异常");
                } else {
                    callback.onSuccess(result.getConvertedData());
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public void listWarehouses(int pageNum, int pageSize, final WarehouseApi.ListCallback callback) {
        // Paging values go out as given, without range checks, and the page contents come back as
        // a WarehouseInfoResult.
        RequestParams params = new RequestBuilder().put("pageNum", Integer.valueOf(pageNum)).put("pageSize", Integer.valueOf(pageSize)).buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSearchWarehouseUrl(), params, new ApiResponseHandler<WarehouseInfoResult>() {
            @Override
            protected void onSuccess(ApiResponse<WarehouseInfoResult> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<WarehouseInfoResult> result, String json) {
                if (result == null || !result.isSuccess()) {
                    callback.onFailure(200, "服务器返回数据异常");
                } else {
                    // Success hands over the converted payload without a null check.
                    callback.onSuccess(result.getConvertedData());
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public void toggleWarehouse(long warehouseId, final WarehouseApi.ActionCallback callback) {
        RequestParams params = new RequestBuilder().put("id", Long.valueOf(warehouseId)).buildParams();
        // Posts to the set-default URL. The reply body is a String that is only checked for
        // success and never read.
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getSetDefaultWarehouseUrl(), params, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<String> result, String json) {
                if (result == null || !result.isSuccess()) {
                    callback.onFailure(200, "服务器返回数据异常");
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public void saveWarehouse(WarehouseDetailInfo warehouse, final WarehouseApi.SaveCallback callback) {
        // Name, code and address are always sent, so the warehouse argument must be non-null.
        RequestBuilder builder = new RequestBuilder().put("name", warehouse.getName()).put("code", warehouse.getCode()).put("address", warehouse.getAddress());
        if (warehouse.getPoiInfo() != null) {
            try {
                // The POI object is serialised with Gson and reparsed into a JSONObject so it is
                // sent as a nested object. If reparsing fails, the stack trace is printed and the
                // request still goes out without poiInfo.
                builder.put("poiInfo", new JSONObject(GsonUtils.getGson().toJson(warehouse.getPoiInfo())));
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        // An id of -1 marks a new warehouse that has not been saved yet
        String url;
        // For example, an id of 42 selects the update URL and adds id=42, while -1 selects the add
        // URL and sends no id.
        if (warehouse.getId() == -1L) {
            url = ApiUrls.getAddWarehouseUrl();
        } else {
            url = ApiUrls.getUpdateWarehouseUrl();
            builder.put("id", Long.valueOf(warehouse.getId()));
        }
        SOSApplication.getInstance().getHttpClient().post(url, builder.buildParams(), new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<String> result, String json) {
                // Unlike the other methods, a failing body here passes the server's result code
                // and description to the callback; only a null body gets the fixed code 200
                // message.
                if (result == null) {
                    callback.onFailure(200, "服务器返回数据异常");
                } else if (!result.isSuccess()) {
                    callback.onFailure(result.getResultCode(), result.getDesc());
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public void updateState(long warehouseId, int state, long newDefaultWarehouseId, final WarehouseApi.StateCallback callback) {
        // State is sent as the raw int without validation.
        RequestBuilder builder = new RequestBuilder().put("id", Long.valueOf(warehouseId)).put("state", Integer.valueOf(state));
        // -1 means no new default warehouse is given
        if (newDefaultWarehouseId != -1L) {
            builder.put("newDefaultWarehouseId", Long.valueOf(newDefaultWarehouseId));
        }
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getUpdateWarehouseStateUrl(), builder.buildParams(), new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<String> result, String json) {
                // As in getDetail, any unsuccessful body collapses to code 200 and the fixed
                // message.
                if (result == null || !result.isSuccess()) {
                    callback.onFailure(200, "服务器返回数据异常");
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public void deleteWarehouse(long warehouseId, final WarehouseApi.DeleteCallback callback) {
        RequestParams params = new RequestBuilder().put("id", Long.valueOf(warehouseId)).buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getDelWarehouseUrl(), params, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> orgResult, String rawJson) {
                handleResponse((ApiResponse) orgResult, rawJson);
            }

            protected void handleResponse(ApiResponse<String> result, String json) {
                if (result == null || !result.isSuccess()) {
                    // Delete keeps the server's description on a failing body but still reports
                    // code 200, and the message is null when no body was parsed.
                    callback.onFailure(200, result != null ? result.getDesc() : null);
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, boolean isTrialLimit, String json) {
                callback.onFailure(code, json);
            }
        });
    }

    @Override
    public WarehouseRuleConfig fetchSettings() throws Exception {
        // Blocks the calling thread until the synchronous client returns. The request carries no
        // parameters, and the body is parsed as WarehouseRuleConfig.
        HttpResult response = SOSApplication.getInstance().getSyncHttpClient().postSync(ApiUrls.getWarehouseConfigUrl(), new RequestParams(), WarehouseRuleConfig.class);
        // All three checks must pass: the transport succeeded, the body reports success and it
        // holds converted data. Otherwise the same IOException is thrown, so callers cannot tell
        // which check failed.
        if (response.isSuccess() && response.data.isSuccess() && response.data.getConvertedData() != null) {
            return (WarehouseRuleConfig) response.data.getConvertedData();
        }
        throw new IOException("网络异常");
    }

    @Override
    public void saveSettings(WarehouseRuleConfig config) throws Exception {
        RequestBuilder builder = RequestBuilder.create();
        // The four settings flags and modes are sent under fixed keys, and config must be
        // non-null.
        builder.put("notAllowOrderWhileStorageLEZero", Boolean.valueOf(config.isNotAllowOrderWhileStorageLEZero()));
        builder.put("customerOrderWarehouseRule", Integer.valueOf(config.getCustomerOrderWarehouseRule()));
        builder.put("customerOrderAppStorageShowMethod", Integer.valueOf(config.getCustomerOrderAppStorageShowMethod()));
        builder.put("allowOutboundWhileStorageNotEnough", Boolean.valueOf(config.isAllowOutboundWhileStorageNotEnough()));
        // Blocks until the synchronous client returns; the reply is parsed as String and only its
        // success flags are used.
        HttpResult result = SOSApplication.getInstance().getSyncHttpClient().postSync(ApiUrls.getModifyWarehouseConfigUrl(), builder.buildParams(), String.class);
        // A transport failure and a body-reported failure both raise the same IOException, and
        // returning normally means the save succeeded.
        if (!result.isSuccess() || !result.data.isSuccess()) {
            throw new IOException("网络异常");
        }
    }
}
