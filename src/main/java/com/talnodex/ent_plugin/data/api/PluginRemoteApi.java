/*
 * Turns each PluginDataSource call into one HTTP request on the application's shared sync client
 * and delivers the parsed answer to the caller's callback. Each method fills a RequestBuilder with
 * named parameters and calls request(url, params, type) with an ApiUrls endpoint and the expected
 * response type. It then passes the result to an HttpCallbacks helper. Bare JSON lists go through
 * handleList with a TypeToken, lists nested in a wrapper go through handleListWithConverter with a
 * RecordsGetter, single objects use handleObject, and writes use handleJson with a SimpleCallback.
 * Calls share no state.
 */
package com.talnodex.ent_plugin.data.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.ent_plugin.data.entity.DeveloperPluginResponse;
import com.talnodex.ent_plugin.data.entity.EmployeePlugin;
import com.talnodex.ent_plugin.data.entity.EntityItem;
import com.talnodex.ent_plugin.data.entity.IndustryQueryResult;
import com.talnodex.ent_plugin.data.entity.PluginCategoryPageResponse;
import com.talnodex.ent_plugin.data.entity.PluginClause;
import com.talnodex.ent_plugin.data.entity.PluginConfig;
import com.talnodex.ent_plugin.data.entity.PluginContentList;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginEntranceResponse;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.data.entity.PluginPageResponse;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;
import com.talnodex.ent_plugin.data.entity.PluginSearchResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.util.StringUtils;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.util.response.RecordsGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：插件 - 云端接口
 */

public class PluginRemoteApi implements PluginDataSource {

    /**
     * Only the application context is kept, so an Activity passed to the constructor is not
     * retained past its own lifetime.
     */
    private final Context appContext;

    /**
     * Package-private, so instances are made from within this package, as CompositePluginApi does.
     * context must be non-null because getApplicationContext is called on it.
     */
    PluginRemoteApi(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void fetchCodeEntries(DataCallback<List<EntityItem>> callback) {
        // The category-code query takes no parameters, so the builder is sent empty.
        RequestBuilder builder = RequestBuilder.create();
        // The answer is an IndustryQueryResult wrapper, not a bare list. The converter below
        // returns its contents list, and that list reaches the callback as the EntityItem result.
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginCategoryListUrl(),
                builder.buildParams(),
                IndustryQueryResult.class), callback, new RecordsGetter<IndustryQueryResult, EntityItem>() {
            @Override
            public List<EntityItem> convertToList(@NonNull IndustryQueryResult response) {
                return response.getContents();
            }
        });
    }

    @Override
    public void fetchHeaders(DataCallback<List<EntityItem>> callback) {
        RequestBuilder builder = RequestBuilder.create();
        // Here the response body is itself a JSON array, so a TypeToken for List<EntityItem> lets
        // handleList deliver it with no converter.
        HttpCallbacks.handleList(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginCategoryListPubUrl(),
                builder.buildParams(),
                new TypeToken<List<EntityItem>>() {
                }), callback);
    }

    @Override
    public void fetchItemsByType(int pageIndex, int pageSize, PluginFilter filter, DataCallback<List<PluginInfo2>> callback) {
        RequestBuilder builder = new RequestBuilder();
        // filter and its sort must both be non-null, since they are dereferenced without checks.
        builder.put("sortBy", filter.getSort().getParamCode());
        // "-1" means no industry was chosen, and then categoryCode is left out entirely. For
        // example, industry code "-1" yields only sortBy, deptCodes, pageIndex and pageSize. With
        // the constant on the left, a null industry code does not throw here and is passed to put.
        if (!"-1".equals(filter.getIndustryCode())){
            builder.put("categoryCode", filter.getIndustryCode());
        }
        // Department codes go out as a single string joined by StringUtils.join, not as a list as
        // categoryCode does in fetchSubItems.
        builder.put("deptCodes", StringUtils.join(filter.getDeptCodes()));
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        // The answer is a PluginPageResponse page. The converter hands its contents list to the
        // callback.
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getInstalledPluginListUrl(),
                builder.buildParams(),
                PluginPageResponse.class), callback, new RecordsGetter<PluginPageResponse, PluginInfo2>() {
            @Nullable
            @Override
            public List<PluginInfo2> convertToList(@NonNull PluginPageResponse response) {
                return response.getContents();
            }
        });
    }

    @Override
    public void fetchItemsByPage(String pluginName, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        RequestBuilder builder = new RequestBuilder();
        // Uses the same installed-plugin endpoint as fetchItemsByType, but always sorts by the
        // INSTALL code and filters by name. It sends no category or department parameters.
        builder.put("sortBy", PluginFilter.SortType.INSTALL.getParamCode());
        builder.put("pluginName", pluginName);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getInstalledPluginListUrl(),
                builder.buildParams(),
                PluginPageResponse.class), callback, new RecordsGetter<PluginPageResponse, PluginInfo2>() {
            @Nullable
            @Override
            public List<PluginInfo2> convertToList(@NonNull PluginPageResponse response) {
                return response.getContents();
            }
        });
    }

    @Override
    public void fetchCategories(DataCallback<List<CategoryInfo>> callback) {
        RequestBuilder builder = new RequestBuilder();
        HttpCallbacks.handleList(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginBannerListUrl(),
                builder.buildParams(),
                new TypeToken<List<CategoryInfo>>() {
                }), callback);
    }

    @Override
    public void fetchSubItems(String categoryCode, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        RequestBuilder builder = new RequestBuilder();
        // The single code is wrapped in a one-element list so that categoryCode goes out as a
        // list; for example, "A1" becomes ["A1"].
        List<String> codes = new ArrayList<>();
        codes.add(categoryCode);
        builder.putList("categoryCode", codes);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginListUrl(),
                builder.buildParams(),
                PluginCategoryPageResponse.class), callback, new RecordsGetter<PluginCategoryPageResponse, PluginInfo2>() {
            @Nullable
            @Override
            public List<PluginInfo2> convertToList(@NonNull PluginCategoryPageResponse response) {
                // This wrapper exposes getContent rather than getContents. Each response type has
                // its own accessor, so check the entity class before editing a converter.
                return response.getContent();
            }
        });
    }

    @Override
    public void fetchDetail(String pluginId, DataCallback<PluginInstallInfo> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // handleObject delivers the parsed PluginInstallInfo to the DataCallback as one object.
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginInstallInfoUrl(),
                builder.buildParams(),
                PluginInstallInfo.class), callback);
    }

    @Override
    public void saveSelection(String pluginId, List<PluginClause> clauses, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // The clause list is sent under the key permission, not clauses.
        builder.putList("permission", clauses);
        // A write only needs success or failure, so the body is parsed as a generic JsonElement
        // and handleJson reports to the SimpleCallback.
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginInstallUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void fetchSummary(String pluginId, DataCallback<PluginInfo> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginInfoAfterInstallUrl(),
                builder.buildParams(),
                PluginInfo.class), callback);
    }

    @Override
    public void saveScope(String pluginId, boolean isNotify, boolean isGlobal, PluginScope globalScope, List<PluginScope> scopes, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // The two flags use different encodings: isNotify is "1" or "2", while isGlobal is "1" or
        // "0". For example, isNotify false with isGlobal true sends isNotify "2" and isGlobal "1".
        // Changing either mapping changes what the endpoint receives.
        builder.put("isNotify", isNotify ? "1" : "2");
        builder.put("isGlobal", isGlobal ? "1" : "0");
        // globalScope may be null and goes through putObjectIfNotNull rather than put. scopes
        // always goes through putList, whatever it holds.
        builder.putObjectIfNotNull("globalSetting", globalScope);
        builder.putList("scopes", scopes);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getActivatePluginUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void fetchConfig(String pluginId, DataCallback<PluginConfig> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginLocalInfoUrl(),
                builder.buildParams(),
                PluginConfig.class), callback);
    }

    @Override
    public void updateName(String pluginId, String aliasName, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        builder.put("aliasName", aliasName);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getSetPluginAliasNameUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void removeItem(String pluginId, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // Besides pluginId, the only parameter sent to the enable-info endpoint is the fixed
        // actionType "2".
        builder.put("actionType", "2");
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getSetPluginEnableInfoUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void enablePlugin(String pluginId, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginUninstallUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void renameEntry(String pluginId, String instruction, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        builder.put("instruction", instruction);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getSavePluginInstructionUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void fetchEntrances(String pluginId, DataCallback<List<PluginEntrance>> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginEntranceListUrl(),
                builder.buildParams(),
                PluginEntranceResponse.class), callback, new RecordsGetter<PluginEntranceResponse, PluginEntrance>() {
            @Nullable
            @Override
            public List<PluginEntrance> convertToList(@NonNull PluginEntranceResponse response) {
                return response.getContents();
            }
        });
    }

    @Override
    public void fetchSettings(String pluginId, DataCallback<PluginScopeSetting> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginAuthScopeListUrl(),
                builder.buildParams(),
                new TypeToken<PluginScopeSetting>() {
                }), callback);
    }

    @Override
    public void disablePlugin(String pluginId, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getRestoreDefaultAuthScopeUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void fetchTemplates(String developerId, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        RequestBuilder builder = new RequestBuilder();
        // Paged by developer: developerId plus pageIndex and pageSize, with the answer wrapped in
        // DeveloperPluginResponse and unpacked by getContent.
        builder.put("developerId", developerId);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getDeveloperPluginListUrl(),
                builder.buildParams(),
                DeveloperPluginResponse.class), callback, new RecordsGetter<DeveloperPluginResponse, PluginInfo2>() {
            @Nullable
            @Override
            public List<PluginInfo2> convertToList(@NonNull DeveloperPluginResponse response) {
                return response.getContent();
            }
        });
    }

    @Override
    public void savePluginEntrances(String pluginId, List<PluginEntrance> entrances, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // The entrance list is sent under the key contents.
        builder.putList("contents", entrances);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.savePluginEntranceUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void searchRecords(String entranceCode, String empCode, String searchName, int pageSize, int pageIndex, DataCallback<List<EmployeePlugin>> callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("entranceCode", entranceCode);
        builder.put("empCode", empCode);
        builder.put("searchName", searchName);
        // Callers must pass the size before the index, the reverse of the other paged methods in
        // this class.
        builder.put("pageSize", pageSize);
        builder.put("pageIndex", pageIndex);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginListForEmployeeUrl(),
                builder.buildParams(),
                PluginContentList.class), callback, new RecordsGetter<PluginContentList, EmployeePlugin>() {
            @Nullable
            @Override
            public List<EmployeePlugin> convertToList(@NonNull PluginContentList response) {
                return response.getContents();
            }
        });
    }

    @Override
    public void saveEmployees(String pluginId, List<PluginScope> scopes, SimpleCallback callback) {
        RequestBuilder builder = new RequestBuilder();
        builder.put("pluginId", pluginId);
        // scopes goes under the same key as in saveScope, but without the isNotify, isGlobal or
        // globalSetting parameters.
        builder.putList("scopes", scopes);
        HttpCallbacks.handleJson(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getSavePluginAuthScopeUrl(),
                builder.buildParams(),
                JsonElement.class), callback);
    }

    @Override
    public void fetchRecords(String terms, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        RequestBuilder builder = new RequestBuilder();
        // terms is sent as given, with no trimming or empty check here.
        builder.put("terms", terms);
        builder.put("pageIndex", pageIndex);
        builder.put("pageSize", pageSize);
        HttpCallbacks.handleListWithConverter(SOSApplication.getInstance().getSyncHttpClient().request(
                ApiUrls.getPluginSearchUrl(),
                builder.buildParams(),
                PluginSearchResponse.class), callback, new RecordsGetter<PluginSearchResponse, PluginInfo2>() {
            @Nullable
            @Override
            public List<PluginInfo2> convertToList(@NonNull PluginSearchResponse response) {
                // PluginSearchResponse exposes its list through getContent. That list is what the
                // callback receives as search results.
                return response.getContent();
            }
        });
    }
}
