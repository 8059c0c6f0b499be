/*
 * Declares the two sides of the developer plugin list screen. DeveloperPluginListActivity
 * implements the view, and DeveloperPluginPresenterImpl implements the presenter, which reports
 * load results back through the view methods.
 */
package com.talnodex.ent_plugin.page.developer;

import com.talnodex.ent_plugin.data.entity.PluginInfo2;

import java.util.List;

public interface DeveloperPluginContract {

    interface DeveloperPluginPresenter {

        void loadData();

        void refreshData();

        void loadMore();

        /**
         * Receives the plugin whose status button was tapped; the implementation acts only on
         * plugins that are not installed yet.
         */
        void onPluginClick(PluginInfo2 pluginInfo);

    }

    interface DeveloperPluginView {

        void showLoading();

        void hideLoading();

        void showPlugins(List<PluginInfo2> plugins);

        void setLoadMoreEnabled(boolean enable);

        void showToast(String msg);

        void showEmpty();

        void stopRefresh();

        void hideLoadMoreFooter();

        void appendPlugins(List<PluginInfo2> plugins);

        void openInstallPage(PluginInfo2 pluginInfo);

        void showNoPermissionDialog();

    }

}
