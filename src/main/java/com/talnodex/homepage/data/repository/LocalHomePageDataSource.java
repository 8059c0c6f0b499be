/*
 * Serves home page data from the device. Subscription settings are stored as Gson JSON in a
 * SharedPreferences file named after the current user id, so each user keeps separate settings.
 * Cards come from the HTTP response cache that the remote source fills, keyed by the same URL and
 * parameters. The three module-list methods report failure unconditionally.
 */
package com.talnodex.homepage.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.PreferenceHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;

public class LocalHomePageDataSource implements HomePageDataSource {

    private final SharedPreferences prefs;
    private final Context context;

    public LocalHomePageDataSource(Context context) {
        this.context = context;
        // The user id is read once here, so a later user change needs a new instance to switch
        // files.
        this.prefs = PreferenceHelper.getSharedPreferences(context, "home_page_setting_" + UserInfo.getUserInfo().getUid());
    }

    @Override
    public void fetchSubscriptionList(CardQueryParams param, ResultCallback<HomepageCards> callback) {
        // Stays null when the query list is null or empty or serialization throws. The null is
        // then sent as the types parameter, matching how the remote source builds its cache key.
        JSONArray array = null;
        try {
            Gson gson = new Gson();
            if (param.getParamArr() != null && !param.getParamArr().isEmpty()) {
                array = new JSONArray(gson.toJson(param.getParamArr()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = RequestBuilder.create().put("types", array).buildParams();
        HttpResponseCache<HomepageCards> cache = new HttpResponseCache<>();
        // A cache miss calls onComplete without onResult, so callers must treat onComplete alone
        // as no data.
        HomepageCards data = cache.get(ApiUrls.getCustomerHomePageUrl(), requestParams, new TypeToken<HomepageCards>() {
        }.getType());
        if (data != null) {
            callback.onResult(data);
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void fetchSettings(DataCallback<SubscriptionSetting> callback) {
        String settingList = PreferenceHelper.getString(prefs, "setting_list");
        SubscriptionSetting data = null;
        try {
            Gson gson = new Gson();
            // A parse exception is only logged. It and an absent value both reach the failure
            // branch below.
            data = gson.fromJson(settingList, SubscriptionSetting.class);
        } catch (Exception e) {
            Logs.error("HomePageLocalDataSource", e.toString());
        }

        if (data == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
        } else {
            callback.onSuccess(data);
        }
    }

    @Override
    public void saveSettings(SubscriptionSetting data, SimpleCallback callback) {
        // Null settings are stored as an empty string rather than removing the key.
        if (data == null) {
            PreferenceHelper.putString(prefs, "setting_list", "");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            PreferenceHelper.putString(prefs, "setting_list", json);
        }
        // The callback is optional here, unlike in the fetch methods.
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void fetchModuleList(DataCallback<List<HomepageEntry>> callback) {
        // Uses the same code and message as a failed settings read.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchFullModuleList(DataCallback<List<HomepageEntry>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchPsiModuleList(DataCallback<List<HomepageEntry>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }
}
