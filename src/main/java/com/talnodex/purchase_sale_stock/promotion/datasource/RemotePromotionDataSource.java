/*
 * Sends promotion list and detail queries to the server. On a zero result code it hands the data
 * to the callback and then stores it in HttpResponseCache under the same URL and request params.
 * Each query packs the caller's map into one JSON object, filling in defaults for absent keys, and
 * posts it as the single form field userStr. Transport failures pass the HTTP status through,
 * while server-side rejections report -1 with the server's description. The stored entries are
 * what SyncPromotionDataSource reads back when offline.
 */
package com.talnodex.purchase_sale_stock.promotion.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.purchase_sale_stock.promotion.model.PageResult;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络数据 成功后写入缓存
 *
 */
public class RemotePromotionDataSource implements PromotionDataSource {
    private final Context context;

    public RemotePromotionDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void queryList(Map<String, ?> params, DataCallback<List<PromotionInfo>> callback) {
        // With a null map nothing is added, so the body is the empty object {} rather than the
        // defaults below. Example: {pageNum: 2} becomes pageNum 2, pageSize 30, startTime 0,
        // endTime 0, status and type as empty strings, and no searchText.
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                json.put(ParamKeys.PAGE_NUM,
                        params.get(ParamKeys.PAGE_NUM) ==
                        null ? 1 :
                        params.get(ParamKeys.PAGE_NUM));
                json.put(ParamKeys.PAGE_SIZE, params.get(ParamKeys.PAGE_SIZE) ==
                        null ? 30 :
                        params.get(ParamKeys.PAGE_SIZE));
                json.put(ParamKeys.START_TIME, params.get(ParamKeys.START_TIME) ==
                        null ? 0 :
                        params.get(ParamKeys.START_TIME));
                json.put(ParamKeys.END_TIME, params.get(ParamKeys.END_TIME) ==
                        null ? 0 :
                        params.get(ParamKeys.END_TIME));
                json.put(ParamKeys.STATUS, params.get(ParamKeys.STATUS) ==
                        null ? "" :
                        params.get(ParamKeys.STATUS));
                json.put(ParamKeys.TYPE, params.get(ParamKeys.TYPE) ==
                        null ? "" :
                        params.get(ParamKeys.TYPE));
                // searchText is sent only when present and non-empty, so a blank search produces
                // the same JSON, and thus the same request params, as no search at all.
                if(params.get(ParamKeys.SEARCH_TEXT)!=null && !TextUtils.isEmpty((String) params.get(ParamKeys.SEARCH_TEXT))) {
                    json.put(ParamKeys.SEARCH_TEXT, params.get(ParamKeys.SEARCH_TEXT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String promotionListUrl = ApiUrls.getPromotionListUrl();
        RequestParams requestParams = new RequestParams();
        // The cache write below reuses these params as its key, so the JSON built here must match
        // SyncPromotionDataSource's field for field or offline lookups will not find what was
        // stored.
        requestParams.put("userStr", json.toString());
        SOSApplication.getInstance().getHttpClient().post(promotionListUrl, requestParams, new ApiResponseHandler<PageResult>() {

            // onSuccess only means the HTTP call completed; handleListResponse still checks the
            // server's result code before treating it as data.
            @Override protected void onSuccess(ApiResponse<PageResult> response, String rawResponse) {
                handleListResponse(response, rawResponse);

            }

            @Override protected void onFailure(int statusCode, boolean useInternet, String message) {
                callback.onFailure(statusCode, message);
            }

            protected void handleListResponse(ApiResponse<PageResult> response, String rawResponse) {
                final int code = response.getResultCode();
                // Result code 0 means success; the callback fires before the cache write, so the
                // caller receives the items without waiting on storage.
                if (code == 0) {
                    final PageResult result = response.getConvertedData();
                    callback.onSuccess(result.items);
                    HttpResponseCache<List<PromotionInfo>> httpResponseCache
                            = new HttpResponseCache<>();
                    httpResponseCache.put(promotionListUrl, requestParams, result.items);
                } else {
                    // Nothing is written to the cache on this branch, and the -1 code replaces any
                    // HTTP status.
                    callback.onFailure(-1, response.getDesc());
                }
            }
        });
    }

    @Override
    public void queryDetail(Map<String, ?> params, DataCallback<PromotionInfo> callback) {

        // Detail requests carry only type and id, each defaulting to an empty string; a null map
        // again yields {}.
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                json.put(ParamKeys.TYPE, params.get(ParamKeys.TYPE) ==
                        null ? "" :
                        params.get(ParamKeys.TYPE));
                json.put(ParamKeys.ID, params.get(ParamKeys.ID) ==
                        null ? "" :
                        params.get(ParamKeys.ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String promotionDetailUrl = ApiUrls.getPromotionDetailUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", json.toString());
        SOSApplication.getInstance().getHttpClient().post(promotionDetailUrl, requestParams, new ApiResponseHandler<PromotionInfo>() {

            @Override protected void onSuccess(ApiResponse<PromotionInfo> response, String rawResponse) {
                handleDetailResponse(response, rawResponse);
            }

            @Override protected void onFailure(int statusCode, boolean useInternet, String message) {
                callback.onFailure(statusCode, message);
            }

            protected void handleDetailResponse(ApiResponse<PromotionInfo> response, String rawResponse) {
                final int code = response.getResultCode();
                if (code == 0) {
                    final PromotionInfo result = response.getConvertedData();
                    callback.onSuccess(result);
                    HttpResponseCache<PromotionInfo> httpResponseCache
                            = new HttpResponseCache<>();
                    // Stored under the detail URL plus these params, which is the same pair
                    // SyncPromotionDataSource.queryDetail rebuilds for its lookup.
                    httpResponseCache.put(promotionDetailUrl, requestParams, result);
                } else {
                    callback.onFailure(-1, response.getDesc());
                }
            }
        });
    }
}
