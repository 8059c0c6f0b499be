/*
 * Base for the search screen's data sources. Each instance makes its own CompositePluginApi over
 * the application context, and a subclass implements searchPlugins by choosing which query of that
 * API to call with the keyword, page and page size.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.api.PluginDataSource;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

abstract class SearchDataSource {
    private final PluginDataSource dataSource = new CompositePluginApi(SOSApplication.getAppContext());

    PluginDataSource getDataSource() {
        return dataSource;
    }

    abstract void searchPlugins(String keyword, int page, int pageSize, DataCallback<List<PluginInfo2>> callback);
}
