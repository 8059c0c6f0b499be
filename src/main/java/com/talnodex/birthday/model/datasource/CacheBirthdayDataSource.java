/*
 * Serves wish data from the local HTTP response cache instead of the network. Each method rebuilds
 * the same URL and userStr parameter that the network source posts, because the cache lookup is
 * given that url and those params, and the network source stores its results under them. A hit
 * goes to the callback as success. A miss is reported as failure with code 412 and a
 * network-unavailable message.
 */
package com.talnodex.birthday.model.datasource;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.birthday.model.BirthdayWishesListResponse;
import com.talnodex.birthday.model.BirthdayWishesResponse;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheBirthdayDataSource implements BirthdayDataSource {
    private final Context context;

    public CacheBirthdayDataSource(Context context) {
        this.context = context;
    }
    @Override
    public void loadWishPage(int pageIndex, DataCallback<BirthdayWishesResponse> callback) {
        JSONObject params = new JSONObject();
        try {
            // pageIndex is sent as a string, matching the network source's params exactly.
            params.put("pageIndex", String.valueOf(pageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.getQueryWishRemarkUrl();
        RequestParams httpParams = new RequestParams();
        httpParams.put("userStr", params.toString());

        HttpResponseCache httpResponseCache = new HttpResponseCache();
        // The TypeToken carries the full response type so the cached entry is read back as
        // BirthdayWishesResponse.
        BirthdayWishesResponse cacheData = (BirthdayWishesResponse) httpResponseCache.get(url, httpParams, new TypeToken<BirthdayWishesResponse>() {
        }.getType());
        if (cacheData != null) {
            callback.onSuccess(cacheData);
        } else {
            callback.onFailure(412, ResourceHelper.getString2(R.string.wangluobukeyong_wufaqingqiu));
        }
    }

    @Override
    public void loadWishList(int pageIndex, DataCallback<List<BirthdayWish2>> callback) {
        JSONObject params = new JSONObject();
        // No pageIndex is added, so userStr is always the empty object "{}" and every page index
        // reads the same cached summary.
        String url = ApiUrls.getMyBirthdayWishSummaryUrl();
        RequestParams httpParams = new RequestParams();
        httpParams.put("userStr", params.toString());

        HttpResponseCache httpResponseCache = new HttpResponseCache();
        BirthdayWishesListResponse cacheData = (BirthdayWishesListResponse) httpResponseCache.get(url, httpParams, new TypeToken<BirthdayWishesListResponse>() {
        }.getType());
        if (cacheData != null) {
            // Only the wishes list is handed on; the rest of the cached response is dropped.
            callback.onSuccess(cacheData.getWishes());
        } else {
            callback.onFailure(412, ResourceHelper.getString2(R.string.wangluobukeyong_wufaqingqiu));
        }
    }
}
