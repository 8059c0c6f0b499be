/*
 * Fetches and saves home page data over HTTP. Card lists are posted asynchronously, and on success
 * they are stored in HttpResponseCache under the URL and parameters that the local source reads
 * back. The settings and module-list methods get their result from requestSync on the sync client
 * and invoke the callback before returning, so callbacks run on the calling thread. Each of these
 * checks the same four layers: a null result, an unsuccessful transport result, a null response
 * body and an unsuccessful envelope. The server's description is used only for the last, with a
 * string resource as the fallback.
 */
package com.talnodex.homepage.data.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.HomepageEntry;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.httpcache.HttpResponseCache;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteHomePageDataSource implements HomePageDataSource {

    private final Context context;

    public RemoteHomePageDataSource(Context context) {
        this.context = context;
    }

    @Override
    public void fetchSubscriptionList(final CardQueryParams param, final ResultCallback<HomepageCards> callback) {
        // Null when there are no query types or serialization fails. The request then carries a
        // null types value.
        JSONArray tmp = null;
        try {
            Gson gson = new Gson();
            if (param.getParamArr() != null && !param.getParamArr().isEmpty()) {
                tmp = new JSONArray(gson.toJson(param.getParamArr()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Final so that the success handler can rebuild identical parameters for the cache key.
        final RequestBuilder builder = RequestBuilder.create().put("types", tmp);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getCustomerHomePageUrl(), params,
                new ApiResponseHandler<HomepageCards>() {
                    @Override
                    protected void onSuccess(ApiResponse<HomepageCards> o, String rawData) {
                        handleSuccess(o, rawData);
                    }

                    protected void handleSuccess(ApiResponse<HomepageCards> response, String rawData) {
                        HomepageCards data = response.getConvertedData();
                        // The callback is served first. The entry written next is what
                        // LocalHomePageDataSource.fetchSubscriptionList returns on a later call.
                        callback.onResult(data);
                        HttpResponseCache<HomepageCards> cache = new HttpResponseCache<>();
                        // buildParams is called again on the same builder, so the key matches the
                        // one the local source builds from the same types array.
                        cache.put(ApiUrls.getCustomerHomePageUrl(), builder.buildParams(), data);
                    }

                    @Override
                    protected void onFailure(int code, boolean backend, String errorMsg) {
                        // Every failure, whatever its code or backend flag, collapses to
                        // onComplete with no result.
                        callback.onComplete();
                    }
                });
    }

    @Override
    public void fetchSettings(DataCallback<SubscriptionSetting> callback) {
        // The settings request carries no parameters.
        RequestBuilder builder = RequestBuilder.create();
        HttpResult<SubscriptionSetting> result = SOSApplication.getInstance().getSyncHttpClient().requestSync(
                ApiUrls.getSettingWithPluginUrl(), builder.buildParams(), SubscriptionSetting.class);
        // requestSync returned nothing at all.
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<SubscriptionSetting> response = result.data;
            if (response == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                // The server description is kept for the failure message, and an empty one falls
                // back to the string resource.
                String desc = response.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
                }
                // Only here does the server's own text reach the caller, e.g. a failed envelope
                // with desc "x" yields onFailure(-256, "x").
                if (!response.isSuccess()) {
                    callback.onFailure(-256, desc);
                } else {
                    callback.onSuccess(response.getConvertedData());
                }
            }
        }
    }

    /**
     * data must not be null, because its getters are called without a check.
     */
    @Override
    public void saveSettings(SubscriptionSetting data, SimpleCallback callback) {
        RequestBuilder builder = RequestBuilder.create();
        JSONArray reportsArr;
        JSONArray modulesArr;
        JSONArray cardsArr;
        List<SubscriptionItem> entries;
        Gson gson = new Gson();

        // Each of the three lists goes through the same steps: it is skipped when null or empty,
        // serialized with an explicit List<SubscriptionItem> type, and added under its own key
        // only if the JSONArray was built. A category with no items is therefore absent from the
        // request rather than sent as an empty array.
        entries = data.getReports();
        reportsArr = null;
        if (!CollectionUtils.isEmpty(entries)) {
            // The TypeToken gives Gson the element type of the generic list.
            Type TYPE_OF = new TypeToken<List<SubscriptionItem>>() {
            }.getType();
            try {
                reportsArr = new JSONArray(gson.toJson(entries, TYPE_OF));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (reportsArr != null) {
                builder.put("reports", reportsArr);
            }
        }
        // Same steps for modules, reusing entries.
        entries = data.getModules();
        modulesArr = null;
        if (!CollectionUtils.isEmpty(entries)) {
            Type TYPE_OF = new TypeToken<List<SubscriptionItem>>() {
            }.getType();
            try {
                modulesArr = new JSONArray(gson.toJson(entries, TYPE_OF));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (modulesArr != null) {
                builder.put("modules", modulesArr);
            }
        }
        // Same steps for cards.
        entries = data.getCards();
        cardsArr = null;
        if (!CollectionUtils.isEmpty(entries)) {
            Type TYPE_OF = new TypeToken<List<SubscriptionItem>>() {
            }.getType();
            try {
                cardsArr = new JSONArray(gson.toJson(entries, TYPE_OF));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (cardsArr != null) {
                builder.put("cards", cardsArr);
            }
        }
        // The request is still sent when all three lists were empty, with none of the keys set.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().requestSync(
                ApiUrls.getSaveSettingWithPluginUrl(), builder.buildParams(), JsonElement.class);
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            // A 520 status is reported with an empty message, while other transport failures get
            // the string resource.
            if (result.statusCode == 520) {
                callback.onFailure(-256, "");
            } else {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            }
        } else {
            ApiResponse<JsonElement> response = result.data;
            if (response == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String desc = response.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
                }
                if (!response.isSuccess()) {
                    callback.onFailure(-256, desc);
                } else {
                    // Success carries no payload, and the JsonElement body is not read.
                    callback.onDone();
                }
            }
        }
    }

    /**
     * Requests the report selections with includePSI set to "1" and unwraps the list through the
     * same four checks as fetchSettings.
     */
    @Override
    public void fetchModuleList(DataCallback<List<HomepageEntry>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("includePSI", "1");
        HttpResult<List<HomepageEntry>> result = SOSApplication.getInstance().getSyncHttpClient()
                .requestSync(ApiUrls.getReportSelectionsWithPluginUrl(), builder.buildParams(), new TypeToken<List<HomepageEntry>>(){});
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<List<HomepageEntry>> response = result.data;
            if (response == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String desc = response.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
                }
                if (!response.isSuccess()) {
                    callback.onFailure(-256, desc);
                } else {
                    callback.onSuccess(response.getConvertedData());
                }
            }
        }
    }

    /**
     * Same flow as fetchModuleList but against the module selections URL, with includeFunction
     * also set to "1".
     */
    @Override
    public void fetchFullModuleList(DataCallback<List<HomepageEntry>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("includeFunction", "1");
        builder.put("includePSI", "1");
        HttpResult<List<HomepageEntry>> result = SOSApplication.getInstance().getSyncHttpClient().requestSync(
                ApiUrls.getModuleSelectionsWithPluginUrl(), builder.buildParams(), new TypeToken<List<HomepageEntry>>() {
                });
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<List<HomepageEntry>> response = result.data;
            if (response == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String desc = response.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
                }
                if (!response.isSuccess()) {
                    callback.onFailure(-256, desc);
                } else {
                    callback.onSuccess(response.getConvertedData());
                }
            }
        }
    }

    /**
     * Same flow against the card selections URL, with only includePSI set.
     */
    @Override
    public void fetchPsiModuleList(DataCallback<List<HomepageEntry>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        builder.put("includePSI", "1");
        HttpResult<List<HomepageEntry>> result = SOSApplication.getInstance().getSyncHttpClient().requestSync(
                ApiUrls.getCardSelectionsUrl(), builder.buildParams(), new TypeToken<List<HomepageEntry>>(){});
        if (result == null) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else if (!result.isSuccess()) {
            callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
        } else {
            ApiResponse<List<HomepageEntry>> response = result.data;
            if (response == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                String desc = response.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = ResourceHelper.getString2(R.string.wangluolianjieshibai);
                }
                if (!response.isSuccess()) {
                    callback.onFailure(-256, desc);
                } else {
                    callback.onSuccess(response.getConvertedData());
                }
            }
        }
    }
}
