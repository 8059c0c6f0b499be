/*
 * Implements PluginDataSource as a plain pass-through: each method hands its arguments and its
 * callback, in the same order, to the PluginRemoteApi created in the constructor. Nothing is read,
 * changed or cached between calls. Results, errors and threading are therefore whatever the remote
 * data source produces. To change where one request goes, edit only that method's single
 * forwarding line; callers need no change.
 */
package com.talnodex.ent_plugin.data.api;

import android.content.Context;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.ent_plugin.data.entity.CategoryInfo;
import com.talnodex.ent_plugin.data.entity.EmployeePlugin;
import com.talnodex.ent_plugin.data.entity.EntityItem;
import com.talnodex.ent_plugin.data.entity.PluginClause;
import com.talnodex.ent_plugin.data.entity.PluginConfig;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;

import java.util.List;

/**
 * 描述：插件数据源，所有请求均交给云端接口处理
 */

public class CompositePluginApi implements PluginDataSource {

    private final PluginDataSource localApi;
    /**
     * Target of every call in this class. It is created once per instance and, being final, never
     * replaced.
     */
    private final PluginDataSource remoteApi;

    /**
     * context must not be null. PluginRemoteApi calls getApplicationContext on it and keeps only
     * that application context, so passing an Activity here does not leave the remote source
     * holding it.
     */
    public CompositePluginApi(Context context) {
        localApi = new FailingPluginDataSource(context);
        remoteApi = new PluginRemoteApi(context);
    }

    @Override
    public void fetchItemsByType(int pageIndex, int pageSize, PluginFilter filter, DataCallback<List<PluginInfo2>> callback) {
        // filter is not checked here. PluginRemoteApi reads its sort and industry code without
        // null checks, so a null filter fails there rather than in this class.
        remoteApi.fetchItemsByType(pageIndex, pageSize, filter, callback);
    }

    @Override
    public void fetchHeaders(DataCallback<List<EntityItem>> callback) {
        remoteApi.fetchHeaders(callback);
    }

    @Override
    public void fetchCategories(DataCallback<List<CategoryInfo>> callback) {
        remoteApi.fetchCategories(callback);
    }

    @Override
    public void fetchItemsByPage(String name,int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        // name reaches the remote query as its pluginName parameter. There it narrows the
        // installed-plugin list rather than selecting a category.
        remoteApi.fetchItemsByPage(name, pageIndex, pageSize, callback);
    }

    @Override
    public void fetchCodeEntries(DataCallback<List<EntityItem>> callback) {
        remoteApi.fetchCodeEntries(callback);
    }

    @Override
    public void fetchSubItems(String code, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        remoteApi.fetchSubItems(code, pageIndex, pageSize, callback);
    }

    @Override
    public void fetchDetail(String pluginId, DataCallback<PluginInstallInfo> callback) {
        remoteApi.fetchDetail(pluginId, callback);
    }

    @Override
    public void saveSelection(String pluginId, List<PluginClause> clauses, SimpleCallback callback) {
        remoteApi.saveSelection(pluginId, clauses, callback);
    }

    @Override
    public void fetchSummary(String pluginId, DataCallback<PluginInfo> callback) {
        remoteApi.fetchSummary(pluginId, callback);
    }

    @Override
    public void saveScope(String pluginId, boolean isNotify, boolean isGlobal, PluginScope globalScope, List<PluginScope> scopes, SimpleCallback callback) {
        // globalScope may be null and is forwarded as given. PluginRemoteApi decides whether it is
        // put into the request.
        remoteApi.saveScope(pluginId, isNotify, isGlobal, globalScope, scopes, callback);
    }

    @Override
    public void fetchConfig(String pluginId, DataCallback<PluginConfig> callback) {
        remoteApi.fetchConfig(pluginId, callback);
    }

    @Override
    public void updateName(String pluginId, String aliasName, SimpleCallback callback) {
        remoteApi.updateName(pluginId, aliasName, callback);
    }

    @Override
    public void removeItem(String pluginId, SimpleCallback callback) {
        remoteApi.removeItem(pluginId, callback);
    }

    @Override
    public void enablePlugin(String pluginId, SimpleCallback callback) {
        remoteApi.enablePlugin(pluginId, callback);
    }

    @Override
    public void renameEntry(String pluginId, String instruction, SimpleCallback callback) {
        remoteApi.renameEntry(pluginId, instruction, callback);
    }

    @Override
    public void fetchEntrances(String pluginId, DataCallback<List<PluginEntrance>> callback) {
        remoteApi.fetchEntrances(pluginId, callback);
    }

    @Override
    public void fetchSettings(String pluginId, DataCallback<PluginScopeSetting> callback) {
        remoteApi.fetchSettings(pluginId, callback);
    }

    @Override
    public void disablePlugin(String pluginId, SimpleCallback callback) {
        remoteApi.disablePlugin(pluginId, callback);
    }

    @Override
    public void fetchTemplates(String developerId, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        remoteApi.fetchTemplates(developerId, pageIndex, pageSize, callback);
    }

    @Override
    public void savePluginEntrances(String pluginId, List<PluginEntrance> entrances, SimpleCallback callback) {
        remoteApi.savePluginEntrances(pluginId, entrances, callback);
    }

    @Override
    public void searchRecords(String entranceCode, String empCode, String searchName, int pageSize, int pageIndex, DataCallback<List<EmployeePlugin>> callback) {
        // pageSize comes before pageIndex in this method, the reverse of every other paged call
        // here. The forwarded order matches the interface, so swapping the two arguments would
        // silently send the page size as the page index.
        remoteApi.searchRecords(entranceCode, empCode, searchName, pageSize, pageIndex, callback);
    }

    @Override
    public void saveEmployees(String pluginId, List<PluginScope> scopes, SimpleCallback callback) {
        remoteApi.saveEmployees(pluginId, scopes, callback);
    }

    @Override
    public void fetchRecords(String terms, int pageIndex, int pageSize, DataCallback<List<PluginInfo2>> callback) {
        remoteApi.fetchRecords(terms, pageIndex, pageSize, callback);
    }
}
