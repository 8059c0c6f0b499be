/*
 * Implements PluginDataSource by rejecting every call. Each method ignores its arguments and calls
 * onFailure on the given callback with code -256 and one shared localized message, so no data is
 * ever returned and no write happens. The failure is delivered synchronously on the caller's
 * thread before the method returns, so a caller sees the error even if it expects a later,
 * asynchronous reply. Only code in the same package can create instances, because the constructor
 * is package-private.
 */
package com.talnodex.ent_plugin.data.api;

import android.content.Context;

import com.talnodex.ResourceHelper;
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
import com.talnodex.mgm.jdy.R;

import java.util.List;

/**
 * Data source that answers every request with a failure.
 */
public class FailingPluginDataSource implements PluginDataSource {

    /**
     * Holds the application context rather than the context passed in, so an Activity handed to
     * the constructor is not kept alive by this object.
     */
    private final Context appContext;

    /**
     * A null context throws NullPointerException here, since getApplicationContext is called on
     * it.
     */
    FailingPluginDataSource(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void fetchHeaders(DataCallback<List<EntityItem>> callback) {
        // Every method uses the same code -256 and the same message, so the callback alone cannot
        // tell which request failed; the caller must know which call it made. A null callback
        // throws NullPointerException.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchItemsByType(int module, int type, PluginFilter filter, DataCallback<List<PluginInfo2>> callback) {
        // Module, type and filter are never read, so the same failure comes back for any filter,
        // including null.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchCategories(DataCallback<List<CategoryInfo>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchTemplates(String moduleCode, int type, int page, DataCallback<List<PluginInfo2>> callback) {
        // The page argument is ignored, so page 1, page 2 or any later page fails the same way,
        // and a pager fed by this source never gets a first page.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchItemsByPage(String moduleCode, int type, int page, DataCallback<List<PluginInfo2>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchSummary(String id, DataCallback<PluginInfo> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchCodeEntries(DataCallback<List<EntityItem>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchRecords(String moduleCode, int page, int status, DataCallback<List<PluginInfo2>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchSubItems(String moduleCode, int page, int type, DataCallback<List<PluginInfo2>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchDetail(String id, DataCallback<PluginInstallInfo> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void saveSelection(String id, List<PluginClause> clauses, SimpleCallback callback) {
        // Write methods report failure through SimpleCallback with the same code and message as
        // the reads, so nothing passed in, such as the clause list, is stored or changed.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void saveScope(String id, boolean common, boolean shared, PluginScope customScope, List<PluginScope> shareList, SimpleCallback callback) {
        // The flags, customScope and shareList are never examined, so null or empty arguments make
        // no difference to the result.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchConfig(String id, DataCallback<PluginConfig> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void updateName(String id, String name, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void removeItem(String id, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void enablePlugin(String pluginId, SimpleCallback callback) {
        // Enabling fails here and disabling fails below, so a plugin's state cannot be switched
        // through this source.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void renameEntry(String id, String s, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchEntrances(String pluginId, DataCallback<List<PluginEntrance>> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void fetchSettings(String pluginId, DataCallback<PluginScopeSetting> callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void disablePlugin(String pluginId, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void searchRecords(String keyword, String moduleCode, String sortBy, int page, int type, DataCallback<List<EmployeePlugin>> callback) {
        // The keyword is not looked at, so an empty or null keyword fails the same way as any
        // other.
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void savePluginEntrances(String id, List<PluginEntrance> pluginEntrances, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }

    @Override
    public void saveEmployees(String id, List<PluginScope> pluginScopes, SimpleCallback callback) {
        callback.onFailure(-256, ResourceHelper.getString2(R.string.wufahuoqushuju));
    }
}
