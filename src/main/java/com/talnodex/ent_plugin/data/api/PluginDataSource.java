/*
 * Declares the callback-based contract for reading and changing plugin data. Every method returns
 * void and hands its outcome to a callback. DataCallback carries a typed result for reads, and
 * SimpleCallback carries only success or failure for writes. Callers should not assume the
 * callback runs after the call returns: FailingPluginDataSource in this package calls it before
 * returning.
 */
package com.talnodex.ent_plugin.data.api;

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

public interface PluginDataSource {

    void fetchHeaders(DataCallback<List<EntityItem>> callback);

    /**
     * Unlike the paged list methods, this one takes the module as an int plus a PluginFilter,
     * instead of a module code string and a page number.
     */
    void fetchItemsByType(int module, int type, PluginFilter filter, DataCallback<List<PluginInfo2>> callback);

    void fetchCategories(DataCallback<List<CategoryInfo>> callback);

    /**
     * fetchTemplates, fetchItemsByPage, fetchSubItems and fetchRecords all take a module code and
     * a page and deliver List<PluginInfo2>. Their argument order differs: fetchSubItems takes page
     * before type, and fetchRecords takes status instead of type. Match each signature exactly.
     */
    void fetchTemplates(String moduleCode, int type, int page, DataCallback<List<PluginInfo2>> callback);

    void fetchItemsByPage(String moduleCode, int type, int page, DataCallback<List<PluginInfo2>> callback);

    void fetchDetail(String id, DataCallback<PluginInstallInfo> callback);

    void fetchCodeEntries(DataCallback<List<EntityItem>> callback);

    void fetchSubItems(String moduleCode, int page, int type, DataCallback<List<PluginInfo2>> callback);

    void saveSelection(String id, List<PluginClause> clauses, SimpleCallback callback);

    /**
     * The common and shared flags are passed separately from customScope and shareList; the
     * signature alone does not say which combinations are valid.
     */
    void saveScope(String id, boolean common, boolean shared, PluginScope customScope, List<PluginScope> shareList, SimpleCallback callback);

    void fetchConfig(String id, DataCallback<PluginConfig> callback);

    void updateName(String id, String name, SimpleCallback callback);

    void removeItem(String id, SimpleCallback callback);

    void enablePlugin(String pluginId, SimpleCallback callback);

    void renameEntry(String id, String s, SimpleCallback callback);

    void fetchEntrances(String pluginId, DataCallback<List<PluginEntrance>> callback);

    void fetchSettings(String pluginId, DataCallback<PluginScopeSetting> callback);

    void disablePlugin(String pluginId, SimpleCallback callback);

    /**
     * This is the only search method, and the only one whose result is a list of EmployeePlugin
     * rather than PluginInfo2.
     */
    void searchRecords(String keyword, String moduleCode, String sortBy, int page, int type, DataCallback<List<EmployeePlugin>> callback);

    void savePluginEntrances(String id, List<PluginEntrance> pluginEntrances, SimpleCallback callback);

    void saveEmployees(String id, List<PluginScope> pluginScopes, SimpleCallback callback);

    void fetchSummary(String id, DataCallback<PluginInfo> callback);

    void fetchRecords(String moduleCode, int page, int status, DataCallback<List<PluginInfo2>> callback);

}
