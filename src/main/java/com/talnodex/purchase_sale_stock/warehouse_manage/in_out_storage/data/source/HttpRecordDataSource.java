/*
 * Sends in/out-storage record queries to the server on the application's asynchronous HTTP client
 * and reports each outcome through a DataCallback. Each query method turns the caller's param map
 * into a request body, adding defaults for paging. It then posts the body to a URL picked by the
 * kind of query and, for list and detail queries, by the INOUT_TYPE value. On result code 0 each
 * response handler passes the converted data to the callback and then stores it in an
 * HttpResponseCache under the same URL and params. Other result codes and transport failures go to
 * onDataFailed.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.RecordDetailBean;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.QueryParamKeys;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.data.entity.RecordPage;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出入库单 Data Source
 */
public class HttpRecordDataSource implements InOutDataSource {

    private final Context context;

    public HttpRecordDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void queryList(final Map<String, Object> params, final DataCallback<List<RecordDetailBean>> callback) {
        // Used only when params is null, so a null map queries in-storage records with an empty
        // JSON body "{}".
        int inOutType = 1;
        JSONObject jsonObject = new JSONObject();

        if (params != null) {
            try {
                // When params is non-null it must hold INOUT_TYPE as an Integer: a missing key
                // fails on unboxing and a different type fails the cast. Neither is a
                // JSONException, so neither is caught here.
                inOutType = (int) params.get(QueryParamKeys.INOUT_TYPE);
                // Missing paging values default to page 1 and size 30, and missing times default
                // to 0. A JSONException stops filling at the failing key, but the request is still
                // sent with the keys already added.
                jsonObject.put(QueryParamKeys.PAGE_NUM, params.get(QueryParamKeys.PAGE_NUM) == null ? 1 : params.get(QueryParamKeys.PAGE_NUM));
                jsonObject.put(QueryParamKeys.PAGE_SIZE, params.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : params.get(QueryParamKeys.PAGE_SIZE));
                jsonObject.put(QueryParamKeys.START_TIME, params.get(QueryParamKeys.START_TIME) == null ? 0 : params.get(QueryParamKeys.START_TIME));
                jsonObject.put(QueryParamKeys.END_TIME, params.get(QueryParamKeys.END_TIME) == null ? 0 : params.get(QueryParamKeys.END_TIME));
                // TYPE and WAREHOUSEID are optional and are left out of the body when absent, not
                // sent as null.
                if (params.get(QueryParamKeys.TYPE) != null) {
                    jsonObject.put(QueryParamKeys.TYPE, params.get(QueryParamKeys.TYPE));
                }
                if (params.get(QueryParamKeys.WAREHOUSEID) != null) {
                    jsonObject.put(QueryParamKeys.WAREHOUSEID, params.get(QueryParamKeys.WAREHOUSEID));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // type 1 queries in-storage records, any other value out-storage records
        final String requestUrl = (1 == inOutType) ? ApiUrls.getInStorageRecordQueryUrl() :
                ApiUrls.getOutStorageRecordQueryUrl();
        // The whole query travels as the JSON text of one form field, "userStr". For example,
        // params {INOUT_TYPE: 2, PAGE_NUM: 3} yield a body with page 3, size 30 and both times 0,
        // posted to the out-storage URL.
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());

        // The post is asynchronous, so queryList returns at once and the callback fires later from
        // this handler.
        SOSApplication.getInstance().getHttpClient().post(requestUrl, requestParams, new ApiResponseHandler<RecordPage>() {
            @Override
            protected void onSuccess(ApiResponse<RecordPage> data, String rawJson) {
                // The response handler must already have converted the body to a RecordPage.
                handleResponse(data, rawJson);
            }

            // A helper of the anonymous handler, not an override, reached only through onSuccess.
            protected void handleResponse(ApiResponse<RecordPage> response, String rawJson) {
                int code = response.getResultCode();
                // Result code 0 marks success. Any other code means the server answered but
                // refused the query.
                if (0 == code) {
                    RecordPage page = response.getConvertedData();
                    // The caller is notified before the list is cached, so it gets the data even
                    // though caching comes afterwards.
                    callback.onDataLoaded(page.result);
                    // A new cache object is made per response. The entry is keyed by this
                    // request's URL and params, which are captured as finals so they match what
                    // was sent.
                    HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
                    httpResponseCache.put(requestUrl, requestParams, page.result);
                } else {
                    // Server-side errors report -1 with the server's description, while transport
                    // failures below report the HTTP status code and raw body.
                    callback.onDataFailed(-1, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isSpeedError, String responseStr) {
                callback.onDataFailed(statusCode, responseStr);
            }
        });
    }

    @Override
    public void queryDetail(Map<String, Object> params, final DataCallback<RecordDetailBean> callback) {
        // Used only when params is null, giving the in-storage detail URL.
        int inOutType = 1;
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            try {
                // The same INOUT_TYPE rule as queryList applies: when params is non-null it must
                // hold an Integer under that key.
                inOutType = (int) params.get(QueryParamKeys.INOUT_TYPE);
                // Under org.json, putting a null ID removes the key, so a missing ID sends "{}".
                jsonObject.put(QueryParamKeys.ID, params.get(QueryParamKeys.ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // type 1 queries in-storage records, any other value out-storage records
        final String requestUrl = (1 == inOutType) ? ApiUrls.getInStorageRecordDetailUrl() :
                ApiUrls.getOutStorageRecordDetailUrl();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());

        SOSApplication.getInstance().getHttpClient().post(requestUrl, requestParams, new ApiResponseHandler<RecordDetailBean>() {
            @Override
            protected void onSuccess(ApiResponse<RecordDetailBean> data, String rawJson) {
                handleResponse(data, rawJson);
            }

            protected void handleResponse(ApiResponse<RecordDetailBean> response, String rawJson) {
                int code = response.getResultCode();
                if (0 == code) {
                    RecordDetailBean detailBean = response.getConvertedData();
                    callback.onDataLoaded(detailBean);
                    HttpResponseCache<RecordDetailBean> httpResponseCache = new HttpResponseCache<>();
                    // The single detail bean is cached under the detail URL and this request's
                    // params.
                    httpResponseCache.put(requestUrl, requestParams, detailBean);
                } else {
                    callback.onDataFailed(-1, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isSpeedError, String responseStr) {
                callback.onDataFailed(statusCode, responseStr);
            }
        });
    }

    @Override
    public void queryFiltered(Map<String, Object> params, final DataCallback<List<RecordDetailBean>> callback) {
        // Unlike the other queries, the parameters come from RequestBuilder.buildParams rather
        // than a hand-built "userStr" JSON field.
        RequestBuilder requestBuilder = new RequestBuilder();

        if (params != null) {
            // Exception is caught broadly, so any failure while filling leaves the builder with
            // the keys already put. Paging uses the same defaults of 1 and 30.
            try {
                requestBuilder
                        .put(QueryParamKeys.PAGE_NUM, params.get(QueryParamKeys.PAGE_NUM) == null ? 1 : params.get(QueryParamKeys.PAGE_NUM))
                        .put(QueryParamKeys.PAGE_SIZE, params.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : params.get(QueryParamKeys.PAGE_SIZE))
                        .putObjectIfNotNull(QueryParamKeys.FILTERS, params.get(QueryParamKeys.FILTERS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One URL serves both directions, because no INOUT_TYPE is read here.
        final String requestUrl = ApiUrls.getStorageRecordPagedFilterUrl();
        final RequestParams requestParams = requestBuilder.buildParams();

        SOSApplication.getInstance().getHttpClient().post(requestUrl, requestParams, new ApiResponseHandler<RecordPage>() {
            @Override
            protected void onSuccess(ApiResponse<RecordPage> data, String rawJson) {
                handleResponse(data, rawJson);
            }

            protected void handleResponse(ApiResponse<RecordPage> response, String rawJson) {
                int code = response.getResultCode();
                if (0 == code) {
                    RecordPage page = response.getConvertedData();
                    callback.onDataLoaded(page.result);
                    HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
                    // Cached under the filter URL and the params built above.
                    httpResponseCache.put(requestUrl, requestParams, page.result);
                } else {
                    callback.onDataFailed(-1, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isSpeedError, String responseStr) {
                callback.onDataFailed(statusCode, responseStr);
            }
        });
    }


    @Override
    public void querySearch(Map<String, Object> params, final DataCallback<List<RecordDetailBean>> callback) {
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            try {
                jsonObject.put(QueryParamKeys.PAGE_NUM, params.get(QueryParamKeys.PAGE_NUM) == null ? 1 : params.get(QueryParamKeys.PAGE_NUM));
                jsonObject.put(QueryParamKeys.PAGE_SIZE, params.get(QueryParamKeys.PAGE_SIZE) == null ? 30 : params.get(QueryParamKeys.PAGE_SIZE));
                // SEARCH_TEXT must be a String if present, or the cast throws outside the
                // JSONException catch. An empty string is left out, so the body then holds only
                // paging.
                if (params.get(QueryParamKeys.SEARCH_TEXT) != null && !TextUtils.isEmpty((String) params.get(QueryParamKeys.SEARCH_TEXT))) {
                    jsonObject.put(QueryParamKeys.SEARCH_TEXT, params.get(QueryParamKeys.SEARCH_TEXT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // No INOUT_TYPE is read, so search uses one URL for both directions.
        final String requestUrl = ApiUrls.getStorageRecordSearchUrl();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", jsonObject.toString());

        SOSApplication.getInstance().getHttpClient().post(requestUrl, requestParams, new ApiResponseHandler<RecordPage>() {
            @Override
            protected void onSuccess(ApiResponse<RecordPage> data, String rawJson) {
                handleResponse(data, rawJson);
            }

            protected void handleResponse(ApiResponse<RecordPage> response, String rawJson) {
                int code = response.getResultCode();
                if (0 == code) {
                    RecordPage page = response.getConvertedData();
                    callback.onDataLoaded(page.result);
                    HttpResponseCache<List<RecordDetailBean>> httpResponseCache = new HttpResponseCache<>();
                    // Cached under the search URL and the "userStr" params sent.
                    httpResponseCache.put(requestUrl, requestParams, page.result);
                } else {
                    callback.onDataFailed(-1, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isSpeedError, String responseStr) {
                callback.onDataFailed(statusCode, responseStr);
            }
        });
    }
}
