/*
 * Defines the calls between the plugin search presenter and its view. The presenter takes a
 * keyword search, a pull-to-refresh and a next-page request. The view shows or appends results,
 * turns load-more on or off, and reports progress, errors and messages.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

public interface PluginSearchContract {
    interface PluginSearchPresenter {
        void refresh();

        void search(String keyword);

        void loadMore();
    }

    interface PluginSearchView {
        void showLoading();

        void showLoading2();

        void hideLoading();

        void showPlugins(List<PluginInfo2> list);

        void appendPlugins(List<PluginInfo2> list);

        void setLoadMoreEnabled(boolean enabled);

        void showToast(String msg);

        void showError();

        void hideLoadMore();
    }
}
