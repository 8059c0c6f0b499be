/*
 * Answers promotion queries from the cache that RemotePromotionDataSource fills, without any
 * network call. Each method rebuilds the exact request the remote source would send, with the same
 * defaults and the same userStr field, and uses that URL and those params as the lookup key. A
 * stored value is delivered through onSuccess directly on the calling thread. A missing entry
 * fails with code -1 and a localized resource message.
 */
package com.talnodex.purchase_sale_stock.promotion.datasource;

import android.content.Context;
import android.text.TextUtils;

import cn.talnodex.promotion.PromotionInfo;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.promotion.model.ParamKeys;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无网络时从缓存中读取上次请求的结果
 *
 */
public class SyncPromotionDataSource implements PromotionDataSource {
    private final Context context;

    public SyncPromotionDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void queryList(Map<String, ?> params, DataCallback<List<PromotionInfo>> callback) {
        // This JSON must stay identical to RemotePromotionDataSource.queryList, defaults and
        // searchText rule included; any divergence changes the lookup params so they no longer
        // match what was stored.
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
                if(params.get(ParamKeys.SEARCH_TEXT)!=null && !TextUtils.isEmpty((String) params.get(ParamKeys.SEARCH_TEXT))) {
                    json.put(ParamKeys.SEARCH_TEXT, params.get(ParamKeys.SEARCH_TEXT));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String promotionListUrl = ApiUrls.getPromotionListUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", json.toString());
        // The TypeToken keeps the generic List<PromotionInfo> type, which erasure would otherwise
        // lose, so the stored value can be converted back into a typed list.
        HttpResponseCache<List<PromotionInfo>> httpResponseCache = new HttpResponseCache<>();
        final List<PromotionInfo> cache = httpResponseCache.get(promotionListUrl, requestParams,
                new TypeToken<List<PromotionInfo>>() {}.getType());
        // Only null counts as a miss; an empty cached list is still delivered as success.
        if (cache != null) {
            callback.onSuccess(cache);
        } else {
            // With no stored response there is nothing to fall back on, so the request fails
            // rather than returning an empty list.
            callback.onFailure(-1, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo));
        }
    }

    @Override
    public void queryDetail(Map<String, ?> params, DataCallback<PromotionInfo> callback) {
        // Mirrors RemotePromotionDataSource.queryDetail, where type and id default to empty
        // strings, so the lookup params match those stored for the same id and type.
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
        String promotionDetailUrl = ApiUrls.getPromotionDetailUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", json.toString());
        HttpResponseCache<PromotionInfo> httpResponseCache = new HttpResponseCache<>();
        // Looked up with the single-object type, not a list type, matching what the remote detail
        // call stores.
        final PromotionInfo cache = httpResponseCache.get(promotionDetailUrl, requestParams,
                new TypeToken<PromotionInfo>() {}.getType());
        if (cache != null) {
            callback.onSuccess(cache);
        } else {
            callback.onFailure(-1, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo));
        }
    }


}
